/*
 * Holds one merchant's member settings as a plain bean mapped to the member_setting table and
 * keyed by merchantId. Switches for points, employee and first-, second- and third-level referrer
 * commissions, verification codes, cross-store consumption, deductions, point credit and the coin
 * purse are stored as Integer fields. Each commission switch sits next to the proportion field it
 * pairs with, in a plain set and a Consume set. The class has no logic: every getter returns its
 * field and every setter overwrites it without checks. Because all fields are boxed types, any
 * value reads as null until it is set or loaded.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 会员设置表
 */

@Table(name="member_setting")
public class MemberSettingEntity implements Serializable {
	/**
	 * Fixed at 1, so Java serialization does not derive an ID from the class shape; adding fields
	 * keeps older serialized forms readable, and fields missing from an old stream come back as
	 * null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * merchantId alone is the key, so there can be only one settings row per merchant ID, and
	 * shopId is just a value stored on that row.
	 */
	@Id
	private Integer merchantId;
	private Integer shopId;
	/** 是否消费获取积分 */
	private Integer isConsumptionIntegral;
	/** 是否包含余额 */
	private Integer isContainBalance;
	/** 消费获取积分比例 */
	private Integer comsumptionProportion;
	/** 是否充值获取积分 */
	private Integer isRechargeIntegral;
	/** 充值获取积分比例 */
	private Integer rechargeProportion;
	/** 是否升级会员卡等级 */
	private Integer isUpgradeLevel;

	/**
	 * Nothing in this class fills createTime, so it is null on a new object until a caller sets
	 * it; the mapping declares the column nullable, so an empty value is allowed.
	 */
	@Column(name = "CREATE_TIME", nullable = true)
	private Timestamp createTime;

	/** 1是开启员工提成，0是关闭员工提成 */
	@Column(name = "is_employee_commission", nullable = true, length = 2)
	private Integer isEmployeeCommission;
	/** 员工提成比例 */
	@Column(name = "employee_commission_proportion", nullable = true, length = 8)
	private BigDecimal employeeCommissionProportion;
	/** 1是开启一级分销（推荐）员提成，0是关闭  */
	@Column(name = "is_referrer_one_commission", nullable = true, length = 8)
	private Integer isReferrerOneCommission;
	/** 一级分销（推荐）员提成比例 */
	@Column(name = "referrer_one_commission_proportion", nullable = true, length = 8)
	private BigDecimal referrerOneCommissionProportion;
	/** 1是开启二级分销（推荐）员提成，0是关闭  */
	@Column(name = "is_referrer_two_commission", nullable = true, length = 8)
	private Integer isReferrerTwoCommission;
	/** 二级分销（推荐）员提成比例 */
	@Column(name = "referrer_two_commission_proportion", nullable = true, length = 8)
	private BigDecimal referrerTwoCommissionProportion;
	/** 1是开启三级分销（推荐）员提成，0是关闭  */
	@Column(name = "is_referrer_three_commission", nullable = true, length = 8)
	private Integer isReferrerThreeCommission;
	/** 三级分销（推荐）员提成比例 */
	@Column(name = "referrer_three_commission_proportion", nullable = true, length = 8)
	private BigDecimal referrerThreeCommissionProportion;
	
