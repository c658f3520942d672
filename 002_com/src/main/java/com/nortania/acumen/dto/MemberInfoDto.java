/*
 * Extends the member entity with account totals, points, category and discount data, and with the
 * names of the opening shop, a referrer and an employee, all set from outside. The derived getters
 * turn these into display text: a discount label, a status label that adds an expired state, and a
 * sex label. isOverdue, isPermanented and getStatus combine so that only a member with status 0, a
 * non-permanent card and a lapsed validity shows as expired.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.common.App;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberInfoEntity;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.sql.Timestamp;

public class MemberInfoDto extends MemberInfoEntity {

    /**
     * 账户金额
     */
    private BigDecimal totalAmount;
    /**
     * 余额
     */
    private BigDecimal balanceAmount;
    /**
     * 押金
     */
    private BigDecimal cashPledge;
    /**
     * 消费金额
     */
    private BigDecimal consumeAmount;

    /**
     * 总积分
     */
    private Integer totalIntegral;
    /**
     * 剩余积分
     */
    private Integer surplusIntegral;
    /**
     * 消费积分
     */
    private Integer consumeIntegral;

    /**
     * 会员类型
     */
    private String categoryName;

    /**
     * 折扣
     */
    private BigDecimal discount;

    /**
     * 是否累计积分 【0是】1否
     */
    private Integer isAccumulate;

    /**
     * 折扣类型，1为会员价
     */
    private Integer discountType;

    /**
     * 充值总金额
     */
    private BigDecimal rechargeAmount;

    /**
     * 赠送总金额
     */
    private BigDecimal giveAmount;

    /**
     * 充值总余额
     */
    private BigDecimal rechargeBalanceAmount;

    /**
     * 赠送总余额
     */
    private BigDecimal giveBalanceAmount;

    private String shopName;//开卡门店
    private String referrerOneName;//介绍人
    private String employeeName;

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

    public BigDecimal getCashPledge() {
        return cashPledge;
    }

    public void setCashPledge(BigDecimal cashPledge) {
        this.cashPledge = cashPledge;
    }

    public BigDecimal getConsumeAmount() {
        return consumeAmount;
    }

    public void setConsumeAmount(BigDecimal consumeAmount) {
        this.consumeAmount = consumeAmount;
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
     * Discount type 1 takes precedence over any rate and shows the member-price label. Otherwise a
     * rate above 1 means no discount, and a rate up to 1 shows as a truncated percentage: e.g.
     * 0.855 times 100 is 85.5, giving "85%", and exactly 1 gives "100%".
     */
    public String getDiscoutText(){
        if(Utils.ONE.equals(discountType)) {
            return I18n.t("会员价");
        } else if (discount == null) {
            // 没有会员等级的会员没有折扣
            return "";
        } else {
            return discount.compareTo(BigDecimal.ONE) == 1 ? I18n.t("无折扣") : (discount.multiply(Utils.HUNDRED)).intValue() + "%";
        }
    }

    /**
     * Indexed by status code: 0 normal, 1 disabled, 2 card returned.
     */
    static final String[] STATIS_TEXT = {
    	I18n.t("正常"), I18n.t("已停用"), I18n.t("已退卡")
    };

    /**
     * The expired label applies only to status 0; a disabled or returned card keeps its own label
     * even when overdue.
     */
    public String getStatusText() {
        return (Utils.ZERO.equals(getStatus()) && !this.isPermanented() && this.isOverdue()) ? I18n.t("已过期") : STATIS_TEXT[getStatus()];
    }

    /**
     * Uses the same test as getStatusText but returns a code, adding 3 for expired to the stored
     * range 0 to 2, so callers can switch on one value.
     */
    public Integer getHandleStats() {
        return (Utils.ZERO.equals(getStatus()) && !this.isPermanented() && this.isOverdue()) ? 3 : getStatus();
    }

    /**
     * The sex code indexes App.Values.SEX_CALL directly, so it must be a valid position in that
     * array.
     */
    public String getSexText() {
        return App.Values.SEX_CALL[getSex()];
    }

    /**
     * Unboxes the status, so a null status throws NullPointerException here and in isReturnCard.
     */
    public boolean isDisabled() {
        return getStatus() == 1;
    }

    public boolean isReturnCard() {
        return getStatus() == 2;
    }

    public Integer getIsAccumulate() {
        return isAccumulate;
    }

    public void setIsAccumulate(Integer isAccumulate) {
        this.isAccumulate = isAccumulate;
    }

    /**
     * Follows the field's convention that 0 means points accumulate; null or any other value means
     * they do not.
     */
    public boolean isAccumulateIntegral() {
        return Utils.ZERO.equals(this.isAccumulate);
    }

    public Integer getDiscountType() {
        return discountType;
    }

    public void setDiscountType(Integer discountType) {
        this.discountType = discountType;
    }

    /**
     * isValidity 0 with isPermanented 0 is never overdue, and isValidity 0 with a validity time
     * later than now is not overdue. Any other combination is overdue, including a null validity
     * time or a nonzero isValidity. E.g. isValidity 0, isPermanented 1 and a validity time of
     * yesterday gives true.
     */
    public boolean isOverdue() {
        Integer isPermanented = getIsPermanented();
        Integer isValidity = getIsValidity();
        Timestamp validityTime = getValidityTime();
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        if(Utils.ZERO.equals(isValidity) && Utils.ZERO.equals(isPermanented)) {
            return false;
        }
        if(Utils.ZERO.equals(isValidity) && (validityTime != null && validityTime.after(timestamp))) {
            return false;
        }
        return true;
    }

    /**
     * A value of 0 in isPermanented means permanent, matching the first test in isOverdue.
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

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getReferrerOneName() {
        return referrerOneName;
    }

    public void setReferrerOneName(String referrerOneName) {
        this.referrerOneName = referrerOneName;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }
}
