/*
 * Describes a coupon that takes part in checkout pricing. It holds which coupon and which user
 * coupon it is, the code and name, the discount type and value, how many uses remain, and the
 * single dish or the list of dishes it applies to.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;
import java.util.List;

/**
 * 结账时参与计算的优惠券
 */
public class CheckoutCoupon {

	/**
	 * 优惠券编号
	 */
	private Integer couponId;

	/**
	 * 用户优惠券编号（核销用）
	 */
	private Integer userCouponId;

	/**
	 * 券码
	 */
	private String code;

	/**
	 * 优惠券名称
	 */
	private String name;

	/**
	 * 优惠类型（优惠券类型 + 9）
	 */
	private Integer type;

	/**
	 * 优惠值：现金券为抵扣金额，折扣券为折扣率
	 */
	private BigDecimal value;

	/**
	 * 剩余可用数量
	 */
	private int remainderQuantity;

	/**
	 * 适用的菜品编号
	 */
	private Integer foodId;

	/**
	 * 适用的菜品编号集合（品类券）
	 */
	private List<Integer> foodIds;

	public Integer getCouponId() {
		return couponId;
	}

	public void setCouponId(Integer couponId) {
		this.couponId = couponId;
	}

	public Integer getUserCouponId() {
		return userCouponId;
	}

	public void setUserCouponId(Integer userCouponId) {
		this.userCouponId = userCouponId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Because of the type offset, a coupon of type 1 is stored here as 10.
	 */
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public BigDecimal getValue() {
		return value;
	}

	public void setValue(BigDecimal value) {
		this.value = value;
	}

	/**
	 * remainderQuantity is a primitive int, so it starts at 0 rather than null when it is never
	 * set.
	 */
	public int getRemainderQuantity() {
		return remainderQuantity;
	}

	public void setRemainderQuantity(int remainderQuantity) {
		this.remainderQuantity = remainderQuantity;
	}

	public Integer getFoodId() {
		return foodId;
	}

	public void setFoodId(Integer foodId) {
		this.foodId = foodId;
	}

	/**
	 * foodIds is a plain list reference, and the getter returns that same list, so changes made
	 * through it affect this object.
	 */
	public List<Integer> getFoodIds() {
		return foodIds;
	}

	public void setFoodIds(List<Integer> foodIds) {
		this.foodIds = foodIds;
	}
}
