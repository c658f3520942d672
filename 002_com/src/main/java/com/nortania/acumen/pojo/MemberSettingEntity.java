/*
 * Holds one merchant's membership settings as a plain serializable bean. It covers points on
 * consumption and recharge, level upgrades, two sets of employee and referrer commission settings
 * (the second marked as consumption commission), verification codes, cross-store use, point
 * credit, the wallet, gift amounts and card-number sync. The @Table and @Column annotations name
 * the member_setting table and its columns, and merchantId carries @Id, so whatever reads these
 * annotations keys a row by merchant. Each instance field has a getter and a setter that read or
 * write it directly, with no checks, defaults or derived values, so any rule on the values lives
 * in the callers.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The annotation only names the table; with no declared constructor the implicit one leaves every
 * field null, since all of them are object types, until a setter or a mapper fills it.
 */
@Table(name="member_setting")
public class MemberSettingEntity implements Serializable {

    /**
     * Fixed at 1 so serialized instances stay readable after fields are added or removed; changing
     * it makes earlier serialized forms fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    @Id
    private Integer merchantId;
    private Integer shopId;
    private Integer isConsumptionIntegral;
    private Integer isContainBalance;
    private Integer isSpecialPriceIntegral;
    /**
     * Held as Integer, so only whole-number proportions fit here, unlike the BigDecimal commission
     * proportions further down.
     */
    private Integer comsumptionProportion;
    private Integer isRechargeIntegral;
    /**
     * Also a whole-number Integer; the recharge flag above and this value are stored
     * independently, so a proportion can be kept while the flag is off.
     */
    private Integer rechargeProportion;
    private Integer isUpgradeLevel;

    /**
     * java.sql.Timestamp keeps sub-second precision; the column accepts null and nothing in this
     * class sets the value, so it stays null until a caller or the mapper fills it.
     */
    @Column(name = "CREATE_TIME", nullable = true)
    private Timestamp createTime;

    /**
     * Commission settings come in flag and proportion pairs: an Integer switch and a BigDecimal
     * proportion for the employee and then for referrer tiers one, two and three, each on its own
     * column.
     */
    @Column(name = "is_employee_commission", nullable = true, length = 2)
    private Integer isEmployeeCommission;

    /**
     * BigDecimal keeps a proportion such as 0.05 exact, which a double cannot represent, so stored
     * rates compare and round predictably.
     */
    @Column(name = "employee_commission_proportion", nullable = true, length = 8)
    private BigDecimal employeeCommissionProportion;

    /**
     * Tier one of the referrer pairs; tiers two and three below repeat the same layout with their
     * own column names.
     */
    @Column(name = "is_referrer_one_commission", nullable = true, length = 8)
    private Integer isReferrerOneCommission;

    @Column(name = "referrer_one_commission_proportion", nullable = true, length = 8)
    private BigDecimal referrerOneCommissionProportion;


    @Column(name = "is_referrer_two_commission", nullable = true, length = 8)
    private Integer isReferrerTwoCommission;

    @Column(name = "referrer_two_commission_proportion", nullable = true, length = 8)
    private BigDecimal referrerTwoCommissionProportion;


    @Column(name = "is_referrer_three_commission", nullable = true, length = 8)
    private Integer isReferrerThreeCommission;

    @Column(name = "referrer_three_commission_proportion", nullable = true, length = 8)
    private BigDecimal referrerThreeCommissionProportion;

    /********************************** 消费返佣 start ************************************/
    @Column(name = "is_employee_Consume_commission", nullable = true, length = 2)
    private Integer isEmployeeConsumeCommission;

    /**
     * The consumption commission pairs mirror the plain commission pairs above but map to separate
     * columns, so the two sets are read and written independently.
     */
    @Column(name = "employee_Consume_commission_proportion", nullable = true, length = 8)
    private BigDecimal employeeConsumeCommissionProportion;

    @Column(name = "is_referrer_one_Consume_commission", nullable = true, length = 8)
    private Integer isReferrerOneConsumeCommission;

    @Column(name = "referrer_one_Consume_commission_proportion", nullable = true, length = 8)
    private BigDecimal referrerOneConsumeCommissionProportion;


    @Column(name = "is_referrer_two_Consume_commission", nullable = true, length = 8)
    private Integer isReferrerTwoConsumeCommission;

    @Column(name = "referrer_two_Consume_commission_proportion", nullable = true, length = 8)
    private BigDecimal referrerTwoConsumeCommissionProportion;


    /**
     * Its proportion partner is declared last in the field list, after cardNoSyncFlag, but follows
     * the same pattern as the other tiers.
     */
    @Column(name = "is_referrer_three_Consume_commission", nullable = true, length = 8)
    private Integer isReferrerThreeConsumeCommission;

