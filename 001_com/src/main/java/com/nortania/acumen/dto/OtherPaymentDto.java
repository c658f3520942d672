/*
 * Holds one non-standard payment method as used in a payment: its id and name, an exchange rate
 * and the amount paid, with plain accessors and no computation linking the rate to the amount.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

/**
 * 其它支付方式dto
 * 
 */
public class OtherPaymentDto {
	
	/**
	 * 主键ID
	 */
	private Integer payId;
	
	/**
	 * 支付方式名称
	 */
	private String payName;
	
	/**
	 * 兑换比率
	 */
	private BigDecimal exchange;
	
	/**
	 * 支付金额
	 */
	private BigDecimal actualAmount;

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public BigDecimal getExchange() {
		return exchange;
	}

	public void setExchange(BigDecimal exchange) {
		this.exchange = exchange;
	}

	public BigDecimal getActualAmount() {
		return actualAmount;
	}

	public void setActualAmount(BigDecimal actualAmount) {
		this.actualAmount = actualAmount;
	}

	public Integer getPayId() {
		return payId;
	}

	public void setPayId(Integer payId) {
		this.payId = payId;
	}
}
