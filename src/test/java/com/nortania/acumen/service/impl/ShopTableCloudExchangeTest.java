/*
 * Checks that a failed table exchange from the cloud leaves no write lock behind. Two rows sharing
 * one id make upDateTable fail, and then a write from another thread must finish quickly and be
 * readable. The database is prepared by DataLayerTestSupport.init before any service call.
 */
package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.changedata.TableEntity;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * 数据交换写桌台（upDateTable）失败时事务要结束：否则这个连接一直握着写锁，之后别的线程每次写库都等到 SQLITE_BUSY。
 */
public class ShopTableCloudExchangeTest {

    @Test
    public void failedTableExchangeReleasesTheDatabase() throws Exception {
        DataLayerTestSupport.init();
        // 云端送来的两行同一个编号：插第二行时主键冲突
        TableEntity a = table(7001, "C1");
        // Uses the same id 7001 as a, so the second insert inside upDateTable hits the primary key
        // and the exchange throws; that failure is the starting point the test needs.
        TableEntity b = table(7001, "C2");
        try {
            GetSqlite.getShopTableService().upDateTable(Arrays.asList(a, b));
        } catch (RuntimeException expected) {
            // 交换本身失败，由 ChangeDate 记日志
        }
        // 另一个线程（界面、上传）随后写库，不该等锁
        ShopTableEntity t = new ShopTableEntity();
        t.setTitle("D1");
        t.setTableNo(8001);
        t.setCategory(1);
        t.setSeatNum(2);
        long start = System.currentTimeMillis();
        // The write runs off the test thread, as UI or upload threads would. get waits up to 60 s,
        // so a lock still held shows up as a slow write rather than a hung test.
        CompletableFuture.runAsync(() -> GetSqlite.getShopTableService().insertBySelective(t)).get(60, TimeUnit.SECONDS);
        // The 5000 ms bound catches a write that had to wait on the failed transaction's lock; the
        // message reports the wait that was measured.
        assertTrue("写库等了 " + (System.currentTimeMillis() - start) + " ms", System.currentTimeMillis() - start < 5000);
        assertEquals("D1", GetSqlite.getShopTableService().selectByPrimaryKey(t.getId()).getTitle());
    }

    private static TableEntity table(int id, String title) {
        TableEntity e = new TableEntity();
        e.setId(id);
        e.setTitle(title);
        e.setTableNo(String.valueOf(id));
        e.setCategory(1);
        e.setSeatNum(4);
        e.setStatus(0);
        return e;
    }
}
