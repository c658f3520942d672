/*
 * Spring service that wipes groups of store data through ClearDataMapper: sales orders with their
 * items and payments, food sale status, shop tables with their categories, and employees, each
 * call taking the same filter map. Each method reports the outcome as a JSONObject with returnCode
 * "ok" or "error" and a message instead of throwing. On failure it marks the current transaction
 * rollback-only, which needs an active Spring transaction around the call; without one,
 * currentTransactionStatus throws NoTransactionException from inside the catch block.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.dao.ClearDataMapper;
import com.nortania.acumen.service.ClearDataService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class ClearDataServiceImpl implements ClearDataService{
	@Autowired
	private ClearDataMapper clearDataMapper;

	@Override
	public JSONObject clearSalesData(Map<String, Object> map) {
		JSONObject jsonObject = new JSONObject();
		// Item rows and payment records are deleted before the orders themselves; keep that order
		// if the schema ties them to orders.
		try {
			//删除订单拆单表记录
			clearDataMapper.deleteorderItemsData(map);
			//删除订单支付记录
			clearDataMapper.deletePaymentRecordData(map);
			//删除客单记录
			clearDataMapper.deleteOrdersData(map);
			jsonObject.put("returnCode","ok");
			jsonObject.put("message","删除成功");
		}catch (Exception e){
			e.printStackTrace();
			// The exception is caught here, so the transaction interceptor would otherwise commit;
			// marking rollback-only undoes any delete that already ran.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			jsonObject.put("returnCode","error");
			// The message is the exception's own text and may be null.
			jsonObject.put("message",e.getMessage());
		}
		return jsonObject;
	}

	@Override
	public JSONObject clearFoodsRecordData(Map<String, Object> map) {
		JSONObject jsonObject = new JSONObject();
		try {
			//更新菜品在售状态
			clearDataMapper.updateFoodStatus(map);
			jsonObject.put("returnCode","ok");
			jsonObject.put("message","更新菜品状态成功");
		}catch (Exception e){
			e.printStackTrace();
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			jsonObject.put("returnCode","error");
			jsonObject.put("message",e.getMessage());
		}
		return jsonObject;
	}

	@Override
	public JSONObject clearTableRecord(Map<String, Object> map) {
		JSONObject jsonObject = new JSONObject();
		try {
			//删除桌台表记录
			clearDataMapper.deleteShopTableData(map);
			//删除桌台分类表记录
			clearDataMapper.deleteTableCategoryData(map);
			jsonObject.put("returnCode","ok");
			jsonObject.put("message","删除成功");
		}catch (Exception e){
			e.printStackTrace();
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			jsonObject.put("returnCode","error");
			jsonObject.put("message",e.getMessage());
		}
		return jsonObject;
	}

	@Override
	public JSONObject clearEmployeeRecord(Map<String, Object> map) {
		JSONObject jsonObject = new JSONObject();
		try {
			//删除员工表数据
			clearDataMapper.deleteEmployeeRecord(map);
			jsonObject.put("returnCode","ok");
			jsonObject.put("message","删除成功");
		}catch (Exception e){
			e.printStackTrace();
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			jsonObject.put("returnCode","error");
			jsonObject.put("message",e.getMessage());
		}
		return jsonObject;
	}
}
