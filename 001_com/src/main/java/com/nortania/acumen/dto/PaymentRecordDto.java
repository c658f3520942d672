/*
 * Adds the handling employee's name to a payment record and converts its stored codes to labels,
 * using both a local lookup table and shared lookup tables.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.pojo.PaymentRecordEntity;

/**
 *  收款记录DTO
 */
public class PaymentRecordDto extends PaymentRecordEntity{

	/**
	 * 收款表记录 类型
	 */
	public static final String[] RECORD_TYPE_TEXT = {"支付", "退款", "找零"};
	
	// 经办员工
	private String employeeName;
	
	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	/**
	 * 支付类型
	 * @return
	 */
	public String getSourceTypeText(){
		return Common.PAY_TYPE_TEXT.get(getSourceType());
	}
	
	/**
	 * recordType 类型
	 * @return
	 */
	public String getRecordTypeText(){
		return RECORD_TYPE_TEXT[getRecordType()];
	}
	
	/**
	 * 收款方式
	 * @return
	 */
	public String getPaymentMethodText(){
		// A method code equal to Common.OTHER_PAY_METHOD shows the record's own otherMethodName;
		// every other code is looked up in Common.PAY_MOTHOD_TEXT by its int value.
		return Common.OTHER_PAY_METHOD.equals(getPaymentMethod()) ? getOtherMethodName() :
				Common.PAY_MOTHOD_TEXT.get(getPaymentMethod().intValue()); 
	}
	
	/**
	 * 获取状态名称
	 * @return
	 */
	public String getStatusText(){
		return Common.COMMON_STATUS_TEST[getStatus()];
	}
	
}
