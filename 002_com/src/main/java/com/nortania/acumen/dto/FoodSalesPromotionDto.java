/*
 * Extends the promotion entity with display fields for a food item, its prices and an employee.
 * From the inherited schedule it derives an HTML-coloured status label and a quantity budget for
 * each promotion. getStatusText reads the current clock on each call, so the same object can
 * report different labels over time. The quantity methods share effectiveQuantity: fillQuantity
 * seeds it, and checkQuantity and consumeQuantity then read it and draw it down, so fillQuantity
 * must run before the other two.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodSalesPromotionEntity;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class FoodSalesPromotionDto extends FoodSalesPromotionEntity {

    /**
     * Labels are indexed by status outcome: 0 not started, 1 disabled, 2 in promotion, 3 ended.
     * getStatusText picks by these positions after its own time checks rather than by the raw
     * status code alone.
     */
    public static String[] STATUS_TEXT = {
         I18n.t("未开始"), I18n.t("已停用"), I18n.t("促销中"), I18n.t("已结束")
    };

    /**
     * Indexed directly by loopType in getLoopTypeText, so only codes 0 to 2 are valid and any
     * other code throws ArrayIndexOutOfBoundsException.
     */
    private static String[] LOOP_TYPE_TEXT = {
    	I18n.t("按星期"), I18n.t("按日期"), I18n.t("按周期")
    };

    private String foodName;
    private Integer foodNumber;
    private BigDecimal price;
    private BigDecimal vipPrice;
    private BigDecimal scanPrice;
    private String employeeName;


    /**
     * 有效数量
     */
    private BigDecimal effectiveQuantity;

    /**
     * 总数量
     */
    private BigDecimal totalQuantity;

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public Integer getFoodNumber() {
        return foodNumber;
    }

    public void setFoodNumber(Integer foodNumber) {
        this.foodNumber = foodNumber;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(BigDecimal vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    /**
     * Limited promotions (isLimited equal to Utils.ONE) show the cap as a number and all others
     * show a dash; a limited record with a null limitedQuantity throws here.
     */
    public String getLimiteText() {
        return Utils.ONE.equals(getIsLimited())? Utils.toString(getLimitedQuantity().doubleValue()) : "-";
    }

    public BigDecimal getEffectiveQuantity() {
        return effectiveQuantity;
    }

    public void setEffectiveQuantity(BigDecimal effectiveQuantity) {
        this.effectiveQuantity = effectiveQuantity;
    }

    public BigDecimal getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(BigDecimal totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public BigDecimal getScanPrice() {
        return scanPrice;
    }

    public void setScanPrice(BigDecimal scanPrice) {
        this.scanPrice = scanPrice;
    }

    /**
     * Status 1 always yields the red disabled label, and any code outside 0 to 3 yields the orange
     * not-started label. Codes 0, 2 and 3 are re-judged against the current time, so a stored 3
     * can still come back as in promotion.
     */
    public String getStatusText() {
        if(Utils.ZERO.equals(getStatus()) || Utils.TWO.equals(getStatus()) || Integer.valueOf(3).equals(getStatus())) {
            Date now = new Date();
            // The current time becomes an HHmm integer, e.g. 14:05 becomes 1405, so it compares
            // directly with beginTimeIntVal and endTimeIntVal held in the same form.
            Integer nowTimeIntVal = Utils.parseInteger(DateUtils.dateToDateStr(now, "HHmm"));

            Integer beginTimeIntVal = getBeginTimeIntVal();
            Integer endTimeIntVal = getEndTimeIntVal();
            String beginDate = getBeginDate();
            String endDate = getEndDate();

            // A time before the date window opens, or earlier in the day than the daily start,
            // counts as not started; e.g. a daily window of 900 to 2130 checked at 0830 gives not
            // started even in the middle of the campaign.
            if (DateUtils.dateStrToDate(beginDate, "yyyy-MM-dd HH:mm:ss").after(now) ||
                    beginTimeIntVal.intValue() > nowTimeIntVal) {
                return String.format("<html><span style=\"color:rgb(245, 113, 29);\">%s</span><html>", I18n.t(STATUS_TEXT[0]));
            }

            // A time past the end date or after the daily end counts as ended; this test is
            // reached only after the not-started test has passed.
            if (DateUtils.dateStrToDate(endDate, "yyyy-MM-dd HH:mm:ss").before(now) ||
                    endTimeIntVal.intValue() < nowTimeIntVal) {
                return String.format("<html><span style=\"color:red;\">%s</span><html>", I18n.t(STATUS_TEXT[3]));
            }

            Integer loopType = getLoopType();
            String dayValues = getDayValues();
            List<Integer> longList = Utils.strToIntList(dayValues);
            // Loop type 0 matches today's weekday against the configured day list. Every other
            // loop type, including the by-cycle type, matches today's day of month instead.
            if ( Utils.ZERO.equals(loopType)) {
                Integer week = DateUtils.dayOfWeek();
                if (longList.contains(week)) {
                    return String.format("<html><span style=\"color:green;\">%s</span><html>", I18n.t(STATUS_TEXT[2]));
                } else {
                    return String.format("<html><span style=\"color:rgb(245, 113, 29);\">%s</span><html>", I18n.t(STATUS_TEXT[0]));
                }
            } else {
                Integer dayOfMonth = DateUtils.dayOfMonth();
                if (longList.contains(dayOfMonth)) {
                    return String.format("<html><span style=\"color:green;\">%s</span><html>", I18n.t(STATUS_TEXT[2]));
                } else {
                    return String.format("<html><span style=\"color:rgb(245, 113, 29);\">%s</span><html>", I18n.t(STATUS_TEXT[0]));
                }
            }
        } else if(Utils.ONE.equals(getStatus())) {
            return String.format("<html><span style=\"color:red;\">%s</span><html>", I18n.t(STATUS_TEXT[1]));
        } else {
            return String.format("<html><span style=\"color:rgb(245, 113, 29);\">%s</span><html>", I18n.t(STATUS_TEXT[0]));
        }
    }

    final static BigDecimal MAX_QUANTITY = BigDecimal.valueOf(999);
    /**
     * Unlimited promotions (isLimited equal to Utils.ZERO) get a working cap of 999 rather than
     * null, and limited ones start from limitedQuantity. Both the total and the remaining count
     * are reset, so calling this again discards any consumption.
     */
    public void fillQuantity() {
        this.totalQuantity = Utils.ZERO.equals(super.getIsLimited()) ? MAX_QUANTITY : super.getLimitedQuantity();
        this.effectiveQuantity = this.totalQuantity;
    }

    /**
     * Unlimited promotions always pass, while limited ones need strictly more than zero left, so a
     * remaining 0 or a negative count fails. effectiveQuantity must be seeded first, or a limited
     * record throws NullPointerException.
     */
    public boolean checkQuantity() {
        return Utils.ZERO.equals(super.getIsLimited()) || this.effectiveQuantity.compareTo(BigDecimal.ZERO) == 1;
    }

    /**
     * No floor is applied: consuming 3 from a remaining 2 leaves -1, which checkQuantity then
     * rejects.
     */
    public void consumeQuantity(BigDecimal quantity) {
        this.effectiveQuantity = this.effectiveQuantity.subtract(quantity);
    }

    public String getLoopTypeText() {
        return I18n.t(LOOP_TYPE_TEXT[this.getLoopType().intValue()]);
    }

}
