package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.service.TableOperateService;
import com.nortania.acumen.ui.GetSqlite;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 点餐主流程：开台 → 点菜 → 下单；快餐挂单（删掉的行不再读出）；转台。走 OrderService / TableOperateService 本身。
 */
public class OrderServiceTest {

    private static String dbUrl;
    /** 本类补上的版本行、门店设置行（rowid），结束时删掉，不影响其他测试 */
    private static final List<Object[]> added = new ArrayList<>();

    @BeforeClass
    public static void init() throws Exception {
        File dir = DataLayerTestSupport.init();
        dbUrl = "jdbc:sqlite:" + new File(dir, "acumen.db").getAbsolutePath();
        try (Connection c = DriverManager.getConnection(dbUrl); Statement s = c.createStatement()) {
            if (count(s, "version") == 0) {
                execute(c, "INSERT INTO version (versionnumber, shopid, merchaneid, versiontype) VALUES (?, ?, ?, ?)", 1, 1, 1, 28);
                added.add(new Object[] {"DELETE FROM version WHERE rowid = ?", lastRowId(s)});
            }
            if (count(s, "store_setting") == 0) {
                execute(c, "INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (?, ?, ?, ?)", 1, 1, "测试店", 0);
                added.add(new Object[] {"DELETE FROM store_setting WHERE rowid = ?", lastRowId(s)});
            }
        }
        UserEntity boss = new UserEntity();
        boss.setId(1);
        boss.setIdentity(1);
        Session.loadUserInfo(boss);
        Session.loadSettingInfo();
    }

    @AfterClass
    public static void cleanup() throws Exception {
        try (Connection c = DriverManager.getConnection(dbUrl)) {
            for (Object[] delete : added) {
                execute(c, (String) delete[0], delete[1]);
            }
        }
    }

    @Test
    public void openTableOrderAndSendToKitchen() {
        Integer tableId = newTable("A" + DataLayerTestSupport.nextId());

        OrderEntity order = new OrderEntity();
        order.setTableId(tableId);
        order.setMealsNumber(2);
        OrderService.createRoomDownOrder(order, false);
        assertNotNull(order.getId());
        assertEquals(Integer.valueOf(3), GetSqlite.getShopTableService().selectByPrimaryKey(tableId).getStatus());
        OrderEntity opened = GetSqlite.getOrderService().selectByPrimaryKey(order.getId());
        assertEquals(Integer.valueOf(1), opened.getStatus());
        assertEquals(Integer.valueOf(0), opened.getOrderType());

        List<OrderItemEntity> items = new ArrayList<>(Arrays.asList(item("宫保鸡丁", "28"), item("米饭", "2")));
        assertNotNull(OrderService.roomDownOrder(order, items, new ArrayList<>(), false));

        List<OrderItemEntity> saved = GetSqlite.getOrderItemService().selectByOrderId(order.getId());
        assertEquals(2, saved.size());
        for (OrderItemEntity i : saved) {
            assertEquals("已下单", Integer.valueOf(1), i.getStatus());
        }
        assertEquals(0, new BigDecimal("30").compareTo(GetSqlite.getOrderService().selectByPrimaryKey(order.getId()).getShouldmoney()));
    }

    @Test
    public void snackHangIsListedAsPendingOrder() {
        OrderEntity order = new OrderEntity();
        order.setTableId(0);
        order.setMealsNumber(1);
        OrderItemEntity weighed = item("称重鸡", "30");
        List<OrderItemEntity> items = new ArrayList<>(Arrays.asList(item("面条", "12"), weighed));
        assertNotNull(OrderService.snackDownOrder(order, items, new ArrayList<>(), 1, 0));
        assertNotNull(order.getId());
        // 快餐界面删掉已存的一行（标记删除，放进删除列表）再挂单
        items.remove(weighed);
        weighed.setIsDeleted(1);
        assertNotNull(OrderService.snackDownOrder(order, items, new ArrayList<>(Arrays.asList(weighed)), 1, 0));

        // 取单（DetailsListDialog.load）与挂单计数按这组条件查询
        Map<String, Object> params = new HashMap<>();
        params.put("orderType", 1);
        params.put("orderStatus", 0);
        params.put("orderBy", "createTime");
        List<OrderInfoDto> pending = GetSqlite.getOrderService().selectDtoByParmas(params);
        assertTrue(pending.stream().anyMatch(o -> order.getId().equals(o.getId())));
        // 厨打单和结账小票按这里的明细打印：删掉的行不在其中
        List<OrderItemEntity> saved = GetSqlite.getOrderItemService().selectByOrderId(order.getId());
        assertEquals(1, saved.size());
        assertEquals("面条", saved.get(0).getFoodName());
    }

    @Test
    public void changeTableMovesTheOpenOrder() {
        Integer from = newTable("B" + DataLayerTestSupport.nextId());
        Integer to = newTable("C" + DataLayerTestSupport.nextId());
        OrderEntity order = new OrderEntity();
        order.setTableId(from);
        OrderService.createRoomDownOrder(order, false);

        JSONObject move = new JSONObject();
        move.put("oldTableId", from);
        move.put("newTableId", to);
        TableOperateService.tableOrderMove(move);

        assertEquals(to, GetSqlite.getOrderService().selectByPrimaryKey(order.getId()).getTableId());
        assertEquals(Integer.valueOf(0), GetSqlite.getShopTableService().selectByPrimaryKey(from).getStatus());
        assertEquals(Integer.valueOf(3), GetSqlite.getShopTableService().selectByPrimaryKey(to).getStatus());
    }

    private static Integer newTable(String title) {
        ShopTableEntity table = new ShopTableEntity();
        table.setTitle(title);
        table.setShopId(1);
        table.setStatus(0);
        table.setSeatNum(4);
        return GetSqlite.getShopTableService().insertBySelective(table);
    }

    private static OrderItemEntity item(String name, String price) {
        OrderItemEntity item = new OrderItemEntity();
        item.setFoodId(DataLayerTestSupport.nextId());
        item.setFoodName(name);
        item.setQty(BigDecimal.ONE);
        item.setPrice(new BigDecimal(price));
        item.setOriginalPrice(item.getPrice());
        item.setAmount(item.getPrice());
        item.setStatus(0);
        item.setItemType(0);
        item.setIsDeleted(0);
        return item;
    }

    private static void execute(Connection c, String sql, Object... values) throws Exception {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        }
    }

    private static int count(Statement s, String table) throws Exception {
        try (ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM " + table)) {
            return rs.getInt(1);
        }
    }

    private static long lastRowId(Statement s) throws Exception {
        try (ResultSet rs = s.executeQuery("SELECT last_insert_rowid()")) {
            return rs.getLong(1);
        }
    }
}
