/*
 * JPA entity for one row of employee_commission, keyed by id. Each row links merchant, shop,
 * employee, order, order item and commission scheme ids with a type code. It also holds the sales
 * quantity and amount, a fixed part, a ratio part, a total commission, an upload flag and two
 * Dates. The entity does no arithmetic: commissionAmount is stored exactly as set and is not
 * derived here from fixedCommission, ratioCommission, salesQuantity or salesAmount. Code that
 * changes any of those must set the total itself.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 员工提成表
@Entity
@Table(name = "employee_commission")
public class EmployeeCommissionEntity implements Serializable {

    /**
     * Kept fixed so earlier serialized copies keep loading; changing it breaks their
     * deserialization.
     */
    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 商户id
    @Column(name = "merchant_id")
    private Integer merchantId;

    // 门店id
    @Column(name = "shop_id")
    private Integer shopId;

    // 员工id
    @Column(name = "employee_id")
    private Integer employeeId;

    // 订单id
    @Column(name = "order_id")
    private Integer orderId;

    // 订单明细id
    @Column(name = "order_item_id")
    private Integer orderItemId;

    // 提成方案id
    @Column(name = "promotion_id")
    private Integer promotionId;

    // 提成类型
    @Column(name = "type")
    private Integer type;

    // 销售数量
    @Column(name = "sales_quantity")
    private BigDecimal salesQuantity;

    // 销售金额
    @Column(name = "sales_amount")
    private BigDecimal salesAmount;

    // 固定提成
    @Column(name = "fixed_commission")
    private BigDecimal fixedCommission;

    // 比例提成
    @Column(name = "ratio_commission")
    private BigDecimal ratioCommission;

    // 提成金额
    @Column(name = "commission_amount")
    private BigDecimal commissionAmount;

    // 是否上传
    @Column(name = "is_upload")
    private Integer isUpload;

    // 统计时间
    @Column(name = "statistics_time")
    private Date statisticsTime;

    // 创建时间
    @Column(name = "create_time")
    private Date createTime;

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

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getOrderItemId() {
        return orderItemId;
    }

    /**
     * Holds an order item id next to orderId; nothing checks that the item belongs to that order.
     */
    public void setOrderItemId(Integer orderItemId) {
        this.orderItemId = orderItemId;
    }

    public Integer getPromotionId() {
        return promotionId;
    }

    /**
     * Stored as a bare Integer with no mapped relation to another entity, so loading this row does
     * not load the scheme.
     */
    public void setPromotionId(Integer promotionId) {
        this.promotionId = promotionId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public BigDecimal getSalesQuantity() {
        return salesQuantity;
    }

    /**
     * Quantity is a BigDecimal, so a fractional quantity such as 1.5 is kept exactly rather than
     * cut to an int.
     */
    public void setSalesQuantity(BigDecimal salesQuantity) {
        this.salesQuantity = salesQuantity;
    }

    public BigDecimal getSalesAmount() {
        return salesAmount;
    }

    public void setSalesAmount(BigDecimal salesAmount) {
        this.salesAmount = salesAmount;
    }

    public BigDecimal getFixedCommission() {
        return fixedCommission;
    }

    public void setFixedCommission(BigDecimal fixedCommission) {
        this.fixedCommission = fixedCommission;
    }

    public BigDecimal getRatioCommission() {
        return ratioCommission;
    }

    public void setRatioCommission(BigDecimal ratioCommission) {
        this.ratioCommission = ratioCommission;
    }

    public BigDecimal getCommissionAmount() {
        return commissionAmount;
    }

    /**
     * Stored as set: for example, fixed 5.00 and ratio 2.50 do not make this 7.50 unless the
     * caller sets 7.50.
     */
    public void setCommissionAmount(BigDecimal commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    /**
     * Integer flag that stays null until set; comparing it with == against a literal unboxes it
     * and throws NullPointerException on null.
     */
    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public Date getStatisticsTime() {
        return statisticsTime;
    }

    /**
     * Keeps the caller's Date object rather than a copy, so later changes to that Date alter this
     * row's value.
     */
    public void setStatisticsTime(Date statisticsTime) {
        this.statisticsTime = statisticsTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
