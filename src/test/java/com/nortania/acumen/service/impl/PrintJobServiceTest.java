/*
 * Before the tests run, a version row is seeded when the table is empty and a user with id 1 is
 * loaded into the session. The test then queues two print jobs that share a unique keyword. It
 * pages today's jobs through selectPrintJobPages to check the newest-first order, the employee id
 * taken from the session, the stored JSON content and the filter by print source. Cleanup removes
 * version rows only when init added one.
 */
package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.pojo.PrintJobEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 打印任务队列：自动打印先把单据记入 print_job，打印任务对话框按当天时间范围倒序分页列出，可按来源筛选后重打。
 */
public class PrintJobServiceTest {

    /**
     * Built from the directory DataLayerTestSupport.init returns, so init and cleanup open the
     * same acumen.db file.
     */
    private static String dbUrl;
    /**
     * Set only when init found the version table empty and inserted a row, so cleanup leaves an
     * existing version untouched.
     */
    private static boolean versionAdded;

    @BeforeClass
    public static void init() throws Exception {
        File dir = DataLayerTestSupport.init();
        dbUrl = "jdbc:sqlite:" + new File(dir, "acumen.db").getAbsolutePath();
        try (Connection c = DriverManager.getConnection(dbUrl); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM version")) {
            // COUNT(*) always yields one row, and the insert happens only when that count is 0.
            if (rs.next() && rs.getInt(1) == 0) {
                s.executeUpdate("INSERT INTO version (versionnumber, shopid, merchaneid, versiontype) VALUES (1, 1, 1, 28)");
                versionAdded = true;
            }
        }
        UserEntity cashier = new UserEntity();
        cashier.setId(1);
        cashier.setIdentity(1);
        // The session user set here is what insertPrintJob records: the test later expects
        // employee id 1 on the stored job.
        Session.loadUserInfo(cashier);
    }

    @AfterClass
    public static void cleanup() throws Exception {
        if (versionAdded) {
            try (Connection c = DriverManager.getConnection(dbUrl); Statement s = c.createStatement()) {
                // Deleting every row is enough because versionAdded means the table held nothing
                // before init.
                s.executeUpdate("DELETE FROM version");
            }
        }
    }

    /**
     * Lists jobs from the start of today (getStartOfDate(0)) to the end of today, with up to 50 on
     * page 1, optionally limited to one print source.
     */
    private static List<PrintJobEntity> today(Integer printSource, String keyword) {
        Pages<PrintJobEntity> page = new Pages<>();
        page.setCurPage(1);
        page.setPageSize(50);
        page.getParams().put("beginTime", DateUtils.dateToDateStr(DateUtils.getStartOfDate(0), "yyyy-MM-dd HH:mm:ss"));
        page.getParams().put("endTime", DateUtils.dateToDateStr(DateUtils.getEndOfDate(new Date()), "yyyy-MM-dd HH:mm:ss"));
        page.getParams().put("createTime", "createTime");
        // The keyword limits the result to jobs from this run, because the shared database may
        // hold jobs from other tests.
        page.getParams().put("keyword", keyword);
        if (printSource != null) {
            page.getParams().put("printSource", printSource);
        }
        return GetSqlite.getPrintService().selectPrintJobPages(page);
    }

    @Test
    public void queuedReceiptIsListedForReprint() {
        String keyword = "桌台:A" + DataLayerTestSupport.nextId();
        JSONObject content = new JSONObject();
        content.put("ordercode", "20261217001");
        content.put("double1", 13.7);
        // From the assertions, the fourth argument is stored as the print source (2 here, 4 next)
        // and the fifth as the print type (5).
        GetSqlite.getPrintService().insertPrintJob(keyword, content, "无指定", 2, 5);
        GetSqlite.getPrintService().insertPrintJob(keyword, content, "无指定", 4, 5);

        List<PrintJobEntity> all = today(null, keyword);
        assertEquals(2, all.size());
        // 倒序：后记入的在前
        assertEquals(Integer.valueOf(4), all.get(0).getPrintSource());
        assertEquals(Integer.valueOf(1), all.get(1).getEmployeeId());
        // The content is stored as JSON text, so it is parsed back to read ordercode.
        assertEquals("20261217001", JSONObject.parseObject(all.get(1).getPrintContent()).getString("ordercode"));

        // Filtering by source 4 leaves only the second job, and its print type is still 5.
        List<PrintJobEntity> defaults = today(4, keyword);
        assertEquals(1, defaults.size());
        assertEquals(Integer.valueOf(5), defaults.get(0).getPrintType());
    }
}
