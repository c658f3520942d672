/*
 * Maps one row of the goods_sales table to a JPA entity that records a quantity sold or returned
 * for one goods item on one order line in a shop. It also records whether the row has been
 * submitted, how many submissions failed and when the last one happened. The annotations on the
 * fields make the provider use field access, so the accessors pass values through without checks.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 商品销售记录表
@Entity
@Table(name = "goods_sales")
public class GoodsSalesEntity implements Serializable {

    /**
     * The serialization id is fixed, so field changes do not alter it.
     */
    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 门店id
    @Column(name = "shop_id")
    private Integer shopId;

    // 订单id
    @Column(name = "order_id")
    private Long orderId;

    // 订单明细id
    @Column(name = "item_id")
    private Integer itemId;

    // 商品id
    @Column(name = "goods_id")
    private Integer goodsId;

    // 类型（0：销售 1：退货）
    @Column(name = "type")
    private Integer type;

    // 销售数量
    @Column(name = "sales_count")
    private BigDecimal salesCount;

    // 是否提交
    @Column(name = "is_submit")
    private Integer isSubmit;

    // 提交失败次数
    @Column(name = "submit_error_count")
    private Integer submitErrorCount;

    // 最后提交时间
    @Column(name = "last_submit_time")
    private Date lastSubmitTime;

    // 创建时间
    @Column(name = "create_time")
    private Date createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    /**
     * The order id is a Long while the other ids are Integers, so it cannot be passed where an
     * Integer id is expected without conversion.
     */
    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public Integer getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * The quantity is a BigDecimal, so fractional amounts such as 1.5 are kept exactly.
     */
    public BigDecimal getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(BigDecimal salesCount) {
        this.salesCount = salesCount;
    }

    public Integer getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(Integer isSubmit) {
        this.isSubmit = isSubmit;
    }

    public Integer getSubmitErrorCount() {
        return submitErrorCount;
    }

    public void setSubmitErrorCount(Integer submitErrorCount) {
        this.submitErrorCount = submitErrorCount;
    }

    /**
     * Returns the stored Date object itself, so changing it through setTime changes this entity
     * too. The same holds for createTime and for any Date passed to the setters.
     */
    public Date getLastSubmitTime() {
        return lastSubmitTime;
    }

    public void setLastSubmitTime(Date lastSubmitTime) {
        this.lastSubmitTime = lastSubmitTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
