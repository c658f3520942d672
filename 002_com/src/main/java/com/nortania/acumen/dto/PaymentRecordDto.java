/*
 * Extends a payment record with the employee name and with localized labels for its source type,
 * record type, payment method and status, each found by looking up the stored code.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PaymentRecordEntity;

/**
 * 付款记录DTO类
 */
public class PaymentRecordDto extends PaymentRecordEntity {

    /** 记录类型字符串数组 */
    public static final String[] RECORD_TYPE_TEXT={I18n.t("支付"),I18n.t("退款"),I18n.t("找零")};

    /** 员工名称 */
    private String employeeName;

    /**
     * 获取员工名称
     */
    public String getEmployeeName() {
        return employeeName;
    }

    /**
     * 设置员工名称
     */
    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    /**
     * 获取来源类型文本
     */
    public String getSourceTypeText() {
        return I18n.t(Common.PAY_TYPE_TEXT.get(getSourceType()));
    }

    /**
     * 获取记录类型
     */
    public String getRecordTypeText() {
        // Record types 0 to 2 have labels; any other code throws.
        return I18n.t(RECORD_TYPE_TEXT[getRecordType()]);
    }

    /**
     * 获取支付方式名称
     */
    public String getPaymentMethodText() {
        // For the other-method code, the stored free-text name is returned untranslated. A null
        // payment method fails on intValue, because the equals check alone does not guard it.
        return Common.OTHER_PAY_METHOD.equals(getPaymentMethod())?getOtherMethodName():Common.PAY_MOTHOD_TEXT.get(getPaymentMethod().intValue());
    }

    /**
     * 获取状态名称
     */
    public String getStatusText() {
        // 押金记录的状态与押金明细相同：10 押金中，11 押金已退
        return getStatus() == 10 ? I18n.t("押金中") : getStatus() == 11 ? I18n.t("押金已退") : Common.COMMON_STATUS_TEST[getStatus()];
    }


}
