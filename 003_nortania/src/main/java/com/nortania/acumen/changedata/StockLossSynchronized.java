/*
 * Wraps the stock service's loss-record endpoints: paged search, fetch by id, create-or-update,
 * and two report queries. Each search writes paging, shop and sometimes merchant ids into the
 * caller's Pages params. It then joins every param into a query string appended to STOCK_URL. When
 * the reply has code 0, it copies total back into Pages and returns code, amount and items; any
 * other outcome returns only code 1. Params are changed in place, so a Pages object reused across
 * calls carries earlier values forward.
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

import java.util.stream.Collectors;

public class StockLossSynchronized {
  /**
   * Paged loss search. Every param value must be non-null, because toString is called on each one
   * while the query is built, and values are joined without URL encoding.
   */
  public static JSONObject findStockLoss(Pages<?> pages){
    pages.putParam("page",pages.getCurPage());
    pages.putParam("count",pages.getPageSize());
    pages.putParam("shopId",Session.getShopId());
    // Only an Integer type is translated: 0 becomes "Loss" and 1 becomes "Consume", so type=1 is
    // sent as type=Consume. Other integers go out as numbers, and a value already turned into a
    // string by an earlier call on the same Pages is left alone.
    Integer type = pages.getParams().get("type") instanceof Integer ? (Integer)pages.getParams().get("type") : null;
    if(type != null) {
      if (type.equals(0)) {
        pages.getParams().put("type","Loss");
      } else if (type.equals(1)) {
        pages.getParams().put("type","Consume");
      }
    }
    String url = getUrl("/stock-loss/search?"+ pages.getParams()
        .keySet()
        .stream()
        .map(k-> String.format("%s=%s", k, pages.getParams().get(k).toString()))
        .collect(Collectors.joining("&")));
    JSONObject returnJson = new JSONObject();
    String resultJson = HttpRequestUtils.doGet(url);
    JSONObject result = JSON.parseObject(resultJson);
    // getIntValue yields 0 when code is absent, so a parsed body with no code field also counts as
    // success. A null parse, as for an empty body, takes the code 1 branch.
    if(result != null && result.getIntValue("code") == 0) {
      System.out.println(JSON.toJSONString(result));
      // The server's total is written back so the caller's pager can work out the page count.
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
   * 根据损耗单ID获取损耗单信息
   * @param id
   * @return
   */
  public static StockLossDto findStockLoss(Long id) {
    // A non-empty body is mapped straight onto StockLossDto without checking a code field; an
    // empty body gives null.
    String url = getUrl("/stock-loss/" + id);
    String result = HttpRequestUtils.doGet(url);
    if (Utils.isNotEmpty(result)) {
      return JSONObject.parseObject(result,StockLossDto.class);
    }
    return null;
  }

  /**
   * An entity with no id is created by POST to /stock-loss; one with an id is replaced by PUT to
   * /stock-loss/{id}, so id 42 goes to /stock-loss/42.
   */
  public static BaseDto addStockLoss(StockLossDto stockLoss) {
    String url = getUrl("/stock-loss");

    JSONObject res = null;
    if(stockLoss.getId() == null) {
      // Serialising and then reparsing turns the DTO into a JSONObject body carrying the fields
      // fastjson writes for it.
      res = HttpRequestUtils.httpPost(url,
          JSONObject.parseObject(JSONObject.toJSONString(stockLoss)));
    }else {
      url += "/" + stockLoss.getId();
      res = HttpRequestUtils.httpPut(url,
          JSONObject.parseObject(JSONObject.toJSONString(stockLoss)));
    }
    if (res == null) {
      return new BaseDto(BaseDto.ERROR_CODE, "Request failed");
    }
    // A body with a nonzero code is itself mapped onto BaseDto, keeping the server's error fields.
    // A body with code 0 or no code is taken as the saved record and wrapped as a success.
    if (res != null && res.containsKey("code") && res.getIntValue("code") != 0) {
      return res.toJavaObject(BaseDto.class);
    } else {
      return new BaseDto(BaseDto.SUCCESS_CODE, res.toJavaObject(StockLossDto.class));
    }
  }

  /**
   * 损耗报表分类汇总
   * @return JSONObject
   */
  public static JSONObject findReportSummary(Pages<?> pages){
    // Same flow as the paged loss search, but merchantId is also sent and there is no type
    // translation.
    pages.putParam("page",pages.getCurPage());
    pages.putParam("count",pages.getPageSize());
    pages.putParam("merchantId",Session.getMerchantId());
    pages.putParam("shopId",Session.getShopId());
    String url = getUrl("/stock-loss/reportSummarySearch?"+ pages.getParams()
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
   * 损耗报表明细
   * @return JSONObject
   */
  public static JSONObject findReportDetailed(Pages<?> pages){
    // Detail report with the same params and reply shape as the summary, sent to
    // reportDetailedSearch.
    pages.putParam("page",pages.getCurPage());
    pages.putParam("count",pages.getPageSize());
    pages.putParam("merchantId",Session.getMerchantId());
    pages.putParam("shopId",Session.getShopId());
    String url = getUrl("/stock-loss/reportDetailedSearch?"+ pages.getParams()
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
   * Every path passed in here starts with "/", so it is appended directly after STOCK_URL.
   */
  private static String getUrl(String url){
    return App.Server.STOCK_URL + url;
  }
}
