/*
 * Static HTTP client for the stock service's material-purchase endpoints: a list search, a detail
 * lookup, a create-or-update call and two report searches. The three search methods write paging,
 * shop and merchant values into the caller's Pages parameter map. They then render every entry as
 * key=value joined with & onto the path and call doGet, parsing the body with StockSafeParse. Each
 * copies items and amount into a new JSONObject marked code 0 or 1. As a side effect they write
 * the server's total back into the same Pages, so the caller's pager reflects the remote count.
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

public class MaterialPurchaseSynchronized {
	
	/**
	 * 功能描述:库存接口，采购申请列表查询
	 * @return
	 */
	public static JSONObject findMateriaPurchase(Pages<?> pages,MaterialPurchaseType type) {
		// These entries are stored in the caller's map and stay there. Any filter the caller added
		// earlier is sent as well, and repeated calls overwrite the same keys.
		pages.putParam("page", pages.getCurPage());
		pages.putParam("count", pages.getPageSize());
		pages.putParam("shopId", Session.getShopId());
		// The enum is sent through its toString when the URL is built below.
		pages.putParam("type", type);
		// Parameters appear in the iteration order of the params map, with each value taken from
		// toString.
		String url = getUrl("/material-purchase/search?" + pages.getParams().keySet().stream()
				.map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString()))
				.collect(Collectors.joining("&")));
		JSONObject returnJson = new JSONObject();
		String resultJson = HttpRequestUtils.doGet(url);
		JSONObject result = StockSafeParse.parse(resultJson);
		// fastjson's getIntValue yields 0 for a missing code, so a body without a code is treated
		// as success.
		if (result.getIntValue("code") == 0) {
			pages.setTotalCount(result.getInteger("total"));
			JSONArray items = result.getJSONArray("items");
			JSONObject amount = result.getJSONObject("amount");
			returnJson.put("items", items);
			returnJson.put("amount", amount);
			returnJson.put("code", 0);
		} else {
			// On failure no items or amount are returned, and callers only see code 1.
			returnJson.put("code", 1);
		}
		return returnJson;
	}
	
	/**
	 * 功能描述:库存接口，采购申请详情查询
	 * @return
	 */
	public static MaterialPurchaseDto findMateriaPurchase(Long id) {
		String url = getUrl("/material-purchase/"+id);
		String result =  HttpRequestUtils.doGet(url);
		// An empty response body gives null rather than an empty DTO.
		if(Utils.isNotEmpty(result)){
			return StockSafeParse.parseBean(result, MaterialPurchaseDto.class);
		}
		return null;
	}
	
	/**
	 *  功能描述:新增采购订单
	 * @param purchaseReservation
	 * @return
	 */
	public static BaseDto addMateriaPurchase(MaterialPurchaseDto purchaseReservation){
		System.out.println(JSON.toJSONString(purchaseReservation));
		String url = getUrl("/material-purchase");
		JSONObject res = null;
		// A null id means a new purchase, which is POSTed to the collection. Otherwise the
		// purchase is PUT to /material-purchase/{id}.
		if(purchaseReservation.getId() == null) {
			res = HttpRequestUtils.httpPost(url, JSONObject.parseObject(JSONObject.toJSONString(purchaseReservation)));
		}else {
			url = url+"/"+purchaseReservation.getId();
			res = HttpRequestUtils.httpPut(url, JSONObject.parseObject(JSONObject.toJSONString(purchaseReservation)));
		}
		// A present, non-zero code marks an error body, which is mapped to BaseDto. Any other
		// response is read as the saved purchase and wrapped with SUCCESS_CODE.
		if (null != res &&  res.containsKey("code") && res.getIntValue("code") != 0) {
			return  res.toJavaObject(BaseDto.class);
		} else {
			return new BaseDto(BaseDto.SUCCESS_CODE, res.toJavaObject(MaterialPurchaseDto.class));
		}
	}
	
	/**
	 * 功能描述:查询采购入库汇总
	 * @param pages
	 * @return
	 */
	public static JSONObject findReportSummary(Pages<?> pages) {
		pages.putParam("page", pages.getCurPage());
		pages.putParam("count", pages.getPageSize());
		pages.putParam("merchantId", Session.getMerchantId());
		pages.putParam("shopId", Session.getShopId());
		// Purchase is only the default. A type already in the map, from the caller or from an
		// earlier call on the same Pages, is kept.
		if(!pages.getParams().containsKey("type")) {
			pages.putParam("type", MaterialPurchaseType.Purchase);
		}
		String url = getUrl("/material-purchase/reportSummarySearch?" + pages.getParams().keySet().stream()
				.map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString()))
				.collect(Collectors.joining("&")));
		JSONObject returnJson = new JSONObject();
		String resultJson = HttpRequestUtils.doGet(url);
		JSONObject result = StockSafeParse.parse(resultJson);
		if(result.getIntValue("code") == 0) {
			pages.setTotalCount(result.getInteger("total"));
			JSONArray items = result.getJSONArray("items");
			// amount is attached only when items is non-empty, so callers must cope with it being
			// absent on an empty page.
			if(Utils.isNotEmpty(items)) {
				JSONObject amount = result.getJSONObject("amount");
				returnJson.put("amount", amount);
			}
			returnJson.put("code", 0);
			returnJson.put("items", items);
		} else {
			returnJson.put("code", 1);
		}
		return returnJson;
	}
	
	/**
	 * 功能描述:采购订单明细汇总
	 * @param pages
	 * @return
	 */
	public static JSONObject findReportDetailed(Pages<?> pages) {
		// The parameter handling and response shaping are the same as findReportSummary; only the
		// endpoint path differs.
		pages.putParam("page", pages.getCurPage());
		pages.putParam("count", pages.getPageSize());
		pages.putParam("merchantId", Session.getMerchantId());
		pages.putParam("shopId", Session.getShopId());
		if(!pages.getParams().containsKey("type")) {
			pages.putParam("type", MaterialPurchaseType.Purchase);
		}
		String url = getUrl("/material-purchase/reportDetailedSearch?" + pages.getParams().keySet().stream()
				.map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString()))
				.collect(Collectors.joining("&")));
		JSONObject returnJson = new JSONObject();
		String resultJson = HttpRequestUtils.doGet(url);
		JSONObject result = StockSafeParse.parse(resultJson);
		if(result.getIntValue("code") == 0) {
			pages.setTotalCount(result.getInteger("total"));
			JSONArray items = result.getJSONArray("items");
			if(Utils.isNotEmpty(items)) {
				JSONObject amount = result.getJSONObject("amount");
				returnJson.put("amount", amount);
			}
			returnJson.put("code", 0);
			returnJson.put("items", items);
		} else {
			returnJson.put("code", 1);
		}
		return returnJson;
	}
	
	/**
	 * Each path, including its query string, is appended to the stock service base URL.
	 */
	private static String getUrl(String url) {
		return App.Server.STOCK_URL + url;
	}
}
