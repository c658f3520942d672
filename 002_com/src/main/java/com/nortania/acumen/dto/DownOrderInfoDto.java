/*
 * Carries the order-level data of a scan-to-order placement: external order id, meal number, diner
 * count, member, mode, amounts, discount details, payment serial and payment info, member order
 * info, remarks and creation time. Some parts arrive already structured and others as raw JSON
 * text. discountInfo is a fastjson JSONObject, while paymentInfo and memberOrderInfo are plain
 * strings that the caller must parse itself.
 */
package com.nortania.acumen.dto;

import com.alibaba.fastjson.JSONObject;
import java.math.BigDecimal;

/**
 * 扫码点餐下单的订单信息
 */
public class DownOrderInfoDto {

	/**
	 * 外部订单号
	 */
	private String externalId;

	/**
	 * 牌号
	 */
	private String mealNumber;

	/**
	 * 就餐人数
	 */
	private Integer numberNumber;

	/**
	 * 会员编号
	 */
	private Integer memberId;

	/**
	 * 下单模式
	 */
	private Integer model;

	/**
	 * 实付金额
	 */
	private BigDecimal payAmount;

	/**
	 * 优惠金额
	 */
	private BigDecimal discountAmount;

	/**
	 * 优惠信息
	 */
	private JSONObject discountInfo;

	/**
	 * 支付流水号
	 */
	private String scanCode;

	/**
	 * 支付信息 JSON
	 */
	private String paymentInfo;

	/**
	 * 会员订单信息 JSON
	 */
	private String memberOrderInfo;

	/**
	 * 备注
	 */
	private String remarks;

	/**
	 * 下单时间
	 */
	private String createTime;

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public String getMealNumber() {
		return mealNumber;
	}

	public void setMealNumber(String mealNumber) {
		this.mealNumber = mealNumber;
	}

	public Integer getNumberNumber() {
		return numberNumber;
	}

	public void setNumberNumber(Integer numberNumber) {
		this.numberNumber = numberNumber;
	}

	public Integer getMemberId() {
		return memberId;
	}

	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}

	public Integer getModel() {
		return model;
	}

	public void setModel(Integer model) {
		this.model = model;
	}

	/**
	 * payAmount and discountAmount are stored separately; nothing here relates them to each other
	 * or to the item subtotals.
	 */
	public BigDecimal getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(BigDecimal payAmount) {
		this.payAmount = payAmount;
	}

	public BigDecimal getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(BigDecimal discountAmount) {
		this.discountAmount = discountAmount;
	}

	/**
	 * The getter returns the stored JSONObject itself, so edits made through it change this
	 * object's discount data.
	 */
	public JSONObject getDiscountInfo() {
		return discountInfo;
	}

	public void setDiscountInfo(JSONObject discountInfo) {
		this.discountInfo = discountInfo;
	}

	public String getScanCode() {
		return scanCode;
	}

	public void setScanCode(String scanCode) {
		this.scanCode = scanCode;
	}

	/**
	 * paymentInfo is stored as unparsed JSON text, so its structure is not checked when it is set.
	 */
	public String getPaymentInfo() {
		return paymentInfo;
	}

	public void setPaymentInfo(String paymentInfo) {
		this.paymentInfo = paymentInfo;
	}

	public String getMemberOrderInfo() {
		return memberOrderInfo;
	}

	public void setMemberOrderInfo(String memberOrderInfo) {
		this.memberOrderInfo = memberOrderInfo;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * createTime is a string with no enforced format.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
