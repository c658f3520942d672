/*
 * A print area is inserted under an id chosen by the caller and then overwritten with a new name,
 * food item list and remark. It is then read both by that id and through the unfiltered listing,
 * to confirm that the update replaced every field and that the area appears in the full list.
 */
package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.pojo.PrintAreaEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 打印区域（PrintAreaSettingDialog 云端确认后的本地写入）：按云端 id 新增、修改，
 * 设置面板列出全部区域，厨打按打印机上的区域 id 取区域的菜品。
 */
public class PrintAreaServiceImplTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.init();
    }

    @Test
    public void addEditAndRouteByArea() {
        // The id is set on the entity rather than generated on insert, so the same value drives
        // the update and both lookups.
        int id = DataLayerTestSupport.nextId();
        PrintAreaEntity area = new PrintAreaEntity();
        area.setId(id);
        area.setPrintAreaName("热菜区");
        area.setFoodItem("[12,15]");
        area.setRemark("");
        GetSqlite.getPrintAreaService().insertPrintArea(area);

        PrintAreaEntity edit = new PrintAreaEntity();
        edit.setId(id);
        edit.setPrintAreaName("热菜二区");
        // The food item list is stored as text and compared verbatim, so "[12]" must come back
        // exactly as written.
        edit.setFoodItem("[12]");
        edit.setRemark("二楼");
        GetSqlite.getPrintAreaService().updatePrintArea(edit);

        PrintAreaEntity routed = GetSqlite.getPrintAreaService().selectPrintAreaId(id);
        assertEquals("热菜二区", routed.getPrintAreaName());
        assertEquals("[12]", routed.getFoodItem());
        assertEquals("二楼", routed.getRemark());
        // EMPTY_MAP applies no filter, so the match on both id and new name is what picks this
        // area out of the full list.
        assertTrue(GetSqlite.getPrintAreaService().selectPrintAreaParams(Utils.EMPTY_MAP).stream()
                .anyMatch(a -> a.getId() == id && "热菜二区".equals(a.getPrintAreaName())));
    }
}
