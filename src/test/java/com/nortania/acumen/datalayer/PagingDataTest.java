/*
 * Checks that a paged query through a Pages object both limits the rows and fills in totalCount
 * and totalPage, including a query whose parameter is a list. Pages carries the page size, query
 * parameters and current page into the service call and comes back holding the totals. It also
 * checks that the Spring container has registered WorkTask's scheduled methods as its only
 * scheduled tasks.
 */
package com.nortania.acumen.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.mybatisfactory.SpringBeanFactory;
import com.nortania.acumen.pojo.MoneyCategoryEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.scheduling.config.ScheduledTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.scheduling.support.ScheduledMethodRunnable;

import main.WorkTask;

/**
 * 分页插件写入总条数；WorkTask 的 @Scheduled 任务已登记到调度器。
 */
public class PagingDataTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.init();
    }

    @Test
    public void pagedQueryCarriesTotalsAndWorkTaskIsScheduled() {
        // 23 条同名前缀的业态分类，每页 10 条：共 3 页，第 3 页 3 条
        String prefix = "PG" + DataLayerTestSupport.nextId() + "_";
        List<MoneyCategoryEntity> rows = new ArrayList<>();
        for (int i = 0; i < 23; i++) {
            MoneyCategoryEntity e = new MoneyCategoryEntity();
            e.setName(prefix + i);
            e.setSort(i);
            e.setIsdefault(0);
            rows.add(e);
        }
        GetSqlite.getMoneyCategoryService().insertMoneyCategory(rows);

        Pages<MoneyCategoryEntity> pages = new Pages<>();
        pages.setPageSize(10);
        pages.putParam("name", prefix);
        // Page 1 returns 10 of 23 rows. The totals are 23 rows and ceil(23 / 10) = 3 pages, so
        // hasNext is true.
        assertEquals(10, GetSqlite.getMoneyCategoryService().selectMoneyCategoryByPage(pages).size());
        assertEquals(Integer.valueOf(23), pages.getTotalCount());
        assertEquals(Integer.valueOf(3), pages.getTotalPage());
        assertTrue(pages.hasNext());

        // last() moves to page 3, which holds 23 − 20 = 3 rows, and hasNext turns false.
        pages.last();
        assertEquals(3, GetSqlite.getMoneyCategoryService().selectMoneyCategoryByPage(pages).size());
        assertEquals(Integer.valueOf(23), pages.getTotalCount());
        assertFalse(pages.hasNext());

        // foreach 生成的参数也带到统计语句里；无匹配时总数 0、1 页
        Pages<Object> bill = new Pages<>();
        // Negative table ids match no order, which gives the empty case: 0 rows and a total of 0,
        // yet a page count of 1 rather than 0.
        bill.putParam("tableIds", Arrays.asList(-7001, -7002));
        assertEquals(0, GetSqlite.getIOrderQueryInfoService().queryOfBill(bill).size());
        assertEquals(Integer.valueOf(0), bill.getTotalCount());
        assertEquals(Integer.valueOf(1), bill.getTotalPage());

        // 容器启动后 WorkTask 的定时任务已登记（首次执行在 initialDelay 之后）
        Set<ScheduledTask> tasks = SpringBeanFactory.getInstance()
                .getBean(ScheduledTaskHolder.class).getScheduledTasks();
        // Counts the tasks whose runnable is a ScheduledMethodRunnable whose target is a WorkTask
        // bean.
        long workTaskJobs = tasks.stream()
                .map(t -> t.getTask().getRunnable())
                .filter(r -> r instanceof ScheduledMethodRunnable
                        && ((ScheduledMethodRunnable) r).getTarget() instanceof WorkTask)
                .count();
        assertEquals(12, workTaskJobs);
        // This must equal the size of the whole set, so no other scheduled task is registered in
        // the container.
        assertEquals(workTaskJobs, tasks.size());
    }
}
