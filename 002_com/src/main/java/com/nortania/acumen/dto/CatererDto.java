/*
 * Extends MemberCatererDto with the fields for one meal-assistance user: the creating shop, the
 * level with its discount and subsidy rules, account balances, card details, the bound delivery
 * person and a face image. Every added field is private, with a getter and setter that pass values
 * through untouched. No field is derived from another, so, for example, accountBalance is not
 * computed from the principal and gift balances here. Boxed Integer and BigDecimal fields stay
 * null until set.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.dao.MemberCatererDto;
import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * 助餐用户详情：在 MemberCatererDto 之上加账户余额、等级和配送员信息
 */
public class CatererDto extends MemberCatererDto {

	/**
	 * 建档门店
	 */
	private String shopName;

	/**
	 * 等级编号
	 */
	private String levelCode;

	/**
	 * 等级名称
	 */
	private String levelName;

	/**
	 * 是否定制等级 0否 1是
	 */
	private Integer isCustomized;

	/**
	 * 优惠类型
	 */
	private Integer discountType;

	/**
	 * 优惠金额
	 */
	private BigDecimal discountAmount;

	/**
	 * 折扣
	 */
	private BigDecimal globalDiscount;

	/**
	 * 优惠上限
	 */
	private BigDecimal discountLimit;

	/**
	 * 每日补贴次数
	 */
	private Integer discountTimes;

	/**
	 * 满额补贴门槛
	 */
	private BigDecimal payAmountGreaterOrEqual;

	/**
	 * 年度慈善补贴次数
	 */
	private Integer yearCharitableTimes;

	/**
	 * 年度政府补贴次数
	 */
	private Integer yearGovTimes;

	/**
	 * 慈善补贴金额
	 */
	private BigDecimal charitableAmount;

	/**
	 * 政府补贴金额
	 */
	private BigDecimal govAmount;

	/**
	 * 账户余额
	 */
	private BigDecimal accountBalance;

	/**
	 * 本金余额
	 */
	private BigDecimal principalBalance;

	/**
	 * 赠送余额
	 */
	private BigDecimal giftBalance;

	/**
	 * 卡类型
	 */
	private Integer cardType;

	/**
	 * 签约号
	 */
	private String signNo;

	/**
	 * 开卡日期
	 */
	private LocalDate cardOpenDate;

	/**
	 * 操作员姓名
	 */
	private String operatorName;

	/**
	 * 绑定配送员编号（逗号分隔）
	 */
	private String deliveryIds;

	/**
	 * 配送员编码
	 */
	private String deliveryCode;

	/**
	 * 配送员姓名
	 */
	private String deliveryName;

	/**
	 * 配送员身份证
	 */
	private String deliveryIdCard;

	/**
	 * 配送员手机
	 */
	private String deliveryMobile;

	/**
	 * 人脸图片 Base64
	 */
	private String base64Image;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getLevelCode() {
		return levelCode;
	}

