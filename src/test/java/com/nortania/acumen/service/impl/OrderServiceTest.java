/*
 * Drives the ordering services through their public entry points against the shared SQLite test
 * database. The tests cover opening a table and sending dishes, parking a quick-service order,
 * moving an order to another table, and turning dishes or set meals between tables. Class setup
 * adds a version row and a store_setting row only when those tables are empty and records their
 * rowids in added; cleanup deletes exactly those rows. A user with id 1 and identity 1, plus the
 * settings, are loaded into Session before any test runs. Tests that turn dishes need the table
 * screen on a display and are skipped when headless.
 */
package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.service.TableOperateService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MainPanel;
import com.nortania.base.panel.TableInfoPanel;

import java.awt.GraphicsEnvironment;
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

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 点餐主流程：开台 → 点菜 → 下单；快餐挂单（删掉的行不再读出）；转台；转菜（套餐带着套内菜品，转空的桌台空出来）。走 OrderService / TableOperateService 本身。
 */
public class OrderServiceTest {

    /**
     * JDBC URL of the acumen.db file under the test directory; setup and cleanup both open
     * connections with it.
     */
    private static String dbUrl;
    /** 本类补上的版本行、门店设置行（rowid），结束时删掉，不影响其他测试 */
    private static final List<Object[]> added = new ArrayList<>();

