/*
 * Shared setup for data-layer tests. init starts GetSqlite once per JVM with user.dir pointed at a
 * new temporary directory. The other helpers either open that directory's acumen.db over JDBC or
 * go through GetSqlite services. openShop and openCloudShop call init first, seed the version and
 * store_setting rows and load them into Session. The remaining helpers build users, order items,
 * orders and payments, and printed waits for a new print job to appear.
 */
package com.nortania.acumen.datalayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.PrintJobEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据层测试的公共准备：在一个空的临时目录里启动 GetSqlite，
 * MyDataSource 按 user.dir 定位 acumen.db，目录里还没有数据库时按 db/schema.sql 建库。
 */
public final class DataLayerTestSupport {

    /**
     * Stays null until GetSqlite.initialization returns normally, so a failed start is attempted
     * again on the next init call.
     */
    private static File workDir;

    private DataLayerTestSupport() {
    }

    /**
     * 同一个 JVM 里只初始化一次（Spring 容器是单例），返回 acumen.db 所在目录。
     */
    public static synchronized File init() throws IOException {
        if (workDir == null) {
            File dir = Files.createTempDirectory("acumen-db-test").toFile();
            String userDir = System.getProperty("user.dir");
            // user.dir is swapped only around initialization, so the data source finds or creates
            // acumen.db in the temporary directory; it is restored even if initialization throws.
            System.setProperty("user.dir", dir.getAbsolutePath());
            try {
                GetSqlite.initialization();
            } finally {
                System.setProperty("user.dir", userDir);
            }
            workDir = dir;
        }
        return workDir;
    }

    /** 测试之间不冲突的编号 */
    public static int nextId() {
        // The remainder has an absolute value below 1,000,000,000, so the cast to int never
        // overflows, although a negative clock reading can give a negative id.
        return (int) (System.nanoTime() % 1_000_000_000L);
    }

    /**
     * 开店（商户 1、门店 1）并以老板登录：写 version 行和给出的 store_setting 行（values 为其参数），载入用户和店铺设置。
     */
    public static void openShop(String storeSettingInsert, Object... values) throws Exception {
        try (Connection c = DriverManager.getConnection(jdbcUrl(init()))) {
            // Shop 1 and merchant 1 with version number 1; storeSettingInsert then runs with
            // values bound in order to its ? placeholders.
            execute(c, "INSERT INTO version (versionnumber, shopid, merchaneid, versiontype) VALUES (?, ?, ?, ?)", 1, 1, 1, 28);
            execute(c, storeSettingInsert, values);
        }
        loginBoss();
        Session.loadSettingInfo();
    }

    /**
     * 云端测试的门店：version 行（版本号 327）和门店设置行（商户 1、门店 1，dayStartMinute 为 null 时不填），载入店铺设置。
     * 返回 acumen.db 的连接串。
     */
    public static String openCloudShop(Integer dayStartMinute) throws Exception {
        String db = jdbcUrl(init());
        try (Connection c = DriverManager.getConnection(db)) {
            execute(c, "INSERT INTO version (versionnumber, shopid, merchaneid, versiontype) VALUES (?, ?, ?, ?)", 327, 1, 1, 28);
        }
        StoreSettingEntity setting = new StoreSettingEntity();
        setting.setMerchantId(1);
        setting.setShopId(1);
        setting.setDayStartMinute(dayStartMinute);
        // Goes through the GetSqlite service rather than raw SQL, which init has already started.
        GetSqlite.getStoreSettingService().insertSelective(setting);
        Session.loadSettingInfo();
        return db;
    }

    /** 以老板（用户 1，身份 1）登录 */
    public static void loginBoss() {
        UserEntity boss = new UserEntity();
        boss.setId(1);
        boss.setIdentity(1);
        Session.loadUserInfo(boss);
    }

