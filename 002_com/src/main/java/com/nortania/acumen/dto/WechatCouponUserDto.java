/*
 * Carries one coupon held by a member: its identity and state, the amounts on it, per-request
 * flags for availability and selection, the shops it applies to, and the linked coupon and goods
 * details. It is a plain bean with no logic. Every field starts as null, including the Boolean
 * flags and the shop set, so readers must null-check before unboxing or iterating. The amounts are
 * BigDecimal, where equals also compares scale, so 1.0 and 1.00 are unequal unless compared with
 * compareTo.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.pojo.FoodEntity;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

/**
 * 用户优惠券（会员领取的微信券）
 */
public class WechatCouponUserDto {

	/**
	 * 用户优惠券编号
	 */
	private Integer id;

	/**
	 * 会员编号
	 */
	private Integer memberId;

	/**
	 * 状态
	 */
	private Integer state;

	/**
	 * 券码
	 */
	private String wechatCode;

	/**
	 * 微信卡券编号
	 */
	private Integer wechatCardId;

	/**
	 * 领取时间
	 */
	private Date createTime;

	/**
	 * 过期时间
	 */
	private Date expireTime;

	/**
	 * 券面金额
	 */
	private BigDecimal totalAmount;

	/**
	 * 余额
	 */
	private BigDecimal balanceAmount;

	/**
	 * 优惠金额
	 */
	private BigDecimal discountAmount;

	/**
	 * 本次抵扣金额
	 */
	private BigDecimal tempDiscountAmount;

	/**
	 * 是否可用
	 */
	private Boolean enable;

	/**
	 * 是否选中
	 */
	private Boolean selected;

	/**
	 * 适用门店
	 */
	private Set<Integer> shopSet;

	/**
	 * 券信息
	 */
	private WechatCouponDto wechatCoupon;

	/**
	 * 兑换商品
	 */
	private FoodEntity goodsInfo;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getMemberId() {
		return memberId;
	}

	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getWechatCode() {
		return wechatCode;
	}

	public void setWechatCode(String wechatCode) {
		this.wechatCode = wechatCode;
	}

	public Integer getWechatCardId() {
		return wechatCardId;
	}

	public void setWechatCardId(Integer wechatCardId) {
		this.wechatCardId = wechatCardId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(Date expireTime) {
		this.expireTime = expireTime;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}

	public BigDecimal getBalanceAmount() {
		return balanceAmount;
	}

	public void setBalanceAmount(BigDecimal balanceAmount) {
		this.balanceAmount = balanceAmount;
	}

	public BigDecimal getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(BigDecimal discountAmount) {
		this.discountAmount = discountAmount;
	}

	/**
	 * Kept apart from discountAmount. Nothing here links the two, so whatever sets one amount must
	 * set the other itself.
	 */
	public BigDecimal getTempDiscountAmount() {
		return tempDiscountAmount;
	}

	public void setTempDiscountAmount(BigDecimal tempDiscountAmount) {
		this.tempDiscountAmount = tempDiscountAmount;
	}

	/**
	 * Returns the boxed Boolean as stored. An unset flag comes back as null, and unboxing it in a
	 * condition throws NullPointerException.
	 */
	public Boolean getEnable() {
		return enable;
	}

	public void setEnable(Boolean enable) {
		this.enable = enable;
	}

	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	/**
	 * Returns the stored set itself, not a copy, so changes made through it show in this object.
	 */
	public Set<Integer> getShopSet() {
		return shopSet;
	}

	/**
	 * Keeps the caller's set reference, so later changes the caller makes to that set are visible
	 * here too.
	 */
	public void setShopSet(Set<Integer> shopSet) {
		this.shopSet = shopSet;
	}

	public WechatCouponDto getWechatCoupon() {
		return wechatCoupon;
	}

	public void setWechatCoupon(WechatCouponDto wechatCoupon) {
		this.wechatCoupon = wechatCoupon;
	}

	/**
	 * Returns the linked FoodEntity as stored, or null if it was never set.
	 */
	public FoodEntity getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(FoodEntity goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
}
