/*
 * Handles print style templates on the server for the current merchant: one call deletes a
 * template and another fetches the merchant's template list. Both send merchantId from Session,
 * catch every exception, and turn failures into an error result or null, so callers don't get
 * thrown errors.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PrintStyleTemplateEntity;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrintStyleTemplateSynchronized {

	private static  Logger logger = LoggerFactory.getLogger(PrintStyleTemplateSynchronized.class);

	/**
	 * Returns a JSON object holding returnCode "ok" or "error" and a display message. Code 200 in
	 * the reply gets a fixed timeout message, any other non-zero code passes on the server's msg,
	 * and an exception passes on its own message.
	 */
	public static JSONObject deleteTemplate(Integer id) {
		JSONObject returnJson=new JSONObject();

		JSONObject jsonObject=new JSONObject();
		jsonObject.put("id",id);
		jsonObject.put("merchantId", Session.getMerchantId());
		try {
			jsonObject=HttpRequestUtils.httpPost(Config.PRINT_STYLE_TEMPLATE_DELETE,jsonObject);
			Integer code = jsonObject.getInteger("code");
			if (Utils.ZERO.equals(code)) {
				returnJson.put("returnCode","ok");
				returnJson.put("message",I18n.t("删除成功"));
			} else if(code!=null && code.equals(200)){
				returnJson.put("returnCode","error");
				returnJson.put("message","连接超时，请稍后再查询");
			} else {
				returnJson.put("returnCode","error");
				returnJson.put("message",jsonObject.getString("msg"));
			}
		} catch (Exception e) {
			returnJson.put("returnCode","error");
			returnJson.put("message",e.getMessage());
		}
		logger.info("deleteTemplate:"+returnJson.toJSONString());
		return returnJson;
	}
		

	/**
	 * Asks for page 1 with count 9999 so the whole list comes back in one call. It returns the
	 * parsed "rows" of data, or null on a non-zero code or on any parse or network exception.
	 */
	public static List<PrintStyleTemplateEntity> searchRemote() {

		try {
			String string = HttpRequestUtils.doGet(Config.PRINT_STYLE_TEMPLATE + "?merchantId=" + Session.getMerchantId() + "&page=1&count=9999");
			logger.info("searchRemote:"+string);

			JSONObject jsonObject= JSONObject.parseObject(string);
			Integer code = jsonObject.getInteger("code");
			if (!Utils.ZERO.equals(code)){
				return null;
			}
			jsonObject=jsonObject.getJSONObject("data");
			return JSON.parseArray(jsonObject.getString("rows"), PrintStyleTemplateEntity.class);

		} catch (Exception e) {
			return null;
		}
	}



}
