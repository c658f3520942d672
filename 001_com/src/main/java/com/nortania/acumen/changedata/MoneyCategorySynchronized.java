/*
 * Sends add and delete requests for the current merchant's currency categories to the server's
 * monetCategory endpoints. Each method builds a JSONObject holding the merchant id from Session.
 * It turns that object into a string through WXPayUtil.generateSignature and posts the string as
 * form data. It then logs the server's JSON reply and returns it.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.MoneyCategoryEntity;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.wxpay.WXPayUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MoneyCategorySynchronized {

	/**
	 * Base path shared by both calls; each method appends its own endpoint name.
	 */
	private static String url = App.Server.SERVER_URL + "monetCategory/";
	private static Logger logger = LoggerFactory.getLogger(MoneyCategorySynchronized.class);


	/**
	 * 币种档案添加
	 */
	public static JSONObject insertMoneyCategory(String name,Double exchange,Integer sort) {
		String t_url = url + "insertMoneyCategory";
		JSONObject map = new JSONObject();
		try{
			map.put("merchantId", Session.getMerchantId());
			map.put("exchange", exchange);
			// Only the name is URL-encoded. If that throws, the parameter map itself is returned
			// in place of a reply, with returnCode "error" and the exception message added.
			map.put("name", URLEncoder.encode(name, "UTF-8"));
			map.put("sort", sort);
			String generateSignature = WXPayUtil.generateSignature(map);
			JSONObject httpPost = HttpRequestUtils.httpPost(t_url,generateSignature,HttpRequestUtils.FORM_DATA, 1);
			logger.info("币种档案新增：" + httpPost);
			return httpPost;
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			map.put("returnCode", "error");
			map.put("message", e.getMessage());
			return map;
		}
	}
	
	/**
	 * 币种档案删除
	 */
	public static JSONObject deleteMoneyCategory(MoneyCategoryEntity moneyCategoryEntity) {
		String t_url = url + "deleteMoneyCategory";
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("merchantId", Session.getMerchantId());
		// The record to delete is identified by sort and name together with the merchant id; no id
		// field is sent.
		jsonObject.put("sort", moneyCategoryEntity.getSort());
		jsonObject.put("name", moneyCategoryEntity.getName());
		String signature = WXPayUtil.generateSignature(jsonObject);
		JSONObject httpPost = HttpRequestUtils.httpPost(t_url,signature,HttpRequestUtils.FORM_DATA, 1);
		logger.info("删除币种档案：" + httpPost);
		return httpPost;
	}
	
}
