/*
 * Maps one row of category_promotion through JPA: percentage discounts for ordinary, member and
 * scan-code orders on a category or a single dish. The promotion is active by a repeat rule, a
 * date range and a daily time window, and carries a status. Each time of day is held twice, as
 * text and as an HHmm integer. The integer form allows a window to be tested with plain integer
 * comparison: 11:30 becomes 1130 and 14:00 becomes 1400, so 12:45, or 1245, lies inside. The
 * entity has no logic, and the two forms are stored independently.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 分类促销表
@Entity
@Table(name = "category_promotion")
public class CategoryPromotionEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 分类id
    @Column(name = "category_id")
    private Integer categoryId;

    // 菜品id
    @Column(name = "food_id")
    private Integer foodId;

    // 基础折扣（百分比）
    @Column(name = "basic_discount")
    private Integer basicDiscount;

    // 会员折扣（百分比）
    @Column(name = "vip_discount")
    private Integer vipDiscount;

    // 扫码折扣（百分比）
    @Column(name = "scan_discount")
    private Integer scanDiscount;

    // 周期类型（0:按星期  1：按日期   2:按周期）
    @Column(name = "loop_type")
    private Integer loopType;

    // 指定日期
    @Column(name = "day_values")
    private String dayValues;

    // 开始日期
    @Column(name = "begin_date")
    private Date beginDate;

    // 结束日期
    @Column(name = "end_date")
    private Date endDate;

    // 开始时间
    @Column(name = "begin_time")
    private String beginTime;

    // 结束时间
    @Column(name = "end_time")
    private String endTime;

    // 开始时间（HHmm 形式的整数）
    @Column(name = "begin_time_int_val")
    private Integer beginTimeIntVal;

    // 结束时间（HHmm 形式的整数）
    @Column(name = "end_time_int_val")
    private Integer endTimeIntVal;

    // 状态（0:未开始 1:已停用  2：进行中 3：已结束）
    @Column(name = "status")
    private Integer status;

    // 创建时间
    @Column(name = "create_time")
    private Date createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * categoryId and foodId are both nullable Integers, and nothing here requires one or the other
     * to be set.
     */
    public Integer getFoodId() {
        return foodId;
    }

    public void setFoodId(Integer foodId) {
        this.foodId = foodId;
    }

    /**
     * A percentage held as a whole number, for example 85 for 85%. Divide it by 100 before using
     * it as a rate.
     */
    public Integer getBasicDiscount() {
        return basicDiscount;
    }

    public void setBasicDiscount(Integer basicDiscount) {
        this.basicDiscount = basicDiscount;
    }

    public Integer getVipDiscount() {
        return vipDiscount;
    }

    public void setVipDiscount(Integer vipDiscount) {
        this.vipDiscount = vipDiscount;
    }

    public Integer getScanDiscount() {
        return scanDiscount;
    }

    public void setScanDiscount(Integer scanDiscount) {
        this.scanDiscount = scanDiscount;
    }

    /**
     * dayValues is a plain string. Nothing here parses it or checks it against the loop type.
     */
    public Integer getLoopType() {
        return loopType;
    }

    public void setLoopType(Integer loopType) {
        this.loopType = loopType;
    }

    public String getDayValues() {
        return dayValues;
    }

    public void setDayValues(String dayValues) {
        this.dayValues = dayValues;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Must agree with beginTime. The two forms are set separately, and nothing here keeps them in
     * sync.
     */
    public Integer getBeginTimeIntVal() {
        return beginTimeIntVal;
    }

    public void setBeginTimeIntVal(Integer beginTimeIntVal) {
        this.beginTimeIntVal = beginTimeIntVal;
    }

    /**
     * A window that crosses midnight, such as 2200 to 0200, has an end below its begin, so a plain
     * begin <= t <= end test fails for it.
     */
    public Integer getEndTimeIntVal() {
        return endTimeIntVal;
    }

    public void setEndTimeIntVal(Integer endTimeIntVal) {
        this.endTimeIntVal = endTimeIntVal;
    }

    /**
     * The status is stored rather than computed from the dates, so it can disagree with beginDate
     * and endDate until something updates it.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
