/*
 * Posts a template message to the main server for one openid and template id, and logs and returns
 * the JSON reply.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.utils.HttpRequestUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* @ClassName VipcnSynchronized
**/
public class VipcnSynchronized {
    private static Logger logger = LoggerFactory.getLogger(VipcnSynchronized.class);
    /**
     * The caller's JSON goes under "data", next to the recipient and template, and tokenType is
     * always sent as 0.
     */
    public static JSONObject sendTemplateMessage(JSONObject jsonObject, String openid, String templateId){
        String url=App.Server.SERVER_URL+"vipcn/sendTemplate";
        JSONObject object = new JSONObject();
        object.put("openid", openid);
        object.put("templateId", templateId);
        object.put("tokenType", 0);
        object.put("data", jsonObject);
        object = HttpRequestUtils.httpPost(url, object);
        logger.info("模板消息："+object.toJSONString());
        return object;
    }
}
