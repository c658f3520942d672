/*
 * Checks business periods stored under a caller-chosen periodId. selectMaxPeriodId supplies the
 * next free number, edits and soft deletes go through updateByPrimaryKeySelective, and a
 * soft-deleted period drops out of selectByPrams. A second test inserts a period spanning midnight
 * and expects both selectNowPeriod and Common.getCurTimePeriodId to pick it.
 */
package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.pojo.TimePeriodEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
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
        // A selective update of the row just read, where only periodName differs.
        GetSqlite.getTimePeriodServier().updateByPrimaryKeySelective(edit);
        assertEquals("夜宵", GetSqlite.getTimePeriodServier().selectByPrimaryKey(periodId).getPeriodName());

        // The soft delete uses an entity holding only periodId and isDeleted = 1, so the selective
        // update sets just that flag.
        TimePeriodEntity delete = new TimePeriodEntity();
        delete.setPeriodId(periodId);
        delete.setIsDeleted(1);
        GetSqlite.getTimePeriodServier().updateByPrimaryKeySelective(delete);
        // Listing with an empty parameter map must no longer contain the soft-deleted number.
        assertTrue(GetSqlite.getTimePeriodServier().selectByPrams(new HashMap<>()).stream()
                .noneMatch(p -> periodId.equals(p.getPeriodId())));
    }

    @Test
    public void periodAcrossMidnightIsTheCurrentOne() {
        // 夜班：从一小时前开始，到次日一小时前差一分钟结束（结束早于开始，跨过零点），此刻正在其中
        LocalTime begin = LocalTime.now().minusHours(1);
        TimePeriodEntity period = new TimePeriodEntity();
        period.setPeriodId(GetSqlite.getTimePeriodServier().selectMaxPeriodId());
        period.setPeriodName("夜班");
        period.setBeginTime(begin.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        period.setEndTime(begin.minusMinutes(1).format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        period.setIsAcrossDay(1);
        GetSqlite.getTimePeriodServier().insertSelective(period);
        // The new period covers the present moment, so selectNowPeriod must return it.
        assertEquals(period.getPeriodId(), GetSqlite.getTimePeriodServier().selectNowPeriod().getPeriodId());
        // 开台与下单记时段也按它算
        assertEquals(period.getPeriodId(), Common.getCurTimePeriodId(new Date()));
        // Soft-deleted afterwards, because this period covers all but one minute of the day and
        // would otherwise be the current period for later tests on the same database.
        TimePeriodEntity delete = new TimePeriodEntity();
        delete.setPeriodId(period.getPeriodId());
        delete.setIsDeleted(1);
        GetSqlite.getTimePeriodServier().updateByPrimaryKeySelective(delete);
    }
}
