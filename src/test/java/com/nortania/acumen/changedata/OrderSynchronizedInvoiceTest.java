package com.nortania.acumen.changedata;

import static org.junit.Assert.assertEquals;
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

/**
 * 电子发票（P25）：结账后的订单开票得到发票预览链接，按订单查得到同一张，冲红成功。
 * 走 OrderSynchronized 到云端替身。
 */
public class OrderSynchronizedInvoiceTest {

    @BeforeClass
    public static void init() throws Exception {
        StandInTestSupport.startCloud();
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
        assertTrue(page, page.contains("宫保鸡丁") && page.contains("价税合计 78"));
        assertEquals(issued.getData(), OrderSynchronized.queryInvoice("ORD1001"));
        assertTrue(OrderSynchronized.refundInvoice("ORD1001").isSuccess());
    }

    private static OrderItemEntity item(String name, String price, String qty) {
        OrderItemEntity item = DataLayerTestSupport.orderItem(name, price);
        item.setQty(new BigDecimal(qty));
        return item;
    }
}
