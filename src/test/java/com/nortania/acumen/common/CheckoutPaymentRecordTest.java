/*
 * Exercises checkout data against a SQLite shop opened once for the class. Orders and payments are
 * saved through the same helpers the UI uses and read back through the order-query, payment-record
 * and goods-sales services. The first two tests check that payments saved with no status, and
 * deposits given status 10 or 11, show up in the status-aware readers with the expected text. The
 * third places a snack order holding a set meal, submits it again from the reloaded items, and
 * checks that goods sales count the set's parts rather than the set.
 */
package com.nortania.acumen.common;

import static org.junit.Assert.assertEquals;

import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import com.nortania.acumen.dto.PaymentRecordDto;
import com.nortania.acumen.pojo.GoodsSalesEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 结账写的支付记录（Common.createPaymentRecord，不设状态）要被按状态 0 过滤的读者看到：
 * 反结账的已付、支付明细、支付汇总、支付记录；支付记录里也列押金。
 * 结账按读回的明细写商品销售（Common.createGoodsSalesList）：套餐按套内菜品记。
 */
public class CheckoutPaymentRecordTest {

    @BeforeClass
    public static void init() throws Exception {
        // Runs once before the class's tests; openShop also writes the version row and logs in as
        // the boss before loading these settings into Session.
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, 'shop', 0)");
    }

    @Test
    public void checkoutPaymentIsSeenByTheStatusReaders() {
        // The nextId suffix makes the orderCode filters below match only this order, because the
        // database is shared by every test in the JVM.
        String code = "CP" + DataLayerTestSupport.nextId();
        OrderEntity order = new OrderEntity();
        order.setTableId(0);
        order.setStatus(2);
        order.setOrderType(1);
        order.setOrderSource(0);
        order.setIsDeleted(0);
        order.setOrderCode(code);
        order.setShouldmoney(new BigDecimal("50.00"));
        Integer orderId = GetSqlite.getOrderService().saveOrder(order);

        // 如 SettlementDialog.paymentRecordCreate 保存现金支付
        Integer recordId = DataLayerTestSupport.savePayment(orderId, 0, 0, "50.00", null);

        assertEquals(1, GetSqlite.getPaymentRecordService().selectByOrderId(orderId).size());

        Pages<OrderQueryInfoDto> pages = new Pages<>();
        pages.setCurPage(1);
        pages.setPageSize(10);
        pages.putParam("orderCode", code);
        // queryOfPay is paged, so page 1 of size 10 filtered by this order code must hold exactly
        // the one payment.
        assertEquals(1, GetSqlite.getIOrderQueryInfoService().queryOfPay(pages).size());

        Map<String, Object> params = new HashMap<>();
        params.put("orderCode", code);
        List<OrderQueryInfoDto> summary = GetSqlite.getIOrderQueryInfoService().queryOfPaySummary(params);
        // Only the summary's last row is checked, and compareTo is used instead of equals so 50.00
        // matches regardless of the amount's scale.
        assertEquals(0, new BigDecimal("50.00").compareTo(summary.get(summary.size() - 1).getPaymentAmount()));

        Pages<PaymentRecordDto> recordPages = new Pages<>();
        recordPages.setCurPage(1);
        // Page size 999 with no filter puts the records on one page, so this record can be found
        // by id among those written by other tests.
        recordPages.setPageSize(999);
        recordPages.putParam("orderBy", "orderBy");
        PaymentRecordDto dto = GetSqlite.getPaymentRecordService().selectDtoByPage(recordPages).stream()
                .filter(d -> recordId.equals(d.getRecordId())).findFirst().get();
        assertEquals("正常", dto.getStatusText());
    }

    /** 支付记录面板（PaymentRecordPanel）逐行取状态文本：开台收的押金（10）和已退的押金（11）也在列表里 */
    @Test
    public void paymentRecordListShowsDeposits() {
        // Each deposit gets its own nextId as order id and is saved with no status first; the same
        // entity is then reused for both updates, switching recordId and status.
        Integer taken = DataLayerTestSupport.savePayment(DataLayerTestSupport.nextId(), 0, 0, "20.00", null);
        Integer refunded = DataLayerTestSupport.savePayment(DataLayerTestSupport.nextId(), 0, 0, "30.00", null);
        PaymentRecordEntity status = new PaymentRecordEntity();
        status.setRecordId(taken);
        status.setStatus(10);
        GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(status);
        status.setRecordId(refunded);
        status.setStatus(11);
        GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(status);

        Pages<PaymentRecordDto> recordPages = new Pages<>();
        recordPages.setCurPage(1);
        recordPages.setPageSize(999);
        recordPages.putParam("orderBy", "orderBy");
        Map<Integer, String> statusTexts = new HashMap<>();
        // Status texts are keyed by record id so each deposit can be looked up directly.
        GetSqlite.getPaymentRecordService().selectDtoByPage(recordPages).forEach(d -> statusTexts.put(d.getRecordId(), d.getStatusText()));
        assertEquals("押金中", statusTexts.get(taken));
        assertEquals("押金已退", statusTexts.get(refunded));
    }

    /** 快餐挂单、取单再下单，结账（SettlementDialog）读回明细写商品销售：套餐 2 份记为套内菜品各 2，套内菜品不重复保存 */
    @Test
    public void heldSetMealIsSoldAsItsParts() {
        OrderItemEntity cola = DataLayerTestSupport.orderItem("可乐", "5");
        OrderItemEntity setMeal = DataLayerTestSupport.orderItem("双人套餐(套)", "30");
        // Item type 4 plus the group items pork and rice make this the set meal; its quantity of 2
        // is what each part's sales count must reach.
        setMeal.setItemType(4);
        setMeal.setQty(new BigDecimal("2"));
        OrderItemEntity pork = DataLayerTestSupport.orderItem("回锅肉", "0");
        OrderItemEntity rice = DataLayerTestSupport.orderItem("米饭", "0");
        setMeal.setGroupItems(Arrays.asList(pork, rice));
        OrderEntity order = new OrderEntity();
        order.setTableId(0);
        // The order's id and code are read after this call, so this first submission must assign
        // them to the order object.
        OrderService.snackDownOrder(order, new ArrayList<>(Arrays.asList(cola, setMeal)), new ArrayList<>(), 1, 0);

        // 取单（SnackTablePanel.loadOrder）后再下单
        OrderService.snackDownOrder(order, GetSqlite.getOrderItemService().selectByOrderId(order.getId()), new ArrayList<>(), 1, 0);
        List<OrderItemEntity> items = GetSqlite.getOrderItemService().selectByOrderId(order.getId());
        // Sales are built from the items read back after the second submission, exactly as
        // checkout reads them.
        GetSqlite.getGoodsSalesService().insertList(Common.createGoodsSalesList(0, items, order.getOrderCode()));

        Map<Integer, BigDecimal> sold = new HashMap<>();
        // Sales are looked up by the order code parsed as a long; merge sums counts per goods id,
        // so a part stored twice would show as a larger count.
        for (GoodsSalesEntity sale : GetSqlite.getGoodsSalesService().selectByParams(Utils.getMap("orderId", Utils.parseLong(order.getOrderCode())))) {
            sold.merge(sale.getGoodsId(), sale.getSalesCount(), BigDecimal::add);
        }
        // Trace: cola 1, pork 2, rice 2, giving three goods; the set meal has no row of its own,
        // and each part counts 2 because the set's quantity is 2.
        assertEquals(3, sold.size());
        assertEquals(0, BigDecimal.ONE.compareTo(sold.get(cola.getFoodId())));
        assertEquals(0, new BigDecimal("2").compareTo(sold.get(pork.getFoodId())));
        assertEquals(0, new BigDecimal("2").compareTo(sold.get(rice.getFoodId())));
    }
}
