/*
 * Maps one row of the MEMBER_ACCOUNT_RECORD table to a JPA entity, recording a single movement on
 * a member's account. It holds the merchant, shop, member, salesman and last operator ids, the
 * order and flow code, and the amount with the balance before it. It also holds the recharge and
 * bonus parts, point and discount deductions, status, and timestamps. The class holds no logic:
 * the JPA provider fills and reads the fields, and the one transient field exists only in memory.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "MEMBER_ACCOUNT_RECORD")
public class MemberAccountRecordEntity implements Serializable{
	/**
	 * Kept fixed so serialized instances stay compatible across compatible class changes such as
	 * added fields; altering the value makes previously serialized data unreadable.
	 */
	private static final long serialVersionUID = 5459802632671925955L;

	@Id
	@Column(name = "RECORD_ID", unique = true, nullable = false, length = 10)
	private Integer recordId;//int	主键标识
	@Column(name = "MERCHANT_ID", nullable = false, length = 10)
	private Integer merchantId;//商家编号
	@Column(name = "SHOP_ID", nullable = false, length = 10)
	private Integer shopId;//门店编号
	@Column(name = "MEMBER_ID", nullable = false, length = 10)
	private Integer memberId;//会员编号
	/**
	 * orderId is a String, unlike the Integer keys above, so order numbers are compared as text;
	 * length 10 sets the column size in a generated schema.
	 */
	@Column(name = "ORDER_ID", nullable = true, length = 10)
	private String orderId;//账务流水的订单编号
	@Column(name = "WATER_CODE", nullable = true, length = 55)
	private String waterCode;//账务流水编号
	@Column(name = "PAY_TYPE", nullable = true, length = 10)
	private Integer payType;//int	充值方式  1会员充值2线下收款二维码充值3线上收款二维码
	/**
	 * The BigDecimal columns give no precision or scale, so a generated schema uses the provider's
	 * defaults, and values with more decimal places than the column allows may be rounded or
	 * rejected by the database.
	 */
	@Column(name = "PAY_AMOUNT", nullable = true)
	private BigDecimal payAmount;//充值时支付金额
	@Column(name = "SOURCE_ID", nullable = true, length = 10)
	private String sourceId;//会员储值等级编号
	@Column(name = "WATER_TYPE", nullable = true, length = 10)
	private Integer waterType;//交易类型编号
	@Column(name = "WATER_CATEGORY", nullable = true, length = 10)
	private Integer waterCategory;//int	流水类型  1支出（-） 0收入（+）
	@Column(name = "AMOUNT", nullable = true)
	private BigDecimal amount;//发生金额
	@Column(name = "BEFORE_AMOUNT", nullable = true)
	private BigDecimal beforeAmount;//发生金额之前的账户余额
	/**
	 * status and isDeleted are separate columns, and nothing in this class keeps them in step:
	 * setting one leaves the other unchanged.
	 */
	@Column(name = "STATUS", nullable = true, length = 10)
	private Integer status;//记录状态，1正常，0删除
	@Column(name = "REMARKS", nullable = true, length = 65535)
	private String remarks;//备注
	@Column(name = "CREATE_TIME", nullable = false)
	private Timestamp createTime;//记录创建时间
	@Column(name = "UPDATE_TIME", nullable = false)
	private Timestamp updateTime;//记录最后修改时间
	@Column(name = "LAST_OPERATE_ID", nullable = true, length = 10)
	private Integer lastOperateId;//最后操作人id
	@Column(name = "salesman_id", nullable = true, length = 10)
	private Integer salesmanId;//业务员编号
	@Column(name = "IS_DELETED", nullable = true, length = 10)
	private Integer isDeleted;//是否删除过
	@Column(name = "statistics_time", nullable = false)
	private Timestamp statisticsTime;//统计时间
	@Column(name = "give_balance_pay", nullable = true)
	private BigDecimal giveBalancePay;//充值时赠送会员的余额，
	@Column(name = "recharge_balance_pay", nullable = true)
	private BigDecimal rechargeBalancePay;//充值时充值的余额
	@Column(name = "INTEGRAL_AMOUNT", nullable = true)
	private BigDecimal integralAmount;//money	使用积分抵扣的金额
	@Column(name = "DISCOUNT_AMOUNT", nullable = true)
	private BigDecimal discountAmount;//money	会员优惠总金额
	
	@Transient
	private transient String payOpenid;
	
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
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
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
	public BigDecimal getPayAmount() {
		return payAmount;
	}
	public void setPayAmount(BigDecimal payAmount) {
		this.payAmount = payAmount;
	}
	public String getSourceId() {
		return sourceId;
	}
	public void setSourceId(String sourceId) {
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
	public Integer getIsDeleted() {
		return isDeleted;
	}
	public void setIsDeleted(Integer isDeleted) {
		this.isDeleted = isDeleted;
	}
	public Timestamp getStatisticsTime() {
		return statisticsTime;
	}
	public void setStatisticsTime(Timestamp statisticsTime) {
		this.statisticsTime = statisticsTime;
	}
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
	public BigDecimal getIntegralAmount() {
		return integralAmount;
	}
	public void setIntegralAmount(BigDecimal integralAmount) {
		this.integralAmount = integralAmount;
	}
	public BigDecimal getDiscountAmount() {
		return discountAmount;
	}
	public void setDiscountAmount(BigDecimal discountAmount) {
		this.discountAmount = discountAmount;
	}
	public String getPayOpenid() {
		return payOpenid;
	}
	public void setPayOpenid(String payOpenid) {
		this.payOpenid = payOpenid;
	}
}
