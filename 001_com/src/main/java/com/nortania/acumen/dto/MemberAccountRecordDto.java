/*
 * Adds display text and a derived balance to a member account record. The text getters index fixed
 * label arrays with the record's integer codes, so a null code, or a code outside an array's
 * range, throws.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.pojo.MemberAccountRecordEntity;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;

public class MemberAccountRecordDto extends MemberAccountRecordEntity {
    static final String[] WATER_TYPE_TEXT = {"收入", "支出"};
    public static final String[] WATER_CATEGORY_TEXT = {"开卡", "充值", "充值赠送", "重新开卡", "押金", "作废", "消费退款", "", "", "", "账户变动", "退卡", "作废", "消费", "充值消费", "次卡购买", "", "", "", "", ""};
    public static final String[] PAY_TYPE_TEXT = {"会员储值", "现金", "银联", "微信", "支付宝", "扫码支付", "", "", "", "", "其他",  "", "挂账", "会员储值", "在线支付(美团)", "在线支付(饿了么)", "押金", "积分抵现"};

    static final String[] STATUS_TEXT = {"正常", "作废"};

    private String employeeName;

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getWaterTypeText() {
        return WATER_TYPE_TEXT[this.getWaterType().intValue()];
    }

    public String getWaterCategoryText() {
        return WATER_CATEGORY_TEXT[this.getWaterCategory().intValue()];
    }

    /**
     * Categories above 10 are handled separately. With pay type 0 or 13, or with category 11, the
     * absolute amount is subtracted; otherwise the balance stays the same. Lower categories add
     * the signed amount. For example, before 100, amount -30, category 13 and pay type 0 gives 70,
     * while pay type 1 gives 100; category 1 with amount 50 gives 150.
     */
    public BigDecimal getAfterAmount() {
        if (super.getWaterCategory().intValue() > 10) {
            BigDecimal value = this.getAmount().abs();
            if (Utils.ZERO.equals(this.getPayType()) || Integer.valueOf(13).equals(this.getPayType()) || Integer.valueOf(11).equals(super.getWaterCategory())) {
                // 消费支出后，充值或源余额的金额都会减少
                return this.getBeforeAmount().subtract(value);
            }
            return this.getBeforeAmount();
        }
        return this.getBeforeAmount().add(this.getAmount());
    }

    public String getPayTypeText() {
        return PAY_TYPE_TEXT[this.getPayType().intValue()];
    }

    public String getStatusText() {
        return STATUS_TEXT[this.getStatus().intValue()];
    }
}
