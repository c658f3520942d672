/*
 * Sends the shop's ordering-mode settings to the server's shop/updateShopmodel endpoint and reads
 * them back through shop/getshopmodel. Every request carries the session's shop id. Each method
 * posts, logs the reply and returns it.
 */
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
		// This overload sends only shopid and model; modelPay and barModel are left out of the
		// body.
		map.put("shopid", Session.getShopId());
		map.put("model", type);
		JSONObject httpPost = HttpRequestUtils.httpPost(t_url,map);
		logger.info("点餐模式："+httpPost);
		return httpPost;
	}

	/**
	 * 点餐模式与收银模式，连同本店吧台模式一起同步。
	 * 参数为 null 的项不发送（只同步吧台模式时两者都传 null）。
	 */
	public static JSONObject updateModel(Integer type, Integer modelPay) {
		String t_url = url + "updateShopmodel";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("shopid", Session.getShopId());
		map.put("model", type);
		map.put("modelPay", modelPay);
		// The bar-mode flag is read from the store setting at call time, so every call of this
		// overload re-sends its current value.
		map.put("barModel", Session.getStoreSetting().getIsBarMode());
		JSONObject httpPost = HttpRequestUtils.httpPost(t_url,map);
		logger.info("点餐模式："+httpPost);
		return httpPost;
	}
	
	public static JSONObject getshopmodel(Integer type) {
		String t_url = url + "getshopmodel";
		// Sends the session's shop id as a single parameter named id.
		JSONObject httpPost = HttpRequestUtils.httpPost(t_url,"id",Session.getShopId());
		logger.info("获取点餐模式："+httpPost);
		return httpPost;
	}
}
