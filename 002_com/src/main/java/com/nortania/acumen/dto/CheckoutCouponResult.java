/*
 * Reports whether a user coupon passed the checkout check. It carries a code, a reason and the
 * coupon that was checked; all three are set only in the constructor, and the class has no
 * setters.
 */
package com.nortania.acumen.dto;

/**
 * 结账时优惠券校验结果
 */
public class CheckoutCouponResult {

	/**
	 * 校验结果：0 可用，小于 0 不可用
	 */
	private Integer code;

	/**
	 * 不可用的原因
	 */
	private String message;

	/**
	 * 被校验的用户优惠券
	 */
	private WechatCouponUserDto userCoupon;

	public CheckoutCouponResult(Integer code, String message, WechatCouponUserDto userCoupon) {
		this.code = code;
		this.message = message;
		this.userCoupon = userCoupon;
	}

	public Integer getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
