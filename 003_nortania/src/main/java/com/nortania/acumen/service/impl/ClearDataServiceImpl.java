/*
 * Bulk-clears store data through ClearDataMapper, and FoodCategoryMapper for food files. Each
 * public method runs its deletes or updates in a fixed order inside one try block and reports the
 * outcome as a JSONObject with returnCode "ok" or "error" plus a message, instead of throwing. On
 * failure the exception message is returned, and the current Spring transaction is marked
 * rollback-only, so earlier statements in the same call are undone when that transaction ends. The
 * class itself declares no @Transactional, so a transaction must already be active when these
 * methods run.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.dao.ClearDataMapper;
import com.nortania.acumen.dao.FoodCategoryMapper;
import com.nortania.acumen.service.ClearDataService;
import com.nortania.acumen.utils.Utils;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class ClearDataServiceImpl implements ClearDataService {
    @Autowired
    private ClearDataMapper clearDataMapper;
    @Autowired
    private FoodCategoryMapper foodCategoryMapper;

    @Override
    public JSONObject clearSalesData(Map<String, Object> map) {
        JSONObject jsonObject  = new JSONObject();
        try {
            // Order items and payment records are deleted before the orders themselves, all with
            // the same caller-supplied map.
            clearDataMapper.deleteorderItemsData(map);
            clearDataMapper.deletePaymentRecordData(map);
            clearDataMapper.deleteOrdersData(map);
            jsonObject.put("returnCode", "ok");
            jsonObject.put("message", "删除成功");
        }catch(Exception e){
            e.printStackTrace();
            // currentTransactionStatus() needs an active transaction, and setRollbackOnly undoes
            // whatever deletes succeeded before the failure.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            jsonObject.put("returnCode", "error");
            // The message can be null when the exception carries none.
            jsonObject.put("message",e.getMessage());
        }
        return jsonObject;
    }

    @Override
    public JSONObject clearFoodsRecordData(Map<String, Object> map) {
        JSONObject jsonObject  = new JSONObject();
        try {
            // Only updates food status; no rows are deleted here.
            clearDataMapper.updateFoodStatus(map);
            jsonObject.put("returnCode", "ok");
            jsonObject.put("message", "更新菜品状态成功");
        }catch(Exception e){
            e.printStackTrace();
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            jsonObject.put("returnCode", "error");
            jsonObject.put("message",e.getMessage());
        }
        return jsonObject;
    }

    @Override
    public JSONObject clearTableRecord(Map<String, Object> map) {
        JSONObject jsonObject  = new JSONObject();
        try {
            // Shop tables are removed before table categories, with the same filter map.
            clearDataMapper.deleteShopTableData(map);
            clearDataMapper.deleteTableCategoryData(map);
            jsonObject.put("returnCode", "ok");
            jsonObject.put("message", "删除成功");
        }catch(Exception e){
            e.printStackTrace();
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            jsonObject.put("returnCode", "error");
            jsonObject.put("message",e.getMessage());
        }
        return jsonObject;
    }

    @Override
    public JSONObject clearFoodFile() {
        JSONObject jsonObject  = new JSONObject();
        try {
            // No caller criteria are accepted here; the shared Utils.EMPTY_MAP is the parameter
            // object for deleteFoodData.
            Map<String,Object> map= Utils.EMPTY_MAP;
            clearDataMapper.deleteFoodData(map);
            // Food categories are wiped entirely after the foods, in the same transaction.
            foodCategoryMapper.deleteAll();
            jsonObject.put("returnCode", "ok");
            jsonObject.put("message", "删除成功");
        }catch(Exception e){
            e.printStackTrace();
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            jsonObject.put("returnCode", "error");
            jsonObject.put("message",e.getMessage());
        }
        return jsonObject;
    }

    @Override
    public JSONObject clearEmployeeRecord(Map<String, Object> map) {
        JSONObject jsonObject  = new JSONObject();
        try {
            // A single mapper call, so a failure leaves nothing partly applied within this method.
            clearDataMapper.deleteEmployeeRecord(map);
            jsonObject.put("returnCode", "ok");
            jsonObject.put("message", "删除成功");
        }catch(Exception e){
            e.printStackTrace();
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            jsonObject.put("returnCode", "error");
            jsonObject.put("message",e.getMessage());
        }
        return jsonObject;
    }
}
