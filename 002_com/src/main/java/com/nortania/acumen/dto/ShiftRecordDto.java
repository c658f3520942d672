/*
 * Holds one shift handover record as a plain mutable bean. Cash, handed-in and retained amounts
 * are BigDecimal values; start, end and creation times are java.util.Date objects; and payment
 * details are one JSON text string. No accessor computes or checks anything, so the amounts are
 * not tied together here.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 交班记录
 */
public class ShiftRecordDto {

	/**
	 * 交班人
	 */
	private String employeeName;

	/**
	 * 开始时间
	 */
	private Date shiftStartTime;

	/**
	 * 结束时间
	 */
	private Date shiftEndTime;

	/**
	 * 现金
	 */
	private BigDecimal shiftCashAmount;

	/**
	 * 上交金额
	 */
	private BigDecimal commitAmount;

	/**
	 * 留存金额
	 */
	private BigDecimal surplusAmount;

	/**
	 * 支付明细 JSON
	 */
	private String paymentDetailText;

	/**
	 * 备注
	 */
	private String remarks;

	/**
	 * 创建时间
	 */
	private Date createTime;

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public Date getShiftStartTime() {
		return shiftStartTime;
	}

	/**
	 * Stores the caller's Date object itself. Date is mutable, so changing that object afterwards
	 * also changes this record.
	 */
	public void setShiftStartTime(Date shiftStartTime) {
		this.shiftStartTime = shiftStartTime;
	}

	public Date getShiftEndTime() {
		return shiftEndTime;
	}

	public void setShiftEndTime(Date shiftEndTime) {
		this.shiftEndTime = shiftEndTime;
	}

	public BigDecimal getShiftCashAmount() {
		return shiftCashAmount;
	}

	public void setShiftCashAmount(BigDecimal shiftCashAmount) {
		this.shiftCashAmount = shiftCashAmount;
	}

	public BigDecimal getCommitAmount() {
		return commitAmount;
	}

	public void setCommitAmount(BigDecimal commitAmount) {
		this.commitAmount = commitAmount;
	}

	/**
	 * surplusAmount is not computed here from shiftCashAmount and commitAmount.
	 */
	public BigDecimal getSurplusAmount() {
		return surplusAmount;
	}

	public void setSurplusAmount(BigDecimal surplusAmount) {
		this.surplusAmount = surplusAmount;
	}

	public String getPaymentDetailText() {
		return paymentDetailText;
	}

	/**
	 * The text is kept as given and nothing here parses it, so malformed JSON is only found by
	 * whatever reads it later.
	 */
	public void setPaymentDetailText(String paymentDetailText) {
		this.paymentDetailText = paymentDetailText;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
