/*
 * Holds one member level definition for meal assistance. It covers identity and prefix, enable and
 * delete flags, an optional age band with validity days, and the pricing rules: a discount type
 * with amount, rate and cap, daily subsidy times, a spending threshold, a points multiplier, and
 * yearly charity and government subsidy counts with their amounts. No field is computed or checked
 * here. Each accessor copies its value in or out as is, so relations between fields are left to
 * the code that fills and reads them.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

/**
 * 助餐用户等级
 */
public class MemberCatererLevelDto {

	/**
	 * 编号
	 */
	private Integer id;

	/**
	 * 商户编号
	 */
	private Integer merchantId;

	/**
	 * 等级编号
	 */
	private String levelCode;

	/**
	 * 等级名称
	 */
	private String levelName;

	/**
	 * 编号前缀
	 */
	private String levelPrefix;

	/**
	 * 状态 0启用 1停用
	 */
	private Integer status;

	/**
	 * 是否删除
	 */
	private Integer isDeleted;

	/**
	 * 是否定制 0否 1是
	 */
	private Integer isCustomized;

	/**
	 * 是否按年龄升级
	 */
	private Integer isAgeUpgrade;

	/**
	 * 起始年龄
	 */
	private Integer startAge;

	/**
	 * 结束年龄
	 */
	private Integer endAge;

	/**
	 * 有效天数
	 */
	private Integer validityDays;

	/**
	 * 优惠类型 0固定金额 1折扣 2免单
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
	 * 积分倍数
	 */
	private BigDecimal pointsMultiplier;

	/**
	 * 年度慈善补贴次数
	 */
	private Integer yearCharitableTimes;

	/**
	 * 慈善补贴金额
	 */
	private BigDecimal charitableAmount;

	/**
	 * 年度政府补贴次数
	 */
	private Integer yearGovTimes;

	/**
	 * 政府补贴金额
	 */
	private BigDecimal govAmount;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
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

	public String getLevelPrefix() {
		return levelPrefix;
	}

	public void setLevelPrefix(String levelPrefix) {
		this.levelPrefix = levelPrefix;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		// Status and isDeleted are independent fields, so setting one leaves the other unchanged.
		this.status = status;
	}

	public Integer getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(Integer isDeleted) {
		this.isDeleted = isDeleted;
	}

	public Integer getIsCustomized() {
		return isCustomized;
	}

	public void setIsCustomized(Integer isCustomized) {
		this.isCustomized = isCustomized;
	}

	public Integer getIsAgeUpgrade() {
		return isAgeUpgrade;
	}

	public void setIsAgeUpgrade(Integer isAgeUpgrade) {
		// The flag is stored as an Integer rather than a Boolean, so callers compare it to a
		// number. startAge and endAge are separate fields that this setter neither sets nor
		// clears.
		this.isAgeUpgrade = isAgeUpgrade;
	}

	public Integer getStartAge() {
		return startAge;
	}

	public void setStartAge(Integer startAge) {
		this.startAge = startAge;
	}

	public Integer getEndAge() {
		return endAge;
	}

	public void setEndAge(Integer endAge) {
		this.endAge = endAge;
	}

	public Integer getValidityDays() {
		return validityDays;
	}

	public void setValidityDays(Integer validityDays) {
		this.validityDays = validityDays;
	}

	public Integer getDiscountType() {
		return discountType;
	}

	public void setDiscountType(Integer discountType) {
		// Records the mode only. discountAmount and globalDiscount are kept independently of it,
		// so switching the type does not clear the value used by the previous mode.
		this.discountType = discountType;
	}

	public BigDecimal getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(BigDecimal discountAmount) {
		// BigDecimal keeps its scale, so 5.0 and 5.00 stored here are not equal under equals.
		// Compare amounts with compareTo instead.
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
		// The cap may be null, so arithmetic against it must check first, or the BigDecimal call
		// throws NullPointerException.
		this.discountLimit = discountLimit;
	}

	public Integer getDiscountTimes() {
		return discountTimes;
	}

	public void setDiscountTimes(Integer discountTimes) {
		this.discountTimes = discountTimes;
	}

	public BigDecimal getPayAmountGreaterOrEqual() {
		return payAmountGreaterOrEqual;
	}

	public void setPayAmountGreaterOrEqual(BigDecimal payAmountGreaterOrEqual) {
		this.payAmountGreaterOrEqual = payAmountGreaterOrEqual;
	}

	public BigDecimal getPointsMultiplier() {
		return pointsMultiplier;
	}

	public void setPointsMultiplier(BigDecimal pointsMultiplier) {
		this.pointsMultiplier = pointsMultiplier;
	}

	public Integer getYearCharitableTimes() {
		return yearCharitableTimes;
	}

	public void setYearCharitableTimes(Integer yearCharitableTimes) {
		// Each yearly count is a separate field from its per-use amount, and setting one of a pair
		// does not touch the other.
		this.yearCharitableTimes = yearCharitableTimes;
	}

	public BigDecimal getCharitableAmount() {
		return charitableAmount;
	}

	public void setCharitableAmount(BigDecimal charitableAmount) {
		this.charitableAmount = charitableAmount;
	}

	public Integer getYearGovTimes() {
		return yearGovTimes;
	}

	public void setYearGovTimes(Integer yearGovTimes) {
		this.yearGovTimes = yearGovTimes;
	}

	public BigDecimal getGovAmount() {
		return govAmount;
	}

	public void setGovAmount(BigDecimal govAmount) {
		this.govAmount = govAmount;
	}
}
