package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.utils.HttpRequestUtils;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScanCodeSynchronized {

	private static String url = App.Server.SERVER_URL + "shop/";
	private static Logger logger = LoggerFactory.getLogger(ScanCodeSynchronized.class);

	/**
	 * 点餐模式选择
	 */
	public static JSONObject updateModel(Integer type) {
		String t_url = url + "updateShopmodel";
		Map<String, Object> map = new HashMap<String, Object>();
		// This endpoint takes the key "shopid" in lower case, and the session shop is always used.
		map.put("shopid", Session.getShopId());
		map.put("model", type);
		JSONObject httpPost = HttpRequestUtils.httpPost(t_url,map);
		logger.info("点餐模式："+httpPost);
		return httpPost;
	}
	
	public static JSONObject getshopmodel(Integer type) {
		String t_url = url + "getshopmodel";
		// The session shop id is sent under the key "id". The type argument is not included in the
		// request.
		JSONObject httpPost = HttpRequestUtils.httpPost(t_url,"id",Session.getShopId());
		logger.info("获取点餐模式："+httpPost);
		return httpPost;
	}
}
