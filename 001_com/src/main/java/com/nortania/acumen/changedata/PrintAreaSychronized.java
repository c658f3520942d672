/*
 * Reads and writes the current merchant's print areas on the server. getAllPrintArea sends a GET
 * with the merchant id in the query and parses the returned text into a JSONObject. editPrintArea
 * posts an area as JSON, and this one call serves both create and update.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.PrintAreaEntity;
import com.nortania.acumen.utils.HttpRequestUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrintAreaSychronized {
	
	private static Logger logger = LoggerFactory.getLogger(PrintAreaSychronized.class);
	/**
	 * 获取本店所有打印区域
	 */
	public static JSONObject getAllPrintArea() {
		String url=App.Server.SERVER_URL+"printArea/pcSet/getAllPrintArea?merchantId="+Session.getMerchantId();
		String doGet = HttpRequestUtils.doGet(url);
		logger.info("获取全部打印区域："+doGet);	
		return JSON.parseObject(doGet);
		
	}

	/**
	 * 新增/修改 打印区域
	 */
	public static JSONObject editPrintArea(PrintAreaEntity printArea) {
		String url=App.Server.SERVER_URL+"printArea/pcSet/editPrintArea";
		// The merchant id is stamped onto the caller's object before serialization so that it is
		// part of the posted body. The passed entity stays modified afterwards.
		printArea.setMerchantId(Session.getMerchantId());
		// The round trip through a JSON string turns the entity into the JSONObject that httpPost
		// takes.
		JSONObject parseObject = JSON.parseObject(JSON.toJSONString(printArea));
		JSONObject httpPost = HttpRequestUtils.httpPost(url,parseObject);
		logger.info("更新打印区域："+httpPost.toJSONString());
		return httpPost;
	}
	
}
