/*
 * Holds the member details attached to an order for checkout and printing: type, card number,
 * name, phone, balance and four integral counts. Each accessor stores or returns its value
 * unchanged, so no count is derived from another here.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

/**
 * 订单中的会员信息（结账、打印用）
 */
public class MemberOrderDto {

	/**
	 * 会员类型
	 */
	private Integer type;

	/**
	 * 卡号
	 */
	private String cardNo;

	/**
	 * 会员姓名
	 */
	private String memberName;

	/**
	 * 会员手机
	 */
	private String memberPhone;

	/**
	 * 余额
	 */
	private BigDecimal balanceAmount;

	/**
	 * 总积分
	 */
	private Integer totalIntegral;

	/**
	 * 剩余积分
	 */
	private Integer surplusIntegral;

	/**
	 * 本次积分
	 */
	private Integer currentIntegral;

	/**
	 * 抵现积分
	 */
	private Integer cashingIntegral;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getMemberPhone() {
		return memberPhone;
	}

	public void setMemberPhone(String memberPhone) {
		this.memberPhone = memberPhone;
	}

	public BigDecimal getBalanceAmount() {
		// Returns the BigDecimal as stored. It may be null, and its scale is whatever the setter
		// received, so printed output may need explicit formatting.
		return balanceAmount;
	}

	public void setBalanceAmount(BigDecimal balanceAmount) {
		this.balanceAmount = balanceAmount;
	}

	public Integer getTotalIntegral() {
		return totalIntegral;
	}

	public void setTotalIntegral(Integer totalIntegral) {
		// Total, surplus, current and cashing integrals have independent setters. Nothing here
		// keeps surplus consistent with total, so a caller that changes one must update the others
		// itself.
		this.totalIntegral = totalIntegral;
	}

	public Integer getSurplusIntegral() {
		return surplusIntegral;
	}

	public void setSurplusIntegral(Integer surplusIntegral) {
		this.surplusIntegral = surplusIntegral;
	}

	public Integer getCurrentIntegral() {
		return currentIntegral;
	}

	public void setCurrentIntegral(Integer currentIntegral) {
		this.currentIntegral = currentIntegral;
	}

	public Integer getCashingIntegral() {
		return cashingIntegral;
	}

	public void setCashingIntegral(Integer cashingIntegral) {
		this.cashingIntegral = cashingIntegral;
	}
}
