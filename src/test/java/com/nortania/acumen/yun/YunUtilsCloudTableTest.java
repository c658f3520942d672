package com.nortania.acumen.yun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ChangeDate;
import com.nortania.acumen.changedata.TableEntity;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Assume;
import org.junit.Test;

import standin.StandIns;
import standin.StandInTestSupport;
import standin.http.Store;

/**
 * 桌台档案（T01）先写云端再写本地库，下一次数据交换（DS01）把云端的桌台带回本地；交换之后本地库还能写。
 * Config 类加载时读屏幕大小，需要显示器（CI 在 xvfb-run 下跑）。
 */
public class YunUtilsCloudTableTest {

    @Test
    public void tableAddedInArchiveComesBackInNextExchange() throws Exception {
        Assume.assumeFalse("Config 需要显示器", GraphicsEnvironment.isHeadless());
        StandInTestSupport.startCloud();
        StandIns.STORE.load(new File("stubs/cloud-data.json"));
        String db = DataLayerTestSupport.openCloudShop(null);
        DataLayerTestSupport.loginBoss();

        // 桌台档案的新增：云端先收下并给出编号，本地库用同一个编号
        TableEntity table = new TableEntity();
        table.setMerchantId(1);
        table.setShopId(1);
        table.setTableNo("8");
        table.setTitle("B8");
        table.setCategory(1);
        table.setSeatNum(10);
        JSONObject reply = JSON.parseObject(YunUtils.addTable(table));
        assertEquals("ok", reply.getString("returnCode"));
        Integer id = reply.getJSONObject("result").getInteger("id");
        JSONObject kept = StandIns.STORE.first("table", Store.eq("id", id));
        assertEquals("B8", kept.getString("title"));
        // 同编号再加一次：调用方按非 ok 报“编号或桌台名称已经存在”
        assertEquals("error", JSON.parseObject(YunUtils.addTable(table)).getString("returnCode"));

        // 另一台机器改了 A2 的座位数；交换后本地有 B8，A2 跟着改
        StandIns.STORE.first("table", Store.eq("title", "A2")).put("seatNum", 12);
        ChangeDate.changeDate();
        ShopTableEntity back = GetSqlite.getShopTableService().selectByPrimaryKey(id);
        assertNotNull("交换带回新桌台", back);
        assertEquals("B8", back.getTitle());
        assertEquals(Integer.valueOf(10), back.getSeatNum());
        assertEquals(Integer.valueOf(12), GetSqlite.getShopTableService().selectByPrimaryKey(2).getSeatNum());
        assertNotNull("交换带回员工", GetSqlite.getUserService().Login("cashier", "202cb962ac59075b964b07152d234b70"));

        // 删除：云端回 success 后本地才删；交换后也不再带回
        assertEquals("success", YunUtils.deleteTable(id));
        GetSqlite.getShopTableService().deleted(id);
        ChangeDate.changeDate();
        assertNull(GetSqlite.getShopTableService().selectByPrimaryKey(id));

        // 交换之后本地库照常可写（不等待数据库锁）
        long t0 = System.currentTimeMillis();
        try (Connection c = DriverManager.getConnection(db);
             PreparedStatement p = c.prepareStatement("UPDATE shopTable SET SEAT_NUM = ? WHERE ID = ?")) {
            p.setInt(1, 5);
            p.setInt(2, 3);
            assertEquals(1, p.executeUpdate());
        }
        assertEquals(true, System.currentTimeMillis() - t0 < 5000);
    }
}
