/*
 * Plain holder for the order number, payment code and amount of one scanned payment; each accessor
 * reads or writes its field directly with no checks, so any field may be null.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

/**
 * 支付宝扫码支付参数
 */
public class AiliScanPayDto {

	/**
	 * 商户订单号
	 */
	private String outTradeNo;

	/**
	 * 付款码
	 */
	private String authCode;

	/**
	 * 支付金额
	 */
	private BigDecimal payAmount;

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public BigDecimal getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(BigDecimal payAmount) {
		this.payAmount = payAmount;
	}
}
