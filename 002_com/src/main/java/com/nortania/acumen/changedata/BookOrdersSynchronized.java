/*
 * Wraps four calls to the server's book-order API: a paged list, an order detail, a pickup code
 * check and a cancel. The list and detail calls use GET with the current shop from Session. The
 * check and cancel calls sign their parameters with WXPayUtil.generateSignature and post the
 * result as form data. Replies are converted into TBookOrderEntity lists or ResponseDto objects.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.pojo.TBookOrderEntity;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 预约相关跟server交互信息
 */
public class BookOrdersSynchronized {
    private static Logger     logger= LoggerFactory.getLogger(BookOrdersSynchronized.class);

    /**
     * Sends merchant, shop, page number and page size along with any filters the Pages already
     * holds; on success it records the server's total in pages for the pager.
     */
    public static List<TBookOrderEntity> getBookOrdersList(Pages<?> pages) {
        String url = App.Server.SERVER_URL + "book-orders/shop/list";
        Map<String, Object> params = pages.getParams();
        pages.putParam("merchantId", Session.getMerchantId());
        pages.putParam("shopId", Session.getShopId());
        pages.putParam("page", pages.getCurPage());
        pages.putParam("pageSize", pages.getPageSize());
        // The map read before the putParam calls is handed back to pages and is what doGet sends
        // as the query.
        pages.setParams(params);
        String doneGet = HttpRequestUtils.doGet(url, params);
        JSONObject httpPost = JSON.parseObject(doneGet);
        // No reply or a missing code reads as null, and ZERO.equals then treats it as a failure.
        Integer returnCode = httpPost == null ? null : httpPost.getInteger("code");
        // Only code 0 counts as success; data.list is round-tripped through a JSON string to
        // become entities. On any other code the list is empty and totalCount keeps its old value.
        if (Utils.ZERO.equals(returnCode)) {
            JSONObject dataJson = httpPost.getJSONObject("data");
            JSONArray list = dataJson.getJSONArray("list");
            Integer totalCount = dataJson.getInteger("total");
            pages.setTotalCount(totalCount);
            return JSON.parseArray(JSON.toJSONString(list), TBookOrderEntity.class);
        }
        return new ArrayList<>();
    }

    public static ResponseDto getOrderDetail(String orderNo) {
        String url = App.Server.SERVER_URL + "book-orders/api/detail";
        JSONObject params = new JSONObject();
        params.put("orderNo", orderNo);
        params.put("shopId", Session.getShopId());
        String doneGet = HttpRequestUtils.doGet(url, params);
        JSONObject httpPost = JSON.parseObject(doneGet);
        // The whole reply, code and data included, becomes the ResponseDto; nothing is checked
        // here, so callers must test success themselves.
        return JSON.parseObject(JSON.toJSONString(httpPost), ResponseDto.class);
    }

    public static ResponseDto checkOrder(String pickCode, Long id) {
        String url = App.Server.SERVER_URL + "book-orders/check/code";
        JSONObject params = new JSONObject();
        params.put("pickCode", pickCode);
        params.put("id", id);
        // Only pickCode and id are signed; the string that generateSignature returns is what gets
        // posted as the form body.
        String generateSignature = WXPayUtil.generateSignature(params);
        JSONObject httpPost = HttpRequestUtils.httpPost(url, generateSignature, HttpRequestUtils.FORM_DATA, 0);
        return JSON.parseObject(JSON.toJSONString(httpPost), ResponseDto.class);
    }

    public static ResponseDto cancelOrder(Long id) {
        String url = App.Server.SERVER_URL + "book-orders/cancel";
        JSONObject params = new JSONObject();
        // One of two fixed zone codes is picked by the Config.isWuxi flag and signed along with
        // the id.
        params.put("zoneCode", Config.isWuxi ? "10001" : "10002");
        params.put("id", id);
        String generateSignature = WXPayUtil.generateSignature(params);
        JSONObject httpPost = HttpRequestUtils.httpPost(url, generateSignature, HttpRequestUtils.FORM_DATA, 0);
        return JSON.parseObject(JSON.toJSONString(httpPost), ResponseDto.class);
    }
}
