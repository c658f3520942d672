/*
 * Sends one template message to a single recipient through the server and returns the server's
 * JSON reply after logging it.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.utils.HttpRequestUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VipcnSynchronized {

	private static Logger logger = LoggerFactory.getLogger(VipcnSynchronized.class);

	/**
	 * 模板消息
	 */
	public static JSONObject sendTemplateMessage(JSONObject data, String openid, String templateId) {
		String url = App.Server.SERVER_URL + "vipcn/sendTemplate";

		JSONObject param = new JSONObject();
		param.put("openid", openid);
		param.put("templateId", templateId);
		// The token type is sent as the fixed value 0 on every call.
		param.put("tokenType", 0);
		param.put("data", data);

		// The reply is logged in full and then returned unchanged.
		JSONObject result = HttpRequestUtils.httpPost(url,param);

		logger.info("模板消息：" + result.toJSONString());
		return result;
	}

}
