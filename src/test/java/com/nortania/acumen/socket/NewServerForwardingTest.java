/*
 * Starts a master in a second JVM, which builds its own database in a temp directory, inserts 12
 * tables with a title prefix and serves on port 8808. This JVM then becomes a slave, and the test
 * checks that table service calls return the master's data. waitForPing must succeed before the
 * switch to slave mode. The finally block clears server mode and IP before the last check, which
 * reads the local database and must find none of the prefixed tables. request() sends one raw line
 * to show that a call naming a non-service class gets an empty reply.
 */
package com.nortania.acumen.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Assume;
import org.junit.Test;

/**
 * 主机/副机：主机（另一个 JVM，自己的 acumen.db）在 127.0.0.1:8808 上跑 NewServer；
 * 本 JVM 置为副机后，GetSqlite 的服务调用经 ServiceAdvice → NewClient 转发，由主机的数据作答，分页调用带回总条数。
 */
public class NewServerForwardingTest {

    private static final int PORT = 8808;

    /** 主机进程：在工作目录建库、写入 12 张桌台，然后启动 NewServer */
    public static class Master {
        /**
         * Runs as the main class of the child process. args[0] is the title prefix, so titles run
         * from prefix0 to prefix11 with table numbers 1 to 12. start() comes last, so the data is
         * in place before the server is started.
         */
        public static void main(String[] args) throws Exception {
            GetSqlite.initialization();
            for (int i = 0; i < 12; i++) {
                ShopTableEntity table = new ShopTableEntity();
                table.setTitle(args[0] + i);
                table.setTableNo(i + 1);
                table.setShopId(1);
                table.setStatus(0);
                GetSqlite.getShopTableService().insertBySelective(table);
            }
            NewServer.instance().start();
        }
    }

    @Test(timeout = 180_000)
    public void slaveServiceCallsAreAnsweredByMaster() throws Exception {
        // Skips rather than fails when 8808 cannot be bound, because the master would need that
        // port.
        Assume.assumeTrue("端口 8808 已被占用，无法启动主机", portFree());
        DataLayerTestSupport.init();
        String prefix = "MS" + DataLayerTestSupport.nextId() + "_";

        File masterDir = Files.createTempDirectory("acumen-master").toFile();
        // Uses the same java binary and classpath as this JVM, headless so no display is needed.
        // The working directory is the temp dir, where the master builds its database and writes
        // master.log.
        Process master = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), Master.class.getName(), prefix)
                .directory(masterDir).redirectErrorStream(true).redirectOutput(new File(masterDir, "master.log")).start();
        try {
            assertTrue("主机未在 8808 上应答 ping", waitForPing(master));

            SystemInfo.setIp("127.0.0.1");
            SystemInfo.setServer(true);
            List<ShopTableEntity> all = GetSqlite.getShopTableService().getTable();
            // Counting only prefixed titles ties the check to the 12 tables the master inserted
            // for this run.
            List<String> titles = all.stream().map(ShopTableEntity::getTitle)
                    .filter(t -> t != null && t.startsWith(prefix)).collect(Collectors.toList());
            assertEquals(12, titles.size());

            Pages<ShopTableEntity> pages = new Pages<>();
            // Page size 5 over 12 matching rows gives a total of 12 and 3 pages. These totals
            // reach the slave's Pages object only because the forwarded paged call carries them
            // back.
            pages.setPageSize(5);
            pages.putParam("search", prefix);
            List<ShopTableEntity> page = GetSqlite.getShopTableService().selectByPages(pages);
            assertEquals(5, page.size());
            assertTrue(page.get(0).getTitle().startsWith(prefix));
            assertEquals(Integer.valueOf(12), pages.getTotalCount());
            assertEquals(Integer.valueOf(3), pages.getTotalPage());
            // On the last page, 12 - 2*5 = 2 rows remain.
            pages.last();
            assertEquals(2, GetSqlite.getShopTableService().selectByPages(pages).size());

            // 新增在主机执行，主键写回副机的实体
            ShopTableEntity added = new ShopTableEntity();
            added.setTitle(prefix + "slave");
            // The insert runs on the master and writes the generated id back into this entity; the
            // read by that id also goes to the master.
            GetSqlite.getShopTableService().insertBySelective(added);
            assertNotNull(added.getId());
            assertEquals(prefix + "slave", GetSqlite.getShopTableService().selectByPrimaryKey(added.getId()).getTitle());

            // 只受理 service 调用：点名非 service 类（SQLMapper）的请求不执行
            assertEquals("", request("{\"className\":\"com.nortania.acumen.dao.SQLMapper\",\"methodName\":\"getAllTableName\",\"paramTypes\":[],\"params\":[]}"));
        } finally {
            // Resets before stopping the master, so later calls, including the local check below,
            // use this JVM's database again.
            SystemInfo.setServer(false);
            SystemInfo.setIp(null);
            master.destroy();
            // Waits for the process to exit so port 8808 is released.
            master.waitFor();
        }

        // 副机本地库里没有这些桌台
        Pages<ShopTableEntity> local = new Pages<>();
        local.putParam("search", prefix);
        assertEquals(0, GetSqlite.getShopTableService().selectByPages(local).size());
    }

    /**
     * Binding a ServerSocket is the probe: success means the port is free, and try-with-resources
     * releases it at once.
     */
    private static boolean portFree() {
        try (ServerSocket probe = new ServerSocket(PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sends one request line and reads one reply line. readLine gives null if the server closes
     * without replying, and the 5 s read timeout throws instead of hanging.
     */
    private static String request(String line) throws IOException {
        try (Socket socket = new Socket("127.0.0.1", PORT)) {
            socket.setSoTimeout(5000);
            new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true).println(line);
            return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
        }
    }

    /**
     * Polls for up to 120 s and stops early if the master process dies. A connection error means
     * the server is not up yet, so it sleeps 500 ms and retries; only the reply "success" to the
     * ping line counts.
     */
    private static boolean waitForPing(Process master) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 120_000;
        while (System.currentTimeMillis() < deadline && master.isAlive()) {
            try (Socket socket = new Socket("127.0.0.1", PORT)) {
                socket.setSoTimeout(5000);
                PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                out.println("{\"model\":\"ping\"}");
                if ("success".equals(in.readLine())) {
                    return true;
                }
            } catch (IOException e) {
                Thread.sleep(500);
            }
        }
        return false;
    }
}
