/*
 * Creates and deletes currency records for the session's merchant as signed form posts under the
 * monetCategory path of the server root. Both methods add merchantId, sign the map with
 * WXPayUtil.generateSignature and return the server's reply as JSON.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.MoneyCategoryEntity;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.wxpay.WXPayUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 币种档案
 *
 */
public class MoneyCategorySynchronized {

    /**
     * Base path captured once at class load; each method appends its own action name.
     */
    private static String url = App.Server.SERVER_URL + "monetCategory/";

    private static Logger logger = LoggerFactory.getLogger(MoneyCategorySynchronized.class);

    /**
     * 新增币种档案
     */
    public static JSONObject insertMoneyCategory(String name, BigDecimal exchange, Integer sort) {
        String t_url = url + "insertMoneyCategory";
        JSONObject map = new JSONObject();
        try {
            map.put("merchantId", Session.getMerchantId());
            map.put("exchange", exchange);
            // Only the name is URL-encoded as UTF-8 before signing, so "US Dollar" becomes
            // "US+Dollar"; exchange and sort go in as given.
            map.put("name", URLEncoder.encode(name, "UTF-8"));
            map.put("sort", sort);
            String generateSignature = WXPayUtil.generateSignature(map);
            JSONObject httpPost = HttpRequestUtils.httpPost(t_url, generateSignature, HttpRequestUtils.FORM_DATA, 1);
            logger.info("币种档案新增：" + httpPost);
            return httpPost;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            map.put("returnCode", "error");
            map.put("message", e.getMessage());
            return map;
        }

    }

    public static JSONObject deleteMoneyCategory(MoneyCategoryEntity moneyCategoryEntity) {
        String t_url = url + "deleteMoneyCategory";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("merchantId", Session.getMerchantId());
        // Only sort and name are sent with the merchant id, and the name is not URL-encoded here,
        // unlike in insertMoneyCategory.
        jsonObject.put("sort", moneyCategoryEntity.getSort());
        jsonObject.put("name", moneyCategoryEntity.getName());
        String signature = WXPayUtil.generateSignature(jsonObject);
        JSONObject httpPost = HttpRequestUtils.httpPost(t_url, signature, HttpRequestUtils.FORM_DATA, 1);
        logger.info("删除币种档案：" + httpPost);
        return httpPost;
    }
}
