/*
 * Runs one table record through insert, update and delete, keyed by an id the caller supplies, as
 * the cloud would assign it. Each step reads back through selectByPrimaryKey, so the next step
 * works on what was actually stored.
 */
package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nortania.acumen.changedata.TableEntity;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 桌台档案（TableEditDialog / TableListPanel 云端确认后的本地写入）：按云端 id 新增、修改、删除。
 */
public class ShopTableServiceImplTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.init();
    }

    @Test
    public void addEditAndDeleteTable() {
        int id = DataLayerTestSupport.nextId();
        TableEntity table = new TableEntity();
        table.setId(id);
        // TableEntity carries the table number as a string, while the stored ShopTableEntity holds
        // an Integer, so "88" must read back as 88.
        table.setTableNo("88");
        table.setTitle("B8");
        table.setStatus(0);
        table.setCategory(1);
        table.setSeatNum(6);
        GetSqlite.getShopTableService().insertTable(table);
        ShopTableEntity saved = GetSqlite.getShopTableService().selectByPrimaryKey(id);
        assertEquals("B8", saved.getTitle());
        assertEquals(Integer.valueOf(88), saved.getTableNo());

        saved.setTitle("B9");
        saved.setSeatNum(8);
        // updateByPrimaryKey gets the entity that was just read back, with only the title and seat
        // count changed.
        GetSqlite.getShopTableService().updateByPrimaryKey(saved);
        assertEquals(Integer.valueOf(8), GetSqlite.getShopTableService().selectByPrimaryKey(id).getSeatNum());

        // After deleted, selectByPrimaryKey no longer finds the row and returns null.
        GetSqlite.getShopTableService().deleted(id);
        assertNull(GetSqlite.getShopTableService().selectByPrimaryKey(id));
    }
}
