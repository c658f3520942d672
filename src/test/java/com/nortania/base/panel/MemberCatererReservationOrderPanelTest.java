/*
 * Checks that the reservation list shows both orders again after the panel is shown a second time.
 * Two reservation orders with statuses 00 and 03 are inserted straight into
 * caterer_reservation_order. The panel is built and load() is called, and the table must then list
 * both.
 */
package com.nortania.base.panel;

import static org.junit.Assert.assertEquals;

import com.nortania.acumen.datalayer.DataLayerTestSupport;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 助餐 › 预约订单：面板再次显示时的列表。
 */
public class MemberCatererReservationOrderPanelTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, 'shop', 0)");
    }

    @Test
    public void showingThePanelAgainListsEveryStatus() throws Exception {
        // 一单待机构确认（00），一单待配送（03）；打开面板，切走再回来
        String db = "jdbc:sqlite:" + new File(DataLayerTestSupport.init(), "acumen.db").getAbsolutePath();
        // Writes to the same acumen.db file that the panel reads.
        try (Connection c = DriverManager.getConnection(db);
                PreparedStatement ps = c.prepareStatement("INSERT INTO caterer_reservation_order (type, chce1001, chce1022) VALUES (1, ?, ?)")) {
            for (String status : new String[] { "00", "03" }) {
                ps.setString(1, "R" + DataLayerTestSupport.nextId());
                ps.setString(2, status);
                ps.executeUpdate();
            }
        }
        AtomicInteger rows = new AtomicInteger();
        SwingUtilities.invokeAndWait(() -> {
            MemberCatererReservationOrderPanel panel = new MemberCatererReservationOrderPanel();
            // load() is the call made when the panel is shown again. It must not narrow the list
            // to one status.
            panel.load();
            rows.set(panel.scrollTable.getRowCount());
        });

        // Both statuses must be listed, so 2 rows.
        assertEquals(2, rows.get());
    }
}
