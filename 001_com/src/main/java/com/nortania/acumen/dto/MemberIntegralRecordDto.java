/*
 * Adds the handling employee's name to a member points record and turns its stored codes into
 * display text by using each code as an array index.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.pojo.MemberIntegralRecordEntity;
import com.nortania.acumen.utils.Utils;

/**
 *	会员积分记录DTO
 */
public class MemberIntegralRecordDto extends MemberIntegralRecordEntity {

	static final String[] RECORD_TYPE_TEXT = {"获取", "使用"};
	
	/**
	 * Indices 0–3 name award categories and 11–13 name deduction categories; every other index up
	 * to 19 yields an empty string.
	 */
	public static final String[] RECORD_CATEGORY_TEXT = {"开卡赠送", "充值赠送", "调整赠送", "消费赠送", "", "", "", "", "", "",
			"", "调整扣除", "反结账扣除", "积分抵现", "", "", "", "", "", ""};
	
	// 经办员工
	private String employeeName;
	
	
	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	/**
	 * recordType 类型
	 * @return
	 */
	public String getRecordTypeText(){
		return RECORD_TYPE_TEXT[getRecordType()];
	}

	/**
	 * recordCategory 类型
	 * @return
	 */
	public String getRecordCategoryText(){
		return RECORD_CATEGORY_TEXT[getRecordCategory()];
	}
	
	/**
	 * 变动后积分
	 * @return
	 */
	public Integer getAfterIntegral(){
		// Record type Utils.ZERO adds the points to the before-balance and any other type
		// subtracts them: before 100 and points 20 give 120 or 80.
		return Utils.ZERO.equals(getRecordType())? getBeforeIntegral() + getIntegral() : getBeforeIntegral() - getIntegral();
	}

	/**
	 * 获取状态名称
	 * @return
	 */
	public String getStatusText(){
		return Common.COMMON_STATUS_TEST[getStatuc()];
	}
}
