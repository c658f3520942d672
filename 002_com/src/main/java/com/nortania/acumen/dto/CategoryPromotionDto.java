/*
 * Extends the category promotion entity with a category name and display helpers that turn status,
 * loop type and discount values into text or decimals. getStatusText combines the stored status
 * with the current date, time, weekday or day of month to pick one of four colored HTML labels.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.CategoryPromotionEntity;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 分类促销表(CategoryPromotion)实体类
 */
public class CategoryPromotionDto extends CategoryPromotionEntity {

    // 未开始   已停用   促销中   已结束
    public static String[] STATUS_TEXT = {I18n.t("未开始"), I18n.t("已停用"), I18n.t("促销中"), I18n.t("已结束")};
    /**
     * Labels for loop types 0, 1 and 2; getLoopTypeText indexes it directly.
     */
    private static String[] LOOP_TYPE_TEXT = {I18n.t("按星期"), I18n.t("按日期"), I18n.t("按周期")};
    //分类名称
    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getStatusText() {
        // Status 2 or 3 is judged against the clock; status 1 always shows as stopped, and any
        // other status as not started.
        if (Utils.TWO.equals(getStatus()) || Utils.TWO.equals(getStatus()) || Integer.valueOf(3).equals(getStatus())) {
            Date now = new Date();
            // Times are compared as HHmm integers, so 14:05 becomes 1405 and is later than a begin
            // time of 900 for 09:00.
            Integer nowTimeIntVal = Utils.parseInteger(DateUtils.dateToDateStr(now, "HHmm"));
            Integer beginTimeIntVal = getBeginTimeIntVal();
            Integer endTimeIntVal = getEndTimeIntVal();
            // Not started while the begin date is still ahead or today's time is before the daily
            // begin time.
            if (getBeginDate().after(now) || beginTimeIntVal > nowTimeIntVal) {
                // 未开始
                return String.format("<html><span style=\"color:rgb(245, 113, 29);\">%s</span><html>", I18n.t(STATUS_TEXT[0]));
            } else {
                // Ended once the end date has passed or today's time is after the daily end time;
                // this is checked before the day rules.
                if (getEndDate().before(now) || endTimeIntVal < nowTimeIntVal) {
                    // 已结束
                    return String.format("<html><span style=\"color:red;\">%s</span><html>", I18n.t(STATUS_TEXT[3]));
                }
                Integer loopType = getLoopType();
                //选中的天数
                String dayValues = getDayValues();
                List<Integer> longList = Utils.strToIntList(dayValues);
                // Loop type 0 matches today's weekday against the selected days; every other loop
                // type matches today's day of month.
                if (Utils.ZERO.equals(loopType)) {
                    //按星期：今天星期几
                    Integer week = DateUtils.dayOfWeek();
                    if (longList.contains(week)) {
                        //选中的就是今天
                        return String.format("<html><span style=\"color:green;\">%s</span><html>", I18n.t(STATUS_TEXT[2]));
                    } else {
                        return String.format("<html><span style=\"color:rgb(245, 113, 29);\">%s</span><html>", I18n.t(STATUS_TEXT[0]));
                    }
                } else {
                    //按日期
                    //判断是不是今天
                    Integer dayOfMonth = DateUtils.dayOfMonth();
                    if (longList.contains(dayOfMonth)) {
                        //是今天
                        return String.format("<html><span style=\"color:green;\">%s</span><html>", I18n.t(STATUS_TEXT[2]));
                    } else {
                        return String.format("<html><span style=\"color:rgb(245, 113, 29);\">%s</span><html>", I18n.t(STATUS_TEXT[0]));
                    }
                }
            }
        } else if (Utils.ONE.equals(getStatus())) {
            return String.format("<html><span style=\"color:red;\">%s</span><html>", I18n.t(STATUS_TEXT[1]));
        }
        return String.format("<html><span style=\"color:red;\">%s</span><html>", I18n.t(STATUS_TEXT[0]));
    }

    public String getLoopTypeText() {
        // A loop type outside 0 to 2 throws an index error, and null throws on unboxing.
        return I18n.t(LOOP_TYPE_TEXT[getLoopType()]);
    }

    public BigDecimal getBasicDiscountVal() {
        // The stored discount is taken as a whole number and divided by Utils.HUNDRED; a null
        // discount throws.
        return BigDecimal.valueOf(getBasicDiscount().longValue()).divide(Utils.HUNDRED);
    }

    public BigDecimal getVipDiscountVal() {
        return BigDecimal.valueOf(getVipDiscount().longValue()).divide(Utils.HUNDRED);
    }

}
