/*
 * Opens an ActiveMQ connection as soon as it is constructed, subscribes to a fixed topic, and
 * handles each text message by parsing it into a WeixinBean, showing a dialog with its table name,
 * and building an OrderItemEntity for every item in its order.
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

	/**
	 * A JMSException from any setup step reaches the caller before the listener is registered.
	 */
	public weixin() throws JMSException {
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("tcp://203.0.113.10:61616");
		Connection connection = factory.createConnection();
		connection.start();
		// 创建session,事务状态为false
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		// A topic, not a queue, so every subscriber active when a message is published gets its
		// own copy.
		Topic topic = session.createTopic("weixin_66");
		MessageConsumer consumer1 = session.createConsumer(topic);
		System.out.println("微信已开启...");
		consumer1.setMessageListener(new MessageListener() {
			@Override
			public void onMessage(Message message) {
				// The cast sits outside the try, so a message that is not a TextMessage throws
				// ClassCastException out of onMessage.
				TextMessage tm = (TextMessage) message;
				try {
					
					WeixinBean group2=JSON.parseObject(tm.getText(),WeixinBean.class);
					MessageDialog.show(group2.getTablename()+"有新的微信订单");
					List<OrderItemEntity> arrayList = new ArrayList<OrderItemEntity>();
					List<WeixinOrderItemEntity> order = group2.getOrder();
					// If the order list is null this loop throws NullPointerException, which the
					// catch below prints.
					for(WeixinOrderItemEntity w : order){
						OrderItemEntity orderItemEntity = new OrderItemEntity();
						orderItemEntity.setFoodId(w.getFoodId());
						orderItemEntity.setFoodName(w.getFoodName());
						orderItemEntity.setRemark(w.getRemark());
						// Qty passes through its double value, so a quantity of 2 becomes
						// BigDecimal 2.0.
						orderItemEntity.setQty(BigDecimal.valueOf(w.getQty().doubleValue()));
						arrayList.add(orderItemEntity);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	
	
}
