/*
 * Client for purchase-reservation calls on the stock server; getUrl builds every URL from
 * App.Server.STOCK_URL. The paged search and both reports copy the page number, page size and
 * session ids into the Pages parameter map and send the whole map as a GET query. On code 0 they
 * write total back into pages and convert items to DTOs; any other code yields an empty list.
 * addPurchaseReservation creates or updates depending on whether the DTO has an id. Pages is
 * shared state: parameters put here stay in its map.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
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

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class PurchaseReservationSynchronized {

    public static List<PurchaseReservationDto> findPurchaseReservation(Pages<?> pages, PurchaseReservationType type) {
        // page and count are re-put on every call so the query reflects the current page. Any
        // other entries already in the map, including ones the caller set, are sent too.
        pages.putParam("page", pages.getCurPage());
        pages.putParam("count", pages.getPageSize());
        pages.putParam("shopId", Session.getShopId());
        pages.putParam("type", type);
        // Each map entry becomes key=value through toString, and the pairs are joined with '&' in
        // the map's key iteration order, e.g. page=2&count=20&shopId=…&type=….
        String url = getUrl("/purchase-reservation/search?" +
                pages.getParams().keySet().stream()
                        .map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString()))
                        .collect(Collectors.joining("&")));
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSON.parseObject(resultJson);
        if (result.getIntValue("code") == 0) {
            // The total is written back so that the caller's Pages holds the full result size, not
            // just the size of this page.
            pages.setTotalCount(result.getInteger("total"));
            return result.getJSONArray("items").toJavaList(PurchaseReservationDto.class);
        }
        return new ArrayList<>();
    }

    /**
     * Returns null on an empty body; otherwise the body is parsed straight into the DTO, without
     * checking any code.
     */
    public static PurchaseReservationDto findPurchaseReservation(Long id) {
        String url = getUrl("/purchase-reservation/" + id);
        String result = HttpRequestUtils.doGet(url);
        if (Utils.isNotEmpty(result)) {
            return  (PurchaseReservationDto)JSONObject.parseObject(result, PurchaseReservationDto.class);
        }
        return null;
    }

    /**
     * 保存
     */
    public static BaseDto addPurchaseReservation(PurchaseReservationDto purchaseReservation) {
        String url = getUrl("/purchase-reservation");
        JSONObject res = null;
        // With no id this is a new record, so it is POSTed to the collection path; with an id it
        // is PUT to /purchase-reservation/{id}.
        if(purchaseReservation.getId()==null)
            res = HttpRequestUtils.httpPost(url, JSONObject.parseObject(JSONObject.toJSONString(purchaseReservation)));
        else{
            url=url+"/"+purchaseReservation.getId();
            res = HttpRequestUtils.httpPut(url, JSONObject.parseObject(JSONObject.toJSONString(purchaseReservation)));
        }

        // A reply counts as success unless it carries a non-zero code. On success the reply is
        // read as the saved DTO and wrapped in a SUCCESS_CODE BaseDto. A reply such as {code:1,…}
        // is instead converted to a BaseDto as it stands.
        if ( !(res != null && res.containsKey("code") && res.getIntValue("code") != 0)) {
            return new BaseDto(BaseDto.SUCCESS_CODE,res.toJavaObject(PurchaseReservationDto.class));
        } else {
            return res.toJavaObject(BaseDto.class);
        }
    }

    /**
     * Same request shape as the paged search, but it also sends merchantId. type defaults to
     * Purchase only when the caller has not set one, so a type the caller chose is kept.
     */
    public static List<PurchaseReservationDetailInfoDto> findReportSummary(Pages<?> pages){
        pages.putParam("page", pages.getCurPage());
        pages.putParam("count", pages.getPageSize());
        pages.putParam("merchantId", Session.getMerchantId());
        pages.putParam("shopId", Session.getShopId());
        if (!pages.getParams().containsKey("type")) {
            pages.putParam("type", PurchaseReservationType.Purchase);
        }
        String url = getUrl("/purchase-reservation/reportSummarySearch?" +
                pages.getParams().keySet().stream()
                        .map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString()))
                        .collect(Collectors.joining("&")));
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSON.parseObject(resultJson);
        if (result.getIntValue("code") == 0) {
            pages.setTotalCount(result.getInteger("total"));
            return result.getJSONArray("items").toJavaList(PurchaseReservationDetailInfoDto.class);
        }
        return new ArrayList<>();
    }

    /**
     * Identical to findReportSummary except that it uses the reportDetailedSearch path.
     */
    public static List<PurchaseReservationDetailInfoDto> findReportDetailed(Pages<?> pages){
        pages.putParam("page", pages.getCurPage());
        pages.putParam("count", pages.getPageSize());
        pages.putParam("merchantId", Session.getMerchantId());
        pages.putParam("shopId", Session.getShopId());
        if (!pages.getParams().containsKey("type")) {
            pages.putParam("type", PurchaseReservationType.Purchase);
        }
        String url = getUrl("/purchase-reservation/reportDetailedSearch?" +
                pages.getParams().keySet().stream()
                        .map(k -> String.format("%s=%s", k, pages.getParams().get(k).toString()))
                        .collect(Collectors.joining("&")));
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSON.parseObject(resultJson);
        if (result.getIntValue("code") == 0) {
            pages.setTotalCount(result.getInteger("total"));
            return result.getJSONArray("items").toJavaList(PurchaseReservationDetailInfoDto.class);
        }
        return new ArrayList<>();
    }

    /**
     * Prefixes STOCK_URL; every path passed in here starts with '/'.
     */
    private static String getUrl(String url) {
        return App.Server.STOCK_URL + url;
	}
}
