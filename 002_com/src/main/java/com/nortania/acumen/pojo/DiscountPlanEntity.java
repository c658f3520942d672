/*
 * JPA entity for one row of discount_plan, keyed by plan_id and scoped by merchant and shop ids. A
 * plan carries a type code, two BigDecimal values and a value-type code. The entity never
 * interprets them, so how value1 and value2 combine with type and valueType is decided wherever
 * plans are read. Creation and update times are java.util.Date, unlike DevicePayConfigEntity,
 * which keeps its times as strings.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 优惠方案表
@Entity
@Table(name = "discount_plan")
public class DiscountPlanEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 方案id
    @Id
    @Column(name = "plan_id")
    private Integer planId;

    // 商户id
    @Column(name = "merchant_id")
    private Integer merchantId;

    // 门店id
    @Column(name = "shop_id")
    private Integer shopId;

    // 方案类型
    @Column(name = "type")
    private Integer type;

    // 方案值1
    @Column(name = "value1")
    private BigDecimal value1;

    // 方案值2
    @Column(name = "value2")
    private BigDecimal value2;

    // 值类型
    @Column(name = "value_type")
    private Integer valueType;

    // 操作人
    @Column(name = "operate_id")
    private Integer operateId;

    // 创建时间
    @Column(name = "create_time")
    private Date createTime;

    // 修改时间
    @Column(name = "update_time")
    private Date updateTime;

    public Integer getPlanId() {
        return planId;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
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

    /**
     * Type and valueType are separate Integer codes, both null until set; the setters accept any
     * number.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public BigDecimal getValue1() {
        return value1;
    }

    /**
     * BigDecimal keeps scale, so equals treats 0.8 and 0.80 as different; compare values with
     * compareTo.
     */
    public void setValue1(BigDecimal value1) {
        this.value1 = value1;
    }

    public BigDecimal getValue2() {
        return value2;
    }

    public void setValue2(BigDecimal value2) {
        this.value2 = value2;
    }

    public Integer getValueType() {
        return valueType;
    }

    public void setValueType(Integer valueType) {
        this.valueType = valueType;
    }

    public Integer getOperateId() {
        return operateId;
    }

    public void setOperateId(Integer operateId) {
        this.operateId = operateId;
    }

    /**
     * Returns the stored Date object itself, so calling setTime on the result also changes this
     * entity's value.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that object show through this entity.
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
