/*
 * Runs stock-loss searches, reports and saves against the stock server and turns the replies into
 * results for the caller. Each paged search writes page, count and shopId (plus merchantId for the
 * reports) into the Pages params and joins every param into the query string. It then issues a GET
 * and parses the reply through StockSafeParse, so an empty or non-JSON reply reads as code 1. On
 * success the total is written back into the Pages, and items and amount are returned under code
 * 0.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.StockLossDto;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.stream.Collectors;

public class StockLossSynchronized {

	/**
	 * Returns a JSONObject holding code 0, items and amount when the server reports code 0, else
	 * one holding only code 1. The Pages is changed in place: both its params and its total count.
	 */
	public static JSONObject findStockLoss(Pages<?> pages) {
		JSONObject returnJson = new JSONObject();

		pages.putParam("page", pages.getCurPage());
		pages.putParam("count", pages.getPageSize());
		pages.putParam("shopId", Session.getShopId());
		// the numeric type filter is sent to the server as its name
		Object type = pages.getParams().get("type");
		// Values other than 0 and 1 are sent as the number. Once a value is mapped, the entry
		// holds a String and is sent as it is when the same Pages passes through here again.
		if (type instanceof Integer) {
			if (type.equals(0)) {
				pages.getParams().put("type", "Loss");
			} else if (type.equals(1)) {
				pages.getParams().put("type", "Consume");
			}
		}

		// Every param value must be non-null, since toString is called on each one. Values are
		// URL-encoded.
		String url = getUrl("/stock-loss/search?" + pages.getParams().keySet().stream()
				.map(k -> String.format("%s=%s", k, encodeValue(pages.getParams().get(k))))
				.collect(Collectors.joining("&")));

		String resultJson = HttpRequestUtils.doGet(url);
		JSONObject result = StockSafeParse.parse(resultJson);
		if (result.getIntValue("code") == 0) {
			System.out.println(JSON.toJSONString(result));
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
	 * Yields null when the reply is empty, and also when it is not JSON or does not map onto
	 * StockLossDto.
	 */
	public static StockLossDto findStockLoss(Long id) {
		String url = getUrl("/stock-loss/" + id);
		String result = HttpRequestUtils.doGet(url);
		if (Utils.isNotEmpty(result)) {
			return StockSafeParse.parseBean(result, StockLossDto.class);
		}
		return null;
	}

	/**
	 * A null id means a new record, created by POST to /stock-loss; otherwise PUT goes to
	 * /stock-loss/{id}, e.g. id 42 goes to /stock-loss/42. The DTO is turned into a JSON string
	 * and parsed back to get the JSONObject body.
	 */
	public static BaseDto addStockLoss(StockLossDto stockLoss) {
		String url = getUrl("/stock-loss");
		JSONObject res = null;
		if (stockLoss.getId() == null) {
			res = HttpRequestUtils.httpPost(url, JSONObject.parseObject(JSONObject.toJSONString(stockLoss)));
		} else {
			url += "/" + stockLoss.getId();
			res = HttpRequestUtils.httpPut(url, JSONObject.parseObject(JSONObject.toJSONString(stockLoss)));
		}
		// A missing reply becomes the {code: 1} fallback, which takes the error branch below and
		// is mapped to a BaseDto.
		if (res == null)
			res = StockSafeParse.parse("");
		// A reply with code 0, or with no code at all, is taken as the saved record and wrapped
		// with SUCCESS_CODE.
		if (!res.containsKey("code") || res.getIntValue("code") == 0)
			return new BaseDto(BaseDto.SUCCESS_CODE, res.toJavaObject(StockLossDto.class));
		else
			return res.toJavaObject(BaseDto.class);
	}

	/**
	 * Unlike findStockLoss, values go into the query through plain toString without URL encoding,
	 * so every param value must be non-null.
	 */
	public static JSONObject findReportSummary(Pages<?> pages) {
		pages.putParam("page", pages.getCurPage());
		pages.putParam("count", pages.getPageSize());
		pages.putParam("merchantId", Session.getMerchantId());
		pages.putParam("shopId", Session.getShopId());
		String url = getUrl("/stock-loss/reportSummarySearch?" + pages.getParams().keySet().stream()
				.map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString()))
				.collect(Collectors.joining("&")));
		JSONObject returnJson = new JSONObject();

		String resultJson = HttpRequestUtils.doGet(url);
		JSONObject result = StockSafeParse.parse(resultJson);
		if (result.getIntValue("code") == 0) {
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
	 * Same flow as findReportSummary, against the detailed-report endpoint.
	 */
	public static JSONObject findReportDetailed(Pages<?> pages) {
		pages.putParam("page", pages.getCurPage());
		pages.putParam("count", pages.getPageSize());
		pages.putParam("merchantId", Session.getMerchantId());
		pages.putParam("shopId", Session.getShopId());
		String url = getUrl("/stock-loss/reportDetailedSearch?" + pages.getParams().keySet().stream()
				.map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString()))
				.collect(Collectors.joining("&")));
		JSONObject returnJson = new JSONObject();

		String resultJson = HttpRequestUtils.doGet(url);
		JSONObject result = StockSafeParse.parse(resultJson);
		if (result.getIntValue("code") == 0) {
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

	private static String getUrl(String url) {
		return App.Server.STOCK_URL + url;
	}

	/**
	 * UTF-8 is always supported, so the checked exception is only rethrown unchecked; a space
	 * becomes "+", e.g. "a b" is sent as a+b.
	 */
	private static String encodeValue(Object value) {
		try {
			return URLEncoder.encode(value.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
