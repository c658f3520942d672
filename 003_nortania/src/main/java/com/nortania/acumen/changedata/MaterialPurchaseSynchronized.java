/*
 * Calls the stock service's material-purchase REST endpoints: a paged search, fetch by id, create
 * or update, and two report searches. The paged methods write page, count and shop (plus merchant
 * for the reports) into the Pages params and turn every param into a GET query string. They then
 * store the returned total back into the same Pages and repack items and amount with code 0, or
 * give code 1 on failure. The caller's Pages is therefore both input and output, and its params
 * keep the keys added by each call.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MaterialPurchaseDto;
import com.nortania.acumen.dto.type.MaterialPurchaseType;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;

import java.util.stream.Collectors;

/**
 * Every URL is rooted at App.Server.STOCK_URL rather than SERVER_URL.
 */
public class MaterialPurchaseSynchronized {

	/**
	 * type is always written here, replacing any type already in the params. Other keys left from
	 * earlier calls stay and are sent too.
	 */
	public static JSONObject findMateriaPurchase(Pages<?> pages,MaterialPurchaseType type) {
		pages.putParam("page", pages.getCurPage());
		pages.putParam("count", pages.getPageSize());
		pages.putParam("shopId", Session.getShopId());
		pages.putParam("type", type);
		// Each param becomes key=value through toString() and the pairs are joined with "&", for
		// example page=1&count=20&shopId=5&type=Purchase, in the map's key order. Every param
		// value must be non-null.
		String url = MaterialPurchaseSynchronized.getUrl("/material-purchase/search?"+pages.getParams().keySet().stream().map(k->String.format("%s=%s",k,pages.getParams().get(k).toString())).collect(Collectors.joining("&")));
		JSONObject returnJson=new JSONObject();
		String resultJson = HttpRequestUtils.doGet(url);
		JSONObject result = JSON.parseObject(resultJson);
		// getIntValue gives 0 for a missing code, so a reply with no code counts as success.
		if(result.getIntValue("code")==0) {
			pages.setTotalCount(result.getInteger("total"));
			JSONArray items = result.getJSONArray("items");
			JSONObject amount = result.getJSONObject("amount");
			returnJson.put("items", items);
			returnJson.put("amount", amount);
			returnJson.put("code", 0);
			return returnJson;
		}else {
			returnJson.put("code", 1);
			return returnJson;
		}
	}
	
	
	/**
	 * Any non-empty body is parsed as the DTO without checking a code field. An empty body gives
	 * null.
	 */
	public static MaterialPurchaseDto findMateriaPurchase(Long id) {
		String url = MaterialPurchaseSynchronized.getUrl("/material-purchase/"+id);
		String result = HttpRequestUtils.doGet(url);
		if(Utils.isNotEmpty(result)) {
			return  JSONObject.parseObject(result,MaterialPurchaseDto.class);
		}
		return null;
	}
	
	/**
	 * A null id means a new record, sent by POST to /material-purchase. Otherwise the record is
	 * updated by PUT to /material-purchase/{id}.
	 */
	public static BaseDto addMateriaPurchase(MaterialPurchaseDto purchaseReservation) {
		System.out.println(JSON.toJSONString(purchaseReservation));
		String url = MaterialPurchaseSynchronized.getUrl("/material-purchase");
		JSONObject res=null;
		if(purchaseReservation.getId() ==null) {
			res = HttpRequestUtils.httpPost(url,JSONObject.parseObject(JSONObject.toJSONString(purchaseReservation)));
		}else {
			url=url+"/"+purchaseReservation.getId();
			res = HttpRequestUtils.httpPut(url,JSONObject.parseObject(JSONObject.toJSONString(purchaseReservation)));
		}
		// A reply carrying a non-zero code is returned as the error BaseDto. Any other reply is
		// read as the saved purchase and wrapped with SUCCESS_CODE.
		if(res!=null && res.containsKey("code")&&res.getIntValue("code")!=0) {
			return res.toJavaObject(BaseDto.class);
		}else {
			return new BaseDto(BaseDto.SUCCESS_CODE, res.toJavaObject(MaterialPurchaseDto.class));
		}
	}
	
	public static JSONObject findReportSummary(Pages<?> pages) {
		pages.putParam("page", pages.getCurPage());
		pages.putParam("count", pages.getPageSize());
		pages.putParam("merchantId", Session.getMerchantId());
		pages.putParam("shopId", Session.getShopId());
		// type is filled only when the caller has not set it, unlike the search above, which
		// always overwrites it.
		if(!pages.getParams().containsKey("type")) {
			pages.putParam("type", MaterialPurchaseType.Purchase);
		}
		String url = MaterialPurchaseSynchronized.getUrl("/material-purchase/reportSummarySearch?"+pages.getParams().keySet().stream().map(k->String.format("%s=%s",k,pages.getParams().get(k).toString())).collect(Collectors.joining("&")));
		JSONObject returnJson=new JSONObject();
		String resultJson = HttpRequestUtils.doGet(url);
		JSONObject result = JSON.parseObject(resultJson);
		if(result.getIntValue("code")==0) {
			pages.setTotalCount(result.getInteger("total"));
			JSONArray items = result.getJSONArray("items");
			// amount is copied only when items is non-empty, so an empty result has no "amount"
			// key, only code and items.
			if(Utils.isNotEmpty(items)) {
				JSONObject amount = result.getJSONObject("amount");
				returnJson.put("amount", amount);
			}
			returnJson.put("code", 0);
			returnJson.put("items", items);
		}else {
			returnJson.put("code", 1);
		}
		return returnJson;
	}
	
	/**
	 * Same steps as findReportSummary, including the default Purchase type, but against the
	 * reportDetailedSearch endpoint.
	 */
	public static JSONObject findReportDetailed(Pages<?> pages) {
		pages.putParam("page", pages.getCurPage());
		pages.putParam("count", pages.getPageSize());
		pages.putParam("merchantId", Session.getMerchantId());
		pages.putParam("shopId", Session.getShopId());
		if(!pages.getParams().containsKey("type")) {
			pages.putParam("type", MaterialPurchaseType.Purchase);
		}
		String url = MaterialPurchaseSynchronized.getUrl("/material-purchase/reportDetailedSearch?"+pages.getParams().keySet().stream().map(k->String.format("%s=%s",k,pages.getParams().get(k).toString())).collect(Collectors.joining("&")));
		JSONObject returnJson=new JSONObject();
		String resultJson = HttpRequestUtils.doGet(url);
		JSONObject result = JSON.parseObject(resultJson);
		if(result.getIntValue("code")==0) {
			pages.setTotalCount(result.getInteger("total"));
			JSONArray items = result.getJSONArray("items");
			if(Utils.isNotEmpty(items)) {
				JSONObject amount = result.getJSONObject("amount");
				returnJson.put("amount", amount);
			}
			returnJson.put("code", 0);
			returnJson.put("items", items);
		}else {
			returnJson.put("code", 1);
		}
		return returnJson;
	}
	
	private static String getUrl(String url) {
		return App.Server.STOCK_URL + url ;
	}
	
}
