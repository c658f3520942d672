package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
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
        File dir = DataLayerTestSupport.init();
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "acumen.db").getAbsolutePath());
             Statement s = c.createStatement()) {
            s.executeUpdate("INSERT INTO version (versionnumber, shopid, merchaneid, versiontype) VALUES (1, 1, 1, 28)");
            s.executeUpdate("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, 'shop', 0)");
        }
        UserEntity boss = new UserEntity();
        boss.setId(1);
        boss.setIdentity(1);
        Session.loadUserInfo(boss);
        Session.loadSettingInfo();
    }

    @Test
    public void reopenedOrderKeepsItsPaymentTakesNewDishAndIsReported() {
        ShopTableEntity table = new ShopTableEntity();
        table.setTitle("R" + DataLayerTestSupport.nextId());
        table.setShopId(1);
        table.setStatus(0);
        Integer tableId = GetSqlite.getShopTableService().insertBySelective(table);
        OrderEntity order = new OrderEntity();
        order.setTableId(tableId);
        OrderService.createRoomDownOrder(order, false);
        OrderService.roomDownOrder(order, new ArrayList<>(Arrays.asList(item("宫保鸡丁", "28"), item("鱼香肉丝", "22"))),
                new ArrayList<>(), false);
        Integer orderId = order.getId();
        checkout(orderId, "50.00", "50.00", 0);

        // 反结账载入：明细置为已下单，再加一道菜下单
        OrderInfoDto reopened = GetSqlite.getOrderService().selectDtoByPrimaryKey(orderId);
        List<OrderItemEntity> items = GetSqlite.getOrderItemService().selectByOrderId(orderId);
        items.forEach(i -> i.setStatus(1));
        items.add(item("可乐", "5"));
        OrderService.roomDownOrder(reopened, items, new ArrayList<>(), false);

        assertEquals(orderId, reopened.getId());
        List<OrderItemEntity> saved = GetSqlite.getOrderItemService().selectByOrderId(orderId);
        assertEquals(3, saved.size());
        assertTrue(saved.stream().allMatch(i -> Integer.valueOf(1).equals(i.getStatus())));
        // 结账窗口的「已付」来自这里
        List<PaymentRecordEntity> paid = GetSqlite.getPaymentRecordService().selectByOrderId(orderId);
        assertEquals(1, paid.size());
        assertEquals(0, new BigDecimal("50.00").compareTo(paid.get(0).getPaymentAmount()));

        checkout(orderId, "5.00", "55.00", 1);
        assertEquals(2, GetSqlite.getPaymentRecordService().selectByOrderId(orderId).size());
        Map<String, Object> params = new HashMap<>();
        params.put("gtBackOrderCount", 0);
        OrderInfoDto reported = GetSqlite.getOrderService().selectDtoByParmas(params).stream()
                .filter(o -> orderId.equals(o.getId())).findFirst().get();
        assertEquals(0, new BigDecimal("55.00").compareTo(reported.getRealitymoney()));
    }

    /** 如 SettlementDialog 结账：写支付记录、订单置为已结账、明细置为已结 */
    private static void checkout(Integer orderId, String paid, String reality, int backOrderCount) {
        PaymentRecordEntity record = Common.createPaymentRecord();
        record.setRecordType(0);
        record.setSourceId(orderId);
        record.setSourceType(0);
        record.setPaymentMethod(0);
        record.setPaymentAmount(new BigDecimal(paid));
        GetSqlite.getPaymentRecordService().insertSelective(record);
        OrderEntity update = new OrderEntity();
        update.setId(orderId);
        update.setStatus(2);
        update.setRealitymoney(new BigDecimal(reality));
        update.setBackOrderCount(backOrderCount);
        GetSqlite.getOrderService().updateByPrimaryKey(update);
        GetSqlite.getOrderItemService().changeOrderItemStatus(orderId, 3);
    }

    private static OrderItemEntity item(String name, String price) {
        OrderItemEntity item = Common.createOrderItem();
        item.setFoodId(DataLayerTestSupport.nextId());
        item.setFoodName(name);
        item.setQty(BigDecimal.ONE);
        item.setPrice(new BigDecimal(price));
        item.setOriginalPrice(item.getPrice());
        item.setAmount(item.getPrice());
        return item;
    }
}
