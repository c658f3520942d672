/*
 * Subscribes to another ActiveMQ topic when constructed. For each text message it parses an order
 * from JSON and shows a notice naming the order's table. It then turns each order line into an
 * OrderItemEntity carrying the food id, food name, remark and quantity. All setup happens in the
 * constructor, and handling runs afterward on the JMS client's delivery thread.
 */
package com.nortania.acumen.activemq;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.pojo.OrderItemEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;

import org.apache.activemq.ActiveMQConnectionFactory;

public class weixin {

    public weixin() throws JMSException {
        //1、创建ConnectionFactory：连接工厂，JMS用它创建连接
        ActiveMQConnectionFactory connectionFactory;
        //2、创建Connection：JMS client到JMS Provider的连接
        connectionFactory = new ActiveMQConnectionFactory("tcp://203.0.113.10:61616");
        Connection connection = connectionFactory.createConnection();
        connection.start();
        //3、创建Session：一个发送或接收消息的线程
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        //4、创建Destination：消息的目的地，消息发送给谁
        // 创建一个主题，发布者发布消息给他，所有订阅他的都能收到消息
        Topic topic1 = session.createTopic("weixin_66");
        //5、创建Consumer：消息接收者。
        MessageConsumer consumer1 = session.createConsumer(topic1);
        // The startup line is printed after the consumer exists but before the listener is
        // attached.
        System.out.println("微信已开启...");
        consumer1.setMessageListener(new MessageListener() {
            @Override
            public void onMessage(Message message){
                TextMessage tm = (TextMessage)message;
                try {
                    WeixinBean weixinBean = JSON.parseObject(tm.getText(), WeixinBean.class);
                    // The notice appears before the order lines are read, so it still shows when
                    // the item list is null or holds a bad entry. It does not show if the JSON
                    // fails to parse.
                    MessageDialog.show(weixinBean.getTablename()+"有新的微信订单");
                    ArrayList<OrderItemEntity> arrayList = new ArrayList<OrderItemEntity>();
                    List<WeixinOrderItemEntity> order = weixinBean.getOrder();
                    // A null order list throws here and is caught below. An empty list produces no
                    // items.
                    for (WeixinOrderItemEntity w:order){
                        OrderItemEntity orderItemEntity = new OrderItemEntity();
                        orderItemEntity.setFoodId(w.getFoodId());
                        orderItemEntity.setFoodName(w.getFoodName());
                        orderItemEntity.setRemark(w.getRemark());
                        // Quantities pass through the double's string form, so a quantity of 2
                        // becomes BigDecimal 2.0 with scale 1, and 1.5 becomes 1.5.
                        orderItemEntity.setQty(BigDecimal.valueOf(w.getQty().doubleValue()));
                        arrayList.add(orderItemEntity);
                    }
                } catch (Exception e) {
                    // A failure on any line stops processing of the rest of that message's lines.
                    // The exception is printed, and because onMessage returns normally, the
                    // message is still auto-acknowledged.
                    e.printStackTrace();
                }
            }
        });
    }
}
