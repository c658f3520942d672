/*
 * Extends the member account ledger entry with label lookups for its codes and a recomputed
 * balance after the entry. Each text getter indexes a fixed array by the stored code. Codes past
 * the array end throw ArrayIndexOutOfBoundsException, and blank slots give empty labels.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberAccountRecordEntity;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;

public class MemberAccountRecordDto extends MemberAccountRecordEntity {

    static final String[] WATER_TYPE_TEXT = {
        I18n.t("收入"), I18n.t("支出")
    };

    /**
     * Positions are the water category codes. In getAfterAmount, categories 0 to 10 count as
     * incoming and 11 upward as outgoing.
     */
    public static final String[] WATER_CATEGORY_TEXT = {
            I18n.t("开卡"),//0
            I18n.t("充值"),//1
            I18n.t("充值赠送"),//2
            I18n.t("重新开卡"),//3
            I18n.t("押金"),//4
            I18n.t("作废"),//5
            I18n.t("消费退款"),//6
            "",//7
            "",//8
            "",//9
            I18n.t("账户变动"),//10
            I18n.t("退卡"),//11
            I18n.t("作废"),//12
            I18n.t("消费"),//13
            I18n.t("充值消费"),//14
            I18n.t("次卡购买"),//15
            I18n.t("核销"),//16
            "",//17
            "",//18
            "",//19
            ""//20
    };

    /**
     * Indexed by pay type code; empty strings fill the codes that have no label.
     */
    public static final String [] PAY_TYPE_TEXT = {
        I18n.t("会员储值"), I18n.t("现金"), I18n.t("银联"),
        I18n.t("微信"), I18n.t("支付宝"), I18n.t("扫码支付"),
        "", "", "", "",
        I18n.t("其他"),
        "",
        I18n.t("挂账"),
        I18n.t("会员储值"),
        I18n.t("在线支付(美团)"),
        I18n.t("在线支付(饿了么)"),
        I18n.t("押金"),
        I18n.t("积分抵现"),
        I18n.t("机构补贴"),
        I18n.t("政府补贴"),
        I18n.t("农行优惠")
    };

    static final String [] STATUS_TEXT = {
        I18n.t("正常"), I18n.t("作废")
    };

    private String employeeName;

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getWaterTypeText() {
        return I18n.t(WATER_TYPE_TEXT[this.getWaterType()]);
    }

    public String getWaterCategoryText() {
        return I18n.t(WATER_CATEGORY_TEXT[this.getWaterCategory()]);
    }

    /**
     * Works from the absolute amount, so the sign of the stored amount does not matter. E.g. with
     * before 100 and amount -30, category 1 gives 130 and category 13 paid with code 0 gives 70.
     * Category 13 paid with code 1 leaves 100, because only pay types 0 and 13 and category 11
     * draw the balance down.
     */
    public BigDecimal getAfterAmount() {
        BigDecimal value = this.getAmount().abs();
        //收入 -> 加 ,支出 -> 减
        if (!(super.getWaterCategory() > 10)) { //收入
            // Deposits, and refunds paid through pay types other than 0 or 12, leave the stored
            // balance unchanged.
            if (this.getWaterCategory() == 4) {//押金特殊处理
                return this.getBeforeAmount();
            }
            if (this.getWaterCategory() == 6 && (this.getPayType() != 0 && this.getPayType() != 12) ) {//消费退款 -> 会员储值、挂账还原加，其它支付方式不变
                return this.getBeforeAmount();
            }
            return this.getBeforeAmount().add(value);
        } else { // 支出
            if ((Utils.ZERO.equals(this.getPayType()) || Integer.valueOf(13).equals(this.getPayType())) //会员储值 -> 减
                    || (Integer.valueOf(11).equals(super.getWaterCategory()))  //退卡 -> 减
               ) {
                return this.getBeforeAmount().subtract(value);
            }
            return this.getBeforeAmount();
        }
    }

    public String getPayTypeText() {
        return I18n.t(PAY_TYPE_TEXT[this.getPayType()]);
    }

    public String getStatusText() {
        return I18n.t(STATUS_TEXT[this.getStatus()]);
    }
}
