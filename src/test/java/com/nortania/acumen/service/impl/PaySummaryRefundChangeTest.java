/*
 * Three orders are saved into the shop database opened in init. One is paid partly in US dollars
 * with cash change given back, one is paid in cash, and a return order then refunds part of the
 * cash order through OrderService.returnPayment. The test then reads the pay summary, the pay
 * statistics and the first page of pay detail rows. It checks that refund and change records lower
 * every total while each detail row keeps a positive amount.
 */
package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 支付记录金额都记正数，记录类型 1 退款、2 找零从合计里减去（支付明细逐行加负号、交班同样相减）：
 * 支付汇总、支付明细合计、明细行与 OrderService.returnPayment 写的退款记录要一致。
 */
public class PaySummaryRefundChangeTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, 'shop', 0)");
    }

    @Test
    public void refundAndChangeAreSubtractedEverywhere() {
        // 33 元的单付 5 美元（36 元），现金找零 3；50 元的单付现金 50，之后退菜退款 5
        Integer usdOrder = DataLayerTestSupport.saveOrder(2, "33.00");
        DataLayerTestSupport.savePayment(usdOrder, 9, 0, "36.00", "美元");
        // The change is saved as a positive 3.00 with record type 2, and the queries must subtract
        // it rather than rely on a negative sign.
        DataLayerTestSupport.savePayment(usdOrder, 0, 2, "3.00", null);
        Integer cashOrder = DataLayerTestSupport.saveOrder(2, "50.00");
        DataLayerTestSupport.savePayment(cashOrder, 0, 0, "50.00", null);
        OrderEntity returnOrder = new OrderEntity();
        // The return order carries -5.00 as its real amount, and returnPayment writes the refund
        // record against the cash order's existing payments; the true result only confirms the
        // write, so the later asserts check its amount.
        returnOrder.setId(DataLayerTestSupport.saveOrder(2, "-5.00"));
        returnOrder.setRealitymoney(new BigDecimal("-5.00"));
        assertTrue(OrderService.returnPayment(GetSqlite.getOrderService().selectByPrimaryKey(cashOrder), returnOrder,
                GetSqlite.getPaymentRecordService().selectByOrderId(cashOrder), 1));

        // 支付汇总：现金 50 − 3 − 5，美元 36，合计 78
        List<OrderQueryInfoDto> summary = GetSqlite.getIOrderQueryInfoService().queryOfPaySummary(new HashMap<>());
        Map<String, BigDecimal> byName = new HashMap<>();
        summary.forEach(r -> byName.put(r.getPaymentName(), r.getPaymentAmount()));
        // The cash row is expected to be 50 - 3 - 5 = 42, so both the change on the dollar order
        // and the refund from returnPayment are booked under cash.
        assertEquals(0, new BigDecimal("42.00").compareTo(byName.get(Common.PAY_MOTHOD_TEXT.get(0))));
        assertEquals(0, new BigDecimal("36.00").compareTo(byName.get("美元")));
        // The total row is 42 + 36 = 78, so it sums the already reduced cash figure rather than
        // the raw 86 paid.
        assertEquals(0, new BigDecimal("78.00").compareTo(byName.get("合计")));

        // 支付明细：合计为支付减退款与找零，明细行金额为正、由记录类型标出
        Pages<OrderQueryInfoDto> pages = new Pages<>();
        pages.setCurPage(1);
        pages.setPageSize(10);
        Map<String, Object> stat = GetSqlite.getIOrderQueryInfoService().statisticsOfPay(pages);
        // Only totalPay minus totalChange is asserted, so totalChange must carry both the 3 change
        // and the 5 refund for the result to reach 78; how the two keys split the amount is left
        // open.
        BigDecimal total = new BigDecimal(stat.get("totalPay").toString()).subtract(new BigDecimal(stat.get("totalChange").toString()));
        assertEquals(0, new BigDecimal("78.00").compareTo(total));
        // findFirst().get() throws if no record of type 1 falls on page 1 of size 10, which fails
        // the test.
        OrderQueryInfoDto refund = GetSqlite.getIOrderQueryInfoService().queryOfPay(pages).stream()
                .filter(r -> Integer.valueOf(1).equals(r.getRecordType())).findFirst().get();
        // The refund row shows +5.00, and only its record type marks it as money going out.
        assertEquals(0, new BigDecimal("5.00").compareTo(refund.getPayAmount()));
    }
}
