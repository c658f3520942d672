/*
 * Holds one row of a daily summary: a date and name, counts and amounts for recharges, refunds,
 * gifts, card returns and consumption, a total, a remark, five extra BigDecimal amounts and an
 * Integer type. It is a plain bean; every figure is set by the code that builds the summary, and
 * none is computed or checked against the others here.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

public class CatererDaySummaryDto {
	
	/**
	 * 日期
	 */
	private String date;
	
	/**
	 * 名称
	 */
	private String name;
	
	/**
	 * 充值次数
	 */
	private BigDecimal payNumber;
	
	/**
	 * 充值金额
	 */
	private BigDecimal payAmount;
	
	/**
	 * 退款次数
	 */
	private BigDecimal refundNumber;
	
	/**
	 * 退款金额
	 */
	private BigDecimal refundAmount;
	
	/**
	 * 赠送次数
	 */
	private BigDecimal giveNumber;
	
	/**
	 * 赠送金额
	 */
	private BigDecimal giveAmount;
	
	/**
	 * 退卡次数
	 */
	private BigDecimal backCardNumber;
	
	/**
	 * 退卡金额
	 */
	private BigDecimal backCardAmount;
	

	/**
	 * 消费次数
	 */
	private Integer consumeNumber;
	
	/**
	 * 总金额
	 */
	private BigDecimal totalAmount;

	/**
	 * 备注
	 */
	private String remark;
	
	/**
	 * orgbt, qxbt, jdbt, sqbt and qtbt share their names with fields of CatererConsumeRequestDto,
	 * but nothing here copies values between the two classes.
	 */
	private BigDecimal orgbt;
	
	private BigDecimal qxbt;
	
	private BigDecimal jdbt;
	
	private BigDecimal sqbt;
	
	private BigDecimal qtbt;
	
	/**
	 * 类型
	 */
	private Integer type;

	/**
	 * The date is a String, so its format is whatever the builder of the row chose; ordering rows
	 * by it compares text.
	 */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The count fields for recharge, refund, gift and card return are BigDecimal, while
	 * consumeNumber is an Integer, so code summing counts across them must convert one side first.
	 */
	public BigDecimal getPayNumber() {
		return payNumber;
	}

	public void setPayNumber(BigDecimal payNumber) {
		this.payNumber = payNumber;
	}

	public BigDecimal getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(BigDecimal payAmount) {
		this.payAmount = payAmount;
	}

	public BigDecimal getRefundNumber() {
		return refundNumber;
	}

	public void setRefundNumber(BigDecimal refundNumber) {
		this.refundNumber = refundNumber;
	}

	public BigDecimal getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(BigDecimal refundAmount) {
		this.refundAmount = refundAmount;
	}

	public BigDecimal getGiveNumber() {
		return giveNumber;
	}

	public void setGiveNumber(BigDecimal giveNumber) {
		this.giveNumber = giveNumber;
	}

	public BigDecimal getGiveAmount() {
		return giveAmount;
	}

	public void setGiveAmount(BigDecimal giveAmount) {
		this.giveAmount = giveAmount;
	}

	public BigDecimal getBackCardNumber() {
		return backCardNumber;
	}

	public void setBackCardNumber(BigDecimal backCardNumber) {
		this.backCardNumber = backCardNumber;
	}

	public BigDecimal getBackCardAmount() {
		return backCardAmount;
	}

	public void setBackCardAmount(BigDecimal backCardAmount) {
		this.backCardAmount = backCardAmount;
	}

	/**
	 * totalAmount is stored, not derived; changing any amount through its setter leaves it
	 * unchanged.
	 */
	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}

	public Integer getConsumeNumber() {
		return consumeNumber;
	}

	public void setConsumeNumber(Integer consumeNumber) {
		this.consumeNumber = consumeNumber;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public BigDecimal getOrgbt() {
		return orgbt;
	}

	public void setOrgbt(BigDecimal orgbt) {
		this.orgbt = orgbt;
	}

	public BigDecimal getQxbt() {
		return qxbt;
	}

	public void setQxbt(BigDecimal qxbt) {
		this.qxbt = qxbt;
	}

	public BigDecimal getJdbt() {
		return jdbt;
	}

	public void setJdbt(BigDecimal jdbt) {
		this.jdbt = jdbt;
	}

	public BigDecimal getSqbt() {
		return sqbt;
	}

	public void setSqbt(BigDecimal sqbt) {
		this.sqbt = sqbt;
	}

	public BigDecimal getQtbt() {
		return qtbt;
	}

	public void setQtbt(BigDecimal qtbt) {
		this.qtbt = qtbt;
	}

	/**
	 * An Integer with no values defined in this class; null until set.
	 */
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
