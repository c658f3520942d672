/*
 * Sends add, edit and delete requests for business time periods to the main server. Each request
 * adds the session's shop id, and edits also add the merchant id. The body is then signed with
 * WXPayUtil and posted as form data. The raw JSON reply is logged and returned to the caller.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.TimePeriodEntity;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.wxpay.WXPayUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* @ClassName TimePeriodSynchronized
* @Description 营业时段同步 
**/
public class TimePeriodSynchronized {

    private static Logger logger = LoggerFactory.getLogger(TimePeriodSynchronized.class);

    /**
     * @description 新增、编辑营业时段
     **/
    public static JSONObject editTimePeriod(TimePeriodEntity timePeriodEntity){
        String url=App.Server.SERVER_URL+"timePeriod/pcSet/editTimePeriod";
        // Serializing and re-parsing turns the entity into a mutable JSONObject, so the session
        // ids can be added before signing.
        JSONObject jsonObject = JSONObject.parseObject(JSON.toJSON(timePeriodEntity).toString());
        // These puts run after the conversion, so they override any shopId or merchantId the
        // entity carried, and the signature then covers them.
        jsonObject.put("shopId", Session.getShopId());
        jsonObject.put("merchantId", Session.getMerchantId());
        String signature = WXPayUtil.generateSignature(jsonObject);
        JSONObject httpPost = HttpRequestUtils.httpPost(url,signature,HttpRequestUtils.FORM_DATA,1);
        logger.info("新增、编辑营业时段："+httpPost);
        return httpPost;
    }

    /**
     * @description 删除营业时段
     **/
    public static JSONObject delTimePeriod(Integer id){
        String url=App.Server.SERVER_URL+"timePeriod/pcSet/deleteTimePeriod";
        // A delete sends only the shop and the period id, with no merchant id, and both are
        // signed.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("shopId", Session.getShopId());
        jsonObject.put("id", id);
        String signature = WXPayUtil.generateSignature(jsonObject);
        JSONObject httpPost = HttpRequestUtils.httpPost(url,signature,HttpRequestUtils.FORM_DATA,1);
        logger.info("删除营业时段："+httpPost);
        return httpPost;
    }

}
