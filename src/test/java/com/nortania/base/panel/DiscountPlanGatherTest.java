/*
 * Checks the discount summary report. insertDiscountedItem writes a settled order and one order
 * item whose discount_obj JSON holds one or more discounts. The first two tests call the inner
 * DataTable.getData on the event thread: one filters by discount type, and the other expands one
 * item into one row per discount and formats the rows with getRowData. The third builds the whole
 * panel and reads its total label. Each item gets a unique food name from nextId, so a query by
 * name sees only that item's rows.
 */
package com.nortania.base.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dto.ItemDiscountObjDto;

import java.awt.Component;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 报表 › 折扣汇总：按折扣类型查询。
 */
public class DiscountPlanGatherTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, 'shop', 0)");
    }

    @Test
    public void firstDiscountTypeKeepsOnlyItsOwnRows() throws Exception {
        // 一道菜同时有手动折扣（类型 0）和赠送折扣（类型 1）；选第一种折扣类型“手动折扣”（选项值 0）查询
        String foodName = "折扣菜" + DataLayerTestSupport.nextId();
        // Two discounts on one item: type 0 for 2 and type 1 for 3.
        insertDiscountedItem(new Timestamp(System.currentTimeMillis()), foodName, "[{\"type\":0,\"quantity\":1,\"totalAmount\":2},{\"type\":1,\"quantity\":1,\"totalAmount\":3}]");
        Map<String, Object> params = new HashMap<>();
        params.put("foodName", foodName);
        // Filter value 0 selects manual discounts only.
        params.put("discountType", 0);
        AtomicReference<List<ItemDiscountObjDto>> rows = new AtomicReference<>();
        // DataTable is an inner class, so it needs an enclosing DiscountPlanGather instance. Both
        // are created on the event thread.
        SwingUtilities.invokeAndWait(() -> rows.set(new DiscountPlanGather().new DataTable().getData(params)));

        // Exactly one row is expected: the type-0 entry out of the two.
        assertEquals(1, rows.get().size());
        assertEquals(Integer.valueOf(0), rows.get().get(0).getDiscountObjEntity().getType());
    }

    @Test
    public void splitRowsShowTheOrdersCheckoutTime() throws Exception {
        // 一道菜带两种折扣，按全部折扣类型查询：拆出的两行都显示该单的结账时间
        String foodName = "拆分菜" + DataLayerTestSupport.nextId();
        // A fixed checkout time lets the cell text be compared exactly.
        Timestamp checkout = Timestamp.valueOf("2024-05-06 12:30:00");
        insertDiscountedItem(checkout, foodName, "[{\"type\":0,\"quantity\":1,\"totalAmount\":2},{\"type\":1,\"quantity\":1,\"totalAmount\":3}]");
        // No discountType key is given, so every discount type is returned.
        Map<String, Object> params = new HashMap<>();
        params.put("foodName", foodName);
        AtomicReference<List<String[]>> cells = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            DiscountPlanGather.DataTable table = new DiscountPlanGather().new DataTable();
            List<String[]> shown = new ArrayList<>();
            // getRowData turns each DTO into display strings. Index 5 of each row is the
            // checkout-time column.
            table.getData(params).forEach(r -> shown.add(table.getRowData(r)));
            cells.set(shown);
        });

        // Two rows come from one order item, one per discount entry, and each must carry the
        // order's checkout time.
        assertEquals(2, cells.get().size());
        for (String[] row : cells.get()) {
            assertEquals("2024-05-06 12:30:00", row[5]);
        }
    }

    @Test
    public void openingThePanelTotalsTodaysDiscounts() throws Exception {
        // 今天结账的单有一道菜手动折扣优惠 7 元；打开面板后底部的总优惠金额不是 0
        insertDiscountedItem(new Timestamp(System.currentTimeMillis()), "开面板菜" + DataLayerTestSupport.nextId(), "{\"type\":0,\"quantity\":1,\"totalAmount\":7}");
        AtomicReference<String> total = new AtomicReference<>("");
        SwingUtilities.invokeAndWait(() -> {
            // Building the panel runs its initial query. The walk picks up the label that holds
            // the total.
            for (Component c : SwingTestSupport.components(new DiscountPlanGather())) {
                // String.valueOf turns a null label text into "null", so contains never throws.
                if (c instanceof JLabel && String.valueOf(((JLabel) c).getText()).contains("总优惠金额")) {
                    total.set(((JLabel) c).getText());
                }
            }
        });

        // A zero total would contain ">0.00元". The label text is the failure message.
        assertTrue(total.get(), total.get().contains("总优惠金额") && !total.get().contains(">0.00元"));
    }

    /** 一张结账时间为 checkout 的已结账单，带一道菜 foodName，折扣为 discountObj */
    private static void insertDiscountedItem(Timestamp checkout, String foodName, String discountObj) throws Exception {
        // Writes to the same acumen.db file the panel reads.
        String db = "jdbc:sqlite:" + new File(DataLayerTestSupport.init(), "acumen.db").getAbsolutePath();
        try (Connection c = DriverManager.getConnection(db)) {
            int orderId;
            // Status 2 is a settled order. The generated key is fetched so the item can refer to
            // the order's id.
            try (PreparedStatement ps = c.prepareStatement("INSERT INTO orders (ORDER_CODE, STATUS, checkout_time) VALUES (?, 2, ?)",
                    Statement.RETURN_GENERATED_KEYS)) {
                ps.setString(1, "D" + DataLayerTestSupport.nextId());
                ps.setTimestamp(2, checkout);
                ps.executeUpdate();
                try (ResultSet keys = ps.getGeneratedKeys()) {
                    keys.next();
                    orderId = keys.getInt(1);
                }
            }
            // IS_DELETED 0 keeps the item visible to the report.
            try (PreparedStatement ps = c.prepareStatement("INSERT INTO order_item (ORDER_ID, FOOD_NAME, discount_obj, IS_DELETED) VALUES (?, ?, ?, 0)")) {
                ps.setInt(1, orderId);
                ps.setString(2, foodName);
                ps.setString(3, discountObj);
                ps.executeUpdate();
            }
        }
    }
}
