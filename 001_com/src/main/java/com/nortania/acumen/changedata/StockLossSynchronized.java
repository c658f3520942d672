/*
 * Client for the loss-record endpoints of the stock service at App.Server.STOCK_URL: a paged list,
 * a detail lookup, create-or-update, and summary and detailed reports. The paged methods add page,
 * count and shop (sometimes merchant) ids to the caller's Pages params in place, GET a query
 * string built from all params, and on code 0 store total back into pages and map items to DTOs.
 * Otherwise they return an empty list. Only findStockLoss URL-encodes param values, and
 * addStockLoss turns a missing reply into an error BaseDto.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.StockLossDetailInfoDto;
import com.nortania.acumen.dto.StockLossDto;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * @className: StockLossSynchronized
 */
public class StockLossSynchronized {

    /**
     * 报损管理列表
     */
    public static List<StockLossDto> findStockLoss(Pages<?> pages) {
        pages.putParam("page", pages.getCurPage());
        pages.putParam("count", pages.getPageSize());
        pages.putParam("shopId", Session.getShopId());
        // 类型编号转换为接口所需的名称
        Integer type = pages.getParams().get("type") instanceof Integer ? (Integer) (pages.getParams().get("type")) : null;
        if(type!=null) {
            if(type.equals(0)) {
                pages.getParams().put("type", "Loss");
            }else if(type.equals(1)) {
                pages.getParams().put("type", "Consume");
            }
        }
        String url = getUrl("/stock-loss/search?" + pages.getParams().keySet().stream()
            .map(k -> String.format("%s=%s", k, encodeParam(pages.getParams().get(k).toString())))
            .collect(Collectors.joining("&")));

        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSON.parseObject(resultJson);
        if (result != null && result.getIntValue("code") == 0) {
            pages.setTotalCount(result.getInteger("total"));
            return result.getJSONArray("items").toJavaList(StockLossDto.class);
        }

        return new ArrayList<>();
    }

    /**
     * 报损管理详情
     */
    public static StockLossDto findStockLoss(Long id) {
        // No code check is made: a non-empty body is parsed directly into a StockLossDto, and an
        // empty body gives null.
        String url = getUrl("/stock-loss/"+id);
        String result = HttpRequestUtils.doGet(url);
        if(Utils.isNotEmpty(result)){
            return JSONObject.parseObject(result, StockLossDto.class);
        }
        return null;
    }

    /**
     * 添加报损管理 || 修改报损管理
     */
    public static BaseDto addStockLoss(StockLossDto stockLoss) {
        String url = getUrl("/stock-loss");
        JSONObject res = null;
        // A record with no id is created with POST to /stock-loss; one with an id is updated with
        // PUT to /stock-loss/{id}.
        if(stockLoss.getId()==null) {
            res = HttpRequestUtils.httpPost(url, JSONObject.parseObject(JSONObject.toJSONString(stockLoss)));
        }else {
            url=url+"/"+stockLoss.getId();
            res = HttpRequestUtils.httpPut(url, JSONObject.parseObject(JSONObject.toJSONString(stockLoss)));
        }
        if (res == null) {
            // A null reply becomes an error BaseDto with the message "Request failed" instead of
            // an exception.
            return new BaseDto(BaseDto.ERROR_CODE, "Request failed");
        }
        // A reply with a non-zero code is returned as a BaseDto. Otherwise the whole reply is
        // mapped to a StockLossDto and wrapped with SUCCESS_CODE.
        if (res!=null && res.containsKey("code") && res.getIntValue("code")!=0){
            return res.toJavaObject(BaseDto.class);
        }
        return new BaseDto(BaseDto.SUCCESS_CODE, res.toJavaObject(StockLossDto.class));
    }

    /**
     * 库存报损汇总统计
     */
    public static List<StockLossDetailInfoDto> findReportSummary(Pages<?> pages) {
        pages.putParam("page", pages.getCurPage());
        pages.putParam("count", pages.getPageSize());
        pages.putParam("merchantId", Session.getMerchantId());
        pages.putParam("shopId", Session.getShopId());

        // Unlike findStockLoss, param values are inserted unencoded here, and a null value throws
        // on toString.
        String url = getUrl("/stock-loss/reportSummarySearch?" + pages.getParams().keySet().stream()
            .map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString()))
            .collect(Collectors.joining("&")));

        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSON.parseObject(resultJson);
        if (result != null && result.getIntValue("code") == 0) {
            pages.setTotalCount(result.getInteger("total"));
            return result.getJSONArray("items").toJavaList(StockLossDetailInfoDto.class);
        }

        return new ArrayList<>();
    }

    /**
     * 库存报损明细列表
     */
    public static List<StockLossDetailInfoDto> findReportDetailed(Pages<?> pages) {
        // Uses the same params as findReportSummary but queries the detailed report path. Values
        // are unencoded here too.
        pages.putParam("page", pages.getCurPage());
        pages.putParam("count", pages.getPageSize());
        pages.putParam("merchantId", Session.getMerchantId());
        pages.putParam("shopId", Session.getShopId());

        String url = getUrl("/stock-loss/reportDetailedSearch?" + pages.getParams().keySet().stream()
            .map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString()))
            .collect(Collectors.joining("&"))
        );

        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSON.parseObject(resultJson);
        if (result != null && result.getIntValue("code") == 0) {
            pages.setTotalCount(result.getInteger("total"));
            return result.getJSONArray("items").toJavaList(StockLossDetailInfoDto.class);
        }
        return new ArrayList<>();
    }

    private static String getUrl(String url){
        return App.Server.STOCK_URL +url;
    }

    /**
     * UTF-8 is always supported by the Java platform, so the checked exception is only wrapped to
     * satisfy the compiler and is not expected.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
