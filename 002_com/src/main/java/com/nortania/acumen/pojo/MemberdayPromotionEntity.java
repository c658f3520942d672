/*
 * Carries one member-day promotion: the merchant, shops and member level it covers, its discount,
 * a repeat rule, a date range, a daily time window kept both as text and as HHmm integers, and a
 * stored status. Getters and setters move fields without checks. getStatusText combines the stored
 * status with the current clock to build a coloured HTML label, and getLoopTypeText turns loopType
 * into a translated name. Both labels come from the STATUS_TEXT and LOOP_TYPE_TEXT arrays, indexed
 * by status and loopType.
 */
package com.nortania.acumen.pojo;

import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Transient;

public class MemberdayPromotionEntity implements Serializable {
    private Integer id;

    //商户id
    private Integer merchantId;

    // 适用门店列表
    private String shopIds;

    //适用会员等级id
    private Integer levelId;

    //会员等级折扣
    private Integer discount;

    //周期类型（0:按星期  1：按日期   2:按周期）
    private Integer loopType;

    //指定日期
    private String dayValues;

    //开始日期
    private Date beginDate;

    //结束日期
    private Date endDate;

    //开始时间
    private String beginTime;

    //结束时间
    private String endTime;

    //开始时间（HHmm 形式的整数）
    private Integer beginTimeIntVal;

    //结束时间（HHmm 形式的整数）
    private Integer endTimeIntVal;

    //状态（0:未开始 1:已停用  2：进行中（已启用）3：已结束）
    private Integer status;

    //添加时间
    private Date createTime;

    //修改时间
    private Date updateTime;

    //是否删除
    private Boolean isDeleted;

    //会员日优惠
    @Transient
    private String levelDiscount;

    //会员日等级名称
    @Transient
    private String levelName;

    @Transient
    private String[] LOOP_TYPE_TEXT = {I18n.t("按星期"),I18n.t("按日期"),I18n.t("按周期")};

    /**
     * Static and built once at class loading, so the texts hold the translation in effect then;
     * positions 0 to 3 line up with the status codes on the status field.
     */
    @Transient
    public static String[] STATUS_TEXT = {I18n.t("未开始"),I18n.t("已停用"),I18n.t("促销中"),I18n.t("已结束")};

    private static final long serialVersionUID = 1L;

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

    public String getShopIds() {
        return shopIds;
    }

    public void setShopIds(String shopIds) {
        this.shopIds = shopIds;
    }

    public Integer getLevelId() {
        return levelId;
    }

    public void setLevelId(Integer levelId) {
        this.levelId = levelId;
    }

    public Integer getDiscount() {
        return discount;
    }

    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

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

    public Integer getBeginTimeIntVal() {
        return beginTimeIntVal;
    }

    public void setBeginTimeIntVal(Integer beginTimeIntVal) {
        this.beginTimeIntVal = beginTimeIntVal;
    }

    public Integer getEndTimeIntVal() {
        return endTimeIntVal;
    }

    public void setEndTimeIntVal(Integer endTimeIntVal) {
        this.endTimeIntVal = endTimeIntVal;
    }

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

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getLevelDiscount() {
        return levelDiscount;
    }

    public void setLevelDiscount(String levelDiscount) {
        this.levelDiscount = levelDiscount;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    /***
     * 获取状态文本
     */
    public String getStatusText() {
        // The Utils.ZERO, Utils.TWO and 3 statuses are judged again from the dates, time window
        // and day list at call time, so the same record can show a different label from one call
        // to the next; every other status keeps a fixed label.
        if (Utils.ZERO.equals(this.getStatus()) || Utils.TWO.equals(this.getStatus())|| Integer.valueOf(3).equals(this.getStatus())) {
            Date now = new Date();
            // The clock read as HHmm and parsed to an integer, so 09:05 becomes 905 and compares
            // directly with the HHmm integers of the time window.
            Integer nowTimeIntVal = Utils.parseInteger(DateUtils.dateToDateStr(now,"HHmm"));
            Integer beginTimeIntVal = this.getBeginTimeIntVal();
            Integer endTimeIntVal = this.getEndTimeIntVal();
            // beginDate, endDate and both time integers must be non-null; unboxing a null time
            // throws NullPointerException. The not-started test runs first, so it wins when both
            // tests would match, except that a passed end date is never shown as not started.
            if (this.getBeginDate().after(now) || (beginTimeIntVal > nowTimeIntVal && !this.getEndDate().before(now))) { //未开始
                // Checked on every call: with beginTimeIntVal 900 at 08:00, 900 > 800 gives not
                // started each morning before opening while the end date is still ahead.
                return String.format("<html><span style=\"color:rgb(245, 113, 29);\">%s</span><html>", I18n.t(STATUS_TEXT[0]));
            } else if (this.getEndDate().before(now)|| endTimeIntVal < nowTimeIntVal) { //已结束
                // With endTimeIntVal 2200 at 22:30, 2200 < 2230 gives the ended label for the rest
                // of that day even while the end date is still ahead.
                return String.format("<html><span style=\"color:red;\">%s</span><html>", I18n.t(STATUS_TEXT[3]));
            } else { //启用进行中
                Integer loopType = this.getLoopType();
                String dayValues = this.getDayValues();
                // dayValues becomes an integer list via Utils.strToIntList; a loopType equal to
                // Utils.ZERO tests it against DateUtils.dayOfWeek, and every other loopType, null
                // included, tests it against DateUtils.dayOfMonth.
                List<Integer> longList = Utils.strToIntList(dayValues);
                if (Utils.ZERO.equals(loopType)) { //按星期
                    Integer week = DateUtils.dayOfWeek();
                    if (longList.contains(week)) { //包含此星期即在该促销进行中范围内
                        return String.format("<html><span style=\"color:green;\">%s</span><html>", I18n.t(STATUS_TEXT[2]));
                    }
                } else { //按日期
                    Integer dayOfMonth = DateUtils.dayOfMonth();
                    if (longList.contains(dayOfMonth)) { //包含此月的某一天即在该促销进行中范围内
                        return String.format("<html><span style=\"color:green;\">%s</span><html>", I18n.t(STATUS_TEXT[2]));
                    }
                }
                // Inside the dates and hours but not on a listed day, the label falls back to not
                // started in orange rather than ended.
                return String.format("<html><span style=\"color:rgb(245, 113, 29);\">%s</span><html>", I18n.t(STATUS_TEXT[0]));
            }
        } else if (Utils.ONE.equals(this.getStatus())) { //已停用
            return String.format("<html><span style=\"color:red;\">%s</span><html>", I18n.t(STATUS_TEXT[1]));
        } else {
            // Any other status, null included, shows the not-started text in red instead of the
            // orange used above.
            return String.format("<html><span style=\"color:red;\">%s</span><html>", I18n.t(STATUS_TEXT[0]));
        }
    }

    public String getLoopTypeText() {
        // loopType indexes the array directly: 0 to 2 give the three names, null throws
        // NullPointerException on unboxing, and any other number throws
        // ArrayIndexOutOfBoundsException.
        return I18n.t(LOOP_TYPE_TEXT[this.getLoopType()]);
    }
}
