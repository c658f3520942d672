/*
 * Maps one row of the full_reduction_promotion table to a JPA entity that pairs a spend threshold
 * with the amount taken off, plus a date type and date values. The accessors pass values through;
 * no rule here ties the two amounts together or reads the date fields.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 满减促销表
@Entity
@Table(name = "full_reduction_promotion")
public class FullReductionPromotionEntity implements Serializable {

    /**
     * The serialization id is fixed, so field changes do not alter it.
     */
    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 促销名称
    @Column(name = "promotion_name")
    private String promotionName;

    // 满足金额
    @Column(name = "meet_amount")
    private BigDecimal meetAmount;

    // 减免金额
    @Column(name = "discount_amount")
    private BigDecimal discountAmount;

    // 日期类型
    @Column(name = "date_type")
    private Integer dateType;

    // 日期值
    @Column(name = "date_values")
    private String dateValues;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public BigDecimal getMeetAmount() {
        return meetAmount;
    }

    public void setMeetAmount(BigDecimal meetAmount) {
        this.meetAmount = meetAmount;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    /**
     * Stored as given, with no check that the discount stays at or below meetAmount: a threshold
     * of 100.00 with a discount of 120.00 would be kept unchanged.
     */
    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Integer getDateType() {
        return dateType;
    }

    public void setDateType(Integer dateType) {
        this.dateType = dateType;
    }

    public String getDateValues() {
        return dateValues;
    }

    public void setDateValues(String dateValues) {
        this.dateValues = dateValues;
    }
}
