/*
 * Calls the stock service, whose base URL getUrl adds, for purchase reservations: searching,
 * loading one by id, creating or updating, and summary and detailed reports. The three search
 * methods write paging, shop and (for reports) merchant parameters into the caller's Pages. They
 * turn every parameter into a query string, store the reply's total back into Pages, and return a
 * JSON object with code 0 and the items and amount, or code 1.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.PurchaseReservationDetailInfoDto;
import com.nortania.acumen.dto.PurchaseReservationDto;
import com.nortania.acumen.dto.type.PurchaseReservationType;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;

import java.util.stream.Collectors;

public class PurchaseReservationSynchronized {
	
	/**
	 * 搜索预约单
	 * @param pages
	 * @return
	 */
	public static JSONObject findPurchaseReservation(Pages<?> pages,PurchaseReservationType type) {
		// These params are written into the caller's Pages, so they stay there and are sent again
		// by later searches that use the same Pages.
		pages.putParam("page", pages.getCurPage());
		pages.putParam("count", pages.getPageSize());
		pages.putParam("shopId", Session.getShopId());
		pages.putParam("type", type);

		String url = getUrl("/purchase-reservation/search?");
		
		// Each parameter becomes key=value using the value's toString, and the pairs are joined
		// with "&" after the "?" already at the end of the path.
		url = url + pages.getParams().keySet().stream()
				.map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString()))
				.collect(Collectors.joining("&"));
		
		JSONObject returnJson = new JSONObject();
		String resultJson = HttpRequestUtils.doGet(url);
		JSONObject result = StockSafeParse.parse(resultJson);
		// A null parse result and a non-zero code both give code 1. In that case the total on
		// pages is left unchanged.
		if (result != null && result.getIntValue("code") == 0) {
			pages.setTotalCount(result.getInteger("total"));
			JSONArray items = result.getJSONArray("items");
			JSONObject amount = result.getJSONObject("amount");
			returnJson.put("code", 0);
			returnJson.put("amount", amount);
			returnJson.put("items", items);
		} else {
			returnJson.put("code", 1);
		}
		return returnJson;
	}

	/**
	 * 查询预约单详情
	 * @param id
	 * @return
	 */
	public static PurchaseReservationDto findPurchaseReservation(Long id) {
		// Returns null when the reply is empty. Otherwise StockSafeParse.parseBean maps it onto
		// the DTO.
		String url = getUrl("/purchase-reservation/" + id);

		String result = HttpRequestUtils.doGet(url);
		if (Utils.isNotEmpty(result)) {
			return StockSafeParse.parseBean(result, PurchaseReservationDto.class);
		}
		return null;
	}

	
	/**
	 * 增加预约单
	 * @param purchaseReservation
	 * @return
	 */
	public static BaseDto addPurchaseReservation(PurchaseReservationDto purchaseReservation ) {
		String url = getUrl("/purchase-reservation");

		JSONObject res =null;
		// A reservation without an id is created with POST. One with an id is updated with PUT to
		// /purchase-reservation/{id}.
		if (purchaseReservation.getId()==null) {
			res=HttpRequestUtils.httpPost(url, JSONObject.parseObject(JSONObject.toJSONString(purchaseReservation)));
		} else {
			url= url + "/" + purchaseReservation.getId();
			res=HttpRequestUtils.httpPut(url, JSONObject.parseObject(JSONObject.toJSONString(purchaseReservation)));
		}

		// A missing reply is treated as a failure (code 1), so the failure branch below returns a
		// BaseDto instead of mapping nothing.
		if (res == null) {
			res = new JSONObject();
			res.put("code", 1);
		}
		if (res != null && res.containsKey("code") && res.getIntValue("code") != 0) {
			return res.toJavaObject(BaseDto.class);
		}

		// A reply with code 0 or with no code at all is taken as the saved reservation itself and
		// wrapped in a success BaseDto.
		return new BaseDto(BaseDto.SUCCESS_CODE, res.toJavaObject(PurchaseReservationDto.class));
	}

	/**
	 * 查询汇总报表
	 * @param pages
	 * @return
	 */
	public static JSONObject findReportSummary(Pages<?> pages) {
		pages.putParam("page", pages.getCurPage());
		pages.putParam("count", pages.getPageSize());
		pages.putParam("merchantId", Session.getMerchantId());
		pages.putParam("shopId", Session.getShopId());
		// The type defaults to Purchase only when the caller has set none. Because params stay on
		// pages, a type set earlier on the same Pages object is kept.
		if (!pages.getParams().containsKey("type")) {
			pages.putParam("type", PurchaseReservationType.Purchase);
		}
		String url = getUrl("/purchase-reservation/reportSummarySearch?");

		url = url + pages.getParams().keySet().stream()
				.map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString()))
				.collect(Collectors.joining("&"));

		JSONObject returnJson = new JSONObject();
		String resultJson = HttpRequestUtils.doGet(url);
		JSONObject result = StockSafeParse.parse(resultJson);
		if (result != null && result.getIntValue("code") == 0) {
			pages.setTotalCount(result.getInteger("total"));
			JSONArray items = result.getJSONArray("items");
			JSONObject amount = result.getJSONObject("amount");
			returnJson.put("code", 0);
			returnJson.put("amount", amount);
			returnJson.put("items", items);
			return returnJson;
		}
		returnJson.put("code", 1);
		return returnJson;
	}

	/**
	 * 查询明细报表
	 * @param pages
	 * @return
	 */
	public static JSONObject findReportDetailed(Pages<?> pages) {
		pages.putParam("page", pages.getCurPage());
		pages.putParam("count", pages.getPageSize());
		pages.putParam("merchantId", Session.getMerchantId());
		pages.putParam("shopId", Session.getShopId());
		if (!pages.getParams().containsKey("type")) {
			pages.putParam("type", PurchaseReservationType.Purchase);
		}
		// Builds its query the same way as findReportSummary and fills the same result shape. Only
		// the endpoint differs, reportDetailedSearch, which returns line-level detail instead of
		// totals.
		String url = getUrl("/purchase-reservation/reportDetailedSearch?");

		url = url + pages.getParams().keySet().stream()
				.map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString()))
				.collect(Collectors.joining("&"));

		JSONObject returnJson = new JSONObject();
		String resultJson = HttpRequestUtils.doGet(url);
		JSONObject result = StockSafeParse.parse(resultJson);
		if (result != null && result.getIntValue("code") == 0) {
			pages.setTotalCount(result.getInteger("total"));
			JSONArray items = result.getJSONArray("items");
			JSON.parseArray(JSON.toJSONString(items), PurchaseReservationDetailInfoDto.class);
			JSONObject amount = result.getJSONObject("amount");
			returnJson.put("code", 0);
			returnJson.put("amount", amount);
			returnJson.put("items", items);
		} else {
			returnJson.put("code", 1);
		}
		return returnJson;
	}


	/**
	 * Expects a path that starts with "/", since it is added directly to App.Server.STOCK_URL.
	 */
	private static String getUrl(String url) {
		return App.Server.STOCK_URL + url;
	}
}
