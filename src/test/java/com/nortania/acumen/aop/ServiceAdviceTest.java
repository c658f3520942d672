/*
 * Inserts a table row through the shop table service, inserts another under the same id, and
 * checks that the second call throws DataAccessException while the first row stays unchanged.
 */
package com.nortania.acumen.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;

import org.junit.Test;
import org.springframework.dao.DataAccessException;

/**
 * 服务调用经 ServiceAdvice（主机直接执行）：方法失败时调用方要收到异常，不能像空结果一样得到 null。
 */
public class ServiceAdviceTest {

    @Test
    public void failedServiceWriteReachesTheCaller() throws Exception {
        DataLayerTestSupport.init();
        // A fresh id from nextId keeps this row from clashing with rows that other tests put in
        // the shared database.
        int id = DataLayerTestSupport.nextId();
        GetSqlite.getShopTableService().insertBySelective(table(id, "A1"));
        // 同一编号再存一次：主键冲突，写入失败
        assertThrows(DataAccessException.class, () -> GetSqlite.getShopTableService().insertBySelective(table(id, "A2")));
        // Title A1 shows that the failed second insert left the first row as it was.
        assertEquals("A1", GetSqlite.getShopTableService().selectByPrimaryKey(id).getTitle());
    }

    private static ShopTableEntity table(int id, String title) {
        ShopTableEntity t = new ShopTableEntity();
        t.setId(id);
        t.setTitle(title);
        t.setShopId(1);
        t.setTableNo(1);
        t.setStatus(0);
        return t;
    }
}