	/** 是否开启员工Consume提成 */
	@Column(name = "is_employee_Consume_commission", nullable = true, length = 2)
	private Integer isEmployeeConsumeCommission;
	/** 员工提成Consume比例 */
	@Column(name = "employee_Consume_commission_proportion", nullable = true, length = 8)
	private BigDecimal employeeConsumeCommissionProportion;
	/** 是否开启一级分销（推荐）员Consume提成 */
	@Column(name = "is_referrer_one_Consume_commission", nullable = true, length = 8)
	private Integer isReferrerOneConsumeCommission;
	/** 一级分销（推荐）员提成Consume比例 */
	@Column(name = "referrer_one_Consume_commission_proportion", nullable = true, length = 8)
	private BigDecimal referrerOneConsumeCommissionProportion;
	/** 是否开启二级分销（推荐）员Consume提成 */
	@Column(name = "is_referrer_two_Consume_commission", nullable = true, length = 8)
	private Integer isReferrerTwoConsumeCommission;
	/** 二级分销（推荐）员提成Consume比例 */
	@Column(name = "referrer_two_Consume_commission_proportion", nullable = true, length = 8)
	private BigDecimal referrerTwoConsumeCommissionProportion;
	/** 是否开启三级分销（推荐）员Consume提成 */
	@Column(name = "is_referrer_three_Consume_commission", nullable = true, length = 8)
	private Integer isReferrerThreeConsumeCommission;
	/** 是否发送验证码 */
	@Column(name = "is_send_verification_code", nullable = true)
	private Integer isSendVerificationCode;
	/** 是否允许跨店消费 */
	@Column(name = "IS_ACROSS_STORE_CONSUME", nullable = false)
	private Integer isAcrossStoreConsume;
	/**
	 * Like IS_ACROSS_STORE_CONSUME above, this mapping and the next four declare nullable=false,
	 * but their fields start as null and no setter checks its argument. Code that builds a new row
	 * must therefore assign isAcrossStoreConsume, memberConsumeDeductType,
	 * memberConsumeDeductValue, isOpenPointCredit, pointCredit and isOpenCoinPurse before the row
	 * is written.
	 */
	@Column(name = "MEMBER_CONSUME_DEDUCT_TYPE", nullable = false)
	private Integer memberConsumeDeductType;
	/**
	 * BigDecimal keeps the deduct value exact; compare it with compareTo rather than equals,
	 * because equals also compares scale, so 2.0 and 2.00 are not equal even though compareTo
	 * returns 0.
	 */
	@Column(name = "MEMBER_CONSUME_DEDUCT_VALUE", nullable = false)
	private BigDecimal memberConsumeDeductValue;
	/**
	 * The amount that goes with this switch is kept in pointCredit below. That column is also
	 * non-null, so it needs a value even while the switch is off.
	 */
	@Column(name = "IS_OPEN_POINT_CREDIT", nullable = false)
	private Integer isOpenPointCredit;
	@Column(name = "POINT_CREDIT", nullable = false)
	private BigDecimal pointCredit;
	/**
	 * The setters do not validate, so any Integer is stored as given, not only 0 or 1.
	 */
	@Column(name = "IS_OPEN_COIN_PURSE", nullable = false)
	private Integer isOpenCoinPurse;
	/**
	 * IS_GIVE_AMOUNT sets no nullable attribute, so it keeps the mapping default, which permits
	 * null.
	 */
	@Column(name = "IS_GIVE_AMOUNT")
	private Integer isGiveAmount;
	/** 三级分销（推荐）员提成Consume比例 */
	@Column(name = "referrer_three_Consume_commission_proportion", nullable = true, length = 8)
	private BigDecimal referrerThreeConsumeCommissionProportion;
	
	/**
	 * Returns the boxed value unchanged, which can be null; comparing it with == against an int
	 * literal unboxes it and throws NullPointerException when it is null.
	 */
	public Integer getIsAcrossStoreConsume() {
		return isAcrossStoreConsume;
	}

	public void setIsAcrossStoreConsume(Integer isAcrossStoreConsume) {
		this.isAcrossStoreConsume = isAcrossStoreConsume;
	}

	public Integer getMemberConsumeDeductType() {
		return memberConsumeDeductType;
	}

	public void setMemberConsumeDeductType(Integer memberConsumeDeductType) {
		this.memberConsumeDeductType = memberConsumeDeductType;
	}

	/**
	 * BigDecimal is immutable, so returning the stored instance lets callers read the value but
	 * not change it in place.
	 */
	public BigDecimal getMemberConsumeDeductValue() {
		return memberConsumeDeductValue;
	}

	public void setMemberConsumeDeductValue(BigDecimal memberConsumeDeductValue) {
		this.memberConsumeDeductValue = memberConsumeDeductValue;
	}

