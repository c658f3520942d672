/*
 * Maps one discount time period of a member level to member_level_period with JPA: its HH:mm
 * window, discount amount, per-period limit count, order and status. MemberLevelDiscount holds
 * these in its periods list. Its getCurrentPeriod reads startTime, endTime and status to pick the
 * active period, then exposes that period's discountAmount and limitCount. The accessors
 * themselves only store and return values.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 会员等级优惠时段表
@Entity
@Table(name = "member_level_period")
public class MemberLevelPeriod implements Serializable {

    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 优惠配置id
    @Column(name = "discount_id")
    private Integer discountId;

    // 会员等级id
    @Column(name = "level_id")
    private Integer levelId;

    // 时段名称
    @Column(name = "period_name")
    private String periodName;

    // 开始时间 HH:mm
    @Column(name = "start_time")
    private String startTime;

    // 结束时间 HH:mm
    @Column(name = "end_time")
    private String endTime;

    // 优惠金额
    @Column(name = "discount_amount")
    private BigDecimal discountAmount;

    // 限制次数
    @Column(name = "limit_count")
    private Integer limitCount;

    // 排序顺序
    @Column(name = "sort_order")
    private Integer sortOrder;

    // 状态（1：启用）
    @Column(name = "status")
    private Integer status;

    // 商户id
    @Column(name = "merchant_id")
    private Integer merchantId;

    // 门店id
    @Column(name = "shop_id")
    private Integer shopId;

    // 创建时间
    @Column(name = "create_time")
    private String createTime;

    // 修改时间
    @Column(name = "update_time")
    private String updateTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * discountId refers to the discount configuration by id, but MemberLevelDiscount neither loads
     * nor filters its list by this value, so the caller that fills that list decides which periods
     * belong together.
     */
    public Integer getDiscountId() {
        return discountId;
    }

    public void setDiscountId(Integer discountId) {
        this.discountId = discountId;
    }

    public Integer getLevelId() {
        return levelId;
    }

    public void setLevelId(Integer levelId) {
        this.levelId = levelId;
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    /**
     * getCurrentPeriod parses this value with the pattern HH:mm; a null, empty or unparsable value
     * makes the period unmatchable rather than failing the whole lookup.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Stored as BigDecimal, so 5 and 5.00 compare equal with compareTo but not with equals.
     */
    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Integer getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(Integer limitCount) {
        this.limitCount = limitCount;
    }

    /**
     * getCurrentPeriod walks the list in its stored order and does not read this value, so any
     * sorting by it must happen before setPeriods.
     */
    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * getCurrentPeriod treats null as enabled, just like 1; any other value, such as 0, excludes
     * the period.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
