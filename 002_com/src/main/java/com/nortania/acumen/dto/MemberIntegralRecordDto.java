/*
 * Extends the member points ledger entry with labels for its type and category codes and with the
 * points balance after the entry. Each label indexes a fixed array by the stored code.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberIntegralRecordEntity;
import com.nortania.acumen.utils.Utils;

public class MemberIntegralRecordDto extends MemberIntegralRecordEntity {

    static final String[] RECORD_TYPE_TEXT = {
        I18n.t("获取"), I18n.t("使用")
    };

    /**
     * Positions are the record category codes; blank slots give an empty label, and codes past 19
     * throw ArrayIndexOutOfBoundsException.
     */
    public static final String[] RECORD_CATEGORY_TEXT = {
            I18n.t("开卡赠送"),//0
            I18n.t("充值赠送"),//1
            I18n.t("调整赠送"),//2
            I18n.t("消费赠送"),//3
            I18n.t("消费退款"),//4
            I18n.t("退卡"),//5
            "",//6
            "",//7
            "",//8
            "",//9
            "",//10
            I18n.t("调整扣除"),//11
            I18n.t("反结账扣除"),//12
            I18n.t("积分抵现"),//13
            "",//14
            "",//15
            "",//16
            "",//17
            "",//18
            ""//19
    };

    private String employeeName;

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getRecordTypeText() {
        return I18n.t(RECORD_TYPE_TEXT[this.getRecordType()]);
    }

    public String getRecordCategoryText() {
        return I18n.t(RECORD_CATEGORY_TEXT[this.getRecordCategory()]);
    }

    /**
     * Type 0 adds the points and any other type subtracts them; e.g. before 200 with 50 points
     * gives 250 for type 0 and 150 for type 1. Unboxing means a null before value or points value
     * throws NullPointerException.
     */
    public Integer getAfterIntegral() {
        return Utils.ZERO.equals(this.getRecordType()) ? this.getBeforeIntegral() + this.getIntegral() : this.getBeforeIntegral() - this.getIntegral();
    }

    public String getStatusText() {
        return Common.COMMON_STATUS_TEST[this.getStatuc()];
    }
}
