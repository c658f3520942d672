/*
 * Carries what is needed to write off a member coupon against an order: merchant, shop, member
 * coupon, order id, and the received, receivable and discount amounts.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

/**
 * 优惠券核销参数
 */
public class CouponWriteOffDto {

	/**
	 * 商户编号
	 */
	private Integer merchantId;

	/**
	 * 门店编号
	 */
	private Integer shopId;

	/**
	 * 用户优惠券编号
	 */
	private Integer memberCouponId;

	/**
	 * 订单号
	 */
	private String orderId;

	/**
	 * 实收金额
	 */
	private BigDecimal realityMoney;

	/**
	 * 应收金额
	 */
	private BigDecimal shouldMoney;

	/**
	 * 优惠金额
	 */
	private BigDecimal discountAmount;

	/**
	 * Merchant and shop ids are Integers here, while the stock and purchase DTOs use Long.
	 */
	public Integer getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public Integer getMemberCouponId() {
		return memberCouponId;
	}

	public void setMemberCouponId(Integer memberCouponId) {
		this.memberCouponId = memberCouponId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * The three money fields are stored independently. Nothing here checks how they relate: with
	 * 30 receivable and 25 received, the discount field still holds whatever the caller sets.
	 */
	public BigDecimal getRealityMoney() {
		return realityMoney;
	}

	public void setRealityMoney(BigDecimal realityMoney) {
		this.realityMoney = realityMoney;
	}

	public BigDecimal getShouldMoney() {
		return shouldMoney;
	}

	public void setShouldMoney(BigDecimal shouldMoney) {
		this.shouldMoney = shouldMoney;
	}

	public BigDecimal getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(BigDecimal discountAmount) {
		this.discountAmount = discountAmount;
	}
}
