/*
 * Checks the reopen-after-checkout path against the shared test database. A two-dish dine-in order
 * is checked out, its items are reloaded and set back to status 1, a third dish is added through
 * OrderService.roomDownOrder, and the order is checked out again. The private checkout helper does
 * the settlement steps in order: it writes a payment record, updates the order, and then sets the
 * item status. The test expects the first payment to survive the reopen, and expects the report
 * query to find the order once its back-order count is 1.
 */
package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 反结账：已结账的堂食单重新载入（明细置为已下单）、加菜、再结账；
 * 原来的支付作为已付带出，加的菜记在同一单上，结账后单子出现在「反结账订单」报表。
 */
public class AntiCheckoutOrderTest {

    @BeforeClass
    public static void init() throws Exception {
        // The shop row is inserted once for the class, and both checkouts in the test below run
        // against it.
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, 'shop', 0)");
    }

    @Test
    public void reopenedOrderKeepsItsPaymentTakesNewDishAndIsReported() {
        Integer orderId = DataLayerTestSupport.roomOrderOfTwoDishes("R");
        // The first checkout pays the full 50.00 for the two dishes, so realitymoney is 50.00 and
        // the back-order count stays 0 because the order has not been reopened yet.
        checkout(orderId, "50.00", "50.00", 0);

        // 反结账载入：明细置为已下单，再加一道菜下单
        OrderInfoDto reopened = GetSqlite.getOrderService().selectDtoByPrimaryKey(orderId);
        List<OrderItemEntity> items = GetSqlite.getOrderItemService().selectByOrderId(orderId);
        // The reloaded items come back at status 3 from the checkout, and reopening sets them to
        // 1; the assertion below expects all three saved items at 1, including the added cola.
        items.forEach(i -> i.setStatus(1));
        items.add(DataLayerTestSupport.orderItem("可乐", "5"));
        // Passing the reloaded DTO instead of a new order keeps the added dish on the same order
        // id, which the next assertion checks.
        OrderService.roomDownOrder(reopened, items, new ArrayList<>(), false);

        assertEquals(orderId, reopened.getId());
        List<OrderItemEntity> saved = GetSqlite.getOrderItemService().selectByOrderId(orderId);
        // This is the two original dishes plus the cola; any other count means rows were
        // duplicated or dropped on reload.
        assertEquals(3, saved.size());
        assertTrue(saved.stream().allMatch(i -> Integer.valueOf(1).equals(i.getStatus())));
        // 结账窗口的「已付」来自这里
        List<PaymentRecordEntity> paid = GetSqlite.getPaymentRecordService().selectByOrderId(orderId);
        assertEquals(1, paid.size());
        // compareTo is used so that amounts compare by value whatever their scale.
        assertEquals(0, new BigDecimal("50.00").compareTo(paid.get(0).getPaymentAmount()));

        // The second checkout pays only the 5.00 for the added dish, while realitymoney is the
        // full 55.00 (50.00 + 5.00) and the back-order count becomes 1.
        checkout(orderId, "5.00", "55.00", 1);
        assertEquals(2, GetSqlite.getPaymentRecordService().selectByOrderId(orderId).size());
        Map<String, Object> params = new HashMap<>();
        // The order has a back-order count of 1, so the query filtered with gtBackOrderCount 0
        // must return it; get() fails the test if it is missing.
        params.put("gtBackOrderCount", 0);
        OrderInfoDto reported = GetSqlite.getOrderService().selectDtoByParmas(params).stream()
                .filter(o -> orderId.equals(o.getId())).findFirst().get();
        assertEquals(0, new BigDecimal("55.00").compareTo(reported.getRealitymoney()));
    }

    /** 如 SettlementDialog 结账：写支付记录、订单置为已结账、明细置为已结 */
    private static void checkout(Integer orderId, String paid, String reality, int backOrderCount) {
        DataLayerTestSupport.savePayment(orderId, 0, 0, paid, null);
        OrderEntity update = new OrderEntity();
        update.setId(orderId);
        update.setStatus(2);
        update.setRealitymoney(new BigDecimal(reality));
        update.setBackOrderCount(backOrderCount);
        GetSqlite.getOrderService().updateByPrimaryKey(update);
        GetSqlite.getOrderItemService().changeOrderItemStatus(orderId, 3);
    }
}
