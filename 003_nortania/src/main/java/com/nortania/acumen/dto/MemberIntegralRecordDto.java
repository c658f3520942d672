/*
 * Extends a points ledger entry with the operator's name, labels looked up by index, and the
 * points balance after the entry.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.pojo.MemberIntegralRecordEntity;
import com.nortania.acumen.utils.Utils;

public class MemberIntegralRecordDto extends MemberIntegralRecordEntity {

    static final String[] RECORD_TYPE_TEXT =
            {"获取", "使用",};

    /**
     * Indexes 6 to 10 and 14 upward have empty labels; 11 to 13 name deductions.
     */
    public static final String[] RECORD_CATEGORY_TEXT =
            {"开卡赠送", "充值赠送", "调整赠送", "消费赠送", "消费退款", "退卡", "", "", "", "",
                "", "调整扣除","反结账扣除","积分抵现", "","","","","","",""};
    
    private String employeeName;//操作员

   

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getRecordTypeText() {
        return RECORD_TYPE_TEXT[this.getRecordType()];
    }

    public String getRecordCategoryText() {
        return RECORD_CATEGORY_TEXT[this.getRecordCategory()];

    }

    /**
     * Type Utils.ZERO (获取) adds the points and any other type subtracts them. For example, before
     * 200 and integral 50 give 250 for a gain and 150 for a use.
     */
    public Integer getAfterIntegral() {
        return Utils.ZERO.equals(this.getRecordType())?this.getBeforeIntegral()+this.getIntegral():this.getBeforeIntegral()-this.getIntegral();
    }


    public String getStatusText() {
        return Common.COMMON_STATUS_TEST[this.getStatuc()];
    }
}
