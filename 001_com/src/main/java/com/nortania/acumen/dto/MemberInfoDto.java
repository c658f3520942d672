/*
 * Extends a member entity with balance, points, category and discount figures, and derives display
 * text and state flags from the entity's status, sex, validity and permanence codes. getStatusText
 * and getHandleStats share one status rule: they treat a status-0 member that is not permanent and
 * is overdue as expired. The first returns a label for that case and the second returns the extra
 * code 3. isOverdue and isPermanented supply that test, so changing either one moves members
 * between the expired and normal views.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.common.App;
import com.nortania.acumen.pojo.MemberInfoEntity;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 会员信息数据实体
 */
public class MemberInfoDto extends MemberInfoEntity {
    /**
     * 充值总额
     */
    private BigDecimal totalAmount;
    /**
     * 会员余额
     */
    private BigDecimal balanceAmount;
    /**
     * 累计消费金额
     */
    private BigDecimal consumeAmount;
    /**
     * 押金金额
     */
    private BigDecimal cashPledge;
    /**
     * 会员积分
     */
    private Integer totalIntegral;
    /**
     * 剩余积分
     */
    private Integer surplusIntegral;
    /**
     * 已用积分
     */
    private Integer consumeIntegral;
    /**
     * 会员类别
     */
    private String categoryName;
    /**
     * 会员折扣
     */
    private BigDecimal discount;
    /**
     * 是否累计积分 0累计
     */
    private Integer isAccumulate;
    /**
     * 折扣类型，1 为会员价
     */
    private Integer discountType;
    /**
     * 实收充值金额
     */
    private BigDecimal rechargeAmount;
    /**
     * 充值赠送
     */
    private BigDecimal giveAmount;
    /**
     * 充值余额
     */
    private BigDecimal rechargeBalanceAmount;
    /**
     * 赠送余额
     */
    private BigDecimal giveBalanceAmount;

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(BigDecimal balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public BigDecimal getConsumeAmount() {
        return consumeAmount;
    }

    public void setConsumeAmount(BigDecimal consumeAmount) {
        this.consumeAmount = consumeAmount;
    }

    public BigDecimal getCashPledge() {
        return cashPledge;
    }

    public void setCashPledge(BigDecimal cashPledge) {
        this.cashPledge = cashPledge;
    }

    public Integer getTotalIntegral() {
        return totalIntegral;
    }

    public void setTotalIntegral(Integer totalIntegral) {
        this.totalIntegral = totalIntegral;
    }

    public Integer getSurplusIntegral() {
        return surplusIntegral;
    }

    public void setSurplusIntegral(Integer surplusIntegral) {
        this.surplusIntegral = surplusIntegral;
    }

    public Integer getConsumeIntegral() {
        return consumeIntegral;
    }

    public void setConsumeIntegral(Integer consumeIntegral) {
        this.consumeIntegral = consumeIntegral;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    /**
     * Indexed by status 0, 1 and 2, the same codes that isDisabled and isReturnCard test; in
     * getStatusText an expired member never reaches this array.
     */
    static final String[] STATIS_TEXT = {"正常", "已停用", "已退卡"};

    /**
     * Discount type 1 wins whatever the discount is. Otherwise discount must be non-null and is
     * read as a fraction, where a value above 1 means no discount. For example, 0.85 gives 85折,
     * and exactly 1 is not above 1, so it gives 100折.
     */
    public String getDiscoutText() {
        if (Utils.ONE.equals(discountType)) {
            return "会员价";
        }
        return discount.compareTo(BigDecimal.ONE) == 1 ? "无折扣" : discount.multiply(Utils.HUNDRED).intValue() + "折";
    }

    /**
     * Status must be non-null; a status outside 0..2 that is not expired throws from the array
     * lookup.
     */
    public String getStatusText() {
        return Utils.ZERO.equals(this.getStatus()) && !isPermanented() && isOverdue() ? "已过期" : STATIS_TEXT[this.getStatus().intValue()];
    }

    /**
     * Returns status 0, 1 or 2 unchanged, or 3 when the expiry rule used in getStatusText holds.
     */
    public Integer getHandleStats() {
        return Utils.ZERO.equals(this.getStatus()) && !isPermanented() && isOverdue() ? 3 : this.getStatus().intValue();
    }

    /**
     * Sex must be non-null and a valid index into App.Values.SEX_CALL.
     */
    public String getSexText() {
        return App.Values.SEX_CALL[this.getSex().intValue()];
    }

    public boolean isDisabled() {
        return this.getStatus().intValue() == 1;
    }

    public boolean isReturnCard() {
        return this.getStatus().intValue() == 2;
    }

    public Integer getIsAccumulate() {
        return isAccumulate;
    }

    public void setIsAccumulate(Integer isAccumulate) {
        this.isAccumulate = isAccumulate;
    }

    /**
     * A null flag gives false, because equals with a null argument returns false.
     */
    public boolean isAccumulateIntegral() {
        return Utils.ZERO.equals(isAccumulate);
    }

    public Integer getDiscountType() {
        return discountType;
    }

    public void setDiscountType(Integer discountType) {
        this.discountType = discountType;
    }

    /**
     * && binds tighter than ||, so a validity flag of 1 is enough on its own. Otherwise the member
     * is overdue only when a non-null validity time lies before now; a null time with a flag other
     * than 1 is not overdue.
     */
    public boolean isOverdue() {
        return Utils.ONE.equals(getIsValidity()) || getValidityTime() != null && new Date().after(getValidityTime());
    }

    /**
     * Returns true only when the entity's raw flag is 0, so a null or any other value lets the
     * expiry rule apply.
     */
    public boolean isPermanented() {
        return Utils.ZERO.equals(super.getIsPermanented());
    }

    public BigDecimal getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(BigDecimal rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public BigDecimal getGiveAmount() {
        return giveAmount;
    }

    public void setGiveAmount(BigDecimal giveAmount) {
        this.giveAmount = giveAmount;
    }

    public BigDecimal getRechargeBalanceAmount() {
        return rechargeBalanceAmount;
    }

    public void setRechargeBalanceAmount(BigDecimal rechargeBalanceAmount) {
        this.rechargeBalanceAmount = rechargeBalanceAmount;
    }

    public BigDecimal getGiveBalanceAmount() {
        return giveBalanceAmount;
    }

    public void setGiveBalanceAmount(BigDecimal giveBalanceAmount) {
        this.giveBalanceAmount = giveBalanceAmount;
    }
}
