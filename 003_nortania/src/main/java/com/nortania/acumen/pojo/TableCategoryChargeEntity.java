/*
 * Holds one charging plan row of TABLE_CATEGORY_CHARGE: its name, the days and time span it
 * applies to, a JSON rule body in content, minute-based start and reminder settings, and columns
 * for status, deletion, operator and timestamps. Every field is an Integer or a String, so an
 * absent column reads as null. No method here validates, parses or computes anything, so callers
 * interpret the JSON in content and the comma list in days.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "TABLE_CATEGORY_CHARGE")
public class TableCategoryChargeEntity implements Serializable {
    /**
     * Fixed so that Java-serialized copies stay compatible while fields change; altering it breaks
     * the reading of earlier serialized forms.
     */
    private static final long serialVersionUID = -7328961798117967514L;
    @Id
    @Column(name = "ID", unique = true, nullable = false, length = 10)
    private Integer id;

    @Transient
    private Integer merchantId;

    /**
     * PLAN_NAME is a required string column declared with length 10, so a schema built from this
     * mapping holds at most 10 characters of plan name.
     */
    @Column(name = "PLAN_NAME", nullable = false, length = 10)
    private String planName;//计费规则名称

    @Column(name = "DAY_TYPE", nullable = true, length = 10)
    private Integer dayType;//计费类型
    /**
     * 时期跨度类型：0.单天时间跨度 ，1.多天时间跨度
     */
    @Column(name = "SPAN_TIME_TYPE", nullable = true, length = 10)
    private Integer spanTimeType;
    /**
     * 多天时间跨度-对应起始时间是否包含在计费内
     */
    @Column(name = "IS_CONTAIN_START_TIME", nullable = true, length = 10)
    private Integer isContainStartTime;
    private String days;//计费日期  以,隔开
    /**
     * Required and declared without a length, so JPA's default length of 255 applies to a
     * generated schema; this class stores the JSON raw and never parses it.
     */
    @Column(name = "CONTENT", nullable = false)
    private String content;//计费时间规则(json方式)
    /**
     * Both minute values are plain Integers. For example, a startChargeTime of 15 puts the start
     * of charging 15 minutes after the period begins.
     */
    @Column(name = "START_CHARGE_TIME", nullable = true, length = 10)
    private Integer startChargeTime;//相对于该时间段的开始时间，以分钟计
    @Column(name = "OVER_TIME_REMIND", nullable = true, length = 10)
    private Integer overTimeRemind;//超时后多长时间提醒

    /**
     * Optional columns that stay null unless set, since nothing here supplies defaults.
     */
    @Column(name = "SIMULATE_HOUR", nullable = true, length = 10)
    private Integer simulateHour;
    @Column(name = "SIMULATE_HALF_HOUR", nullable = true, length = 10)
    private Integer simulateHalfHour;

    @Column(name = "STATUS", nullable = true, length = 10)
    private Integer status;//商家前台是否勾选

    /**
     * isDeleted is only a stored Integer column; nothing in this class filters rows by it.
     */
    @Column(name = "IS_DELETED", nullable = true, length = 10)
    private Integer isDeleted;

    @Column(name = "OPERATE_ID", nullable = true, length = 10)
    private Integer operateId;

    /**
     * Creation and update times are strings declared with length 19; nothing here formats or
     * checks them.
     */
    @Column(name = "CREATE_TIME", nullable = true, length = 19)
    private String createTime;

    @Column(name = "UPDATE_TIME", nullable = true, length = 19)
    private String updateTime;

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

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public Integer getDayType() {
        return dayType;
    }

    public void setDayType(Integer dayType) {
        this.dayType = dayType;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getStartChargeTime() {
        return startChargeTime;
    }

    public void setStartChargeTime(Integer startChargeTime) {
        this.startChargeTime = startChargeTime;
    }

    public Integer getOverTimeRemind() {
        return overTimeRemind;
    }

    public void setOverTimeRemind(Integer overTimeRemind) {
        this.overTimeRemind = overTimeRemind;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Integer getOperateId() {
        return operateId;
    }

    public void setOperateId(Integer operateId) {
        this.operateId = operateId;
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

    public Integer getSpanTimeType() {
        return spanTimeType;
    }

    public void setSpanTimeType(Integer spanTimeType) {
        this.spanTimeType = spanTimeType;
    }

    public Integer getIsContainStartTime() {
        return isContainStartTime;
    }

    public void setIsContainStartTime(Integer isContainStartTime) {
        this.isContainStartTime = isContainStartTime;
    }

    public Integer getSimulateHour() {
        return simulateHour;
    }

    public void setSimulateHour(Integer simulateHour) {
        this.simulateHour = simulateHour;
    }

    public Integer getSimulateHalfHour() {
        return simulateHalfHour;
    }

    public void setSimulateHalfHour(Integer simulateHalfHour) {
        this.simulateHalfHour = simulateHalfHour;
    }
}
