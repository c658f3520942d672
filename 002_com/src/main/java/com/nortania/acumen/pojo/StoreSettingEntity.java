/*
 * Maps one row of the STORE_SETTING table to a JPA entity that holds a shop's display, payment,
 * notice and day-start options. The mapping annotations sit on the fields, and each getter and
 * setter only copies its value in or out, with no defaults or checks. Every column is declared
 * nullable and uses a wrapper type, String or BigDecimal, so an unset option comes back as null
 * rather than 0, and callers must test for null before unboxing or comparing.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="STORE_SETTING")
public class StoreSettingEntity implements Serializable{
	
	/**
	 * Fixed so that serialized instances stay readable after recompiling; changing it makes copies
	 * serialized earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 6688935235232676370L;
	
	/**
	 * JPA uses the length attribute only for string columns, so length = 10 on this and the other
	 * Integer fields does not limit their numeric range.
	 */
	@Column(name="MERCHANT_ID", nullable = true, length = 10)
	private Integer merchantId;
	@Column(name="SHOP_ID", nullable = true, length = 10)
	private Integer shopId;
	/**
	 * Being public, this field can be changed without going through setShopName; either way the
	 * value is what gets written to SHOP_NAME.
	 */
	@Column(name="SHOP_NAME", nullable = true, length = 55)
	public String shopName;
	@Column(name="WIPE_ZERO", nullable = true, length = 10)
	private Integer wipeZero;
	/**
	 * Stored as text of up to 55 characters, unlike the Integer pay options around it, so it is
	 * read and compared as a String.
	 */
	@Column(name="QUICK_PAYMENT", nullable = true, length = 55)
	private String quickPayment;
	@Column(name="SCAN_PAY", nullable = true, length = 10)
	private Integer scanPay;
	@Column(name="AILI_PAY", nullable = true, length = 10)
	private Integer ailiPay;
	@Column(name="WECHAT_PAY", nullable = true, length = 10)
	private Integer wechatPay;
	@Column(name="BRAND_TYPE", nullable = true, length = 10)
	private Integer brandType;//1 棋盘聚合码	2  下单赠送	 3积分
	@Column(name="food_show_style", nullable = true, length = 10)
	private Integer foodShowStyle;//0矩阵 1 短草列表
	@Column(name="user_last_login_date", nullable = true, length = 55)
	private String userLastLoginDate;//上次登陆时间
	@Column(name="exception_notict", nullable = true, length = 55)
	private Integer exceptionNotict;//异常信息提醒：1开启
	/**
	 * Held as text, while exceptionNotict above is an Integer, so these two switches are tested in
	 * different ways by whoever reads them.
	 */
	@Column(name="voice_notice", nullable = true, length = 55)
	private String voiceNotice;//语音提醒:open打开
	@Column(name="merge_food", nullable = true, length = 55)
	private String mergeFood;//合并赠品:open打开
	@Column(name="receiving_order", nullable = true, length = 55)//排队叫号
	private String receivingOrder;
	@Column(name="all_discount_obj", nullable = true, length = 255)
	private String allDiscountObj;//全单适用对象
	@Column(name="day_start_time", nullable = true, length = 55)
	private String dayStartTime;//日起始时间
	/**
	 * Kept in its own Integer column beside the String dayStartTime; nothing in this class
	 * combines the two.
	 */
	@Column(name="day_start_minute", nullable = true, length = 55)
	private Integer dayStartMinute;//日起始提前时间
	@Column(name="checkout_clear_table", nullable = true, length = 55)
	private Integer checkoutClearTable;//取消台位集中显示：0关闭，1开启
	@Column(name="shop_code", nullable = true, length = 55)
	private String shopCode;
	@Column(name="org_id", nullable = true, length = 55)
	private String orgId;	
	@Column(name="change_max_amount", nullable = true, length = 55)
	private BigDecimal changeMaxAmount;//找零最大金额
	@Column(name="is_bar_mode", nullable = true)
	private Integer isBarMode;//门店模式
	@Column(name="free_register", nullable = true)
	private Integer freeRegister;//不限台数 开台
	
	/**
	 * Plain accessors: a field that was never set or loaded as NULL is returned as null.
	 */
	public String getShopCode() {
		return shopCode;
	}
	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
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
	/**
	 * BigDecimal is immutable, so callers holding the returned reference cannot change the stored
	 * amount in place.
	 */
	public BigDecimal getChangeMaxAmount() {
		return changeMaxAmount;
	}
	public void setChangeMaxAmount(BigDecimal changeMaxAmount) {
		this.changeMaxAmount = changeMaxAmount;
	}
	/**
	 * Returns the Integer as stored; assigning a null result to an int throws NullPointerException
	 * on unboxing.
	 */
	public Integer getIsBarMode() {
		return isBarMode;
	}
	public void setIsBarMode(Integer isBarMode) {
		this.isBarMode = isBarMode;
	}
	public Integer getFreeRegister() {
		return freeRegister;
	}
	public void setFreeRegister(Integer freeRegister) {
		this.freeRegister = freeRegister;
	}

	
	
}
