/*
 * Wraps the stock server's material-purchase endpoints for purchase and requisition orders: paged
 * searches, lookup of one order, create-or-update, and two paged reports. Every URL is built by
 * getUrl from STOCK_URL. The three paged methods share one pattern. Each adds paging and shop
 * parameters to the caller's Pages and turns its parameter map into a query string for a GET. When
 * the reply's code is 0, it stores total in the Pages and maps items to DTOs; otherwise it returns
 * an empty list.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MaterialPurchaseDetailInfoDto;
import com.nortania.acumen.dto.MaterialPurchaseDto;
import com.nortania.acumen.dto.type.MaterialPurchaseType;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class MaterialPurchaseSynchronized {
	/**
	 * 根据类别查询采购/领用申请单(分页)
	 * 
	 * @param pages
	 * @param type
	 * @return
	 */
	public static List<MaterialPurchaseDto> findMateriaPurchase(Pages<?> pages,MaterialPurchaseType type) {
		// page and count are read from the Pages itself, so the caller sets the current page and
		// page size before calling; shopId comes from Session.
		pages.putParam("page", pages.getCurPage());
		pages.putParam("count", pages.getPageSize());
		pages.putParam("shopId", Session.getShopId());
		pages.putParam("type", type);
		// Each parameter entry becomes key=value, and the entries are joined by & in the map's
		// iteration order, e.g. page=1&count=20&shopId=3 plus type; an entry with a null value
		// makes toString throw.
		String url = getUrl("/material-purchase/search?"
				+ pages.getParams().keySet().stream()
				.map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString())).collect(Collectors.joining("&")));
		String resultJson = HttpRequestUtils.doGet(url);
		JSONObject result = JSON.parseObject(resultJson);
		// fastjson's getIntValue gives 0 for a missing key, so a reply without code counts as
		// success here.
		if (result.getIntValue("code") == 0) {
			pages.setTotalCount(result.getInteger("total"));
			return result.getJSONArray("items").toJavaList(MaterialPurchaseDto.class);
		} else {
			return new ArrayList<>();
		}

	}


	/**
	 * 根据id查询采购/领用申请单明细
	 * 
	 * @param id
	 * @return
	 */
	public static MaterialPurchaseDto findMateriaPurchase(Long id){
		String url = getUrl("/material-purchase/"+id);
		String result = HttpRequestUtils.doGet(url);
		// An empty body yields null rather than an empty DTO, so callers must check for null.
		if (Utils.isNotEmpty(result)) {
			return JSONObject.parseObject(result, MaterialPurchaseDto.class);
		}
		return null;
	}

	/**
	 * 【添加/修改】采购/领用申请单
	 * 
	 * @param purchaseReservation
	 * @return
	 */
	public static BaseDto addMateriaPurchase(MaterialPurchaseDto purchaseReservation) {
		String url = getUrl("/material-purchase");
		JSONObject res = null;
		// A null id means a new order, which is sent by POST to /material-purchase; otherwise the
		// order goes by PUT to /material-purchase/{id}, e.g. id 42 gives /material-purchase/42.
		if (purchaseReservation.getId() == null) {
			// The DTO is written to a JSON string and parsed back to get the JSONObject that the
			// HTTP helper takes.
			res = HttpRequestUtils.httpPost(url, JSONObject.parseObject(JSONObject.toJSONString(purchaseReservation)));
		} else {
			url += "/" + purchaseReservation.getId();
			res = HttpRequestUtils.httpPut(url, JSONObject.parseObject(JSONObject.toJSONString(purchaseReservation)));
		}
		// Only a reply that carries a non-zero code becomes an error BaseDto; a reply without code
		// is taken as the saved order and wrapped with SUCCESS_CODE.
		if (res != null && res.containsKey("code") && res.getIntValue("code") != 0) {
			return (BaseDto) res.toJavaObject(BaseDto.class);
		}
		return new BaseDto(BaseDto.SUCCESS_CODE, res.toJavaObject(MaterialPurchaseDto.class));

	}

	/**
	 * 采购申请单汇总表
	 * 
	 * @param pages
	 * @return
	 */
	public static List<MaterialPurchaseDetailInfoDto> findReportSummary(Pages<?> pages) {
		pages.putParam("page", pages.getCurPage());
		pages.putParam("count", pages.getPageSize());
		pages.putParam("merchantId", Session.getMerchantId());
		pages.putParam("shopId", Session.getShopId());
		// A type the caller already supplied is kept; Purchase is only the default, and
		// findReportDetailed applies the same rule.
		if(!pages.getParams().containsKey("type")) {
			pages.putParam("type", MaterialPurchaseType.Purchase);
		}
		String url = getUrl("/material-purchase/reportSummarySearch?"
				+ pages.getParams().keySet().stream()
				.map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString())).collect(Collectors.joining("&")));
		String resultJson = HttpRequestUtils.doGet(url);
		JSONObject result = JSON.parseObject(resultJson);
		if (result.getIntValue("code") == 0) {
			pages.setTotalCount(result.getInteger("total"));
			return result.getJSONArray("items").toJavaList(MaterialPurchaseDetailInfoDto.class);
		} else {
			return new ArrayList<>();
		}
	}
	
	/**
	 * 采购申请单明细表
	 * 
	 * @param pages
	 * @return
	 */
	public static List<MaterialPurchaseDetailInfoDto> findReportDetailed(Pages<?> pages) {
		pages.putParam("page", pages.getCurPage());
		pages.putParam("count", pages.getPageSize());
		pages.putParam("merchantId", Session.getMerchantId());
		pages.putParam("shopId", Session.getShopId());
		if(!pages.getParams().containsKey("type")) {
			pages.putParam("type", MaterialPurchaseType.Purchase);
		}
		String url = getUrl("/material-purchase/reportDetailedSearch?"
				+ pages.getParams().keySet().stream()
				.map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString())).collect(Collectors.joining("&")));
		String resultJson = HttpRequestUtils.doGet(url);
		JSONObject result = JSON.parseObject(resultJson);
		if (result.getIntValue("code") == 0) {
			pages.setTotalCount(result.getInteger("total"));
			return result.getJSONArray("items").toJavaList(MaterialPurchaseDetailInfoDto.class);
		} else {
			return new ArrayList<>();
		}
	}

	/**
	 * The callers' paths start with a slash and are appended directly to STOCK_URL.
	 */
	private static String getUrl(String url) {
		return App.Server.STOCK_URL + url;
	}
}
