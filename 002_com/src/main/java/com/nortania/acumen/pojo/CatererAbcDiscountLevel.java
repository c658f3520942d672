/*
 * Maps one row of caterer_abc_discount_level through JPA. Each row is one discount rule for a
 * merchant, keyed by activity type and card type. It gives the discount amount, its limits per day
 * and per month, and an enable flag where 0 means enabled and 1 disabled. It holds no logic: the
 * limits are plain nullable fields, and enforcing them is left to the code that reads this entity.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 农行助餐优惠等级表
@Entity
@Table(name = "caterer_abc_discount_level")
public class CatererAbcDiscountLevel implements Serializable {

    /**
     * Fixed serial version. Changing it breaks deserialization of instances serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 商户id
    @Column(name = "merchant_id")
    private Integer merchantId;

    // 活动类型（0：活动一 1：活动二）
    @Column(name = "level_type")
    private Integer levelType;

    // 卡类型
    @Column(name = "card_type")
    private Integer cardType;

    // 是否换卡
    @Column(name = "card_change")
    private Integer cardChange;

    // 每日限额
    @Column(name = "day_amount")
    private BigDecimal dayAmount;

    // 每日次数
    @Column(name = "day_times")
    private Integer dayTimes;

    // 每月次数
    @Column(name = "month_times")
    private Integer monthTimes;

    // 每月天数
    @Column(name = "month_day_times")
    private Integer monthDayTimes;

    // 优惠金额
    @Column(name = "discount_amount")
    private BigDecimal discountAmount;

    // 状态（0：启用 1：停用）
    @Column(name = "status")
    private Integer status;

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

    /**
     * 0 is activity one and 1 is activity two. Other values are not rejected here.
     */
    public Integer getLevelType() {
        return levelType;
    }

    public void setLevelType(Integer levelType) {
        this.levelType = levelType;
    }

    public Integer getCardType() {
        return cardType;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    /**
     * Stored as a nullable Integer flag rather than a boolean.
     */
    public Integer getCardChange() {
        return cardChange;
    }

    public void setCardChange(Integer cardChange) {
        this.cardChange = cardChange;
    }

    /**
     * A daily cap held as BigDecimal. Compare it with compareTo, because equals also compares
     * scale, so 10.0 and 10.00 are unequal under equals.
     */
    public BigDecimal getDayAmount() {
        return dayAmount;
    }

    public void setDayAmount(BigDecimal dayAmount) {
        this.dayAmount = dayAmount;
    }

    public Integer getDayTimes() {
        return dayTimes;
    }

    public void setDayTimes(Integer dayTimes) {
        this.dayTimes = dayTimes;
    }

    public Integer getMonthTimes() {
        return monthTimes;
    }

    public void setMonthTimes(Integer monthTimes) {
        this.monthTimes = monthTimes;
    }

    /**
     * Counts days per month, separate from monthTimes, which counts uses. For example, a rule
     * could allow 20 uses spread over at most 10 days.
     */
    public Integer getMonthDayTimes() {
        return monthDayTimes;
    }

    public void setMonthDayTimes(Integer monthDayTimes) {
        this.monthDayTimes = monthDayTimes;
    }

    /**
     * The amount applies per qualifying use, and nothing here bounds it against dayAmount.
     */
    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
