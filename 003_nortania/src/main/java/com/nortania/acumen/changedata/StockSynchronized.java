/*
 * Client for the stock service's goods-stock, stock-allocation, company-info, company-bill and
 * company-settlement endpoints, all reached through STOCK_URL. Searches either add paging, shop,
 * merchant and filter values to a Pages param map or build a fresh HashMap. They turn that map
 * into a key=value query string and parse the JSON reply. Code 0 means success: total is then
 * copied back into Pages, and items come back either as DTO lists or inside a code/items/amount
 * object. Failures fall back to an empty list or to code 1. Writes send serialised DTOs or
 * hand-built JSONObjects as bodies and return the server reply, wrapped in BaseDto for
 * allocations. Current shop, merchant and user ids are read from Session.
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
     * Statistics query built only from the caller's map; each value must be non-null for the
     * toString in the join. The reply is mapped onto GoodsStockStatisticsDto whenever it is a JSON
     * object, without a code check, and otherwise null is returned.
     */
    public static GoodsStockStatisticsDto findGoodsStockStatistics(Map<String, Object> params) {
        String url = getUrl("/goods-stock/search-total?"+ params
                .keySet()
                .stream()
                .map(k-> String.format("%s=%s", k, params.get(k).toString()))
                .collect(Collectors.joining("&")));
        String resultJson = HttpRequestUtils.doGet(url);
        
        if(Utils.isJSONObject(resultJson)) {
            GoodsStockStatisticsDto goodsStockStatisticsDto = JSON.parseObject(resultJson, GoodsStockStatisticsDto.class);
            return goodsStockStatisticsDto;
        } else {
            return null;
        }
    }
    
    
    /**
     * Paged goods-stock search limited to the current shop and to status Utils.ONE. On success it
     * also writes total into Pages; on any failure it returns a new empty list rather than null.
     */
    public static List<GoodsStockDto> findGoodsStockList(Pages<?> pages) {
        pages.putParam("page",pages.getCurPage());
        pages.putParam("count",pages.getPageSize());
        pages.putParam("shopId",Session.getShopId());
        pages.putParam("status",Utils.ONE);
        String url = getUrl("/goods-stock/search?"+ pages.getParams()
            .keySet()
            .stream()
            .map(k-> String.format("%s=%s", k, pages.getParams().get(k).toString()))
            .collect(Collectors.joining("&")));
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSON.parseObject(resultJson);
        if(result != null && result.getIntValue("code") == 0) {
            pages.setTotalCount(result.getInteger("total"));
            JSONArray items = result.getJSONArray("items");
            // The items array is reserialised and parsed so that each element becomes a
            // GoodsStockDto.
            List<GoodsStockDto> goodsStockDtos = JSON.parseArray(JSON.toJSONString(items),GoodsStockDto.class);
            return goodsStockDtos;
        }
        return new ArrayList<>();
    }
        
    /**
     * Unpaged variant scoped to both the current shop and the current merchant.
     */
    public static List<GoodsStockDto> findGoodsStockList() {
        Map<String, Object> params = new HashMap<>();
        params.put("shopId",Session.getShopId());
        params.put("merchantId",Session.getMerchantId());
        
        return findGoodsStockList(params);
    }
    
    /**
     * Changes the caller's map. shopId is filled in only when absent, so a caller can query
     * another shop, while status is always overwritten with Utils.ONE.
     */
    public static List<GoodsStockDto> findGoodsStockList(Map<String, Object> params) {
        
        if(!params.containsKey("shopId")) {
            params.put("shopId",Session.getShopId());
        }
        params.put("status",Utils.ONE);
        String url = getUrl("/goods-stock/search");
        // The map is handed to doGet as parameters rather than joined into the URL, and no page or
        // count keys are added here, so total is not read.
        String resultJson = HttpRequestUtils.doGet(url, params);
        JSONObject result = JSON.parseObject(resultJson);
        if(result != null && result.getIntValue("code") == 0) {
            JSONArray items = result.getJSONArray("items");
            List<GoodsStockDto> goodsStockDtos = JSON.parseArray(JSON.toJSONString(items),GoodsStockDto.class);
            return goodsStockDtos;
        }
        
        return new ArrayList<>();
    }

    /**
     * Lists Application allocations whose inShopId is the session shop. type is forced to the
     * Application name, overriding any type the caller set in Pages.
     */
    public static List<StockAllocationDto> findStockAllocation(Pages<?> pages) {
        pages.putParam("page",pages.getCurPage());
        pages.putParam("count",pages.getPageSize());
        pages.putParam("inShopId",Session.getShopId());
        pages.putParam("type", StockAllocationType.Application.toString());
        String url = getUrl("/stock-allocation/search?"+ pages.getParams()
                .keySet()
                .stream()
                .map(k-> String.format("%s=%s", k, pages.getParams().get(k).toString()))
                .collect(Collectors.joining("&")));
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSON.parseObject(resultJson);
        if(result != null && result.getIntValue("code") == 0) {
            pages.setTotalCount(result.getInteger("total"));
            JSONArray items = result.getJSONArray("items");
            List<StockAllocationDto> stockAllocationDtos = JSON.parseArray(JSON.toJSONString(items),StockAllocationDto.class);
            return stockAllocationDtos;
        }
        return new ArrayList<>();
    }
    
    /**
     * Same search with a type chosen by the caller. The enum itself is stored and its toString
     * goes into the query, so Application becomes type=Application. Returns the code/items/amount
     * object instead of a DTO list.
     */
    public static JSONObject findStockAllocation(Pages<?> pages,StockAllocationType type){
        pages.putParam("page",pages.getCurPage());
        pages.putParam("count",pages.getPageSize());
        pages.putParam("inShopId",Session.getShopId());
        pages.putParam("type",type);
        String url = getUrl("/stock-allocation/search?"+ pages.getParams()
                .keySet()
                .stream()
                .map(k-> String.format("%s=%s", k, pages.getParams().get(k).toString()))
                .collect(Collectors.joining("&")));
        JSONObject returnJson = new JSONObject();
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSON.parseObject(resultJson);
        if(result != null && result.getIntValue("code") == 0) {
            pages.setTotalCount(result.getInteger("total"));
            JSONArray items = result.getJSONArray("items");
            JSONObject amount = result.getJSONObject("amount");
            returnJson.put("code",0);
            returnJson.put("items",items);
            returnJson.put("amount",amount);
            return returnJson;
        }
        returnJson.put("code",1);
        return returnJson;
    }
    
    /**
     * 根据调拨ID获取调拨信息
     * @param id
     * @return
     */
    public static StockAllocationDto findStockAllocation(Long id) {
        // A non-empty body is mapped onto StockAllocationDto without a code check; an empty body
        // gives null.
        String url = getUrl("/stock-allocation/" + id);
        String result = HttpRequestUtils.doGet(url);
        if (Utils.isNotEmpty(result)) {
            return JSONObject.parseObject(result,StockAllocationDto.class);
        }
        return null;
    }

    /**
     * 保存或更新调拨单
     * @param stockAllocation 调拨单
     * @return
     */
    public static BaseDto addStockAllocation(StockAllocationDto stockAllocation) {
        String url = getUrl("/stock-allocation");
    
        JSONObject res = null;
        // Creation goes to /stock-allocation/ with a trailing slash through OkHttpRequestUtils
        // using REQUEST_TYPE[1]. An update goes through HttpRequestUtils.httpPut to
        // /stock-allocation/{id}.
        if(stockAllocation.getId() == null) {
            url += "/";
            JSONObject object = JSONObject.parseObject(JSONObject.toJSONString(stockAllocation));
            res = OkHttpRequestUtils.doRequest(url, object, OkHttpRequestUtils.REQUEST_TYPE[1],null);
            // On create, a code that is present and is not the string "0" returns the server's
            // message as an error right away, before the shared mapping below.
            if (Utils.isNotEmpty(res.getString("code")) && !"0".equals(res.getString("code")) ){
                return new BaseDto(BaseDto.ERROR_CODE, res.getString("message"));
            }
        }else {
            url += "/" + stockAllocation.getId();
            res = HttpRequestUtils.httpPut(url,
                JSONObject.parseObject(JSONObject.toJSONString(stockAllocation)));
        }
        if (res == null) {
            return new BaseDto(BaseDto.ERROR_CODE, "Request failed");
        }
        // For either path, a nonzero numeric code maps the body onto BaseDto. Otherwise the body
        // is taken as the saved allocation and wrapped with SUCCESS_CODE.
        if (res != null && res.containsKey("code") && res.getIntValue("code") != 0) {
            return res.toJavaObject(BaseDto.class);
        } else {
            return new BaseDto(BaseDto.SUCCESS_CODE, res.toJavaObject(StockAllocationDto.class));
        }
    }

    public static List<FoodSalesVolumeDto> findFoodSalesVolume(Collection<Long> foodIds) {
        return new ArrayList<>();
    }

    /**
     * 进货/调拨/损耗/报表分类汇总
     * @return JSONObject
     */
    public static JSONObject findReportSummary(Pages<?> pages){
        // Summary report: merchantId and shopId from Session are added to the paging keys. Code 0
        // yields code, amount and items, with total copied into Pages; anything else yields code 1
        // only.
        pages.putParam("page",pages.getCurPage());
        pages.putParam("count",pages.getPageSize());
        pages.putParam("merchantId",Session.getMerchantId());
        pages.putParam("shopId",Session.getShopId());
        String url = getUrl("/stock-allocation/reportSummarySearch?"+ pages.getParams()
                .keySet()
                .stream()
                .map(k-> String.format("%s=%s", k, pages.getParams().get(k).toString()))
                .collect(Collectors.joining("&")));
        JSONObject returnJson = new JSONObject();
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSON.parseObject(resultJson);
        if(result != null && result.getIntValue("code") == 0) {
            pages.setTotalCount(result.getInteger("total"));
            JSONArray items = result.getJSONArray("items");
            JSONObject amount = result.getJSONObject("amount");
            returnJson.put("code",0);
            returnJson.put("amount",amount);
            returnJson.put("items",items);
        }else {
            returnJson.put("code",1);
        }
        return returnJson;
    }
    
    /**
     * 进货/调拨/损耗/报表明细
     * @return JSONObject
     */
    public static JSONObject findReportDetailed(Pages<?> pages){
        // Detail report with the same params and reply shape as the summary, sent to the
        // reportDetailedSearch path.
        pages.putParam("page",pages.getCurPage());
        pages.putParam("count",pages.getPageSize());
        pages.putParam("merchantId",Session.getMerchantId());
        pages.putParam("shopId",Session.getShopId());
        String url = getUrl("/stock-allocation/reportDetailedSearch?"+ pages.getParams()
                .keySet()
                .stream()
                .map(k-> String.format("%s=%s", k, pages.getParams().get(k).toString()))
                .collect(Collectors.joining("&")));
        JSONObject returnJson = new JSONObject();
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSON.parseObject(resultJson);
        if(result != null && result.getIntValue("code") == 0) {
            pages.setTotalCount(result.getInteger("total"));
            JSONArray items = result.getJSONArray("items");
            JSONObject amount = result.getJSONObject("amount");
            returnJson.put("code",0);
            returnJson.put("amount",amount);
            returnJson.put("items",items);
        }else {
            returnJson.put("code",1);
        }
        return returnJson;
    }
    
    /**
     * 库存报表汇总
     * @return
     */
    public static JSONObject findGoodsStockReportSummary(Pages<?> pages) {
        // Goods-stock summary report. amount and items are passed back as raw JSON, and the
        // caller's Pages gains page, count, merchantId and shopId.
        pages.putParam("page",pages.getCurPage());
        pages.putParam("count",pages.getPageSize());
        pages.putParam("merchantId",Session.getMerchantId());
        pages.putParam("shopId",Session.getShopId());
        String url = getUrl("/goods-stock/reportSummarySearch?"+ pages.getParams()
                .keySet()
                .stream()
                .map(k-> String.format("%s=%s", k, pages.getParams().get(k).toString()))
                .collect(Collectors.joining("&")));
        JSONObject returnJson = new JSONObject();
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSON.parseObject(resultJson);
        if(result != null && result.getIntValue("code") == 0) {
            pages.setTotalCount(result.getInteger("total"));
            JSONArray items = result.getJSONArray("items");
            JSONObject amount = result.getJSONObject("amount");
            JSON.parseArray(JSON.toJSONString(items),GoodsStockDto.class);
            returnJson.put("code",0);
            returnJson.put("items",items);
            returnJson.put("amount",amount);
        }else {
            returnJson.put("code",1);
        }
        return returnJson;
    }

    
    /**
     * 获取往来，供应商信息
     * @param contactType
     * @return
     */
    public static List<CompanyInfoDto> getCompanyInfo(Integer contactType) {
        // Delegates with a null condition, so no params key is sent and only shop, status and the
        // optional type filter apply.
        List<CompanyInfoDto> companyInfo = getCompanyInfo(contactType,null);
        return companyInfo;
    }
    
    /**
     * 获取往来，供应商信息
     * @param contactType
     * @param condition
     * @return
     */
    public static List<CompanyInfoDto> getCompanyInfo(Integer contactType, String condition) {
        // status is fixed at 0, and contactType is only sent when it is given.
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", Session.getShopId());
        params.put("status", 0);
        if (contactType != null) {
            params.put("contactType", contactType);
        }
        if(Utils.isNotEmpty(condition)) {
            // The free-text condition is URL-encoded as UTF-8 because, unlike the other values, it
            // goes into a hand-built query where spaces, & or non-ASCII text would break it. The
            // catch only satisfies the checked exception and falls back to the raw text.
            try {
                params.put("params", URLEncoder.encode(condition, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                params.put("params", condition);
            }
        }
        String url = getUrl("/company-info/search?"+ params
                .keySet()
                .stream()
                .map(k-> String.format("%s=%s", k, params.get(k).toString()))
                .collect(Collectors.joining("&")));
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSON.parseObject(resultJson);
        // No Pages object is involved, so total is ignored and only the items list is returned,
        // empty on any failure.
        if(result != null && result.getIntValue("code") == 0) {
            JSONArray items = result.getJSONArray("items");
            List<CompanyInfoDto> companyInfoDtos = JSON.parseArray(JSON.toJSONString(items),CompanyInfoDto.class);
            return companyInfoDtos;
        }
        return new ArrayList<>();
    }
    
    
    /**
     * Filters on outShopId set to the session shop rather than inShopId, together with status 1
     * and type Application. Like the other list searches, it copies total into Pages and returns
     * an empty list on failure.
     */
    public static List<StockAllocationDto> findStockAllocationList(Pages<?> pages) {
        pages.putParam("page",pages.getCurPage());
        pages.putParam("count",pages.getPageSize());
        pages.putParam("outShopId",Session.getShopId());
        pages.putParam("status",1);
        pages.putParam("type", StockAllocationType.Application.toString());
        String url = getUrl("/stock-allocation/search?"+ pages.getParams()
                .keySet()
                .stream()
                .map(k-> String.format("%s=%s", k, pages.getParams().get(k).toString()))
                .collect(Collectors.joining("&")));
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSON.parseObject(resultJson);
        if(result != null && result.getIntValue("code") == 0) {
            pages.setTotalCount(result.getInteger("total"));
            JSONArray items = result.getJSONArray("items");
            List<StockAllocationDto> stockAllocationDtos = JSON.parseArray(JSON.toJSONString(items),StockAllocationDto.class);
            return stockAllocationDtos;
        }
        return new ArrayList<>();
    }
    
    /**
     * All paths passed here begin with "/", so they are appended straight onto STOCK_URL.
     */
    private static String getUrl(String url){
        return App.Server.STOCK_URL + url;
    }
    
    
    
    /**
     * Creates a company record from only type, name, phone and address. Classification is fixed at
     * id "0" with a constant name, every other optional text field is sent as an empty string,
     * salesman is the session user, and status is 0. The raw POST reply is returned without a
     * check.
     */
    public static JSONObject addCompany(Integer contactType, String name, String phone,
        String address) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("merchantId", Session.getMerchantId());
        jsonObject.put("shopId", Session.getShopId());
        jsonObject.put("contactType", contactType);
        jsonObject.put("companyClassifyId", "0");
        jsonObject.put("companyClassifyName", "其他");
        jsonObject.put("companyCode", "");
        jsonObject.put("companyName", name);
        jsonObject.put("linkMan", "");
        jsonObject.put("linkManTel", phone);
        jsonObject.put("fax", "");
        jsonObject.put("wechatAccount", "");
        jsonObject.put("address", address);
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
        jsonObject.put("businessLicensePath", "LOGO.jpg");
        JSONObject httpPost = HttpRequestUtils
            .httpPost(getUrl("/company-info"), jsonObject);
        
        return httpPost;
    }
    
    
    /**
     * Bill search. Page size goes out under the key limit, not count, and page and count must be
     * non-null because every map value is stringified.
     */
    public static JSONObject companyBillSearch (Integer page,Integer count,String companyId,Integer settlementStatus,MaterialPurchaseType instrType,String waterCode) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("page",page);
        hashMap.put("limit",count);
        hashMap.put("shopId",Session.getShopId());
        // instrType is always put in the map, so it must be non-null; its toString becomes the
        // query value.
        hashMap.put("instrType", instrType);
        // companyId, settlementStatus and waterCode are only added when set, so an empty filter is
        // left out rather than sent blank.
        if(Utils.isNotEmpty(companyId)) {
            hashMap.put("companyId",companyId);
        }
        if(settlementStatus != null) {
            hashMap.put("settlementStatus",settlementStatus);
        }
        
        if(Utils.isNotEmpty(waterCode)) {
            hashMap.put("waterCode", waterCode);
        }
        
        String url = getUrl("/company-bill/search?" + hashMap
            .keySet()
            .stream()
            .map(k -> String.format("%s=%s", k, hashMap.get(k).toString()))
            .collect(Collectors.joining("&")));
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSON.parseObject(resultJson);
        // The parsed reply is returned as is, without a code check, and is null for an empty body.
        return result;
    }

    /**
     * Posts one settlement of type Sales with status 1 for a single detail line. The session user
     * is recorded as both creator and reviewer.
     */
    public static JSONObject companySettlement(String companyId, String companyName,
        CompanySettlementDetailDto companySettlementDetail) {
        // One minute-precision timestamp is reused for both reviewTime and createTime, so the two
        // always match.
        String nowDate = DateUtils.nowDate("yyyy-MM-dd HH:mm");
        
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "Sales");
        jsonObject.put("shopId", Session.getShopId());
        jsonObject.put("merchantId", Session.getMerchantId());
        jsonObject.put("shopName", Session.getShopInfo().getShopName());
        jsonObject.put("status", 1);
        jsonObject.put("reviewEmployeeId", Session.getUserId());
        jsonObject.put("reviewEmployeeName", Session.getUserName());
        jsonObject.put("reviewTime", nowDate);
        jsonObject.put("createEmployeeId", Session.getUserId());
        jsonObject.put("createEmployeeName", Session.getUserName());
        jsonObject.put("createTime", nowDate);
        jsonObject.put("companyId", companyId);
        jsonObject.put("companyName", companyName);
        JSONArray companySettlementDetails = new JSONArray();
        // The single detail is wrapped in a one-element array because the body field holds a list.
        companySettlementDetails.add(companySettlementDetail);
        jsonObject.put("companySettlementDetails", companySettlementDetails);
        JSONObject httpPost = HttpRequestUtils.httpPost(getUrl("/company-settlement"), jsonObject);
        return httpPost;
    }
}