	public void setLevelCode(String levelCode) {
		this.levelCode = levelCode;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	/**
	 * Holds 0 or 1 as an Integer rather than a boolean, so callers must also handle null when it
	 * was never set.
	 */
	public Integer getIsCustomized() {
		return isCustomized;
	}

	public void setIsCustomized(Integer isCustomized) {
		this.isCustomized = isCustomized;
	}

	/**
	 * Stored as a raw code next to discountAmount, globalDiscount and discountLimit; no field is
	 * checked against the others.
	 */
	public Integer getDiscountType() {
		return discountType;
	}

	public void setDiscountType(Integer discountType) {
		this.discountType = discountType;
	}

	public BigDecimal getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(BigDecimal discountAmount) {
		this.discountAmount = discountAmount;
	}

	public BigDecimal getGlobalDiscount() {
		return globalDiscount;
	}

	public void setGlobalDiscount(BigDecimal globalDiscount) {
		this.globalDiscount = globalDiscount;
	}

	public BigDecimal getDiscountLimit() {
		return discountLimit;
	}

	public void setDiscountLimit(BigDecimal discountLimit) {
		this.discountLimit = discountLimit;
	}

	/**
	 * Counts such as discountTimes, yearCharitableTimes and yearGovTimes are boxed, so unboxing a
	 * null one into an int throws NullPointerException.
	 */
	public Integer getDiscountTimes() {
		return discountTimes;
	}

	public void setDiscountTimes(Integer discountTimes) {
		this.discountTimes = discountTimes;
	}

	/**
	 * Kept as BigDecimal, so a comparison with a payment amount should use compareTo, because
	 * equals also compares scale (2.0 differs from 2.00).
	 */
	public BigDecimal getPayAmountGreaterOrEqual() {
		return payAmountGreaterOrEqual;
	}

	public void setPayAmountGreaterOrEqual(BigDecimal payAmountGreaterOrEqual) {
		this.payAmountGreaterOrEqual = payAmountGreaterOrEqual;
	}

	public Integer getYearCharitableTimes() {
		return yearCharitableTimes;
	}

	public void setYearCharitableTimes(Integer yearCharitableTimes) {
		this.yearCharitableTimes = yearCharitableTimes;
	}

	public Integer getYearGovTimes() {
		return yearGovTimes;
	}

	public void setYearGovTimes(Integer yearGovTimes) {
		this.yearGovTimes = yearGovTimes;
	}

	public BigDecimal getCharitableAmount() {
		return charitableAmount;
	}

	public void setCharitableAmount(BigDecimal charitableAmount) {
		this.charitableAmount = charitableAmount;
	}

	public BigDecimal getGovAmount() {
		return govAmount;
	}

	public void setGovAmount(BigDecimal govAmount) {
		this.govAmount = govAmount;
	}

	/**
	 * BigDecimal is immutable, so handing out the stored instance lets callers read it without
	 * altering this object.
	 */
	public BigDecimal getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(BigDecimal accountBalance) {
		this.accountBalance = accountBalance;
	}

	public BigDecimal getPrincipalBalance() {
		return principalBalance;
	}

	public void setPrincipalBalance(BigDecimal principalBalance) {
		this.principalBalance = principalBalance;
	}

	public BigDecimal getGiftBalance() {
		return giftBalance;
	}

	public void setGiftBalance(BigDecimal giftBalance) {
		this.giftBalance = giftBalance;
	}

	/**
	 * An Integer code that may be null; no range check is made.
	 */
	public Integer getCardType() {
		return cardType;
	}

	public void setCardType(Integer cardType) {
		this.cardType = cardType;
	}

	public String getSignNo() {
		return signNo;
	}

	/**
	 * Stored and returned without any format check.
	 */
	public void setSignNo(String signNo) {
		this.signNo = signNo;
	}

	/**
	 * LocalDate is immutable, so returning the stored instance doesn't expose it to changes.
	 */
	public LocalDate getCardOpenDate() {
		return cardOpenDate;
	}

	public void setCardOpenDate(LocalDate cardOpenDate) {
		this.cardOpenDate = cardOpenDate;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	/**
	 * Returns the comma-separated id string as stored; splitting it into ids is left to the
	 * caller.
	 */
	public String getDeliveryIds() {
		return deliveryIds;
	}

	public void setDeliveryIds(String deliveryIds) {
		this.deliveryIds = deliveryIds;
	}

	/**
	 * The delivery code, name, ID card and mobile are independent strings and are not kept in step
	 * with deliveryIds here.
	 */
	public String getDeliveryCode() {
		return deliveryCode;
	}

	public void setDeliveryCode(String deliveryCode) {
		this.deliveryCode = deliveryCode;
	}

	public String getDeliveryName() {
		return deliveryName;
	}

	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}

	public String getDeliveryIdCard() {
		return deliveryIdCard;
	}

	public void setDeliveryIdCard(String deliveryIdCard) {
		this.deliveryIdCard = deliveryIdCard;
	}

	public String getDeliveryMobile() {
		return deliveryMobile;
	}

	public void setDeliveryMobile(String deliveryMobile) {
		this.deliveryMobile = deliveryMobile;
	}

	/**
	 * Returns the Base64 text unchanged; no decoding or size check happens here.
	 */
	public String getBase64Image() {
		return base64Image;
	}

	public void setBase64Image(String base64Image) {
		this.base64Image = base64Image;
	}
}
