/*
 * Subscribes to an ActiveMQ topic when an instance is built. For each text message it reads a food
 * record from JSON and writes that food's new retail and vip prices to the local database through
 * the food service. All setup happens in the constructor, which returns once the listener is
 * registered. After that, messages are handled on the JMS client's delivery thread.
 */
package com.nortania.acumen.activemq;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.math.BigDecimal;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;

import org.apache.activemq.ActiveMQConnectionFactory;

public class shopFood {

    /**
     * Throws JMSException if the connection or session cannot be created, in which case no
     * listener is registered.
     */
    public shopFood() throws JMSException {
        //1、创建ConnectionFactory：连接工厂，JMS用它创建连接
        ActiveMQConnectionFactory connectionFactory;
        //2、创建Connection：JMS client到JMS Provider的连接
        connectionFactory = new ActiveMQConnectionFactory("tcp://192.168.2.98:61616");
        Connection connection = connectionFactory.createConnection();
        // The connection delivers nothing to consumers until start is called.
        connection.start();
        //3、创建Session：一个发送或接收消息的线程
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        //4、创建Destination：消息的目的地，消息发送给谁
        // 创建一个主题，发布者发布消息给他，所有订阅他的都能收到消息
        Topic topic1 = session.createTopic("shopfood_66");
        //5、创建Consumer：消息接收者。
        MessageConsumer consumer1 = session.createConsumer(topic1);
        // This is a non-durable topic subscription, so messages published while no instance is
        // connected never reach this listener.
        consumer1.setMessageListener(new MessageListener() {
            @Override
            public void onMessage(Message message){
                // The cast sits outside the try, so every message on this topic is expected to be
                // a TextMessage.
                TextMessage tm = (TextMessage)message;
                try {
                    ShopFoodEntity parseObject = JSON.parseObject(tm.getText(), ShopFoodEntity.class);
                    FoodEntity foodEntity = new FoodEntity();
                    // A null id or price makes this chain throw, and the catch below prints the
                    // trace and skips the update. BigDecimal.valueOf(double) goes through the
                    // double's string form, so a price of 12.5 becomes 12.5 and 0.1 stays 0.1.
                    foodEntity.setId(parseObject.getId().intValue());
                    foodEntity.setRetailPrice(BigDecimal.valueOf(parseObject.getRetailPrice().doubleValue()));
                    foodEntity.setVipPrice(BigDecimal.valueOf(parseObject.getVipPrice().doubleValue()));
                    GetSqlite.getFoodService().upDateFoodById(foodEntity);
                } catch (Exception e) {
                    // The exception is caught here, so onMessage returns normally and automatic
                    // acknowledgement marks the message as consumed. A failed message is not
                    // delivered again.
                    e.printStackTrace();
                }
            }
        });
    }
}
