/*
 * Listens on a per-shop ActiveMQ queue and saves each payment record carried in its JSON messages
 * through the payment record service. instance hands out one shared object. start builds the
 * connection, session and consumer, then registers a listener that passes each message to the
 * thread pool, where it is parsed, stored if it has a paymentRecord key, and acknowledged.
 */
package com.nortania.acumen.activemq;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import main.ThreadPool;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.ActiveMQSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 消息队列接口(已作废)
 *
 **/
@Deprecated
public class BestMQ {
    /**
     * Created by instance on its first call and returned unchanged on every later call.
     */
    private static BestMQ bestMQ;
    private Logger log = LoggerFactory.getLogger(getClass());

    /**
     * 获取实例
     * @return
     */
    public static BestMQ instance(){
        if(bestMQ == null) {
            bestMQ = new BestMQ();
        }
        return bestMQ;
    }

    /**
     * 开启消息队列服务
     */
    public void start(){
        try {
            //连接工厂
            ConnectionFactory connectionFactory = new ActiveMQConnectionFactory(Config.absoluteMQ);
            //连接
            Connection connection = connectionFactory.createConnection();
            connection.start();
            //会话, 参数1是否开启事务， 参数2逐条确认。
            Session session = connection.createSession(Boolean.FALSE,ActiveMQSession.INDIVIDUAL_ACKNOWLEDGE);
            // The queue name adds the shop id to a fixed prefix, e.g. shop id 12 gives weixin_12.
            Destination destination = session.createQueue("weixin_" + com.nortania.acumen.common.Session.getShopId());
            //建立消息的消费者
            MessageConsumer message = session.createConsumer(destination);
            log.info("MQ service is on");
            // Each message is acknowledged individually in the pool, only after it has been handled.
            // A message that fails stays unacknowledged and is delivered again.
            message.setMessageListener(msg->{
                Runnable runnable = ()->{
                    try {
                        TextMessage tm = (TextMessage) msg;
                        String text = tm.getText();
                        JSONObject json = JSON.parseObject(text);
                        // A message without this key is still acknowledged below, with nothing
                        // stored.
                        if(json.containsKey("paymentRecord")) {
                            PaymentRecordEntity paymentRecord = json.getJSONObject("paymentRecord").toJavaObject(PaymentRecordEntity.class);
                            GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
                        }
                        // Reached only when the cast, the parse and the insert above all finish
                        // without throwing.
                        msg.acknowledge();
                    } catch (JMSException e1) {
                        e1.printStackTrace();
                    }
                };
                ThreadPool.instance().submit(runnable);
            });
        } catch (Exception e) {
            // A setup failure is only logged, and start returns normally, so a caller cannot tell
            // from the call whether the listener is running.
            log.error("MQ service started to fail",e);
        }
    }

}
