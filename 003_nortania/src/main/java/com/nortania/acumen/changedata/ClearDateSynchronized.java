/*
 * Each method clears one kind of record for the current shop on the remote platform under
 * App.Server.SERVER_URL plus clearData/, sending the Session's shop and merchant ids and returning
 * the response as a JSONObject. Five of the eight methods first clear the matching local rows
 * through the ClearDataService, so the local data is already gone even if the post then fails. Two
 * methods send the string produced by WXPayUtil.generateSignature as form data instead of posting
 * the JSON body.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

import java.util.HashMap;
import java.util.Map;

public class ClearDateSynchronized {

	/**
	 * Concatenated once, at class initialization, from the value SERVER_URL has at that moment.
	 */
	private static String url = App.Server.SERVER_URL+"clearData/";
	
	/**
	 *  清空中台数据库销售数据
	 *  @return JSONObject
	 */
	public static JSONObject clearSalesData() {
		String salesDate_url= url+"clearSalesData";
		JSONObject jsonObject=new JSONObject();
		Integer shopId=Session.getShopId();
		jsonObject.put("shopId", shopId);
		jsonObject.put("merchantId", Session.getMerchantId());
		// The local clear receives only the shop id; the merchant id goes to the server alone.
		Map<String, Object> map=new HashMap<>();
		map.put("shopId", shopId);
		GetSqlite.getClearDataService().clearSalesData(map);
		// jsonObject is reused, so after this line it holds the server's reply, not the request.
		jsonObject = HttpRequestUtils.httpPost(salesDate_url, jsonObject, HttpRequestUtils.LONG_TIME_REQUEST_CONFIG);
		return jsonObject;
	}

	/**
	 *  清空中台会员消费数据
	 *  @return JSONObject
	 */
	public static JSONObject clearMemberConsumeData() {
		String memberConsume_url= url+"clearMemberConsumeData";
		JSONObject jsonObject=new JSONObject();
		Integer shopId=Session.getShopId();
		jsonObject.put("shopId", shopId);
		jsonObject.put("merchantId", Session.getMerchantId());
		// No local data is touched here; only the remote records are cleared.
		jsonObject = HttpRequestUtils.httpPost(memberConsume_url, jsonObject, HttpRequestUtils.LONG_TIME_REQUEST_CONFIG);
		return jsonObject;
	}

	/**
	 *  清空中台会员信息数据
	 *  @return JSONObject
	 */
	public static JSONObject clearMemberInfoData() {
		// As in clearMemberConsumeData, the body carries only the shop and merchant ids and
		// nothing is cleared locally.
		String memberInfoData_url= url+"clearMemberInfoData";
		JSONObject jsonObject=new JSONObject();
		Integer shopId=Session.getShopId();
		jsonObject.put("shopId", shopId);
		jsonObject.put("merchantId", Session.getMerchantId());
		jsonObject = HttpRequestUtils.httpPost(memberInfoData_url, jsonObject, HttpRequestUtils.LONG_TIME_REQUEST_CONFIG);
		return jsonObject;
	}

	/**
	 *  清空中台菜品记录表
	 *  @return JSONObject
	 */
	public static JSONObject clearFoodsRecordData(Integer status) {
		String goodsRecordData_url= url+"clearGoodsRecordData";
		JSONObject jsonObject=new JSONObject();
		Integer shopId=Session.getShopId();
		jsonObject.put("shopId", shopId);
		// The same status value goes both into the server body and into the local clear map.
		jsonObject.put("status", status);
		jsonObject.put("merchantId", Session.getMerchantId());
		Map<String, Object> map=new HashMap<>();
		map.put("shopId", shopId);
		map.put("status", status);
		GetSqlite.getClearDataService().clearFoodsRecordData(map);
		jsonObject = HttpRequestUtils.httpPost(goodsRecordData_url, jsonObject, HttpRequestUtils.LONG_TIME_REQUEST_CONFIG);
		return jsonObject;
	}

	/**
	 *  清空菜品对应配料表/小料对应规格表
	 *  @return JSONObject
	 */
	public static JSONObject clearFoodFileData() {
		String goodsRecordData_url= url+"clearFoodFileData";
		JSONObject jsonObject=new JSONObject();
		Integer shopId=Session.getShopId();
		jsonObject.put("shopId", shopId);
		jsonObject.put("merchantId", Session.getMerchantId());
		// The signature is computed first; the local clear that follows takes no shop id map,
		// unlike the other local clears here.
		String signature=WXPayUtil.generateSignature(jsonObject);
		//收银系统端，删除菜品对应关系
		GetSqlite.getClearDataService().clearFoodFile();
		jsonObject = HttpRequestUtils.httpPost(goodsRecordData_url, signature, HttpRequestUtils.FORM_DATA, Utils.ZERO);
		return jsonObject;
	}
	
	/**
	 *  清除出入库记录
	 *  @return JSONObject
	 */
	public static JSONObject clearStockRecord() {
		String goodsRecordData_url= url+"clearFoodStockRecord";
		JSONObject jsonObject=new JSONObject();
		Integer shopId=Session.getShopId();
		jsonObject.put("shopId", shopId);
		jsonObject.put("merchantId", Session.getMerchantId());
		// Same signed form post as clearFoodFileData, but with no local clear before it.
		String signature=WXPayUtil.generateSignature(jsonObject);
		jsonObject = HttpRequestUtils.httpPost(goodsRecordData_url, signature, HttpRequestUtils.FORM_DATA, Utils.ZERO);
		return jsonObject;
	}

	/**
	 *  清空桌位记录
	 *  @return JSONObject
	 */
	public static JSONObject clearTableRecord() {
		String tableRecord_url= url+"clearTableRecord";
		JSONObject jsonObject=new JSONObject();
		Integer shopId=Session.getShopId();
		jsonObject.put("shopId", shopId);
		jsonObject.put("merchantId", Session.getMerchantId());
		Map<String, Object> map=new HashMap<>();
		map.put("shopId", shopId);
		GetSqlite.getClearDataService().clearTableRecord(map);
		jsonObject = HttpRequestUtils.httpPost(tableRecord_url, jsonObject, HttpRequestUtils.LONG_TIME_REQUEST_CONFIG);
		return jsonObject;
	}

	/**
	 *  清空员工统计数据
	 *  @return JSONObject
	 */
	public static JSONObject clearEmployeeRecord() {
		String employeeRecord_url= url+"clearEmployeeRecord";
		JSONObject jsonObject=new JSONObject();
		Integer shopId=Session.getShopId();
		jsonObject.put("shopId", shopId);
		jsonObject.put("merchantId", Session.getMerchantId());
		Map<String, Object> map=new HashMap<>();
		map.put("shopId", shopId);
		GetSqlite.getClearDataService().clearEmployeeRecord(map);
		jsonObject = HttpRequestUtils.httpPost(employeeRecord_url, jsonObject, HttpRequestUtils.LONG_TIME_REQUEST_CONFIG);
		return jsonObject;
	}


}
