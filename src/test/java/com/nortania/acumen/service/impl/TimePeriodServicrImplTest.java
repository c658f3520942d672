package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.pojo.TimePeriodEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 营业时段（BusinessTimePanel / TimePeriodDialog）：按下一个空号新增、按编号修改、按编号软删除后不再列出。
 */
public class TimePeriodServicrImplTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.init();
    }

    @Test
    public void addEditAndDeleteByPeriodId() {
        // 新增时编号取下一个空号（最大编号 + 1）
        Integer periodId = GetSqlite.getTimePeriodServier().selectMaxPeriodId();
        TimePeriodEntity period = new TimePeriodEntity();
        period.setPeriodId(periodId);
        period.setPeriodName("晚市");
        period.setBeginTime("17:00:00");
        period.setEndTime("21:00:00");
        period.setIsAcrossDay(0);
        GetSqlite.getTimePeriodServier().insertSelective(period);
        assertEquals(Integer.valueOf(periodId + 1), GetSqlite.getTimePeriodServier().selectMaxPeriodId());

        TimePeriodEntity edit = GetSqlite.getTimePeriodServier().selectByPrimaryKey(periodId);
        edit.setPeriodName("夜宵");
        GetSqlite.getTimePeriodServier().updateByPrimaryKeySelective(edit);
        assertEquals("夜宵", GetSqlite.getTimePeriodServier().selectByPrimaryKey(periodId).getPeriodName());

        TimePeriodEntity delete = new TimePeriodEntity();
        delete.setPeriodId(periodId);
        delete.setIsDeleted(1);
        GetSqlite.getTimePeriodServier().updateByPrimaryKeySelective(delete);
        assertTrue(GetSqlite.getTimePeriodServier().selectByPrams(new HashMap<>()).stream()
                .noneMatch(p -> periodId.equals(p.getPeriodId())));
    }
}
