/*
 * Maps one row of STORE_SETTING to a JPA entity: per-shop checkout, payment, notification and
 * business-day options, keyed by merchant and shop ids. Getters and setters are its only
 * behaviour. Several switches documented as 0 disable and 1 enable are Integers, but
 * receivingOrder, voiceNotice and mergeFood are Strings, so callers must compare those as text.
 * Implementing Serializable lets instances go through Java serialization, matched by the fixed
 * serialVersionUID.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 门店设置
 *
 */
@Entity
@Table(name = "STORE_SETTING")
public class StoreSettingEntity implements Serializable {
	// 版本编号
	private static final long serialVersionUID = 6688935235232676370L;

	/**
	 * The lengths set on Integer fields here (10 or 55) do not shape the schema, because JPA
	 * applies length only to string columns.
	 */
	@Column(name = "MERCHANT_ID", nullable = true, length = 10)
	private Integer merchantId; // 商家id

	@Column(name = "SHOP_ID", nullable = true, length = 10)
	private Integer shopId;// 门店id

	/**
	 * Unlike the other fields, this one is public, so it can be read or written directly as well
	 * as through its accessors.
	 */
	@Column(name = "SHOP_NAME", nullable = true, length = 55)
	public String shopName;// 门店名称

	@Column(name = "WIPE_ZERO", nullable = true, length = 10)
	private Integer wipeZero;// 成交时去零

	/**
	 * One string of up to 55 characters covers several payment methods; its internal layout is set
	 * by whatever code writes it.
	 */
	@Column(name = "QUICK_PAYMENT", nullable = true, length = 55)
	private String quickPayment;//快捷收款(各种方式)

	@Column(name = "SCAN_PAY", nullable = true, length = 10)
	private Integer scanPay;// 扫码收款(0禁用，1启用)
	
	@Column(name = "AILI_PAY", nullable = true, length = 10)
	private Integer ailiPay;// 支付宝收款(0禁用，1启用)

	@Column(name = "WECHAT_PAY", nullable = true, length = 10)
	private Integer wechatPay;// 微信收款(0禁用，1启用)
	
	@Column(name = "BRAND_TYPE", nullable = true, length = 10)
	private Integer brandType;// 品牌类型(0禁用，1启用)

	/**
	 * Here 0 selects pictures and 1 selects text, so this is a choice between two styles rather
	 * than an on/off switch like the payment flags.
	 */
	@Column(name = "food_show_style", nullable = true, length = 10)
	private Integer foodShowStyle;// 用户喜好的点菜页面展示(0图片，1文字)

	/**
	 * The date is kept as a String, so ordering or comparing dates depends on its text format.
	 */
	@Column(name = "user_last_login_date", nullable = true, length = 55)
	private String userLastLoginDate;// 用户上次登录日期

	@Column(name = "exception_notict", nullable = true, length = 55)
	private Integer exceptionNotict;// 异常通知(0禁用，1启用)

	@Column(name = "voice_notice", nullable = true, length = 55)
	private String voiceNotice;// 语音通知

	@Column(name = "merge_food", nullable = true, length = 55)
	private String mergeFood;// 菜品合并

	/**
	 * The value is held as text, so checks must use "1".equals(receivingOrder); comparing it to
	 * the integer 1 never matches.
	 */
	@Column(name = "receiving_order", nullable = true, length = 55)
	private String receivingOrder;// 接单方式 1 自动接单 0 手动接单
	
	@Column(name = "all_discount_obj", nullable = true, length = 255)
	private String allDiscountObj;//全单优惠设置

	/**
	 * The business-day start is split across two fields of different types: the hour as a String
	 * and the minute as an Integer. Per their comments, dayStartTime "4" with dayStartMinute 30
	 * means the day starts at 04:30. The hour must be parsed before any arithmetic.
	 */
	@Column(name = "day_start_time", nullable = true, length = 55)
	private String dayStartTime; // 营业日开始小时
	
	@Column(name = "day_start_minute", nullable = true, length = 55)
	private Integer dayStartMinute; // 营业日开始分钟

