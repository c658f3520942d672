/*
 * Static calls that ask the server to clear or reset data under clearData/ and return its parsed
 * reply. Two request styles appear. clearMemberConsumeData and clearEmployee post a JSON body
 * directly, while the other three methods turn their fields into a signed string with
 * WXPayUtil.generateSignature and post it as form data. Only clearMemberConsumeData is keyed by
 * Session.getShopId(); the rest send Session.getMerchantId().
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

public class ClearDateSynchronized {

    /**
     * Built once, when the class loads, so a later change to SERVER_URL would not reach
     * clearMemberConsumeData.
     */
    private static String url = App.Server.SERVER_URL + "clearData/";

    public static JSONObject clearMemberConsumeData () {
        String memberConsume_url = url + "clearMemberConsumeData";
        JSONObject jsonObject = new JSONObject();

        Integer shopId = Session.getShopId();
        jsonObject.put("shopId", shopId);

        // The reply replaces the request object, so the method returns the server's JSON, not what
        // was sent.
        jsonObject = HttpRequestUtils.httpPost(memberConsume_url, jsonObject);
        return jsonObject;
    }

    public static JSONObject clearMemberFile () {
        // This local url shadows the static field, so each method from here on spells out its full
        // path itself.
        String url = App.Server.SERVER_URL + "clearData/cloudMemberCleanMemberFile";

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("merchantId", Session.getMerchantId());
        // The signed string, not the JSON object, is what gets posted.
        String generateSignature = WXPayUtil.generateSignature(jsonObject);

        JSONObject httpPost = HttpRequestUtils.httpPost(url, generateSignature, HttpRequestUtils.FORM_DATA, 0);
        return httpPost;
    }

    public static JSONObject clearCommodityFile () {
        String url = App.Server.SERVER_URL + "clearData/clearCommodityFile";

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("merchantId", Session.getMerchantId());
        // deleteStock is signed together with merchantId, so it has to be in the object before
        // generateSignature runs.
        jsonObject.put("deleteStock", Utils.ZERO);

        String generateSignature = WXPayUtil.generateSignature(jsonObject);

        JSONObject httpPost = HttpRequestUtils.httpPost(url, generateSignature, HttpRequestUtils.FORM_DATA, 0);

        return httpPost;
    }

    public static JSONObject clearEmployee () {
        String url = App.Server.SERVER_URL + "clearData/clearEmployeeRecord";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("merchantId", Session.getMerchantId());
        JSONObject httpPost = HttpRequestUtils.httpPost(url, jsonObject);
        return httpPost;
    }

    public static JSONObject initMemberBalance () {
        String url = App.Server.SERVER_URL + "clearData/initMemberBalance";

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("merchantId", Session.getMerchantId());

        String generateSignature = WXPayUtil.generateSignature(jsonObject);

        JSONObject httpPost = HttpRequestUtils.httpPost(url, generateSignature, HttpRequestUtils.FORM_DATA, 0);

        return httpPost;
    }

    public static JSONObject initMemberIntegral () {
        String url = App.Server.SERVER_URL + "clearData/initMemberIntegral";

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("merchantId", Session.getMerchantId());

        String generateSignature = WXPayUtil.generateSignature(jsonObject);

        JSONObject httpPost = HttpRequestUtils.httpPost(url, generateSignature, HttpRequestUtils.FORM_DATA, 0);

        return httpPost;
    }
}
