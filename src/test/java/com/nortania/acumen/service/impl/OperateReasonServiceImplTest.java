/*
 * Takes one reason through insert, rename and soft delete, using partial entities with
 * updateByPrimaryKeySelective for the last two. After each step, find looks the reason up by type
 * and name. The name is made unique with nextId so the lookup does not pick up rows that other
 * tests left in the shared database.
 */
package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.pojo.OperateReasonEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 理由档案（OperateReasonPanel / ReasonEditDialog）：新增、改名、软删除后不再列出。
 */
public class OperateReasonServiceImplTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.init();
    }

    @Test
    public void addRenameAndSoftDelete() {
        int type = 7;
        String name = "R" + DataLayerTestSupport.nextId();
        OperateReasonEntity reason = new OperateReasonEntity();
        reason.setReasonName(name);
        reason.setType(type);
        reason.setCreateTime(new Date());
        GetSqlite.getOperateReasonService().insertSelective(reason);
        // The id used for the rename and delete comes from the row read back here, not from the
        // entity that was inserted.
        OperateReasonEntity saved = find(type, name);

        OperateReasonEntity rename = new OperateReasonEntity();
        rename.setId(saved.getId());
        // Only the name is set, so the renamed row still carrying type 7 shows that the selective
        // update leaves unset fields alone.
        rename.setReasonName(name + "x");
        GetSqlite.getOperateReasonService().updateByPrimaryKeySelective(rename);
        assertEquals(Integer.valueOf(type), find(type, name + "x").getType());

        OperateReasonEntity delete = new OperateReasonEntity();
        delete.setId(saved.getId());
        // Deleting sets isDeleted to 1 instead of removing the row, and selectByParams for the
        // same type must then leave it out.
        delete.setIsDeleted(1);
        GetSqlite.getOperateReasonService().updateByPrimaryKeySelective(delete);
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        assertTrue(GetSqlite.getOperateReasonService().selectByParams(params).stream()
                .noneMatch(r -> r.getId().equals(saved.getId())));
    }

    private static OperateReasonEntity find(int type, String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        List<OperateReasonEntity> list = GetSqlite.getOperateReasonService().selectByParams(params);
        // Throws AssertionError when no row of that type has the name, so the test fails at the
        // lookup and not later on a null.
        return list.stream().filter(r -> name.equals(r.getReasonName())).findFirst().orElseThrow(AssertionError::new);
    }
}
