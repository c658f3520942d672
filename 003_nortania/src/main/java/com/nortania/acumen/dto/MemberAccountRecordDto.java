/*
 * Extends a member account ledger entry with the operator's name and with values derived for
 * display. These are text labels looked up from fixed arrays by the entry's numeric codes, and the
 * balance after the entry. The label getters index the arrays directly, so each code must be a
 * valid index for its array.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.pojo.MemberAccountRecordEntity;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;

public class MemberAccountRecordDto extends MemberAccountRecordEntity {

    static final String[] WATER_TYPE_TEXT =
            {"收入", "支出",};



    /**
     * getAfterAmount treats categories above 10 as outgoing; index 10 (账户变动) falls in its incoming
     * branch.
     */
    public static final String[] WATER_CATEGORY_TEXT =
        //10以上是支出
            {"开卡", "充值", "充值赠送", "重新开卡", "押金", "作废", "消费退款", "", "", "",
                    "账户变动","退卡", "作废","消费", "充值消费","次卡购买","核销", "", "", "","",};

    /**
     * Indexes 0 and 13 both read 会员储值. OrderInfoDto.PAY_TYPE_TEXT uses a different order, so a
     * code must be read against its own array.
     */
    public static final String[] PAY_TYPE_TEXT =
            {"会员储值", "现金", "银联", "微信", "支付宝", "扫码支付", "", "", "", "", "其他","","挂账",
                    "会员储值","在线支付(美团)","在线支付(饿了么)","押金","积分抵现"};

    static final String[] STATUS_TEXT =
            {"正常", "作废"};

    private String employeeName;//操作员

    public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getWaterTypeText() {
        return WATER_TYPE_TEXT[this.getWaterType()];
    }

    public String getWaterCategoryText() {
        return WATER_CATEGORY_TEXT[this.getWaterCategory()];
    }

    //根据变动前余额和变动金额计算变动后余额
    public BigDecimal getAfterAmount() {
        // Outgoing entries subtract the absolute amount, so the stored sign does not matter. For
        // example, category 13 with before 100 and amount -30 gives 70 when payType is 13, but 100
        // when payType is 1.
        if(super.getWaterCategory()>10){
            BigDecimal value = this.getAmount().abs();
          //非会员储值付款且非退卡的支出   不计算在内
            if(!Utils.ZERO.equals(this.getPayType()) && !Integer.valueOf(13).equals(this.getPayType()) && !Integer.valueOf(11).equals(super.getWaterCategory())){
            	return this.getBeforeAmount();
            }
            return this.getBeforeAmount().subtract(value);
        }else{
        	//押金不影响余额
        	if(this.getWaterCategory().intValue()==4) {
        		return this.getBeforeAmount();
        	}
        	//消费退款   非会员储值、非挂账的退款  余额不变
        	if(this.getWaterCategory().intValue()==6) {
        		// A refund changes the balance only for pay codes 0 and 12; e.g. before 50, amount
        		// 20, payType 12 gives 70.
        		if(this.getPayType().intValue()!=0 && this.getPayType().intValue()!=12) {
        			return this.getBeforeAmount();
        		}
        	}
            return this.getBeforeAmount().add(this.getAmount());
        }
        
    }

    public String getPayTypeText() {
        return PAY_TYPE_TEXT[this.getPayType()];
    }


    public String getStatusText() {
        return STATUS_TEXT[this.getStatus()];
    }
}
