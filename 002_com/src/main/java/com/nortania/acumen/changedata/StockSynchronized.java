/*
 * Queries and updates goods stock, stock allocations, company records, company bills and
 * settlements on the stock server. Most searches copy paging and the session's shop (and for
 * reports the merchant) into the Pages or a map, build a query string, issue a GET and parse the
 * reply through StockSafeParse. Lists come back empty, and report lookups come back as code 1,
 * when the reply is not code 0. Paged calls also store the server's total in the Pages. Writes
 * build a JSON body from the DTO or from Session values and POST or PUT it.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.CompanyInfoDto;
import com.nortania.acumen.dto.CompanySettlementDetailDto;
import com.nortania.acumen.dto.FoodSalesVolumeDto;
import com.nortania.acumen.dto.GoodsStockDto;
import com.nortania.acumen.dto.GoodsStockStatisticsDto;
import com.nortania.acumen.dto.StockAllocationDto;
import com.nortania.acumen.dto.type.MaterialPurchaseType;
import com.nortania.acumen.dto.type.StockAllocationType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.OkHttpRequestUtils;
import com.nortania.acumen.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class StockSynchronized {

	/**
	 * Every entry of params is URL-encoded into the query. The result is null unless
	 * Utils.isJSONObject accepts the reply, and is also null if the reply does not map onto the
	 * DTO.
	 */
	public static GoodsStockStatisticsDto findGoodsStockStatistics(Map<String, Object> params) {
		String url = getUrl("/goods-stock/search-total?" + params.keySet().stream()
				.map(k -> String.format("%s=%s", k, encodeValue(params.get(k)))).collect(Collectors.joining("&")));
		String resultJson = HttpRequestUtils.doGet(url);
		if (Utils.isJSONObject(resultJson)){
			return StockSafeParse.parseBean(resultJson, GoodsStockStatisticsDto.class);
		}
		return null;
	}

	/**
	 * status is forced to Utils.ONE, replacing any status the caller put in the Pages. These keys
	 * stay in the Pages params, so a later call with the same Pages sends them too.
	 */
	public static List<GoodsStockDto> findGoodsStockList(Pages<?> pages) {
		pages.putParam("page", pages.getCurPage());
		pages.putParam("count", pages.getPageSize());
		pages.putParam("shopId", Session.getShopId());
		pages.putParam("status", Utils.ONE);
		String url = getUrl("/goods-stock/search?" + pages.getParams().keySet().stream()
				.map(k -> String.format("%s=%s", k, encodeValue(pages.getParams().get(k))))
				.collect(Collectors.joining("&")));
			String resultJson = HttpRequestUtils.doGet(url);
		JSONObject result = StockSafeParse.parse(resultJson);
		if (result!=null&&result.getIntValue("code") == 0) {
			pages.setTotalCount(result.getInteger("total"));
			JSONArray items = result.getJSONArray("items");
			return JSON.parseArray(JSON.toJSONString(items), GoodsStockDto.class);
		}
		return new ArrayList<>();
	}
	
	/**
	 * Takes shop and merchant from the Session and delegates to the map overload, which then adds
	 * status.
	 */
	public static List<GoodsStockDto> findGoodsStockList() {
		Map<String, Object> params = new HashMap<>();
		params.put("shopId", Session.getShopId());
		params.put("merchantId", Session.getMerchantId());
		return findGoodsStockList(params);
	}
	
	/**
	 * Changes the caller's map: shopId is added only when absent, so a caller's shop wins, while
	 * status is always overwritten. The params are handed to doGet rather than built into the URL,
	 * and no total is recorded.
	 */
	public static List<GoodsStockDto> findGoodsStockList(Map<String, Object> params) {
		if (!params.containsKey("shopId")){
			params.put("shopId", Session.getShopId());
		}
		params.put("status",Utils.ONE);
		String url = getUrl("/goods-stock/search");
		String resultJson = HttpRequestUtils.doGet(url, params);
		JSONObject result = StockSafeParse.parse(resultJson);
		if (result.getIntValue("code") == 0) {
			JSONArray items = result.getJSONArray("items");
			return JSON.parseArray(JSON.toJSONString(items), GoodsStockDto.class);
		}
		return new ArrayList<>();
	}
	
	/**
	 * Filters on inShopId, the current shop, and on the name of the Application type; values go in
	 * through toString without encoding, so each must be non-null.
	 */
	public static List<StockAllocationDto> findStockAllocation(Pages<?> pages) {
		pages.putParam("page", pages.getCurPage());
		pages.putParam("count", pages.getPageSize());
		pages.putParam("inShopId", Session.getShopId());
		pages.putParam("type", StockAllocationType.Application.toString());
		String url = getUrl("/stock-allocation/search?" + pages.getParams().keySet().stream()
				.map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString()))
				.collect(Collectors.joining("&")));
		String resultJson = HttpRequestUtils.doGet(url);
		JSONObject result = StockSafeParse.parse(resultJson);
		if (result.getIntValue("code") == 0) {
			pages.setTotalCount(result.getInteger("total"));
			JSONArray items = result.getJSONArray("items");
			return JSON.parseArray(JSON.toJSONString(items), StockAllocationDto.class);
		}
		return new ArrayList<>();
	}

	/**
	 * The enum itself is stored as the type param, and its toString ends up in the query. The
	 * result holds code, items and amount on success and only code 1 otherwise.
	 */
	public static JSONObject findStockAllocation(Pages<?> pages,StockAllocationType type) {
		pages.putParam("page", pages.getCurPage());
		pages.putParam("count", pages.getPageSize());
		pages.putParam("inShopId", Session.getShopId());
		pages.putParam("type", type);
		String url = getUrl("/stock-allocation/search?" + pages.getParams().keySet().stream()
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
			returnJson.put("items", items);
			returnJson.put("amount", amount);
			return returnJson;
		}
		returnJson.put("code", 1);
		return returnJson;
	}

	
	/**
	 * Yields null for an empty reply, and also for one that is not JSON or does not map onto
	 * StockAllocationDto.
	 */
	public static StockAllocationDto findStockAllocation(Long id) {
		String url = getUrl("/stock-allocation/" + id);
		String result = HttpRequestUtils.doGet(url);
		if (Utils.isNotEmpty(result)) {
			return StockSafeParse.parseBean(result, StockAllocationDto.class);
		}
		return null;
	}
	
	/**
	 * A new allocation (null id) is created through OkHttpRequestUtils at /stock-allocation/ with
	 * a trailing slash; an existing one is replaced by PUT to /stock-allocation/{id}.
	 */
	public static BaseDto addStockAllocation(StockAllocationDto stockAllocation) {
		String url = getUrl("/stock-allocation");
		JSONObject res = null;
		if (stockAllocation.getId() == null) {
			url = url + "/";
			JSONObject object = JSONObject.parseObject(JSONObject.toJSONString(stockAllocation));
			res = OkHttpRequestUtils.doRequest(url,object, OkHttpRequestUtils.REQUEST_TYPE[1],null);
			// A non-empty code other than "0" returns at once, e.g. code "2" yields ERROR_CODE
			// with the reply's message. Code "0" or a missing code falls through to the shared
			// mapping below.
			if (Utils.isNotEmpty(res.getString("code")) && !"0".equals(res.getString("code"))) {
				return new BaseDto(BaseDto.ERROR_CODE, res.getString("message"));
			}
		} else {
			url += "/" + stockAllocation.getId();
			 res = HttpRequestUtils.httpPut(url, JSONObject.parseObject(JSONObject.toJSONString(stockAllocation)));
		}
		// A reply with code 0, or with no code at all, is mapped to the saved allocation. Any
		// other code, or no reply, is returned as the error BaseDto.
		if (res == null)
			res = StockSafeParse.parse("");
		if (!res.containsKey("code") || res.getIntValue("code") == 0)
			return new BaseDto(BaseDto.SUCCESS_CODE, res.toJavaObject(StockAllocationDto.class));
		else
			return res.toJavaObject(BaseDto.class);
	}
	
	public static List<FoodSalesVolumeDto> findFoodSalesVolume(Collection<Long> foodIds) {
		return new ArrayList<>();
	}

	/**
	 * Same flow as the stock-loss report search, against the stock-allocation summary endpoint,
	 * with merchant and shop from the Session.
	 */
	public static JSONObject findReportSummary(Pages<?> pages) {
		pages.putParam("page", pages.getCurPage());
		pages.putParam("count", pages.getPageSize());
		pages.putParam("merchantId", Session.getMerchantId());
		pages.putParam("shopId", Session.getShopId());
		String url = getUrl("/stock-allocation/reportSummarySearch?" + pages.getParams().keySet().stream()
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
	 * Same as findReportSummary, against the detailed-report endpoint.
	 */
	public static JSONObject findReportDetailed(Pages<?> pages) {
		pages.putParam("page", pages.getCurPage());
		pages.putParam("count", pages.getPageSize());
		pages.putParam("merchantId", Session.getMerchantId());
		pages.putParam("shopId", Session.getShopId());
		String url = getUrl("/stock-allocation/reportDetailedSearch?" + pages.getParams().keySet().stream()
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
	 * On code 0 the raw items and amount JSON are returned, and the total is stored in the Pages.
	 */
	public static JSONObject findGoodsStockReportSummary(Pages<?> pages) {
		pages.putParam("page", pages.getCurPage());
		pages.putParam("count", pages.getPageSize());
		pages.putParam("merchantId", Session.getMerchantId());
		pages.putParam("shopId", Session.getShopId());
		String url = getUrl("/goods-stock/reportSummarySearch?" + pages.getParams().keySet().stream()
				.map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString()))
				.collect(Collectors.joining("&")));
		JSONObject returnJson = new JSONObject();
		
		String resultJson = HttpRequestUtils.doGet(url);
		JSONObject result = StockSafeParse.parse(resultJson);
		if (result.getIntValue("code") == 0) {
			pages.setTotalCount(result.getInteger("total"));
			JSONArray items = result.getJSONArray("items");
			JSONObject amount = result.getJSONObject("amount");
			JSON.parseArray(JSON.toJSONString(items), GoodsStockDto.class);
			
			returnJson.put("code", 0);
			returnJson.put("items", items);
			returnJson.put("amount", amount);
		} else {
			returnJson.put("code", 1);
		}
		return returnJson;
	}

	/**
	 * Searches with no free-text condition.
	 */
	public static List<CompanyInfoDto> getCompanyInfo(Integer contactType){
		return getCompanyInfo(contactType,null);
	}

	/**
	 * Only company records with status 0 are requested. contactType is added only when non-null,
	 * and condition only when non-empty, under the key "params". All values are URL-encoded, and a
	 * HashMap gives no fixed param order.
	 */
	public static List<CompanyInfoDto> getCompanyInfo(Integer contactType,String condition){
		Map<String, Object> params = new HashMap<>();
		params.put("shopId", Session.getShopId());
		params.put("status",0);
		if (contactType!=null) {
			params.put("contactType", contactType);
		}
		if (Utils.isNotEmpty(condition)){
			params.put("params", condition);
		}
		String url = getUrl("/company-info/search?" + params.keySet().stream()
				.map(k -> String.format("%s=%s", k, encodeValue(params.get(k)))).collect(Collectors.joining("&")));
		String resultJson = HttpRequestUtils.doGet(url);
		JSONObject result = StockSafeParse.parse(resultJson);
		if (result.getIntValue("code") == 0) {
			JSONArray items = result.getJSONArray("items");
			return JSON.parseArray(JSON.toJSONString(items), CompanyInfoDto.class);
		}
		return new ArrayList<>();
	}

	/**
	 * Filters on outShopId instead of inShopId, with status 1 and the Application type, so it
	 * lists allocations where the current shop is on the out side.
	 */
	public static List<StockAllocationDto> findStockAllocationList(Pages<?> pages) {
		pages.putParam("page", pages.getCurPage());
		pages.putParam("count", pages.getPageSize());
		pages.putParam("outShopId", Session.getShopId());
		pages.putParam("status", 1);
		pages.putParam("type", StockAllocationType.Application.toString());
		String url = getUrl("/stock-allocation/search?" + pages.getParams().keySet().stream()
				.map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString()))
				.collect(Collectors.joining("&")));
		String resultJson = HttpRequestUtils.doGet(url);
		JSONObject result = StockSafeParse.parse(resultJson);
		if (result.getIntValue("code") == 0) {
			pages.setTotalCount(result.getInteger("total"));
			JSONArray items = result.getJSONArray("items");
			return JSON.parseArray(JSON.toJSONString(items), StockAllocationDto.class);
		}
		return new ArrayList<>();
	}


	/**
	 * Every path is appended to App.Server.STOCK_URL, so paths passed in start with "/".
	 */
	private static String getUrl(String url) {
		return App.Server.STOCK_URL + url;
	}

	/**
	 * UTF-8 is always supported, so the checked exception is only rethrown unchecked.
	 */
	private static String encodeValue(Object value) {
		try {
			return URLEncoder.encode(value.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}



	/**
	 * Only type, name, phone and address come from the caller. The classify id is fixed at "0"
	 * with the translated name, the salesman is the session user, status is 0, and unused fields
	 * are sent as empty strings. The server's reply is returned as is.
	 */
	public static JSONObject addCompany(Integer contactType, String name, String phone, String address) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("merchantId",Session.getMerchantId());
		jsonObject.put("shopId", Session.getShopId());
		jsonObject.put("contactType",contactType);
		jsonObject.put("companyClassifyId", "0");
		jsonObject.put("companyClassifyName", I18n.t("其他"));
		jsonObject.put("companyCode", "");
		jsonObject.put("companyName",name);
		jsonObject.put("linkMan", "");
		jsonObject.put("linkManTel", phone);
		jsonObject.put("fax", "");
		jsonObject.put("wechatAccount", "");
		jsonObject.put("address",address);
		jsonObject.put("bankOpen", "");
		jsonObject.put("email", "");
		jsonObject.put("qq", "");
		jsonObject.put("taxNumber", "");
		jsonObject.put("bankAccount", "");
		jsonObject.put("salesmanId", Session.getUserId());
		jsonObject.put("salesmanName", Session.getUserName());
		jsonObject.put("notes", "");
		jsonObject.put("status", 0);
		jsonObject.put("wholesaleLevel", "1");
		jsonObject.put("businessLicensePath","LOGO.jpg");
		return HttpRequestUtils.httpPost(getUrl("/company-info"), jsonObject);
	}

	/**
	 * The page size is sent under "limit", not "count". instrType is always put and toString is
	 * called on every value, so instrType must be non-null. The parsed reply is returned
	 * unchanged, becoming {code: 1} when it is empty or not JSON.
	 */
	public static JSONObject companyBillSearch(Integer page, Integer count, String companyId, Integer settlementStatus, MaterialPurchaseType instrType, String waterCode) {
		Map<String, Object> hashMap = new HashMap<>();
		hashMap.put("page", page);
		hashMap.put("limit", count);
		hashMap.put("shopId", Session.getShopId());
		hashMap.put("instrType", instrType);
		if (Utils.isNotEmpty(companyId)) {
			hashMap.put("companyId", companyId);
		}
		if (settlementStatus != null) {
			hashMap.put("settlementStatus", settlementStatus);
		}
		if (Utils.isNotEmpty(waterCode)) {
			hashMap.put("waterCode", waterCode);
		}

		String url = getUrl("/company-bill/search?" + hashMap.keySet().stream()
				.map(k -> String.format("%s=%s", k, hashMap.get(k).toString())).collect(Collectors.joining("&")));
		String resultJson = HttpRequestUtils.doGet(url);
		JSONObject result = StockSafeParse.parse(resultJson);
		return result;
	}

	/**
	 * Both the reviewer and the creator are the session user, stamped with the same
	 * minute-resolution time, and status 1 is sent. The one detail is wrapped in a single-element
	 * array before the body is POSTed.
	 */
	public static JSONObject companySettlement(String companyId, String companyName, CompanySettlementDetailDto companySettlementDetail) {
		String nowDate = DateUtils.nowDate("yyyy-MM-dd HH:mm");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("type","Sales");
		jsonObject.put("shopId",Session.getShopId());
		jsonObject.put("merchantId",Session.getMerchantId());
		jsonObject.put("shopName",Session.getShopInfo().getShopName());
		jsonObject.put("status",1);
		jsonObject.put("reviewEmployeeId",Session.getUserId());
		jsonObject.put("reviewEmployeeName",Session.getUserName());
		jsonObject.put("reviewTime",nowDate);
		jsonObject.put("createEmployeeId",Session.getUserId());
		jsonObject.put("createEmployeeName",Session.getUserName());
		jsonObject.put("createTime",nowDate);
		jsonObject.put("companyId",companyId);
		jsonObject.put("companyName",companyName);
		JSONArray companySettlementDetails = new JSONArray();
		companySettlementDetails.add(companySettlementDetail);

		jsonObject.put("companySettlementDetails",companySettlementDetails);
		return HttpRequestUtils.httpPost(getUrl("/company-settlement"), jsonObject);
	}
}
