/*
 * Maps one row of MEMBER_ACCOUNT_RECORD, a ledger line that records a change to a member's account
 * within a merchant and shop, as a JPA entity. The mapping annotations sit on the fields, so the
 * provider uses field access and reads and writes columns directly rather than through the
 * accessors. A row carries codes for direction and category, the changed quantity and its value
 * beforehand, points totals, how a payment split between gifted and recharged balance, and audit
 * times and operator ids. Every accessor is a plain get or set with no checks or derived values,
 * so the code that fills the entity must keep its fields consistent.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

//会员账户流水记录表
@Entity
@Table(name = "MEMBER_ACCOUNT_RECORD")
public class MemberAccountRecordEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances serialized before a recompile readable afterwards,
     * as long as the field set stays compatible.
     */
    private static final long serialVersionUID = 5459802632671925955L;

    //记录Id
    @Id
    @Column(name = "RECORD_ID", unique = true, nullable = false, length = 10)
    private Integer recordId;

    //所属商家
    @Column(name = "MERCHANT_ID", nullable = false, length = 10)
    private Integer merchantId;

    //所属店铺
    @Column(name = "SHOP_ID", nullable = false, length = 10)
    private Integer shopId;

    //所属会员
    @Column(name = "MEMBER_ID", nullable = false, length = 10)
    private Integer memberId;

    //订单Id
    @Column(name = "ORDER_ID", nullable = true, length = 10)
    private Integer orderId;
    //流水号
    @Column(name = "WATER_CODE", nullable = true, length = 55)
    private String waterCode;

    //支付方式
    @Column(name = "PAY_TYPE", nullable = true, length = 10)
    private Integer payType;
    //支付金额
    @Column(name = "PAY_AMOUNT", nullable = true)
    private BigDecimal payAmount;

    //来源Id 其他扩展
    @Column(name = "SOURCE_ID", nullable = true, length = 10)
    private Integer sourceId;
    //流水类型 0 入账 1 消费
    @Column(name = "WATER_TYPE", nullable = true, length = 10)
    private Integer waterType;
    //流水分类 1 现金 2 积分 3套餐 4储值卡 5计次 6会员卡 7代金券 8返券 9 押金
    @Column(name = "WATER_CATEGORY", nullable = true, length = 10)
    private Integer waterCategory;
    //变动金额 储值卡/代金券 金额 计次 次数
    @Column(name = "AMOUNT", nullable = true)
    private BigDecimal amount;
    //之前金额 储值卡/代金券 金额 计次 次数
    @Column(name = "BEFORE_AMOUNT", nullable = true)
    private BigDecimal beforeAmount;
    //消费额
    @Column(name = "CONSUME_AMOUNT", nullable = true)
    private BigDecimal consumeAmount;
    //总积分
    @Column(name = "TOTAL_INTEGRAL", nullable = true, length = 10)
    private Integer totalIntegral;
    //剩余积分
    @Column(name = "SURPLUS_INTEGRAL", nullable = true, length = 10)
    private Integer surplusIntegral;
    //消耗积分（有过期积分）
    @Column(name = "CONSUME_INTEGRAL", nullable = true, length = 10)
    private Integer consumeIntegral;
    //状态
    @Column(name = "STATUS", nullable = true, length = 10)
    private Integer status;
    //备注
    @Column(name = "REMARKS", nullable = true, length = 65535)
    private String remarks;
    //创建时间
    @Column(name = "CREATE_TIME", nullable = false)
    private Timestamp createTime;
    //更新时间
    @Column(name = "UPDATE_TIME", nullable = false)
    private Timestamp updateTime;
    //最后操作人
    @Column(name = "LAST_OPERATE_ID", nullable = true, length = 10)
    private Integer lastOperateId;
    //操作员工ID
    @Column(name = "SALESMAN_ID", nullable = true, length = 10)
    private Integer salesmanId;
    //是否删除
    @Column(name = "IS_DELETED", nullable = true, length = 10)
    private Integer isDeleted;
    //消费时间
    @Column(name = "statistics_time", nullable = false)
    private Timestamp statisticsTime;

    //赠送余额付的金额
    @Column(name = "give_balance_pay", nullable = true)
    private BigDecimal giveBalancePay;
    //充值余额支付的金额
    @Column(name = "recharge_balance_pay", nullable = true)
    private BigDecimal rechargeBalancePay;

    /**
     * No generation strategy is annotated on the key, so the caller must set recordId before the
     * entity is persisted.
     */
    public Integer getRecordId() {
        return recordId;
    }

    public void setRecordId(Integer recordId) {
        this.recordId = recordId;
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

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    /**
     * orderId is nullable, so a row not tied to an order carries null here, and a caller unboxing
     * it to int must check for null first.
     */
    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getWaterCode() {
        return waterCode;
    }

    public void setWaterCode(String waterCode) {
        this.waterCode = waterCode;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    /**
     * The money fields are BigDecimal, whose equals also compares scale: 10.0 and 10.00 are not
     * equal, but compareTo returns 0 for them. Compare amounts with compareTo.
     */
    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public Integer getSourceId() {
        return sourceId;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }

    public Integer getWaterType() {
        return waterType;
    }

    public void setWaterType(Integer waterType) {
        this.waterType = waterType;
    }

    public Integer getWaterCategory() {
        return waterCategory;
    }

    public void setWaterCategory(Integer waterCategory) {
        this.waterCategory = waterCategory;
    }

    /**
     * Nothing here derives amount from beforeAmount or the reverse, so a caller recording a change
     * on an existing balance must set both values itself.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getBeforeAmount() {
        return beforeAmount;
    }

    public void setBeforeAmount(BigDecimal beforeAmount) {
        this.beforeAmount = beforeAmount;
    }

    public BigDecimal getConsumeAmount() {
        return consumeAmount;
    }

    public void setConsumeAmount(BigDecimal consumeAmount) {
        this.consumeAmount = consumeAmount;
    }

    public Integer getTotalIntegral() {
        return totalIntegral;
    }

    public void setTotalIntegral(Integer totalIntegral) {
        this.totalIntegral = totalIntegral;
    }

    /**
     * The three points counters are independent columns, and no code here keeps surplusIntegral in
     * step with totalIntegral or consumeIntegral.
     */
    public Integer getSurplusIntegral() {
        return surplusIntegral;
    }

    public void setSurplusIntegral(Integer surplusIntegral) {
        this.surplusIntegral = surplusIntegral;
    }

    public Integer getConsumeIntegral() {
        return consumeIntegral;
    }

    public void setConsumeIntegral(Integer consumeIntegral) {
        this.consumeIntegral = consumeIntegral;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * createTime, updateTime and statisticsTime are mapped as non-nullable, so all three must be
     * set before an insert. The setters keep the Timestamp object that is passed in, so mutating
     * that object later also changes this entity.
     */
    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Timestamp getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Timestamp updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getLastOperateId() {
        return lastOperateId;
    }

    public void setLastOperateId(Integer lastOperateId) {
        this.lastOperateId = lastOperateId;
    }

    public Integer getSalesmanId() {
        return salesmanId;
    }

    public void setSalesmanId(Integer salesmanId) {
        this.salesmanId = salesmanId;
    }

    /**
     * isDeleted is a nullable Integer, so a row may read back null as well as a set value, and
     * checks must handle null before comparing.
     */
    public Integer getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * statisticsTime is a separate column from createTime, so reports keyed on it can place a
     * record at a different time than its creation.
     */
    public Timestamp getStatisticsTime() {
        return statisticsTime;
    }

    public void setStatisticsTime(Timestamp statisticsTime) {
        this.statisticsTime = statisticsTime;
    }

    /**
     * giveBalancePay and rechargeBalancePay are stored apart from payAmount, and no code here
     * checks that their sum matches it.
     */
    public BigDecimal getGiveBalancePay() {
        return giveBalancePay;
    }

    public void setGiveBalancePay(BigDecimal giveBalancePay) {
        this.giveBalancePay = giveBalancePay;
    }

    public BigDecimal getRechargeBalancePay() {
        return rechargeBalancePay;
    }

    public void setRechargeBalancePay(BigDecimal rechargeBalancePay) {
        this.rechargeBalancePay = rechargeBalancePay;
    }
}