	public Integer getIsSendVerificationCode() {
		return isSendVerificationCode;
	}

	public void setIsSendVerificationCode(Integer isSendVerificationCode) {
		this.isSendVerificationCode = isSendVerificationCode;
	}

	/**
	 * Like the plain commission accessors further down, these Consume accessors read and write one
	 * field each. A switch and its proportion are separate fields, so setting one leaves the other
	 * as it was.
	 */
	public Integer getIsEmployeeConsumeCommission() {
		return isEmployeeConsumeCommission;
	}

	public void setIsEmployeeConsumeCommission(Integer isEmployeeConsumeCommission) {
		this.isEmployeeConsumeCommission = isEmployeeConsumeCommission;
	}

	public BigDecimal getEmployeeConsumeCommissionProportion() {
		return employeeConsumeCommissionProportion;
	}

	public void setEmployeeConsumeCommissionProportion(BigDecimal employeeConsumeCommissionProportion) {
		this.employeeConsumeCommissionProportion = employeeConsumeCommissionProportion;
	}

	public Integer getIsReferrerOneConsumeCommission() {
		return isReferrerOneConsumeCommission;
	}

	public void setIsReferrerOneConsumeCommission(Integer isReferrerOneConsumeCommission) {
		this.isReferrerOneConsumeCommission = isReferrerOneConsumeCommission;
	}

	public BigDecimal getReferrerOneConsumeCommissionProportion() {
		return referrerOneConsumeCommissionProportion;
	}

	public void setReferrerOneConsumeCommissionProportion(BigDecimal referrerOneConsumeCommissionProportion) {
		this.referrerOneConsumeCommissionProportion = referrerOneConsumeCommissionProportion;
	}

	public Integer getIsReferrerTwoConsumeCommission() {
		return isReferrerTwoConsumeCommission;
	}

	public void setIsReferrerTwoConsumeCommission(Integer isReferrerTwoConsumeCommission) {
		this.isReferrerTwoConsumeCommission = isReferrerTwoConsumeCommission;
	}

	public BigDecimal getReferrerTwoConsumeCommissionProportion() {
		return referrerTwoConsumeCommissionProportion;
	}

	public void setReferrerTwoConsumeCommissionProportion(BigDecimal referrerTwoConsumeCommissionProportion) {
		this.referrerTwoConsumeCommissionProportion = referrerTwoConsumeCommissionProportion;
	}

	public Integer getIsReferrerThreeConsumeCommission() {
		return isReferrerThreeConsumeCommission;
	}

	public void setIsReferrerThreeConsumeCommission(Integer isReferrerThreeConsumeCommission) {
		this.isReferrerThreeConsumeCommission = isReferrerThreeConsumeCommission;
	}

	public BigDecimal getReferrerThreeConsumeCommissionProportion() {
		return referrerThreeConsumeCommissionProportion;
	}

	public void setReferrerThreeConsumeCommissionProportion(BigDecimal referrerThreeConsumeCommissionProportion) {
		this.referrerThreeConsumeCommissionProportion = referrerThreeConsumeCommissionProportion;
	}

	public Integer getIsEmployeeCommission() {
		return isEmployeeCommission;
	}

	public void setIsEmployeeCommission(Integer isEmployeeCommission) {
		this.isEmployeeCommission = isEmployeeCommission;
	}

	public BigDecimal getEmployeeCommissionProportion() {
		return employeeCommissionProportion;
	}

	public void setEmployeeCommissionProportion(BigDecimal employeeCommissionProportion) {
		this.employeeCommissionProportion = employeeCommissionProportion;
	}

	public Integer getIsReferrerOneCommission() {
		return isReferrerOneCommission;
	}

	public void setIsReferrerOneCommission(Integer isReferrerOneCommission) {
		this.isReferrerOneCommission = isReferrerOneCommission;
	}

	public BigDecimal getReferrerOneCommissionProportion() {
		return referrerOneCommissionProportion;
	}

