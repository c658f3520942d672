/*
 * Carries one order's header data, mapped by JPA to the ORDERS table: table and shop, amounts due
 * and received, payment, member, coupons, discounts, staff and several timestamps. The class has
 * only accessors, but two pairs share a field: getPay/setPay read and write payid, and
 * getMoney/setMoney read and write shouldmoney. Either name therefore updates the same value. The
 * Date fields are java.util.Date and are stored and handed out by reference.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "ORDERS")
public class OrderEntity implements Serializable{
	/**
	 * id is a boxed Integer that stays null until assigned; nothing in this class generates it.
	 */
	private Integer id;
	private Integer tableId;
	private Integer status;
	/**
	 * createTime, checkoutTime and statisticsTime are mutable Date objects kept by reference.
	 * Changing a Date after passing it to a setter, or after getting it, changes the entity too.
	 */
	private Date createTime;
	/**
	 * The money fields are BigDecimal, and equals also compares scale, so 10.0 and 10.00 are not
	 * equal while compareTo returns 0.
	 */
	private BigDecimal shouldmoney;
	private BigDecimal realitymoney;
	private BigDecimal smallchange;
	private Integer payid;
	private String externalId;
	private Integer memberId;
	//合并支付id
	private String payUnionOrderIds;
	//堂食、外卖
	private Integer orderType;
	/** 订单来源 */
	private Integer orderSource;
	/** 餐数 */
	private Integer mealsNumber;
	/** 是否删除 */
	private Integer isDeleted;
	/** 支付订单id */
	private Integer payOrderId;
	/** 订单编号 */
	private String orderCode;
	/** 品牌码 */
	private String autoBrandCode;
	/** 订单备注 */
	private String remarks;
	/** 挂账公司ID */
	private Integer arrearsCompanyId;
	/** 优惠金额 */
	private BigDecimal discountAmount;
	/** 优惠详情 */
	private String discountInfoStr;
	/** 口味信息 */
	private String flavorInfo;
	/** 口味价格 */
	private BigDecimal flavorCost;
	/** 时间段id */
	private Integer periodId;
	/** 员工id */
	private Integer employeeId;
	/** 服务员工id */
	private Integer waiterEmployeeId;
	/** 是否上传 */
	private Integer isupload;
	/** 站点id */
	private Integer siteId;
	/** 备用金 */
	private BigDecimal prettyCash;
	/** 结账时间 */
	private Date checkoutTime;
	/** 餐位费 */
	private BigDecimal tableServiceFee;
	/** 退单数量 */
	private Integer backOrderCount;
	/** 门店ID */
	private Integer shopid;
	/** 商户ID */
	private Integer merchantId;
	/** 流水时间 */
	private Date statisticsTime;
	/** 已使用的优惠券id */
	private String userCouponIds;
	/** 押金 */
	private BigDecimal cashPledge;

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public BigDecimal getPrettyCash() {
		return prettyCash;
	}

	public void setPrettyCash(BigDecimal prettyCash) {
		this.prettyCash = prettyCash;
	}

	/**
	 * The property is spelled shopid, with a lower-case i, unlike shopId in MemberSettingEntity,
	 * so code that maps by property name must use this spelling.
	 */
	public Integer getShopid() {
		return shopid;
	}

	public void setShopid(Integer shopid) {
		this.shopid = shopid;
	}

	public Integer getIsupload() {
		return isupload;
	}

	public void setIsupload(Integer isupload) {
		this.isupload = isupload;
	}

	public BigDecimal getShouldmoney() {
		return shouldmoney;
	}

	public void setShouldmoney(BigDecimal shouldmoney) {
		this.shouldmoney = shouldmoney;
	}

	public BigDecimal getRealitymoney() {
		return realitymoney;
	}

	public void setRealitymoney(BigDecimal realitymoney) {
		this.realitymoney = realitymoney;
	}

	public BigDecimal getSmallchange() {
		return smallchange;
	}

	public void setSmallchange(BigDecimal smallchange) {
		this.smallchange = smallchange;
	}

	public Integer getPayid() {
		return payid;
	}

	public void setPayid(Integer payid) {
		this.payid = payid;
	}

	/**
	 * Alias of getPayid: both return payid, so a mapper that works by getter name sees pay and
	 * payid as two properties backed by one field.
	 */
	public Integer getPay() {
		return payid;
	}

	/**
	 * Writes the same field as setPayid, and the last setter to run wins: setPayid(3) followed by
	 * setPay(5) leaves payid at 5.
	 */
	public void setPay(Integer payid) {
		this.payid = payid;
	}

	public Integer getMemberId() {
		return memberId;
	}
	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	/**
	 * Returns shouldmoney, so money and shouldmoney are one value under two names.
	 */
	public BigDecimal getMoney() {
		return shouldmoney;
	}
	/**
	 * Overwrites shouldmoney: setShouldmoney(a) followed by setMoney(b) leaves both getters
	 * returning b.
	 */
	public void setMoney(BigDecimal money) {
		this.shouldmoney = money;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getTableId() {
		return tableId;
	}
	public void setTableId(Integer tableId) {
		this.tableId = tableId;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	/**
	 * payUnionOrderIds is a single String, and this class neither parses nor checks its format.
	 */
	public String getPayUnionOrderIds() {
		return payUnionOrderIds;
	}
	public void setPayUnionOrderIds(String payUnionOrderIds) {
		this.payUnionOrderIds = payUnionOrderIds;
	}
	public Integer getOrderType() {
		return orderType;
	}
	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}
	public Integer getOrderSource() {
		return orderSource;
	}
	public void setOrderSource(Integer orderSource) {
		this.orderSource = orderSource;
	}
	public Integer getMealsNumber() {
		return mealsNumber;
	}
	public void setMealsNumber(Integer mealsNumber) {
		this.mealsNumber = mealsNumber;
	}
	public Integer getIsDeleted() {
		return isDeleted;
	}
	public void setIsDeleted(Integer isDeleted) {
		this.isDeleted = isDeleted;
	}
	public Integer getPayOrderId() {
		return payOrderId;
	}
	public void setPayOrderId(Integer payOrderId) {
		this.payOrderId = payOrderId;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public String getAutoBrandCode() {
		return autoBrandCode;
	}
	public void setAutoBrandCode(String autoBrandCode) {
		this.autoBrandCode = autoBrandCode;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public Integer getArrearsCompanyId() {
		return arrearsCompanyId;
	}
	public void setArrearsCompanyId(Integer arrearsCompanyId) {
		this.arrearsCompanyId = arrearsCompanyId;
	}
	public BigDecimal getDiscountAmount() {
		return discountAmount;
	}
	public void setDiscountAmount(BigDecimal discountAmount) {
		this.discountAmount = discountAmount;
	}
	public String getDiscountInfoStr() {
		return discountInfoStr;
	}
	public void setDiscountInfoStr(String discountInfoStr) {
		this.discountInfoStr = discountInfoStr;
	}
	public String getFlavorInfo() {
		return flavorInfo;
	}
	public void setFlavorInfo(String flavorInfo) {
		this.flavorInfo = flavorInfo;
	}
	public BigDecimal getFlavorCost() {
		return flavorCost;
	}
	public void setFlavorCost(BigDecimal flavorCost) {
		this.flavorCost = flavorCost;
	}
	public Integer getPeriodId() {
		return periodId;
	}
	public void setPeriodId(Integer periodId) {
		this.periodId = periodId;
	}
	public Integer getEmployeeId() {
		return employeeId;
	}
	public void setEmployeeId(Integer employeeId) {
		this.employeeId = employeeId;
	}
	
	public Integer getSiteId() {
		return siteId;
	}
	public void setSiteId(Integer siteId) {
		this.siteId = siteId;
	}
	public Integer getWaiterEmployeeId() {
		return waiterEmployeeId;
	}
	public void setWaiterEmployeeId(Integer waiterEmployeeId) {
		this.waiterEmployeeId = waiterEmployeeId;
	}
	public Date getCheckoutTime() {
		return checkoutTime;
	}
	public void setCheckoutTime(Date checkoutTime) {
		this.checkoutTime = checkoutTime;
	}
	public Integer getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}
	public BigDecimal getTableServiceFee() {
		return tableServiceFee;
	}
	public void setTableServiceFee(BigDecimal tableServiceFee) {
		this.tableServiceFee = tableServiceFee;
	}
	public Integer getBackOrderCount() {
		return backOrderCount;
	}
	public void setBackOrderCount(Integer backOrderCount) {
		this.backOrderCount = backOrderCount;
	}
	/**
	 * statisticsTime is not derived from createTime or checkoutTime here, so each of the three is
	 * set on its own.
	 */
	public Date getStatisticsTime() {
		return statisticsTime;
	}
	public void setStatisticsTime(Date statisticsTime) {
		this.statisticsTime = statisticsTime;
	}
	/**
	 * userCouponIds is held as one String, and any splitting into separate IDs is left to callers.
	 */
	public String getUserCouponIds() {
		return userCouponIds;
	}
	public void setUserCouponIds(String userCouponIds) {
		this.userCouponIds = userCouponIds;
	}
	/**
	 * Returned as stored, possibly null, so sums with the other amounts must handle null before
	 * calling BigDecimal methods on it.
	 */
	public BigDecimal getCashPledge() {
		return cashPledge;
	}
	public void setCashPledge(BigDecimal cashPledge) {
		this.cashPledge = cashPledge;
	}
}
