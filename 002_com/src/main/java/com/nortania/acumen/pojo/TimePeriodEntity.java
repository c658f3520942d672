/*
 * JPA entity for time_period, one business time slot. It has its own period number and name, begin
 * and end times, a cross-day flag, a deletion flag and a creation time.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 营业时段表
@Entity
@Table(name = "time_period")
public class TimePeriodEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 时段编号
    @Column(name = "period_id")
    private Integer periodId;

    // 时段名称
    @Column(name = "period_name")
    private String periodName;

    // 开始时间
    @Column(name = "begin_time")
    private String beginTime;

    // 结束时间
    @Column(name = "end_time")
    private String endTime;

    // 是否跨天
    @Column(name = "is_across_day")
    private Integer isAcrossDay;

    // 是否删除
    @Column(name = "is_deleted")
    private Integer isDeleted;

    // 创建时间
    @Column(name = "create_time")
    private String createTime;

    public Integer getId() {
        return id;
    }

    /**
     * The row id and the period id are separate columns, and nothing here makes the period id
     * unique across rows.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPeriodId() {
        return periodId;
    }

    public void setPeriodId(Integer periodId) {
        this.periodId = periodId;
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    /**
     * Begin and end times are strings, so comparing them as text orders correctly only when both
     * use the same zero-padded format. For example, "09:00" sorts before "21:00", but "9:00" sorts
     * after it because '9' is greater than '2'.
     */
    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getIsAcrossDay() {
        return isAcrossDay;
    }

    /**
     * The cross-day flag matters because the times alone cannot show whether a slot such as 22:00
     * to 02:00 runs past midnight.
     */
    public void setIsAcrossDay(Integer isAcrossDay) {
        this.isAcrossDay = isAcrossDay;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