    @BeforeClass
    public static void init() throws Exception {
        File dir = DataLayerTestSupport.init();
        dbUrl = "jdbc:sqlite:" + new File(dir, "acumen.db").getAbsolutePath();
        try (Connection c = DriverManager.getConnection(dbUrl); Statement s = c.createStatement()) {
            // A row is added only when the table is empty, so a database that already has one is
            // left as it is and nothing extra is deleted later.
            if (count(s, "version") == 0) {
                execute(c, "INSERT INTO version (versionnumber, shopid, merchaneid, versiontype) VALUES (?, ?, ?, ?)", 1, 1, 1, 28);
                // last_insert_rowid is read on another Statement of the same connection; SQLite
                // tracks it per connection, so it returns the row that execute just inserted.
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
        // This comes after the inserts above, so the settings load runs with a store_setting row
        // in place.
        Session.loadUserInfo(boss);
        Session.loadSettingInfo();
    }

    @AfterClass
    public static void cleanup() throws Exception {
        try (Connection c = DriverManager.getConnection(dbUrl)) {
            // Deletes by rowid and so touches only rows this class inserted; the list is empty
            // when both tables already had rows.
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
        // createRoomDownOrder fills in the order's id; the table moves to status 3, and the order
        // is saved with status 1 and order type 0.
        assertNotNull(order.getId());
        assertEquals(Integer.valueOf(3), GetSqlite.getShopTableService().selectByPrimaryKey(tableId).getStatus());
        OrderEntity opened = GetSqlite.getOrderService().selectByPrimaryKey(order.getId());
        assertEquals(Integer.valueOf(1), opened.getStatus());
        assertEquals(Integer.valueOf(0), opened.getOrderType());

        List<OrderItemEntity> items = new ArrayList<>(Arrays.asList(item("宫保鸡丁", "28"), item("米饭", "2")));
        // Both items go in at status 0 and come back at status 1; shouldmoney is their sum, 28 + 2
        // = 30.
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
        // Table id 0 is used for a quick-service order with no table.
        order.setTableId(0);
        order.setMealsNumber(1);
        OrderItemEntity weighed = item("称重鸡", "30");
        List<OrderItemEntity> items = new ArrayList<>(Arrays.asList(item("面条", "12"), weighed));
        // The first save includes the weighed line and gives the order its id, which the second
        // call reuses.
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

        // tableOrderMove reads both table ids from this JSON object. Afterwards the order points
        // at the new table, the old one is free at status 0, and the new one is in use at status
        // 3.
        JSONObject move = new JSONObject();
        move.put("oldTableId", from);
        move.put("newTableId", to);
        TableOperateService.tableOrderMove(move);

        assertEquals(to, GetSqlite.getOrderService().selectByPrimaryKey(order.getId()).getTableId());
        assertEquals(Integer.valueOf(0), GetSqlite.getShopTableService().selectByPrimaryKey(from).getStatus());
        assertEquals(Integer.valueOf(3), GetSqlite.getShopTableService().selectByPrimaryKey(to).getStatus());
    }

    @Test
    public void turnedSetMealCarriesItsParts() throws Exception {
        // Skips the test when headless, before any rows are created.
        onTableScreen();
        Integer from = newTable("D" + DataLayerTestSupport.nextId());
        Integer to = newTable("E" + DataLayerTestSupport.nextId());
        OrderItemEntity setMeal = DataLayerTestSupport.orderItem("双人套餐", "58");
        // Two set meals at 58 each give an amount of 116; each set meal has two zero-priced parts.
        setMeal.setQty(new BigDecimal("2"));
        setMeal.setAmount(new BigDecimal("116"));
        setMeal.setItemType(4);
        setMeal.setGroupItems(new ArrayList<>(Arrays.asList(DataLayerTestSupport.orderItem("宫保鸡丁", "0"), DataLayerTestSupport.orderItem("可乐", "0"))));
        // downOrder opens table from and sends the set meal line and 米饭.
        OrderEntity order = downOrder(from, setMeal, DataLayerTestSupport.orderItem("米饭", "2"));

        // 转菜：先转 1 份，再转剩下的 1 份（整行）
        turnOneSetMeal(from, to);
        // The target table gets an order only with the first turn, so its id is read between the
        // two turns; the second turn must land on that same order for the count below.
        Integer target = GetSqlite.getShopTableService().selectDtoByPrimaryKey(to).getOrderId();
        turnOneSetMeal(from, to);

        // 目标单：两份套餐各带自己的 2 道套内菜品（复制、上传按订单读这些行）；源单只剩米饭
        assertEquals(6, GetSqlite.getOrderItemService().selectOrderItemByOrderId(target).size());
        for (OrderItemEntity i : GetSqlite.getOrderItemService().selectByOrderId(target)) {
            assertEquals(2, i.getGroupItems().size());
        }
        // The source order keeps only 米饭, because both set meals and their parts have left it.
        assertEquals(1, GetSqlite.getOrderItemService().selectOrderItemByOrderId(order.getId()).size());
    }

    @Test
    public void tableIsFreeAfterItsLastDishIsTurned() throws Exception {
        onTableScreen();
        Integer from = newTable("F" + DataLayerTestSupport.nextId());
        Integer to = newTable("G" + DataLayerTestSupport.nextId());
        OrderEntity order = downOrder(from, DataLayerTestSupport.orderItem("米饭", "2"));

        // The whole item list is turned, so the source table is left with no dishes.
        TableOperateService.tableTurnFood(to, GetSqlite.getOrderItemService().selectByOrderId(order.getId()),
                GetSqlite.getShopTableService().selectDtoByPrimaryKey(from), null, 1, Boolean.TRUE);

        // 堂食界面读桌台（复制、转台的候选也这样读）不再把空桌改回就餐
        GetSqlite.getShopTableService().selectDtoByParam(Utils.getMap("tableId", from));
        assertEquals(Integer.valueOf(0), GetSqlite.getShopTableService().selectByPrimaryKey(from).getStatus());
    }

    @Test
    public void turnedDishesTakeTheirShareOfTheDiscount() throws Exception {
        onTableScreen();
        Integer from = newTable("H" + DataLayerTestSupport.nextId());
        Integer to = newTable("I" + DataLayerTestSupport.nextId());
        // 平板下的 3 份，每份优惠 3（共 9），转 2 份到另一桌
        OrderItemEntity dish = DataLayerTestSupport.orderItem("宫保鸡丁", "10");
        dish.setQty(new BigDecimal("3"));
        dish.setAmount(new BigDecimal("21"));
        dish.setDiscountObj("{\"type\":1,\"quantity\":3,\"totalAmount\":9}");
        OrderEntity order = downOrder(from, dish);
        // deepCopy is used so that setting qty 2 on the turned copy leaves the loaded source row
        // as it was.
        OrderItemEntity two = Utils.deepCopy(GetSqlite.getOrderItemService().selectByOrderId(order.getId()).get(0));
        two.setQty(new BigDecimal("2"));
        TableOperateService.tableTurnFood(to, new ArrayList<>(Arrays.asList(two)), GetSqlite.getShopTableService().selectDtoByPrimaryKey(from), null, 1, Boolean.TRUE);

        // 源桌留 1 份、优惠 3.00；转去的 2 份带优惠 6.00
        JSONObject kept = JSON.parseArray(GetSqlite.getOrderItemService().selectByOrderId(order.getId()).get(0).getDiscountObj()).getJSONObject(0);
        assertEquals("1/3.00", kept.getString("quantity") + "/" + kept.getString("totalAmount"));
        Integer target = GetSqlite.getShopTableService().selectDtoByPrimaryKey(to).getOrderId();
        JSONObject moved = JSON.parseArray(GetSqlite.getOrderItemService().selectByOrderId(target).get(0).getDiscountObj()).getJSONObject(0);
        assertEquals("2/6.00", moved.getString("quantity") + "/" + moved.getString("totalAmount"));
    }

    /** 在桌台上开台下单 */
    private static OrderEntity downOrder(Integer tableId, OrderItemEntity... items) {
        OrderEntity order = new OrderEntity();
        order.setTableId(tableId);
        OrderService.createRoomDownOrder(order, false);
        OrderService.roomDownOrder(order, new ArrayList<>(Arrays.asList(items)), new ArrayList<>(), false);
        return order;
    }

    /** 转菜在堂食界面上做（须有显示器，无显示器时跳过） */
    private static void onTableScreen() throws Exception {
        // Assume skips the test instead of failing it on a headless machine.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        MainPanel.instance();
        // invokeAndWait runs the panel switch on the event dispatch thread and blocks until it is
        // done, so the table screen is current before any turn.
        SwingUtilities.invokeAndWait(() -> MainPanel.changePanel(TableInfoPanel.COMPONENT_NAME));
    }

    /** 如转菜的菜品选择框：选源桌已下单套餐的 1 份，转到目标桌 */
    private static void turnOneSetMeal(Integer from, Integer to) {
        TableInfoDto source = GetSqlite.getShopTableService().selectDtoByPrimaryKey(from);
        Map<String, Object> params = Utils.getMap("orderId", source.getOrderId());
        params.put("itemType", 4);
        // The first set meal row of the source order is copied, cut down to one portion at its
        // unit price, and turned; copying leaves the stored row unchanged.
        OrderItemEntity one = Utils.deepCopy(GetSqlite.getOrderItemService().selectByParam(params).get(0));
        one.setQty(BigDecimal.ONE);
        one.setAmount(one.getPrice());
        TableOperateService.tableTurnFood(to, new ArrayList<>(Arrays.asList(one)), source, null, 1, Boolean.TRUE);
    }

    private static Integer newTable(String title) {
        ShopTableEntity table = new ShopTableEntity();
        table.setTitle(title);
        table.setShopId(1);
        table.setStatus(0);
        table.setSeatNum(4);
        // Returns the new table's id from insertBySelective; status 0 is the free state the other
        // tests expect after a table empties.
        return GetSqlite.getShopTableService().insertBySelective(table);
    }

    private static OrderItemEntity item(String name, String price) {
        OrderItemEntity item = new OrderItemEntity();
        item.setFoodId(DataLayerTestSupport.nextId());
        item.setFoodName(name);
        item.setQty(BigDecimal.ONE);
        item.setPrice(new BigDecimal(price));
        item.setOriginalPrice(item.getPrice());
        // With one unit, the amount equals the price; status 0 is the state before the order is
        // sent.
        item.setAmount(item.getPrice());
        item.setStatus(0);
        item.setItemType(0);
        item.setIsDeleted(0);
        return item;
    }

    private static void execute(Connection c, String sql, Object... values) throws Exception {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            // JDBC parameters are 1-based, hence i + 1.
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        }
    }

    private static int count(Statement s, String table) throws Exception {
        try (ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM " + table)) {
            // COUNT(*) returns a single row that holds the count.
            return rs.getInt(1);
        }
    }

    private static long lastRowId(Statement s) throws Exception {
        try (ResultSet rs = s.executeQuery("SELECT last_insert_rowid()")) {
            return rs.getLong(1);
        }
    }
}
