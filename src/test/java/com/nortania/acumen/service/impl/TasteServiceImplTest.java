/*
 * Sends a cloud-side TasteEntity through editTaste twice: without an id it inserts, and with the
 * id of the stored row it updates. The new row is found by its title in getTasteAll, and its id
 * drives the second call.
 */
package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nortania.acumen.changedata.TasteEntity;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.ui.GetSqlite;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 菜品口味（MerchantTasteEditDialog 云端确认后的本地写入）：无 id 新增，有 id 修改。
 */
public class TasteServiceImplTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.init();
    }

    @Test
    public void editTasteAddsThenUpdates() {
        // The nextId suffix lets the title lookup below single out this taste.
        String title = "T" + DataLayerTestSupport.nextId();
        TasteEntity taste = new TasteEntity();
        taste.setTitle(title);
        taste.setType(0);
        taste.setCostFee(1.5d);
        taste.setIsshortcut(1);
        taste.setDeleted(0);
        taste.setSort(0);
        GetSqlite.getTasteService().editTaste(taste);
        // The stored row is the pojo TasteEntity, a different class from the changedata one passed
        // in, which is why the full name is needed.
        com.nortania.acumen.pojo.TasteEntity saved = GetSqlite.getTasteService().getTasteAll().stream()
                .filter(t -> title.equals(t.getTitle())).findFirst().orElse(null);
        assertNotNull(saved);

        // Sets only id, title, type, fee and shortcut. The update is checked through the title
        // read back by primary key.
        TasteEntity edit = new TasteEntity();
        edit.setId(saved.getId());
        edit.setTitle(title + "辣");
        edit.setType(0);
        edit.setCostFee(2d);
        edit.setIsshortcut(0);
        GetSqlite.getTasteService().editTaste(edit);
        assertEquals(title + "辣", GetSqlite.getTasteService().selectByPrimaryKey(saved.getId()).getTitle());
    }
}
