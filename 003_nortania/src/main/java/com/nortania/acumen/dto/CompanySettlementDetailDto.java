/*
 * Holds one bill's entry in a settlement request sent from the front end. It pairs the bill's own
 * apportioned pay, free, arrears and total amounts with the amounts paid and waived in this
 * settlement alone, plus freight and other charges. The class only stores values: it computes none
 * of them and checks no relation between them, so surplusPayAmount and the bill-level figures are
 * whatever the sender supplied.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

/**
 * 
 * @描述：前端传的结账明细
 */
public class CompanySettlementDetailDto{
	/** 账单编号 */ 
	private Long billId;
	/** 账单的pay_amount，即整张账单分摊的付款金额 */ 
	private BigDecimal billPayAmount;
	/** 账单的free_amount，即整张账单分摊的免单金额 */ 
	private BigDecimal billFreeAmount;
	/** 账单的arrears_amount，即整张账单分摊的挂账金额 */ 
	private BigDecimal arrearsAmount;
	/** 账单的total_amount */ 
	private BigDecimal totalAmount;
	/** 此次结账的付款金额 */ 
	private BigDecimal payAmount;
	/** 此次结账的免单金额 */ 
	private BigDecimal freeAmount;
	/** 配送费 */ 
	private BigDecimal freightCharge;
	/** 其他费用 */
	private BigDecimal otherCharge;
	/**
	 * 结算后剩余应收款金额（即累计结算付款+累计结算免单）
	 */
	private BigDecimal surplusPayAmount;
	
	/**
	 * billId names the bill; the bill-level amounts refer to that whole bill, while payAmount and
	 * freeAmount cover only the current settlement.
	 */
	public Long getBillId() {
		return billId;
	}
	public void setBillId(Long billId) {
		this.billId = billId;
	}
	public BigDecimal getBillPayAmount() {
		return billPayAmount;
	}
	public void setBillPayAmount(BigDecimal billPayAmount) {
		this.billPayAmount = billPayAmount;
	}
	public BigDecimal getBillFreeAmount() {
		return billFreeAmount;
	}
	public void setBillFreeAmount(BigDecimal billFreeAmount) {
		this.billFreeAmount = billFreeAmount;
	}
	public BigDecimal getArrearsAmount() {
		return arrearsAmount;
	}
	public void setArrearsAmount(BigDecimal arrearsAmount) {
		this.arrearsAmount = arrearsAmount;
	}
	public BigDecimal getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}
	public BigDecimal getPayAmount() {
		return payAmount;
	}
	public void setPayAmount(BigDecimal payAmount) {
		this.payAmount = payAmount;
	}
	public BigDecimal getFreeAmount() {
		return freeAmount;
	}
	public void setFreeAmount(BigDecimal freeAmount) {
		this.freeAmount = freeAmount;
	}
	/**
	 * Each amount is a BigDecimal reference that starts as null, so readers must handle an absent
	 * value rather than assume zero.
	 */
	public BigDecimal getSurplusPayAmount() {
		return surplusPayAmount;
	}
	public BigDecimal getFreightCharge() {
		return freightCharge;
	}
	public void setFreightCharge(BigDecimal freightCharge) {
		this.freightCharge = freightCharge;
	}
	public BigDecimal getOtherCharge() {
		return otherCharge;
	}
	public void setOtherCharge(BigDecimal otherCharge) {
		this.otherCharge = otherCharge;
	}
	public void setSurplusPayAmount(BigDecimal surplusPayAmount) {
		this.surplusPayAmount = surplusPayAmount;
	}
	
}
