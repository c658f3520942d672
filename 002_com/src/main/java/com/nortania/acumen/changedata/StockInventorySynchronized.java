/*
 * Calls a stock service at App.Server.STOCK_URL to list, fetch and save stock inventory records,
 * to query the inventory detail report and to list stock backups. The list methods first write
 * paging values and session shop (and, in two of them, merchant) ids into the caller's Pages
 * params. They then build a GET query from all those params, and on code 0 copy the reply's total
 * back with setTotalCount. Replies go through StockSafeParse before any field is read, and a
 * failure becomes code 1, an empty list or null rather than an exception.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.StockBackupsDto;
import com.nortania.acumen.dto.StockInventoryDto;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 盘库
 *
 */
public class StockInventorySynchronized {

    /**
     * 查询盘库列表
     *
     * @param pages
     * @return
     */
    public static JSONObject findStockInventory(Pages<?> pages) {
        // These puts stay in the caller's Pages, so a later call sends them again along with any
        // earlier filters.
        pages.putParam("page", pages.getCurPage());
        pages.putParam("count", pages.getPageSize());
        pages.putParam("shopId", Session.getShopId());
        //类型转换：0损耗 ->Loss  1消耗 ->Consume
        Object type = pages.getParams().get("type");
        // Only an Integer 0 or 1 is mapped; any other value passes through unchanged. The map is
        // edited in place, so a second call with the same Pages finds "Loss" or "Consume" and
        // leaves it as it is.
        if (type instanceof Integer) {
            if (type.equals(0)) {
                pages.getParams().put("type", "Loss");
            } else if (type.equals(1)) {
                pages.getParams().put("type", "Consume");
            }
        }
        // Values are URL-encoded and joined as key=value. Every param value must be non-null,
        // or toString throws.
        String url = getUrl("/stock-inventory/search?" + pages.getParams().keySet().stream()
                .map(k -> String.format("%s=%s", k, encodeValue(pages.getParams().get(k))))
                .collect(Collectors.joining("&")));
        JSONObject returnJson = new JSONObject();
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = StockSafeParse.parse(resultJson);
        // On success the reply's total, items and amount are copied; any other code collapses to
        // code 1 with no items.
        if (result.getIntValue("code") == 0) { //if success
            pages.setTotalCount(result.getInteger("total"));
            JSONArray items = result.getJSONArray("items");
            JSONObject amount = result.getJSONObject("amount");
            returnJson.put("code", 0);
            returnJson.put("items", items);
            returnJson.put("amount", amount);
        } else { //if error
            returnJson.put("code", 1);
        }
        return returnJson;
    }

    /**
     * 根据主键id查询盘库
     *
     * @return
     */
    public static StockInventoryDto findStockInventory(Long id) {
        String url = getUrl("/stock-inventory/" + id);
        String result = HttpRequestUtils.doGet(url);
        // An empty reply returns null rather than an empty DTO.
        if (Utils.isNotEmpty(result)) {
            return StockSafeParse.parseBean(result, StockInventoryDto.class);
        }
        return null;
    }

    /**
     * 新增/修改 盘库
     *
     * @param stockLoss
     * @return
     */
    public static BaseDto addStockInventory(StockInventoryDto stockLoss) {
        String url = getUrl("/stock-inventory");
        JSONObject res = null;
        // A null id means a new record and is POSTed to the collection; otherwise the record is
        // PUT to /stock-inventory/{id}. In both cases the DTO is serialized and parsed back so
        // that httpPost and httpPut receive a JSONObject.
        if (stockLoss.getId() == null) {
            res = HttpRequestUtils.httpPost(url, JSONObject.parseObject(JSONObject.toJSONString(stockLoss)));
        } else {
            url = url + "/" + stockLoss.getId();
            res = HttpRequestUtils.httpPut(url, JSONObject.parseObject(JSONObject.toJSONString(stockLoss)));
        }

        // A reply without a code key, or with code 0, is taken to be the saved record itself. Any
        // other reply, or no reply, is mapped to a BaseDto error.
        if (res == null) {
            res = StockSafeParse.parse("");
        }
        if (!res.containsKey("code") || res.getIntValue("code") == 0) {
            return new BaseDto(BaseDto.SUCCESS_CODE, res.toJavaObject(StockInventoryDto.class));
        }
        return res.toJavaObject(BaseDto.class);
    }

    /**
     * 盘库报表查询
     *
     * @param pages
     * @return
     */
    public static JSONObject findReportDetailed(Pages<?> pages) {
        pages.putParam("page", pages.getCurPage());
        pages.putParam("count", pages.getPageSize());
        pages.putParam("merchantId", Session.getMerchantId());
        pages.putParam("shopId", Session.getShopId());
        // Unlike findStockInventory, values here are joined with toString and not URL-encoded, and
        // a null value makes toString throw.
        String url = getUrl("/stock-inventory/reportDetailedSearch?" + pages.getParams().keySet().stream()
                .map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString()))
                .collect(Collectors.joining("&")));
        JSONObject returnJson = new JSONObject();
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = StockSafeParse.parse(resultJson);
        if (result.getIntValue("code") == 0) { //if success
            pages.setTotalCount(result.getInteger("total"));
            JSONArray items = result.getJSONArray("items");
            JSONObject amount = result.getJSONObject("amount");
            returnJson.put("code", 0);
            returnJson.put("amount",amount);
            returnJson.put("items",items);
        } else { //if error
            returnJson.put("code", 1);
        }
        return returnJson;
    }

    public static List<StockBackupsDto> findBeifenList(Pages<?> pages) {
        pages.putParam("page", pages.getCurPage());
        pages.putParam("count", pages.getPageSize());
        pages.putParam("merchantId", Session.getMerchantId());
        pages.putParam("shopId", Session.getShopId());
        // status is forced to 0 for each backup search, overriding any value the caller set.
        pages.putParam("status", 0);
        String url = getUrl("/stock-backups/search?" + pages.getParams().keySet().stream()
                .map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString()))
                .collect(Collectors.joining("&")));
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = StockSafeParse.parse(resultJson);
        if(result.getIntValue("code") == 0){
            pages.setTotalCount(result.getInteger("total"));
            JSONArray items = result.getJSONArray("items");
            // Items go through JSON text to become typed StockBackupsDto objects; a failed call
            // returns a new empty ArrayList.
            return JSON.parseArray(JSON.toJSONString(items),StockBackupsDto.class);
        }
        return new ArrayList<>();
    }

    private static String getUrl(String url) {
        // Callers pass paths that begin with "/", so STOCK_URL is used as a plain prefix.
        return App.Server.STOCK_URL + url;
    }

    private static String encodeValue(Object value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch only turns the
            // checked exception into an unchecked one.
            return URLEncoder.encode(value.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
