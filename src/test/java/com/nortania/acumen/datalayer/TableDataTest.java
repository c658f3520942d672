/*
 * Stores a table category under a fresh id, adds a table in it and reads both back. It then checks
 * that a status change on the table is persisted.
 */
package com.nortania.acumen.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;

import org.junit.BeforeClass;
import org.junit.Test;

public class TableDataTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.init();
    }

    @Test
    public void categoryAndTableRoundTrip() {
        int categoryId = DataLayerTestSupport.nextId();
        ShopTableCategoryEntity category = new ShopTableCategoryEntity();
        category.setId(categoryId);
        category.setTitle("大厅");
        category.setShopId(1);
        category.setTeaFee(0);
        category.setLowerCost(0);
        GetSqlite.getTableCategoryService().insertCategory(category);
        assertEquals("大厅", GetSqlite.getTableCategoryService().selectByPrimaryKey(categoryId).getTitle());

        ShopTableEntity table = new ShopTableEntity();
        table.setTitle("A1");
        table.setShopId(1);
        table.setTableNo(1);
        table.setCategory(categoryId);
        table.setStatus(0);
        table.setSeatNum(4);
        // The category uses an explicit id, but the table id comes from insertBySelective's return
        // value.
        Integer tableId = GetSqlite.getShopTableService().insertBySelective(table);
        assertNotNull(tableId);
        assertEquals("A1", GetSqlite.getShopTableService().selectByPrimaryKey(tableId).getTitle());

        // changeTableStauts moves the status from 0 to 3, and the read-back confirms that the row
        // was written.
        GetSqlite.getShopTableService().changeTableStauts(tableId, 3);
        assertEquals(Integer.valueOf(3), GetSqlite.getShopTableService().selectByPrimaryKey(tableId).getStatus());
    }
}
