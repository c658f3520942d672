/*
 * Maps a member level's time-limited discount setup to member_level_discount with JPA and works
 * out which of its periods applies at the current time. The periods list is @Transient, so after
 * loading it is null until a caller sets it, and getCurrentPeriod then returns null. The start,
 * end, discount amount and limit getters each call getCurrentPeriod afresh, so every call rereads
 * the clock, and two calls on either side of a boundary minute can describe different periods.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

// 会员等级限次优惠配置表
@Entity
@Table(name = "member_level_discount")
public class MemberLevelDiscount implements Serializable {

    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 会员等级id
    @Column(name = "level_id")
    private Integer levelId;

    // 会员等级名称
    @Column(name = "level_name")
    private String levelName;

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

    // 是否删除
    @Column(name = "is_deleted")
    private Integer isDeleted;

    // 时段列表（member_level_period 表）
    @Transient
    private List<MemberLevelPeriod> periods;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getLevelId() {
        return levelId;
    }

    public void setLevelId(Integer levelId) {
        this.levelId = levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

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

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Returns the same list reference that setPeriods stored, so changes made through it, or
     * through the caller's original list, change what getCurrentPeriod sees.
     */
    public List<MemberLevelPeriod> getPeriods() {
        return periods;
    }

    public void setPeriods(List<MemberLevelPeriod> periods) {
        this.periods = periods;
    }

    /**
     * 当前生效的时段：时段列表中第一个启用（状态为空或1）且开始、结束时间（HH:mm，含两端，精确到分钟）包含当前时间的时段.
     *
     * @return 当前时段，没有时返回null
     */
    public MemberLevelPeriod getCurrentPeriod() {
        if (periods == null || periods.isEmpty()) {
            return null;
        }
        // The formatter is created per call because SimpleDateFormat keeps mutable state and is
        // not thread-safe; a shared instance could corrupt parses under concurrent calls.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date now;
        try {
            // Formatting and then reparsing cuts the current time to hour and minute on the same
            // default date that parsed start and end values get, so only the time of day is
            // compared; for example, 14:00:59 becomes 14:00.
            now = sdf.parse(sdf.format(new Date()));
        } catch (ParseException e) {
            return null;
        }
        // List order decides between overlapping windows: with 11:00-14:00 listed before
        // 12:00-13:00, at 12:30 the first one is returned. The sortOrder field of
        // MemberLevelPeriod is not consulted.
        for (MemberLevelPeriod period : periods) {
            if (period == null || (period.getStatus() != null && !Integer.valueOf(1).equals(period.getStatus()))) {
                continue;
            }
            if (period.getStartTime() == null || period.getStartTime().isEmpty()
                    || period.getEndTime() == null || period.getEndTime().isEmpty()) {
                continue;
            }
            try {
                Date start = sdf.parse(period.getStartTime());
                Date end = sdf.parse(period.getEndTime());
                // For 11:00-14:00, both 11:00 and 14:00 pass and 14:01 fails. A window whose end
                // precedes its start, such as 22:00-02:00, matches at no time under this test.
                if (!now.before(start) && !now.after(end)) {
                    return period;
                }
            } catch (ParseException e) {
                // 时间格式不正确的时段不参与匹配
            }
        }
        return null;
    }

    /**
     * 时段标识，形如 "11:00-14:00"；开始或结束时间为空时返回null.
     */
    public static String buildPeriodKey(String startTime, String endTime) {
        if (startTime == null || startTime.isEmpty() || endTime == null || endTime.isEmpty()) {
            return null;
        }
        // No trimming or validation is done: "11:00" and "14:00" give "11:00-14:00", while "
        // 11:00" keeps its leading space in the key.
        return startTime + "-" + endTime;
    }

    // 当前时段开始时间
    public String getPeriodStartTime() {
        MemberLevelPeriod period = getCurrentPeriod();
        return period == null ? null : period.getStartTime();
    }

    // 当前时段结束时间
    public String getPeriodEndTime() {
        MemberLevelPeriod period = getCurrentPeriod();
        return period == null ? null : period.getEndTime();
    }

    // 当前时段优惠金额
    public BigDecimal getDiscountAmount() {
        // Null here can mean either that no period is current or that the current period has no
        // amount set, and the return value does not tell these apart.
        MemberLevelPeriod period = getCurrentPeriod();
        return period == null ? null : period.getDiscountAmount();
    }

    // 当前时段限制次数
    public Integer getLimitCount() {
        MemberLevelPeriod period = getCurrentPeriod();
        return period == null ? null : period.getLimitCount();
    }
}
