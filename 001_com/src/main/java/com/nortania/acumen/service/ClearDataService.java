package com.nortania.acumen.service;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Each clear method takes a parameter map and reports its outcome as a JSONObject, not as an int
 * count.
 */
public interface ClearDataService {

    /**
     * 清理销售数据
     *
     * @param params
     * @return
     */
    public JSONObject clearSalesData(Map<String, Object> params);

    /**
     * 清理菜品记录数据
     *
     * @param params
     * @return
     */
    public JSONObject clearFoodsRecordData(Map<String, Object> params);


    /**
     * 清理餐台记录数据
     *
     * @param params
     * @return
     */
    public JSONObject clearTableRecord(Map<String, Object> params);

    /**
     * 清理员工上下班数据
     *
     * @param params
     * @return
     */
    public JSONObject clearEmployeeRecord(Map<String, Object> params);

}
