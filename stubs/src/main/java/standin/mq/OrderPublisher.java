package standin.mq;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.utils.ConfigProperties;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.BuiltinExchangeType;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

/**
 * 替身（不是产品代码）：厂家云端往门店推送消息的一方。照 mq.RabbitService 收消息的样子发：
 * 交换机 shop.&lt;shopId&gt;（direct、持久）、队列和路由键 &lt;shopId&gt;，消息属性 type 是 MQBusinessType 的名字，
 * messageId、timestamp、contentType 齐全，正文是 JSON。
 * 连接用程序自己的设置（rabbitMq.host、rabbitMq.port、rabbitMq.vhost、rabbitMq.user、rabbitMq.password）。
 */
public class OrderPublisher {

    /** 发一条消息，返回 messageId；连不上 broker 时抛出异常（5 秒超时） */
    public static String publish(Object shopId, String businessType, JSONObject body) throws IOException, TimeoutException {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(ConfigProperties.getProperty("rabbitMq.host", "127.0.0.1"));
        factory.setPort(Integer.parseInt(ConfigProperties.getProperty("rabbitMq.port", "5672")));
        factory.setVirtualHost(ConfigProperties.getProperty(ConfigProperties.RABBIT_MQ_VHOST, "shop-vhost"));
        factory.setUsername(ConfigProperties.getProperty(ConfigProperties.RABBIT_MQ_USER, "shop-client-consumer"));
        factory.setPassword(ConfigProperties.getProperty(ConfigProperties.RABBIT_MQ_PASSWORD, ""));
        factory.setConnectionTimeout(5000);
        factory.setHandshakeTimeout(5000);
        String exchange = "shop." + shopId;
        String queue = String.valueOf(shopId);
        String messageId = UUID.randomUUID().toString();
        try (Connection connection = factory.newConnection(); Channel channel = connection.createChannel()) {
            // 门店的交换机和队列与 RabbitService 声明的一样，门店还没连过时消息也留在队列里
            channel.exchangeDeclare(exchange, BuiltinExchangeType.DIRECT, true, false, false, null);
            channel.queueDeclare(queue, true, false, false, null);
            channel.queueBind(queue, exchange, queue);
            AMQP.BasicProperties properties = new AMQP.BasicProperties.Builder()
                    .messageId(messageId)
                    .type(businessType)
                    .contentType("application/json")
                    .contentEncoding("UTF-8")
                    .deliveryMode(2)
                    .timestamp(new Date())
                    .build();
            channel.basicPublish(exchange, queue, properties, body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        return messageId;
    }
}
