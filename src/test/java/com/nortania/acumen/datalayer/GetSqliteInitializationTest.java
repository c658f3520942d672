/*
 * Checks that DataLayerTestSupport.init yields a directory holding a non-empty acumen.db, that
 * GetSqlite hands out services, and that the schema contains a fixed set of tables.
 */
package com.nortania.acumen.datalayer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.ui.GetSqlite;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class GetSqliteInitializationTest {

    @Test
    public void createsDatabaseAndContextInEmptyDirectory() throws Exception {
        File dir = DataLayerTestSupport.init();
        File db = new File(dir, "acumen.db");
        assertTrue("acumen.db created in " + dir, db.isFile() && db.length() > 0);
        assertNotNull(GetSqlite.getOrderService());
        assertNotNull(GetSqlite.getBichengPayConfigService());
        List<String> tables = GetSqlite.getSqlMapper().getAllTableName();
        // sqlite_sequence is on the list because SQLite creates it only once some table uses
        // AUTOINCREMENT.
        for (String table : new String[] {"orders", "order_item", "payment_record", "shopTable", "food", "user", "store_setting", "sqlite_sequence"}) {
            assertTrue(table, tables.contains(table));
        }
    }
}
