/*
 * Checks that uploadStock reaches the cloud and, when the request fails, leaves a goods-sales row
 * unsubmitted with no error count or submit time. The test binds a local socket on the stock URL's
 * port and counts each connection, closing it at once. It makes sure one store setting row exists
 * and loads the session settings. It then inserts one unsubmitted sale and runs the upload with
 * the gate open. It skips when the URL is not loopback or the port is taken. In finally it deletes
 * any setting row it added and closes the socket.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.mybatisfactory.SpringBeanFactory;
import com.nortania.acumen.pojo.GoodsSalesEntity;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.NetworkSwitchManager;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Assume;
import org.junit.Test;

/**
 * 上传开关打开后，商品流水上传（uploadStock）去连云端；请求失败时流水保持未提交，失败次数不增加。
 */
public class WorkTaskUploadTest {

    @Test
    public void goodsSalesStayUnsentWhenCloudIsUnreachable() throws Exception {
        // 云端是本机一个只收连接、不作应答就关闭的端口：能看到上传确实发出，而请求失败
        URL stock = new URL(App.Server.STOCK_URL);
        // getPort is -1 when the URL names no port, so the scheme's default port is used instead,
        // 80 for http.
        int port = stock.getPort() < 0 ? stock.getDefaultPort() : stock.getPort();
        Assume.assumeTrue("云端地址不在本机：" + App.Server.STOCK_URL, InetAddress.getByName(stock.getHost()).isLoopbackAddress());
        ServerSocket cloud;
        try {
            // Binds on the URL host's address with a backlog of 50. An IOException, such as the
            // port being in use, leaves cloud null so the next line skips the test.
            cloud = new ServerSocket(port, 50, InetAddress.getByName(stock.getHost()));
        } catch (IOException e) {
            cloud = null;
        }
        Assume.assumeNotNull("端口 " + port + " 已被占用", cloud);
        AtomicInteger attempts = new AtomicInteger();
        // An effectively final copy, so the lambda can use it.
        ServerSocket listener = cloud;
        Thread acceptor = new Thread(() -> {
            while (!listener.isClosed()) {
                // Each accepted socket is closed at once with no reply, so the client connects but
                // its request fails. Once the server socket is closed, accept throws and the
                // thread returns.
                try (Socket socket = listener.accept()) {
                    attempts.incrementAndGet();
                } catch (IOException e) {
                    return;
                }
            }
        });
        // Daemon, so a thread still blocked in accept cannot keep the JVM alive.
        acceptor.setDaemon(true);
        acceptor.start();
        File dir = DataLayerTestSupport.init();
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "acumen.db").getPath())) {
            // 门店设置只能有一行（selectOnly）；没有时补一行，测试后删掉
            Long addedRow = null;
            // 读完行数先关游标：开着的读游标会让下面的写入等到 SQLITE_BUSY
            boolean noSetting;
            try (ResultSet rs = db.createStatement().executeQuery("SELECT COUNT(*) FROM store_setting")) {
                noSetting = rs.getInt(1) == 0;
            }
            if (noSetting) {
                StoreSettingEntity setting = new StoreSettingEntity();
                setting.setMerchantId(1);
                setting.setShopId(1);
                GetSqlite.getStoreSettingService().insertSelective(setting);
                // MAX(rowid) read right after the insert identifies the added row for the cleanup
                // in finally.
                try (ResultSet last = db.createStatement().executeQuery("SELECT MAX(rowid) FROM store_setting")) {
                    addedRow = last.getLong(1);
                }
            }
            try {
                // Settings are loaded after the row is guaranteed to exist.
                Session.loadSettingInfo();
                uploadStockLeavesRowUnsent(attempts);
            } finally {
                if (addedRow != null) {
                    try (PreparedStatement delete = db.prepareStatement("DELETE FROM store_setting WHERE rowid = ?")) {
                        delete.setLong(1, addedRow);
                        delete.executeUpdate();
                    }
                }
                cloud.close();
            }
        }
    }

    private void uploadStockLeavesRowUnsent(AtomicInteger attempts) {
        GoodsSalesEntity sale = new GoodsSalesEntity();
        sale.setShopId(1);
        sale.setOrderId(1L);
        sale.setItemId(1);
        // nextId gives the sale a goods id not used by earlier rows.
        sale.setGoodsId(DataLayerTestSupport.nextId());
        sale.setType(0);
        sale.setSalesCount(BigDecimal.valueOf(2));
        sale.setIsSubmit(0);
        sale.setSubmitErrorCount(0);
        sale.setCreateTime(new Date());
        GetSqlite.getGoodsSalesService().insertSelective(sale);
        assertNotNull(sale.getId());

        // 断网开关隐藏时网络按在线处理（网络探测不会切到离线），再打开上传开关
        NetworkSwitchManager network = NetworkSwitchManager.getInstance();
        network.setSwitchButtonVisible(false);
        network.stopNetworkMonitoring();
        WorkTask.allowUpload();
        try {
            SpringBeanFactory.getInstance().getBean(WorkTask.class).uploadStock();
        } finally {
            WorkTask.stopUpload();
            // Only the switch button is restored. Network monitoring stays stopped.
            network.setSwitchButtonVisible(true);
        }

        // At least one accepted connection proves the upload really sent a request.
        assertTrue(attempts.get() > 0);

        GoodsSalesEntity after = GetSqlite.getGoodsSalesService().selectByPrimaryKey(sale.getId());
        // A failed request must leave isSubmit at 0, the error count at 0 and no last submit time.
        assertEquals(Integer.valueOf(0), after.getIsSubmit());
        assertEquals(Integer.valueOf(0), after.getSubmitErrorCount());
        assertNull(after.getLastSubmitTime());
    }
}
