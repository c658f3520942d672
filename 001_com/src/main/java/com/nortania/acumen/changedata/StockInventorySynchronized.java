/*
 * Client for the inventory-count endpoints of the stock service at App.Server.STOCK_URL: paged
 * searches, a detail lookup and create-or-update. Each paged method writes page, count and shop
 * (sometimes merchant) ids into the caller's Pages params, then joins every param into a query
 * string and GETs it. When the reply has code 0, it stores total back into pages and maps items to
 * DTOs; otherwise it returns an empty list. Params are changed in place and persist on the Pages
 * object, and values are not URL-encoded.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.StockBackupsDto;
import com.nortania.acumen.dto.StockInventoryDetailInfoDto;
import com.nortania.acumen.dto.StockInventoryDto;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class StockInventorySynchronized {

    /**
     * 库存盘点列表
     */
    public static List<StockInventoryDto> findStockInventory(Pages<?> pages) {
        pages.putParam("page", pages.getCurPage());
        pages.putParam("count", pages.getPageSize());
        pages.putParam("shopId", Session.getShopId());
        // 类型编号转换为接口所需的名称
        Object type = pages.getParams().get("type");
        // Example: type 0 becomes "Loss", type 1 becomes "Consume", and any other value is sent as
        // is. Because the map is changed in place, a later call on the same Pages sees the string
        // and leaves it alone.
        if(type!=null) {
            if(type.equals(0)) {
                pages.getParams().put("type", "Loss");
            }else if(type.equals(1)) {
                pages.getParams().put("type", "Consume");
            }
        }
        // Every param value is dereferenced with toString, so a null value throws here. Values
        // containing & or = are inserted unencoded.
        String url = getUrl("/stock-inventory/search?" + pages.getParams().keySet().stream()
            .map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString()))
            .collect(Collectors.joining("&")));

        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSON.parseObject(resultJson);
        if (result != null && result.getIntValue("code") == 0) {
            pages.setTotalCount(result.getInteger("total"));
            return result.getJSONArray("items").toJavaList(StockInventoryDto.class);
        }

        return new ArrayList<>();
    }

    /**
     * 库存盘点详情
     */
    public static StockInventoryDto findStockInventory(Long id) {
        // Unlike the searches, no code check is made: any non-empty body is parsed straight into a
        // StockInventoryDto, and an empty body gives null.
        String url = getUrl("/stock-inventory/"+id);
        String result = HttpRequestUtils.doGet(url);
        if(Utils.isNotEmpty(result)){
            return JSONObject.parseObject(result, StockInventoryDto.class);
        }
        return null;
    }

    /**
     * 添加库存盘点 || 修改库存盘点
     */
    public static BaseDto addStockInventory(StockInventoryDto stockLoss) {
        String url = getUrl("/stock-inventory");
        JSONObject res = null;
        // A record with no id is created with POST to /stock-inventory; one with an id is updated
        // with PUT to /stock-inventory/{id}.
        if(stockLoss.getId()==null) {
            res = HttpRequestUtils.httpPost(url, JSONObject.parseObject(JSONObject.toJSONString(stockLoss)));
        }else {
            url=url+"/"+stockLoss.getId();
            res = HttpRequestUtils.httpPut(url, JSONObject.parseObject(JSONObject.toJSONString(stockLoss)));
        }
        if (res == null) {
            res = StockSafeParse.parse("");
        }
        // A reply with a non-zero code is returned as a BaseDto. Otherwise the whole reply is
        // mapped to a StockInventoryDto and wrapped with SUCCESS_CODE.
        if (res!=null && res.containsKey("code") && res.getIntValue("code")!=0){
            return res.toJavaObject(BaseDto.class);
        }
        return new BaseDto(BaseDto.SUCCESS_CODE, res.toJavaObject(StockInventoryDto.class));
    }

    /**
     * Report search that, unlike findStockInventory, also sends merchantId and leaves type
     * unconverted.
     */
    public static List<StockInventoryDetailInfoDto> findReportDetailed(Pages<?> pages) {
        pages.putParam("page", pages.getCurPage());
        pages.putParam("count", pages.getPageSize());
        pages.putParam("merchantId", Session.getMerchantId());
        pages.putParam("shopId", Session.getShopId());
        String url = getUrl("/stock-inventory/reportDetailedSearch?" + pages.getParams().keySet().stream()
            .map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString()))
            .collect(Collectors.joining("&"))
        );

        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSON.parseObject(resultJson);
        if (result != null && result.getIntValue("code") == 0) {
            pages.setTotalCount(result.getInteger("total"));
            return result.getJSONArray("items").toJavaList(StockInventoryDetailInfoDto.class);
        }
        return new ArrayList<>();
    }
    /**
     * Searches /stock-backups with merchantId and shopId, and with status fixed to 0 in the
     * params.
     */
    public static List<StockBackupsDto> findBeifenList(Pages<?> pages) {
        pages.putParam("page", pages.getCurPage());
        pages.putParam("count", pages.getPageSize());
        pages.putParam("merchantId", Session.getMerchantId());
        pages.putParam("shopId", Session.getShopId());
        pages.putParam("status", 0);
        String url = getUrl("/stock-backups/search?" + pages.getParams().keySet().stream()
            .map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString()))
            .collect(Collectors.joining("&"))
        );

        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSON.parseObject(resultJson);
        if (result != null && result.getIntValue("code") == 0) {
            pages.setTotalCount(result.getInteger("total"));
            return result.getJSONArray("items").toJavaList(StockBackupsDto.class);
        }
        return new ArrayList<>();
    }


    /**
     * Prefixes a path with the stock service base, so callers pass paths starting with "/".
     */
    private static String getUrl(String url){
        return App.Server.STOCK_URL +url;
    }
}