    /** 在新桌台（名称为 titlePrefix 加编号）上开堂食单，下宫保鸡丁 28、鱼香肉丝 22 两道菜，返回订单 id */
    public static Integer roomOrderOfTwoDishes(String titlePrefix) {
        ShopTableEntity table = new ShopTableEntity();
        table.setTitle(titlePrefix + nextId());
        table.setShopId(1);
        table.setStatus(0);
        OrderEntity order = new OrderEntity();
        // The new table's generated id becomes the order's table id; createRoomDownOrder opens the
        // order before roomDownOrder adds the dishes (28 + 22), and the order id is read
        // afterwards.
        order.setTableId(GetSqlite.getShopTableService().insertBySelective(table));
        OrderService.createRoomDownOrder(order, false);
        OrderService.roomDownOrder(order, new ArrayList<>(Arrays.asList(orderItem("宫保鸡丁", "28"), orderItem("鱼香肉丝", "22"))),
                new ArrayList<>(), false);
        return order.getId();
    }

    /** 点餐界面加的一道菜（Common.createOrderItem），数量 1 */
    public static OrderItemEntity orderItem(String name, String price) {
        OrderItemEntity item = Common.createOrderItem();
        // A fresh foodId per item keeps goods sales of different items apart; the original price
        // and amount both equal the price because the quantity is 1.
        item.setFoodId(nextId());
        item.setFoodName(name);
        item.setQty(BigDecimal.ONE);
        item.setPrice(new BigDecimal(price));
        item.setOriginalPrice(item.getPrice());
        item.setAmount(item.getPrice());
        return item;
    }

    /** 存一张无桌台的堂食单（状态 status，应收、实收 amount），返回订单 id */
    public static Integer saveOrder(int status, String amount) {
        OrderEntity order = new OrderEntity();
        order.setTableId(0);
        order.setStatus(status);
        order.setOrderType(1);
        order.setOrderSource(0);
        order.setIsDeleted(0);
        // The "PS" prefix plus nextId keeps order codes apart between tests.
        order.setOrderCode("PS" + nextId());
        order.setShouldmoney(new BigDecimal(amount));
        order.setRealitymoney(new BigDecimal(amount));
        return GetSqlite.getOrderService().saveOrder(order);
    }

    /** 如 SettlementDialog.paymentRecordCreate 保存支付、找零（不设状态），返回支付记录 id */
    public static Integer savePayment(Integer orderId, int method, int recordType, String amount, String otherName) {
        PaymentRecordEntity record = Common.createPaymentRecord();
        record.setRecordType(recordType);
        record.setSourceId(orderId);
        record.setSourceType(0);
        record.setPaymentMethod(method);
        record.setOtherMethodName(otherName);
        record.setPaymentAmount(new BigDecimal(amount));
        return GetSqlite.getPaymentRecordService().insertSelective(record);
    }

    /** 打印（print 可交给线程池），读回这次记下的、标题为 title 的单据内容 */
    public static JSONObject printed(String title, Runnable print) throws InterruptedException {
        Pages<PrintJobEntity> page = new Pages<>();
        page.setCurPage(1);
        page.setPageSize(10);
        page.getParams().put("keyword", title);
        // The job count before printing becomes the index read at the end, so this relies on the
        // page listing the new job after the existing ones.
        int printed = GetSqlite.getPrintService().selectPrintJobPages(page).size();
        print.run();
        List<PrintJobEntity> jobs = GetSqlite.getPrintService().selectPrintJobPages(page);
        // Polls every 100 ms, up to 100 times (about 10 seconds), because print may hand its work
        // to a thread pool; if no job appears, jobs.get(printed) throws IndexOutOfBoundsException.
        for (int i = 0; i < 100 && jobs.size() == printed; i++) {
            Thread.sleep(100);
            jobs = GetSqlite.getPrintService().selectPrintJobPages(page);
        }
        // OrderedField keeps the content's keys in their stored order.
        return JSON.parseObject(jobs.get(printed).getPrintContent(), Feature.OrderedField);
    }

    private static String jdbcUrl(File dir) {
        return "jdbc:sqlite:" + new File(dir, "acumen.db").getAbsolutePath();
    }

    private static void execute(Connection c, String sql, Object... values) throws Exception {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters are 1-based, so value i is bound to placeholder i + 1; the
                // number of values must match the placeholders.
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        }
    }
}
