/*
 * Wipes or resets groups of store records through ClearDataMapper and FoodCategoryMapper. Each
 * method reports its outcome as a JSON object whose returnCode is ok or error, plus a message.
 * Every method catches any exception, prints its stack trace and marks the current Spring
 * transaction rollback-only, so statements that already ran in the same call are undone. It then
 * returns the exception message instead of throwing.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.dao.ClearDataMapper;
import com.nortania.acumen.dao.FoodCategoryMapper;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.service.ClearDataService;
import com.nortania.acumen.utils.Utils;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class ClearDataServiceImpl implements ClearDataService{
	
	@Autowired
	private ClearDataMapper clearDataMapper;
	
	@Autowired
	private FoodCategoryMapper foodCategoryMapper;

	@Override
	public JSONObject clearSalesData(Map<String, Object> params) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Order items and payment records are deleted before the orders, all filtered by the
			// same caller params.
			clearDataMapper.deleteorderItemsData(params);
			clearDataMapper.deletePaymentRecordData(params);
			clearDataMapper.deleteOrdersData(params);
			jsonObject.put("returnCode", "ok");
			jsonObject.put("message", I18n.t("删除成功"));
		} catch (Exception e) {
			e.printStackTrace();
			// Marking rollback-only instead of rethrowing lets the caller receive the error JSON
			// while the deletes already run in this transaction are still rolled back.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			jsonObject.put("returnCode", "error");
			jsonObject.put("message", e.getMessage());
		}
		return jsonObject;
	}
	
	@Override
	public JSONObject clearFoodsRecordData(Map<String, Object> params) {
		JSONObject jsonObject = new JSONObject();
		try {
			clearDataMapper.updateFoodStatus(params);
			jsonObject.put("returnCode", "ok");
			// This message is returned as literal text and is not passed through I18n.t like the
			// others.
			jsonObject.put("message", "更新菜品状态成功");
		} catch (Exception e) {
			e.printStackTrace();
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			jsonObject.put("returnCode", "error");
			jsonObject.put("message", e.getMessage());
		}
		return jsonObject;
	}

	@Override
	public JSONObject clearTableRecord(Map<String, Object> params) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Tables are deleted before table categories, both filtered by the same params.
			clearDataMapper.deleteShopTableData(params);
			clearDataMapper.deleteTableCategoryData(params);
			jsonObject.put("returnCode", "ok");
			jsonObject.put("message", I18n.t("删除成功"));
		} catch (Exception e) {
			e.printStackTrace();
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			jsonObject.put("returnCode", "error");
			jsonObject.put("message", e.getMessage());
		}
		return jsonObject;
	}

	@Override
	public JSONObject clearFoodFile() {
		JSONObject jsonObject = new JSONObject();
		try {
			// With an empty map, no caller filters reach deleteFoodData; the categories are then
			// removed with deleteAll after the food data.
			Map<String, Object> params = Utils.EMPTY_MAP;
			clearDataMapper.deleteFoodData(params);
			foodCategoryMapper.deleteAll();
			jsonObject.put("returnCode", "ok");
			jsonObject.put("message", I18n.t("删除成功"));
		} catch (Exception e) {
			e.printStackTrace();
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			jsonObject.put("returnCode", "error");
			jsonObject.put("message", e.getMessage());
		}
		return jsonObject;
	}

	@Override
	public JSONObject clearEmployeeRecord(Map<String, Object> params) {
		JSONObject jsonObject = new JSONObject();
		try {
			// A single delete, so a failure here has no earlier statement in this call to roll
			// back.
			clearDataMapper.deleteEmployeeRecord(params);
			jsonObject.put("returnCode", "ok");
			jsonObject.put("message", I18n.t("删除成功"));
		} catch (Exception e) {
			e.printStackTrace();
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			jsonObject.put("returnCode", "error");
			jsonObject.put("message", e.getMessage());
		}
		return jsonObject;
	}

}
