/*
 * Collects the parameters for placing a face-payment order: order number, amount, device brand,
 * merchant and device numbers, order date and time, and sign number. Every field is a string.
 */
package com.nortania.acumen.dto;

/**
 * 六合刷脸支付下单参数
 */
public class LiuHePayOrderDto {

	/**
	 * 订单号
	 */
	private String orderNo;

	/**
	 * 金额
	 */
	private String amount;

	/**
	 * 设备品牌
	 */
	private String devBrand;

	/**
	 * 商户号
	 */
	private String merchantNo;

	/**
	 * 设备号
	 */
	private String deviceNo;

	/**
	 * 下单日期 yyyyMMdd
	 */
	private String orderDate;

	/**
	 * 下单时间 HHmmss
	 */
	private String orderTime;

	/**
	 * 签约号
	 */
	private String signNo;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * amount is a String, not a BigDecimal, so its text form is whatever the caller sets, for
	 * example whether 12.5 is written as 12.50.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDevBrand() {
		return devBrand;
	}

	public void setDevBrand(String devBrand) {
		this.devBrand = devBrand;
	}

	public String getMerchantNo() {
		return merchantNo;
	}

	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}

	public String getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	/**
	 * Date and time are separate strings. Under the documented pattern, a payment at 14:05:09 has
	 * orderTime 140509, and nothing here checks either format.
	 */
	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getSignNo() {
		return signNo;
	}

	public void setSignNo(String signNo) {
		this.signNo = signNo;
	}
}
