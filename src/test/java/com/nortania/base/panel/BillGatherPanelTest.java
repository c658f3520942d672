/*
 * Checks the bill summary totals after a query. Two orders sharing an order-code prefix are
 * inserted straight into the shop's SQLite file: one settled (status 2, 50) and one voided (status
 * 9, 30). The panel is filtered by that prefix, and the total must count only the settled order.
 * The shop's business day starts at minute 0, so orders checked out now fall in today's range.
 */
package com.nortania.base.panel;

import static org.junit.Assert.assertTrue;

import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.datalayer.DataLayerTestSupport;

import java.awt.Component;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 报表 › 账单汇总：点“查询”后的合计。
 */
public class BillGatherPanelTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, 'shop', 0)");
    }

    @Test
    public void searchKeepsOnlySettledBills() throws Exception {
        // 今天结账的单实收 50（状态 2），同一时间作废的单实收 30（状态 9）；按单号前缀查询
        String code = "BG" + DataLayerTestSupport.nextId();
        // This is the same acumen.db file under the test data directory that the panel's services
        // read.
        String db = "jdbc:sqlite:" + new File(DataLayerTestSupport.init(), "acumen.db").getAbsolutePath();
        try (Connection c = DriverManager.getConnection(db);
                PreparedStatement ps = c.prepareStatement("INSERT INTO orders (ORDER_CODE, STATUS, REALITYMONEY, checkout_time) VALUES (?, ?, ?, ?)")) {
            Object[][] rows = { { code + "1", 2, 50 }, { code + "2", 9, 30 } };
            for (Object[] row : rows) {
                ps.setString(1, (String) row[0]);
                ps.setInt(2, (Integer) row[1]);
                ps.setInt(3, (Integer) row[2]);
                // Both orders are checked out now, inside today's business day, so the date filter
                // keeps both and only the status can tell them apart.
                ps.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
                ps.executeUpdate();
            }
        }
        AtomicReference<BillGatherPanel> panel = new AtomicReference<>();
        // The panel is built, filled and queried on the event thread. invokeAndWait returns only
        // after the query handler has run.
        SwingUtilities.invokeAndWait(() -> {
            panel.set(new BillGatherPanel());
            for (Component c : SwingTestSupport.components(panel.get())) {
                if (c instanceof JTextField && "orderCode".equals(c.getName())) {
                    ((JTextField) c).setText(code);
                }
            }
            SwingTestSupport.press(panel.get(), "查询");
        });
        // 合计按这次查询的条件算
        String text = panel.get().rigthContentPanel.buildStatisticsText();
        assertTrue(text, text.contains("总实收金额:<span style=\"color:red\">50.00元"));
    }
}
