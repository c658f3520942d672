/*
 * Holds one order header as a JPA entity on table ORDERS: the table, member, status, amounts due,
 * paid and discounted, payment links, order type and source, meal count, shop, site, employee and
 * time fields. Unlike the BigDecimal fields on order items, the money amounts here are Double. @Id
 * sits on a field, so JPA accesses fields directly, and the fields with no @Column annotation are
 * still persisted under their own names. Every method only gets or sets a single field, with no
 * checks or computation.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 订单实体类
 */
@Entity
@Table(name = "ORDERS")
public class OrdersEntity implements Serializable{
    /**
     * Fixes the Java serialization version of the class; a different value makes forms serialized
     * under this one fail to deserialize.
     */
    private static final long serialVersionUID = 2694037942517422418L;
    /**
     * With no generation strategy declared, JPA expects the application to assign id before
     * persisting.
     */
    @Id
    @Column(name = "ID", unique = true, nullable = false, length = 10)
    private Integer id;
    @Column(name = "tableId", nullable = false, length = 10)
    private Integer tableId;
    @Column(name = "MEMBER_ID", nullable = true, length = 10)
    private Integer memberId;
    @Column(name = "STATUS", nullable = false, length = 10)
    private Integer status;
    /**
     * Money is held as binary floating point, so sums can drift from decimal values: 0.1 plus 0.2
     * gives 0.30000000000000004 in double arithmetic, and callers that need exact totals must
     * round or convert.
     */
    @Column(name = "SMALLCHANGE", nullable = true)
    private Double smallchange;
    @Column(name = "REALITYMONEY", nullable = true)
    private Double realitymoney;
    /**
     * The amount due is a Double just like realitymoney and smallchange above, so the drift noted
     * there applies when these values are compared or subtracted.
     */
    @Column(name = "SHOULDMONEY", nullable = false)
    private Double shouldmoney;
    @Column(name = "PAYID", nullable = true, length = 10)
    private Integer payid;
    @Column(name = "createTime", nullable = false)
    private Date createTime;
    /**
     * The length 2147483647 equals Integer.MAX_VALUE, which asks a generated schema for the
     * largest length the database allows; the same value is used on the other long text columns
     * below.
     */
    @Column(name = "PAY_UNION_ORDER_IDS", nullable = true, length = 2147483647)
    private String payUnionOrderIds;
    @Column(name = "external_id", nullable = true, length = 100)
    private String externalId;
    @Column(name = "ORDER_TYPE", nullable = true, length = 10)
    private Integer orderType;
    @Column(name = "ORDER_SOURCE", nullable = true, length = 10)
    private Integer orderSource;
    @Column(name = "MEALS_NUMBER", nullable = true, length = 10)
    private Integer mealsNumber;
    @Column(name = "IS_DELETED", nullable = true, length = 10)
    private Integer isDeleted;
    @Column(name = "PAY_ORDER_ID", nullable = true, length = 10)
    private Integer payOrderId;
    @Column(name = "AUTO_BRAND_CODE", nullable = true, length = 2147483647)
    private String autoBrandCode;
    @Column(name = "ORDER_CODE", nullable = true, length = 2147483647)
    private String orderCode;

    @Column(name = "REMARKS", nullable = true, length = 2147483647)
    private String remarks;
    @Column(name = "ARREARS_COMPANY_ID", nullable = true, length = 10)
    private Integer arrearsCompanyId;
    /**
     * Another Double amount, with the same rounding behaviour as the payment amounts.
     */
    @Column(name = "DISCOUNT_AMOUNT", nullable = true)
    private Double discountAmount;
    @Column(name = "DISCOUNT_INFO_STR", nullable = true, length = 2147483647)
    private String discountInfoStr;
    @Column(name = "FLAVOR_INFO", nullable = true, length = 2147483647)
    private String flavorInfo;
    /**
     * Kept as a Double amount separately from the flavor text in FLAVOR_INFO; nothing in this
     * class links the two.
     */
    @Column(name = "FLAVOR_COST", nullable = true)
    private Double flavorCost;
    @Column(name = "PERIOD_ID", nullable = true, length = 10)
    private Integer periodId;

	@Column(name = "SITE_ID", nullable = true, length = 10) //场地id
	private Integer siteId;
    @Column(name = "EMPLOYEE_ID", nullable = true, length = 10)
    private Integer employeeId;
    @Column(name = "PCORDERID", nullable = true, length = 10)
    private Integer pcorderid;
    @Column(name = "SHOP_ID", nullable = true, length = 10)
    private Integer shopId;

    /**
     * 255 is the JPA default column length, so spelling it out here gives the same size as leaving
     * it off.
     */
    @Column(name = "pcIndex", nullable = true, length = 255)
    private String pcIndex;

    //抽水金额
    @Column(name = "pretty_cash", nullable = true)
    private Double prettyCash;

    //服务员id
    private Integer waiterEmployeeId;

    //营业时间
    private Date statisticsTime;

    private String couponIds;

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

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Double getSmallchange() {
        return smallchange;
    }

    public void setSmallchange(Double smallchange) {
        this.smallchange = smallchange;
    }

    public Double getRealitymoney() {
        return realitymoney;
    }

    public void setRealitymoney(Double realitymoney) {
        this.realitymoney = realitymoney;
    }

    public Double getShouldmoney() {
        return shouldmoney;
    }

    public void setShouldmoney(Double shouldmoney) {
        this.shouldmoney = shouldmoney;
    }

    public Integer getPayid() {
        return payid;
    }

    public void setPayid(Integer payid) {
        this.payid = payid;
    }

    /**
     * Returns the stored Date object itself; Date is mutable, so changing it through the returned
     * reference changes this order's creation time.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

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

    public String getAutoBrandCode() {
        return autoBrandCode;
    }

    public void setAutoBrandCode(String autoBrandCode) {
        this.autoBrandCode = autoBrandCode;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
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

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Double discountAmount) {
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

    /**
     * Written on one line but behaves exactly like the other getters and setters.
     */
    public Double getFlavorCost() { return flavorCost; }

    public void setFlavorCost(Double flavorCost) { this.flavorCost = flavorCost; }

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

    public Integer getPcorderid() {
        return pcorderid;
    }

    public void setPcorderid(Integer pcorderid) {
        this.pcorderid = pcorderid;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getPcIndex() {
        return pcIndex;
    }

    public void setPcIndex(String pcIndex) {
        this.pcIndex = pcIndex;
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

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public Double getPrettyCash() {
        return prettyCash;
    }

    public void setPrettyCash(Double prettyCash) {
        this.prettyCash = prettyCash;
    }

    /**
     * As with getCreateTime, the same mutable Date object is returned, not a copy.
     */
    public Date getStatisticsTime() {
        return statisticsTime;
    }

    public void setStatisticsTime(Date statisticsTime) {
        this.statisticsTime = statisticsTime;
    }

    public String getCouponIds() {
        return couponIds;
    }

    public void setCouponIds(String couponIds) {
        this.couponIds = couponIds;
    }
}
