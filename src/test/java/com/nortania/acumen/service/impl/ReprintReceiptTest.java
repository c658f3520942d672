package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.PrintJobEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 补打小票（OrderService.printOrder 补打 → Print.accountsPanel，单据记入 print_job）：
 * 与结账小票（SettlementDialog）给的数相同——实收金额、其他币种的名称和外币金额、现金的收款金额（含找零）。
 */
public class ReprintReceiptTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, 'shop', 0)");
    }

    @Test
    public void reprintShowsTheCheckoutFigures() throws Exception {
        // 如 SettlementDialog 结账：应收 60，付美元 5（汇率 7，折 35）和现金 100，找零 75
        String brand = "B" + DataLayerTestSupport.nextId();
        OrderEntity order = new OrderEntity();
        order.setTableId(0);
        order.setStatus(2);
        order.setOrderType(1);
        order.setOrderSource(0);
        order.setIsDeleted(0);
        order.setOrderCode("RP" + brand);
        order.setAutoBrandCode(brand);
        order.setShouldmoney(new BigDecimal("60.00"));
        order.setRealitymoney(new BigDecimal("135.00"));
        order.setSmallchange(new BigDecimal("75.00"));
        order.setCheckoutTime(new Date());
        Integer orderId = GetSqlite.getOrderService().saveOrder(order);
        PaymentRecordEntity dollar = new PaymentRecordEntity();
        dollar.setRecordId(DataLayerTestSupport.savePayment(orderId, 9, 0, "35.00", "美元"));
        dollar.setMethodExchangeAmount(new BigDecimal("5.00"));
        GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(dollar);
        // 现金记录减去找零：100 - 75
        DataLayerTestSupport.savePayment(orderId, 0, 0, "25.00", null);

        OrderService.printOrder(orderId, 0);

        Pages<PrintJobEntity> page = new Pages<>();
        page.setCurPage(1);
        page.setPageSize(10);
        page.getParams().put("keyword", "牌号:" + brand);
        List<PrintJobEntity> jobs = GetSqlite.getPrintService().selectPrintJobPages(page);
        for (int i = 0; i < 100 && jobs.isEmpty(); i++) {
            Thread.sleep(100);
            jobs = GetSqlite.getPrintService().selectPrintJobPages(page);
        }
        JSONObject content = JSONObject.parseObject(jobs.get(0).getPrintContent());
        assertEquals(135.0, content.getDoubleValue("foodTotalAmount"), 0.001);
        assertEquals(75.0, content.getDoubleValue("double1"), 0.001);
        JSONObject paylist = content.getJSONObject("paylist");
        assertEquals(2, paylist.size());
        assertEquals(0, new BigDecimal("5").compareTo(paylist.getBigDecimal("美元")));
        assertEquals(0, new BigDecimal("100").compareTo(paylist.getBigDecimal("现金")));
    }
}
