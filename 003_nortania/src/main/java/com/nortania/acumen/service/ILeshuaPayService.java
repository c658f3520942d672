/*
 * Declares two groups of calls. Configuration management reads, inserts, updates and deletes
 * LeshuaPayConfigEntity by map, list or id list, and exchangeConfigMsg takes one config. Payment
 * operations take a LeshuaPayEntity and return a fastjson JSONObject for charging by auth code,
 * querying, closing an order and refunding.
 */
package com.nortania.acumen.service;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.pojo.LeshuaPayConfigEntity;
import com.nortania.acumen.pojo.LeshuaPayEntity;

import java.util.List;
import java.util.Map;

public interface ILeshuaPayService {

    /**
     * Despite the name, this returns a single entity, not a list.
     */
    LeshuaPayConfigEntity findLeshuaPayConfigAll();

    List<LeshuaPayConfigEntity> findLeshuaPayConfigByCondition(Map<String,Object> params);

    List<LeshuaPayConfigEntity> findLeshuaPayConfigByIds(List<Integer> ids);

    /**
     * Insert and update take untyped maps, while the batch forms below take typed entity lists.
     */
    void insertLeshuaPayConfig(Map<String,Object> params);

    void insertLeshuaPayConfigs(List<LeshuaPayConfigEntity> list);

    void updateLeshuaPayConfig(Map<String,Object> params);

    void updateLeshuaPayConfigs(List<LeshuaPayConfigEntity> list);

    /**
     * Takes no arguments, so it cannot target one configuration among several.
     */
    void deleteLeshuaPayConfig();//删除乐刷支付配置信息

    void exchangeConfigMsg(LeshuaPayConfigEntity leshuaPayConfigEntity);

    /**
     * Each payment method here takes the same LeshuaPayEntity type, so which fields must be filled
     * depends on the operation.
     */
    JSONObject authcodePay(LeshuaPayEntity leshuaPayEntity);

    JSONObject queryPay(LeshuaPayEntity leshuaPayEntity);

    JSONObject orderClosePay(LeshuaPayEntity leshuaPayEntity);

    JSONObject refundPay(LeshuaPayEntity leshuaPayEntity);
}
