/*
 * Extends a member card record with summed balances, points and display data set from outside, and
 * derives labels from them. The expiry rule lives in isOverdue, and both getStatusText and
 * getHandleStats combine it with status under the same condition. The first returns the expired
 * label and the second the code 3, so the two must be changed together. isPermanented and
 * isOverdue both compare the isPermanented flag with Utils.ZERO, where a match means permanent,
 * which is why the status getters negate isPermanented.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.common.App;
import com.nortania.acumen.pojo.MemberInfoEntity;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.sql.Timestamp;

public class MemberInfoDto extends MemberInfoEntity {

    private BigDecimal totalAmount;//充值总金额
    private BigDecimal balanceAmount;//余额
    private BigDecimal cashPledge;//押金
    private BigDecimal consumeAmount;//消费金额
    private Integer totalIntegral;//累计积分
    private Integer surplusIntegral;//剩余积分
    private Integer consumeIntegral;//消费积分
    private String categoryName;
    private BigDecimal discount;
    private Integer isAccumulate;//是否累计积分
    private Integer discountType;//会员卡折扣类型
    private BigDecimal rechargeAmount;//充值金额
    private BigDecimal giveAmount;//赠送金额
    private BigDecimal rechargeBalanceAmount;//充值余额
    private BigDecimal giveBalanceAmount;//赠送余额
    private String shopName;//门店名称
    private String referrerOneName;//推荐人
    private String employeeName;//操作员
    /**
     * Indexed by status. getHandleStats adds code 3 for an expired card, one past the last entry
     * here, so 3 must never index this array.
     */
    static final String[] STATIS_TEXT =
            {"正常", "已停用", "已退卡"};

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
     * Member-price cards (discountType equal to Utils.ONE) return 会员价 without reading discount.
     * Any other type needs a non-null discount.
     */
    public String getDiscoutText() {
        if(Utils.ONE.equals(discountType)) {//1代表会员价
    		return "会员价";
    	}
        // A discount above 1 reads as 无折扣; e.g. 1.2 gives 无折扣. A discount of exactly 1 or less is
        // scaled by Utils.HUNDRED, truncated by intValue, and then followed by a percent sign.
        return this.discount.compareTo(BigDecimal.ONE)==1?"无折扣":(this.discount.multiply(Utils.HUNDRED)).intValue()+"%";
    }

    public String getStatusText() {
        // An active card (status Utils.ZERO) that is not permanent and is past its validity shows
        // 已过期. Otherwise status indexes STATIS_TEXT directly.
        return Utils.ZERO.equals(this.getStatus())&& !this.isPermanented() && this.isOverdue()?"已过期":STATIS_TEXT[this.getStatus()];
    }
    
    public Integer getHandleStats() {
    	// Uses the same condition as getStatusText but returns 3 for expired, giving callers one
    	// code that also covers expiry.
    	return Utils.ZERO.equals(this.getStatus())&& !this.isPermanented() && this.isOverdue()?3:this.getStatus();
    }

    public String getSexText(){
        return App.Values.SEX_CALL[this.getSex()];
    }

    public boolean isDisabled(){
        return this.getStatus()==1;
    }

    public boolean isReturnCard(){
        return this.getStatus()==2;
    }

	public Integer getIsAccumulate() {
		return isAccumulate;
	}

	public void setIsAccumulate(Integer isAccumulate) {
		this.isAccumulate = isAccumulate;
	}
	
	
	/**
	 * Accumulation is on only when isAccumulate equals Utils.ZERO; null gives false.
	 */
	public boolean isAccumulateIntegral(){
        return Utils.ZERO.equals(this.isAccumulate);
    }
	
	public Integer getDiscountType() {
		return discountType;
	}

	public void setDiscountType(Integer discountType) {
		this.discountType = discountType;
	}
	
	/**
	 * Returns false when isValidity and isPermanented both equal Utils.ZERO. It also returns false
	 * when isValidity equals Utils.ZERO and validityTime lies after now. Any other isValidity
	 * value, or a missing or past validityTime, gives true.
	 */
	public boolean isOverdue() {
		Integer isPermanented = this.getIsPermanented();
		Integer isValidity = this.getIsValidity();
		//有效期时间
		Timestamp validityTime = this.getValidityTime();
		// Compared with the clock at each call, so the result can change between calls on an
		// unchanged object.
		Timestamp now = new Timestamp(System.currentTimeMillis());
		if(Utils.ZERO.equals(isValidity) &&  Utils.ZERO.equals(isPermanented)) {
			return false;
		}
		if(Utils.ZERO.equals(isValidity) && validityTime != null && validityTime.after(now)) {
			return false;
		}
		return true;
    }
	
	/**
	 * True when the flag equals Utils.ZERO, the same value that makes isOverdue return false
	 * early.
	 */
	public boolean isPermanented(){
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
