package com.nortania.acumen.mq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.pojo.MessageListEntity;
import com.nortania.acumen.pojo.OrderAddressEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.File;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

import standin.StandInTestSupport;
import standin.http.StandInServer;

/**
 * 外卖订单经 RabbitMQ 到门店：云端替身收下订单并发到 broker，RabbitService 收到后按 TAKEAWAY_DOWN_ORDER 处理，
 * 订单、明细、配送地址和待接单消息落进本地库。需要本机的 rabbitmq-server（vhost shop-vhost，
 * 用户/密码 shop-client-consumer，见 README）；连不上时直接失败，不等待。
 */
public class RabbitOrderTest {

    private static final String HOST = "127.0.0.1";
    private static final int PORT = 5672;

    @Test
    public void publishedTakeawayOrderLandsInLocalDatabase() throws Exception {
        // A plain socket connect with a 3000 ms timeout ends the test at once when no broker
        // listens, and fail() reports the cause.
        try (Socket probe = new Socket()) {
            probe.connect(new InetSocketAddress(HOST, PORT), 3000);
        } catch (Exception e) {
            fail("RabbitMQ broker not reachable at " + HOST + ":" + PORT
                    + " (install and start rabbitmq-server, add vhost shop-vhost and user shop-client-consumer): " + e);
        }
        StandInServer cloud = StandInTestSupport.startCloud();
        Properties settings = ConfigProperties.getConfigProp();
        settings.setProperty("serverIp", "127.0.0.1");
        settings.setProperty("serverPort", String.valueOf(cloud.port()));
        settings.setProperty("rabbitMq.host", HOST);
        settings.setProperty("rabbitMq.port", String.valueOf(PORT));
        settings.setProperty("rabbitMq.vhost", "shop-vhost");
        settings.setProperty("rabbitMq.user", "shop-client-consumer");
        settings.setProperty("rabbitMq.password", "shop-client-consumer");

        // 每次一个新门店号，队列从空开始
        int shopId = 90000 + DataLayerTestSupport.nextId() % 10000;
        // init() returns the data directory; rows go straight into acumen.db there over JDBC, and
        // the connection is closed before the services use the database.
        File dir = DataLayerTestSupport.init();
        try (java.sql.Connection db = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "acumen.db").getAbsolutePath())) {
            execute(db, "INSERT INTO version (versionnumber, shopid, merchaneid, versiontype) VALUES (?, ?, ?, ?)", 1, shopId, 1, 28);
            execute(db, "INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (?, ?, ?, ?)", 1, shopId, "测试店", 0);
        }
        UserEntity cashier = new UserEntity();
        cashier.setId(1);
        cashier.setIdentity(1);
        // The user is loaded into Session before loadSettingInfo runs.
        Session.loadUserInfo(cashier);
        Session.loadSettingInfo();

        // close() in finally stops the service even when an assertion fails.
        RabbitService rabbit = RabbitService.getInstance();
        try {
            rabbit.start();
            // Checked right after start() so a login or vhost problem fails here rather than as a
            // polling timeout below.
            assertFalse("RabbitService could not connect to the broker", rabbit.isConnectionClosed());

            // Item totals are 28 × 2 + 5 × 1 = 61, the shouldmoney asserted later.
            JSONObject order = JSON.parseObject("{\"orderInfo\":{\"orderSource\":6,\"orderType\":2,\"remarks\":\"少辣\"},"
                    + "\"orderAddress\":{\"addressId\":\"WX-1001\",\"name\":\"张三\",\"phone\":\"13800000000\",\"giveAddress\":\"人民路 1 号\"},"
                    + "\"orderItems\":[{\"foodId\":1,\"foodName\":\"宫保鸡丁\",\"unit\":\"份\",\"price\":28,\"qty\":2},"
                    + "{\"foodId\":3,\"foodName\":\"可乐\",\"unit\":\"瓶\",\"price\":5,\"qty\":1}]}");
            // The intake body names the target shop and the business type next to the order
            // itself.
            JSONObject intake = new JSONObject();
            intake.put("shopId", shopId);
            intake.put("businessType", "TAKEAWAY_DOWN_ORDER");
            intake.put("order", order);
            JSONObject sent = HttpRequestUtils.httpPost("http://127.0.0.1:" + cloud.port() + "/standin/orders", intake);
            assertEquals(sent.toJSONString(), 0, sent.getIntValue("code"));
            String externalId = sent.getString("externalId");

            // 待接单消息最后写入：等它出现，订单和明细已落库
            OrderEntity saved = null;
            List<MessageListEntity> messages = null;
            // Up to 150 polls 100 ms apart, about 15 s. The order is looked up by externalId
            // first, messages are queried only once it exists, and the loop stops as soon as a
            // message is found.
            for (int i = 0; i < 150 && (messages == null || messages.isEmpty()); i++) {
                saved = GetSqlite.getOrderService().getOrdersByExternalId(externalId);
                messages = saved == null ? null : GetSqlite.getMessageListService().getMessageListByParams(Utils.getMap("orderId", saved.getId()));
                if (messages == null || messages.isEmpty()) {
                    Thread.sleep(100);
                }
            }
            // saved can still be null here if the order never arrived; if only the order arrived,
            // the message size assertion below catches it.
            assertNotNull("the published order did not reach the local database within 15 s", saved);
            assertEquals(Integer.valueOf(2), saved.getOrderType());
            assertEquals(Integer.valueOf(6), saved.getOrderSource());
            assertEquals(0, new BigDecimal("61").compareTo(saved.getShouldmoney()));
            List<OrderItemEntity> items = GetSqlite.getOrderItemService().selectByOrderId(saved.getId());
            assertEquals(2, items.size());
            // The address is fetched with the order id as its key.
            OrderAddressEntity address = GetSqlite.getOrderAddressService().selectByPrimaryKey(saved.getId());
            assertEquals("WX-1001", address.getAddressId());
            assertEquals("人民路 1 号", address.getGiveAddress());
            assertEquals(1, messages.size());
            // The first argument of each of these assertEquals calls is only the failure message
            // label.
            assertEquals("自营外卖", Integer.valueOf(4), messages.get(0).getType());
            assertEquals("待接单", Integer.valueOf(1), messages.get(0).getContentType());
            assertEquals("消息上的单号", saved.getOrderCode(), messages.get(0).getCode());
        } finally {
            rabbit.close();
            deleteShopQueue(shopId);
        }
    }

    private static void deleteShopQueue(int shopId) throws Exception {
        // A separate connection with the same credentials is opened because RabbitService has
        // already been closed.
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(HOST);
        factory.setPort(PORT);
        factory.setVirtualHost("shop-vhost");
        factory.setUsername("shop-client-consumer");
        factory.setPassword("shop-client-consumer");
        try (Connection connection = factory.newConnection(); Channel channel = connection.createChannel()) {
            // The queue is named by the shop id and the exchange by "shop." plus it, e.g. queue
            // 93456 and exchange shop.93456.
            channel.queueDelete(String.valueOf(shopId));
            channel.exchangeDelete("shop." + shopId);
        }
    }

    private static void execute(java.sql.Connection db, String sql, Object... values) throws Exception {
        // JDBC parameters are 1-based, hence i + 1 for the value at index i.
        try (PreparedStatement statement = db.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            statement.executeUpdate();
        }
    }
}