	public void setReferrerOneCommissionProportion(BigDecimal referrerOneCommissionProportion) {
		this.referrerOneCommissionProportion = referrerOneCommissionProportion;
	}

	public Integer getIsReferrerTwoCommission() {
		return isReferrerTwoCommission;
	}

	public void setIsReferrerTwoCommission(Integer isReferrerTwoCommission) {
		this.isReferrerTwoCommission = isReferrerTwoCommission;
	}

	public BigDecimal getReferrerTwoCommissionProportion() {
		return referrerTwoCommissionProportion;
	}

	public void setReferrerTwoCommissionProportion(BigDecimal referrerTwoCommissionProportion) {
		this.referrerTwoCommissionProportion = referrerTwoCommissionProportion;
	}

	public Integer getIsReferrerThreeCommission() {
		return isReferrerThreeCommission;
	}

	public void setIsReferrerThreeCommission(Integer isReferrerThreeCommission) {
		this.isReferrerThreeCommission = isReferrerThreeCommission;
	}

	public BigDecimal getReferrerThreeCommissionProportion() {
		return referrerThreeCommissionProportion;
	}

	public void setReferrerThreeCommissionProportion(BigDecimal referrerThreeCommissionProportion) {
		this.referrerThreeCommissionProportion = referrerThreeCommissionProportion;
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

	public Integer getIsConsumptionIntegral() {
		return isConsumptionIntegral;
	}

	public void setIsConsumptionIntegral(Integer isConsumptionIntegral) {
		this.isConsumptionIntegral = isConsumptionIntegral;
	}
	
	/**
	 * Returned as an Integer, so a ratio such as 1.5 cannot be held here; using the result in
	 * arithmetic unboxes it and throws if it is null.
	 */
	public Integer getComsumptionProportion() {
		return comsumptionProportion;
	}

	public void setComsumptionProportion(Integer comsumptionProportion) {
		this.comsumptionProportion = comsumptionProportion;
	}

	public Integer getIsRechargeIntegral() {
		return isRechargeIntegral;
	}

	public void setIsRechargeIntegral(Integer isRechargeIntegral) {
		this.isRechargeIntegral = isRechargeIntegral;
	}

	public Integer getRechargeProportion() {
		return rechargeProportion;
	}

	public void setRechargeProportion(Integer rechargeProportion) {
		this.rechargeProportion = rechargeProportion;
	}

	public Integer getIsUpgradeLevel() {
		return isUpgradeLevel;
	}

	public void setIsUpgradeLevel(Integer isUpgradeLevel) {
		this.isUpgradeLevel = isUpgradeLevel;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public Integer getIsContainBalance() {
		return isContainBalance;
	}

	public void setIsContainBalance(Integer isContainBalance) {
		this.isContainBalance = isContainBalance;
	}

	public Integer getIsOpenPointCredit() {
		return isOpenPointCredit;
	}

	public void setIsOpenPointCredit(Integer isOpenPointCredit) {
		this.isOpenPointCredit = isOpenPointCredit;
	}

	/**
	 * pointCredit is mapped as non-null but can still be null in memory, for example right after
	 * construction, so readers should not assume a value before the entity is loaded or filled.
	 */
	public BigDecimal getPointCredit() {
		return pointCredit;
	}

	public void setPointCredit(BigDecimal pointCredit) {
		this.pointCredit = pointCredit;
	}

	public Integer getIsOpenCoinPurse() {
		return isOpenCoinPurse;
	}

	public void setIsOpenCoinPurse(Integer isOpenCoinPurse) {
		this.isOpenCoinPurse = isOpenCoinPurse;
	}

	public Integer getIsGiveAmount() {
		return isGiveAmount;
	}

	/**
	 * Stores the value as given, including null, which this column's mapping permits, unlike the
	 * switches declared nullable=false above.
	 */
	public void setIsGiveAmount(Integer isGiveAmount) {
		this.isGiveAmount = isGiveAmount;
	}

}