	@Column(name = "checkout_clear_table", nullable = true, length = 55)
	private Integer checkoutClearTable;// 结账释放桌位(0禁用，1启用)

	@Column(name = "shop_code", nullable = true, length = 55)
	private String shopCode;// 商家码（微信）
	
	/**
	 * Compare limits with compareTo, not equals. new BigDecimal("10.0").equals(new
	 * BigDecimal("10.00")) is false because equals also checks scale, while compareTo returns 0.
	 */
	@Column(name = "change_max_amount", nullable = true, length = 55)
	private BigDecimal changeMaxAmount;//找零的最大金额
	
	@Column(name = "is_bar_mode",nullable=true)
	private Integer isBarMode;// 吧台模式
	
	

	public String getShopCode() {
		return shopCode;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public String getReceivingOrder() {
		return receivingOrder;
	}

	public void setReceivingOrder(String receivingOrder) {
		this.receivingOrder = receivingOrder;
	}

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

	public Integer getWipeZero() {
		return wipeZero;
	}

	public void setWipeZero(Integer wipeZero) {
		this.wipeZero = wipeZero;
	}

	public String getQuickPayment() {
		return quickPayment;
	}

	public void setQuickPayment(String quickPayment) {
		this.quickPayment = quickPayment;
	}

	public Integer getScanPay() {
		return scanPay;
	}

	public void setScanPay(Integer scanPay) {
		this.scanPay = scanPay;
	}

	public Integer getAiliPay() {
		return ailiPay;
	}

	public void setAiliPay(Integer ailiPay) {
		this.ailiPay = ailiPay;
	}

	public Integer getBrandType() {
		return brandType;
	}

	public void setBrandType(Integer brandType) {
		this.brandType = brandType;
	}

	public Integer getFoodShowStyle() {
		return foodShowStyle;
	}

	public void setFoodShowStyle(Integer foodShowStyle) {
		this.foodShowStyle = foodShowStyle;
	}

	public String getUserLastLoginDate() {
		return userLastLoginDate;
	}

	public void setUserLastLoginDate(String userLastLoginDate) {
		this.userLastLoginDate = userLastLoginDate;
	}

	public Integer getWechatPay() {
		return wechatPay;
	}

	public void setWechatPay(Integer wechatPay) {
		this.wechatPay = wechatPay;
	}

	public Integer getExceptionNotict() {
		return exceptionNotict;
	}

	public void setExceptionNotict(Integer exceptionNotict) {
		this.exceptionNotict = exceptionNotict;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getVoiceNotice() {
		return voiceNotice;
	}

	public void setVoiceNotice(String voiceNotice) {
		this.voiceNotice = voiceNotice;
	}

	public String getMergeFood() {
		return mergeFood;
	}

	public void setMergeFood(String mergeFood) {
		this.mergeFood = mergeFood;
	}

	public String getAllDiscountObj() {
		return allDiscountObj;
	}

	public void setAllDiscountObj(String allDiscountObj) {
		this.allDiscountObj = allDiscountObj;
	}

	public String getDayStartTime() {
		return dayStartTime;
	}

	public void setDayStartTime(String dayStartTime) {
		this.dayStartTime = dayStartTime;
	}

	public Integer getDayStartMinute() {
		return dayStartMinute;
	}

	public void setDayStartMinute(Integer dayStartMinute) {
		this.dayStartMinute = dayStartMinute;
	}

	public Integer getCheckoutClearTable() {
		return checkoutClearTable;
	}

	public void setCheckoutClearTable(Integer checkoutClearTable) {
		this.checkoutClearTable = checkoutClearTable;
	}

	public BigDecimal getChangeMaxAmount() {
		return changeMaxAmount;
	}

	public void setChangeMaxAmount(BigDecimal changeMaxAmount) {
		this.changeMaxAmount = changeMaxAmount;
	}

	public Integer getIsBarMode() {
		return isBarMode;
	}

	public void setIsBarMode(Integer isBarMode) {
		this.isBarMode = isBarMode;
	}
	
	

}
