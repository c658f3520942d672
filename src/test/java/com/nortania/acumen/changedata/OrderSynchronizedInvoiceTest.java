/*
 * Issues an electronic invoice for order ORD1001 through OrderSynchronized and fetches the
 * returned link over HTTP. It checks that the page lists a dish and the 78 total, looks the
 * invoice up by order, and reverses it. The test then swaps the cloud's invoiceOpen handler so the
 * platform reply carries a refusal. Issuing ORD1002 must then fail, with the refusal text as the
 * message.
 */
package com.nortania.acumen.changedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.utils.HttpRequestUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIns;
import standin.StandInTestSupport;
import standin.http.StandInServer;

/**
 * 电子发票：结账后的订单开票得到发票预览链接，按订单查得到同一张，冲红成功；开票平台拒开时是失败，不把拒开的话当链接。
 * 走 OrderSynchronized 到云端替身。
 */
public class OrderSynchronizedInvoiceTest {

    /**
     * Kept so the test can replace the cloud's handler for one route part-way through.
     */
    private static StandInServer cloud;

    @BeforeClass
    public static void init() throws Exception {
        cloud = StandInTestSupport.startCloud();
        // Local shop row for merchant 1 and shop 1; the cloud store row inserted next uses the
        // same ids.
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME) VALUES (?, ?, ?)", 1, 1, "测试门店");
        // 云端的门店行（同起步数据）
        StandIns.STORE.insert("pcshop", null, new JSONObject().fluentPut("id", 1).fluentPut("merchantId", 1).fluentPut("name", "测试门店"));
    }

    @Test
    public void paidOrderGetsAnInvoiceThatCanBeFoundAndReversed() {
        List<OrderItemEntity> items = new ArrayList<>(Arrays.asList(item("宫保鸡丁", "28", "2"), item("鱼香肉丝", "22", "1")));
        ResponseDto<String> issued = OrderSynchronized.invoiceOpen("ORD1001", new BigDecimal("78"), items);
        assertTrue(issued.getMessage(), issued.isSuccess());
        String page = HttpRequestUtils.doGet(issued.getData());
        // 78 is 28 × 2 + 22 × 1 from the two order lines, so the invoice page must show that sum.
        assertTrue(page, page.contains("宫保鸡丁") && page.contains("价税合计 78"));
        // The lookup by order number must return the same link that issuing returned.
        assertEquals(issued.getData(), OrderSynchronized.queryInvoice("ORD1001"));
        assertTrue(OrderSynchronized.refundInvoice("ORD1001").isSuccess());

        // 云端转回开票平台的拒开（平台业务码不是 0000）
        cloud.route("invoice/pcSet/invoiceOpen", r -> new JSONObject().fluentPut("code", 0).fluentPut("data", new JSONObject()
                .fluentPut("code", "0000").fluentPut("respData", new JSONObject().fluentPut("bizCode", "3001").fluentPut("bizMsg", "购方税号有误"))));
        ResponseDto<String> refused = OrderSynchronized.invoiceOpen("ORD1002", new BigDecimal("28"), items.subList(0, 1));
        assertFalse(refused.isSuccess());
        assertEquals("购方税号有误", refused.getMessage());
    }

    /**
     * Builds an order line with the data-layer helper from name and price, then sets its quantity
     * from the given text.
     */
    private static OrderItemEntity item(String name, String price, String qty) {
        OrderItemEntity item = DataLayerTestSupport.orderItem(name, price);
        item.setQty(new BigDecimal(qty));
        return item;
    }
}
