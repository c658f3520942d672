/*
 * Sends a shop's payment-channel settings to the cloud server's payConfig endpoints as JSON. Both
 * edit methods use withShop() to turn the entity into a JSON object stamped with the current
 * session's shop and merchant ids. Each then posts it, logs the reply and returns it unchanged for
 * the caller to check.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.DevicePayConfigEntity;
import com.nortania.acumen.pojo.UnionPayConfigEntity;
import com.nortania.acumen.utils.HttpRequestUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 门店支付通道配置（小草支付、银联支付）同步到云端。
 * 云端返回 returnCode "ok" 表示保存成功，调用方据此再写本地配置。
 */
public class PayConfigSynchronized {

    /**
     * Built once when the class initialises, so a later change to SERVER_URL is not picked up.
     */
    private static String url = App.Server.SERVER_URL + "payConfig/";

    private static Logger logger = LoggerFactory.getLogger(PayConfigSynchronized.class);

    /**
     * 新增/修改小草支付配置
     */
    public static JSONObject editDevicePayConfig(DevicePayConfigEntity devicePayConfigEntity) {
        String t_url = url + "editDevicePayConfig";
        JSONObject jsonObject = withShop(devicePayConfigEntity);
        JSONObject httpPost = HttpRequestUtils.httpPost(t_url, jsonObject);
        logger.info("小草支付配置：" + httpPost);
        return httpPost;
    }

    /**
     * 新增/修改银联支付配置
     */
    public static JSONObject editUnionPay(UnionPayConfigEntity unionPayConfigEntity) {
        String t_url = url + "editUnionPay";
        JSONObject jsonObject = withShop(unionPayConfigEntity);
        JSONObject httpPost = HttpRequestUtils.httpPost(t_url, jsonObject);
        logger.info("银联支付配置：" + httpPost);
        return httpPost;
    }

    /**
     * 配置的属性加上当前门店、商户编号；调用方的对象不改动（新增时门店编号由调用方在云端成功后再设置）
     */
    private static JSONObject withShop(Object config) {
        // Serialising and parsing back gives a separate JSONObject, so later puts do not touch
        // config. fastjson's default serialisation leaves out null properties, so unset fields are
        // absent from the request.
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(config));
        // These two puts overwrite any shopId or merchantId property already present in the
        // config.
        jsonObject.put("shopId", Session.getShopId());
        jsonObject.put("merchantId", Session.getMerchantId());
        return jsonObject;
    }
}
