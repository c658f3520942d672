/*
 * Upload targets; several constants match endpoint path segments used by Upload.
 */
package com.nortania.acumen.upload;

public enum UploadEnum {
	order, orderitem, orderpay, table, paymentRecord, operateLog, foodSalesPromotion, employeeCommission

}
