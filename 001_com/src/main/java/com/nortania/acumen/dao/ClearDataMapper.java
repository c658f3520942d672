/*
 * Declares eleven delete calls and one update call; all twelve take the same kind of Map<String,
 * Object> parameter and return an int.
 */
package com.nortania.acumen.dao;

import java.util.Map;

public interface ClearDataMapper {

	int deleteOrdersData(Map<String, Object> paramMap);

	int deleteorderItemsData(Map<String, Object> paramMap);

	int deletePaymentRecordData(Map<String, Object> paramMap);

	int deleteFoodData(Map<String, Object> paramMap);

	int deleteFoodTasteData(Map<String, Object> paramMap);

	int deleteFoodSizeData(Map<String, Object> paramMap);

	int deleteFoodGroupData(Map<String, Object> paramMap);

	int deleteFoodGroupListData(Map<String, Object> paramMap);

	int deleteShopTableData(Map<String, Object> paramMap);

	int deleteTableCategoryData(Map<String, Object> paramMap);

	int deleteEmployeeRecord(Map<String, Object> paramMap);
	
	/**
	 * This is the one call here that is not a delete, so a caller can pass it the same paramMap
	 * used for the deletes.
	 */
	int updateFoodStatus(Map<String, Object> paramMap);
}
