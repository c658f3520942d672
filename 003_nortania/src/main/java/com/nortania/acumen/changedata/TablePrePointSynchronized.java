/*
 * Sends the current merchant's table pre-order settings to SERVER_URL and reads them back, logging
 * each raw reply. Saving posts form data built from a signed map. Reading passes merchantId as GET
 * parameters and returns the reply only when it parses as a JSON object.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.TablePrePointEntity;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 桌台预点设置同步
 **/
public class TablePrePointSynchronized {
    /**
     * Shared logger used to record the response of both calls.
     */
    private static Logger log = LoggerFactory.getLogger(TablePrePointSynchronized.class);


    /**
     * 功能描述:PC端预点设置保存
     *
     * @param tablePrePointEntity
     * @return
     */
    public static JSONObject updatePrePoint(TablePrePointEntity tablePrePointEntity) {
        // SERVER_URL is joined to this path with no separator, so it must end in "/".
        String url = App.Server.SERVER_URL+"tablePrePoint/pcSet/editTablePoint";
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("merchantId", Session.getMerchantId());
        jsonObject.put("categoryId",tablePrePointEntity.getCategoryId());
        jsonObject.put("foodItem",tablePrePointEntity.getFoodItem());
        jsonObject.put("isOpen",tablePrePointEntity.getIsOpen());
        // The string generateSignature builds from these four fields is what gets posted, as form
        // data with the Utils.ONE flag.
        String signature = WXPayUtil.generateSignature(jsonObject);
        JSONObject httpPost = HttpRequestUtils.httpPost(url,signature,HttpRequestUtils.FORM_DATA,Utils.ONE);
        log.info("updatePrePoint:" + httpPost.toJSONString());
        return httpPost;
    }

    /**
     * 功能描述:PC端预点设置获取
     * @return
     */
    public static JSONObject getPrePoint() {
        String url = App.Server.SERVER_URL+"tablePrePoint/pcSet/getTablePoint";
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("merchantId", Session.getMerchantId());
        String doGet = HttpRequestUtils.doGet(url,jsonObject);
        log.info("getPrePoint:" + doGet);
        // An empty reply, or one that is not a JSON object, returns null, so callers must check
        // for null.
        if (Utils.isNotEmpty(doGet)&&Utils.isJSONObject(doGet)) {

            JSONObject jsonObjectResponse = JSON.parseObject(doGet);

            return jsonObjectResponse;
        } else {

            return null;
        }

    }
}
