/*
 * Declares five clearing operations that each report their outcome as a fastjson JSONObject; four
 * take a caller-built parameter map, while clearFoodFile takes no input at all.
 */
package com.nortania.acumen.service;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface ClearDataService {
    JSONObject clearSalesData(Map<String, Object> map);

    JSONObject clearFoodsRecordData(Map<String, Object> map);

    JSONObject clearTableRecord(Map<String, Object> map);

    JSONObject clearFoodFile();

    JSONObject clearEmployeeRecord(Map<String, Object> map);
}