    /**
     * 是否开启发送验证码
     */
    @Column(name = "is_send_verification_code", nullable = true)
    private Integer isSendVerificationCode;

    /** 是否允许异店消费(0:不允许 1:允许) */
    @Column(name = "IS_ACROSS_STORE_CONSUME",nullable = false)
    private Integer isAcrossStoreConsume;

    /**标识会员消费赠送积分的类型：0 按实收 1、按应收*/
    @Column(name = "MEMBER_CONSUME_DEDUCT_TYPE",nullable = false)
    private Integer memberConsumeDeductType;

    /**消费是否赠送积分(0：否，1：是)*/
    @Column(name = "MEMBER_CONSUME_DEDUCT_VALUE",nullable = false)
    private BigDecimal memberConsumeDeductValue;

    /**消费金额1元 赠送积分*/
    @Column(name = "CONSUME_AMOUNT_RATIO",nullable = false)
    private BigDecimal consumeAmountRatio;

    /**是否开启积分抵现(0否，1是)*/
    @Column(name = "IS_OPEN_POINT_CREDIT",nullable = false)
    private Integer isOpenPointCredit;

    /**1积分等额现金*/
    @Column(name = "POINT_CREDIT",nullable = false)
    private BigDecimal pointCredit;

    /**是否开启钱包*/
    @Column(name = "IS_OPEN_COIN_PURSE",nullable = false)
    private Integer isOpenCoinPurse;

    /**是否允许赠送金额**/
    @Column(name = "IS_GIVE_AMOUNT")
    private Integer isGiveAmount;

    /**
     * 是否启用明码传输卡号到收银端(0.否，1.是)
     */
    @Column(name = "card_no_sync_flag",nullable = false,length = 2)
    private Integer cardNoSyncFlag;

    /**
     * Completes the tier-three consumption pair begun by isReferrerThreeConsumeCommission; its
     * accessors sit with the other consumption commission accessors.
     */
    @Column(name = "referrer_three_Consume_commission_proportion", nullable = true, length = 8)
    private BigDecimal referrerThreeConsumeCommissionProportion;//推荐人三消费返佣比例

    /**
     * Several fields from here on are declared nullable = false, yet their setters accept null
     * without any check, so nothing in this class stops a null from being stored in the field.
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
     * Kept as BigDecimal like the ratio and credit values, so fractional amounts survive storage
     * unchanged.
     */
    public BigDecimal getMemberConsumeDeductValue() {
        return memberConsumeDeductValue;
    }

    public void setMemberConsumeDeductValue(BigDecimal memberConsumeDeductValue) {
        this.memberConsumeDeductValue = memberConsumeDeductValue;
    }

    public BigDecimal getConsumeAmountRatio() {
        return consumeAmountRatio;
    }

    public void setConsumeAmountRatio(BigDecimal consumeAmountRatio) {
        this.consumeAmountRatio = consumeAmountRatio;
    }

    public Integer getIsSendVerificationCode() {
        return isSendVerificationCode;
    }

    public void setIsSendVerificationCode(Integer isSendVerificationCode) {
        this.isSendVerificationCode = isSendVerificationCode;
    }

    /**
     * The accessors from here to the section end marker serve the consumption commission fields,
     * including the tier-three proportion declared at the bottom.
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

    /********************************** 消费返佣 end ************************************/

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
     * Accessor names follow the field spelling exactly, so any code that finds this property by
     * name must use the same spelling.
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

    /**
     * Returns the stored Timestamp itself; Timestamp is mutable, so a caller changing it changes
     * this instance's createTime too.
     */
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

    public Integer getIsSpecialPriceIntegral() {
        return isSpecialPriceIntegral;
    }

    public void setIsSpecialPriceIntegral(Integer isSpecialPriceIntegral) {
        this.isSpecialPriceIntegral = isSpecialPriceIntegral;
    }

    public Integer getIsOpenPointCredit() {
        return isOpenPointCredit;
    }

    public void setIsOpenPointCredit(Integer isOpenPointCredit) {
        this.isOpenPointCredit = isOpenPointCredit;
    }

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

    /**
     * IS_GIVE_AMOUNT is mapped without a nullable attribute, so it takes the annotation default of
     * nullable, unlike the neighbouring flags.
     */
    public Integer getIsGiveAmount() {
        return isGiveAmount;
    }

    public void setIsGiveAmount(Integer isGiveAmount) {
        this.isGiveAmount = isGiveAmount;
    }

    /**
     * Like every flag here an Integer with no default, so a fresh instance reports null, not 0,
     * until the setter or a mapper assigns it.
     */
    public Integer getCardNoSyncFlag() {
        return cardNoSyncFlag;
    }

    public void setCardNoSyncFlag(Integer cardNoSyncFlag) {
        this.cardNoSyncFlag = cardNoSyncFlag;
    }
}
