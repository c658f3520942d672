/*
 * Consumes one shop's RabbitMQ queue through a single lazily created instance: getInstance builds
 * the connection settings from the session's shop id, start opens the connection and then a
 * channel, and close shuts both down. Each delivery is checked against an in-memory list of
 * message ids in flight and a record table reached through GetSqlite. It is then handed on the
 * ThreadPool to the callback picked by the message's type, acknowledged, and stored with a status.
 * Shutdown listeners flip the volatile closed flags that callers read, and passiveCreateChannel
 * can rebuild the channel on the existing connection.
 */
package com.nortania.acumen.mq;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.pojo.BrokerQueueRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.AlreadyClosedException;
import com.rabbitmq.client.BuiltinExchangeType;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.Method;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.TimeoutException;

import javax.swing.SwingUtilities;

import main.ThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RabbitService {

    /**
     * Both flags start true and are set false only after a successful open. The shutdown listeners
     * set them back to true, so readers on other threads see the broker's state without locking.
     */
    private volatile boolean connectionClosed;
    private volatile boolean channelClosed;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile RabbitService instance;
    private final String LOGGER_NAME = "MQLog";
    private final String NETWORK_CONNECTION_ERROR = "connection error";
    private final String USER_NAME = "<mq-username>";
    private final String PASSWORD = "<mq-password>";
    private final String YCYUN_VHOST = "ycyun";
    /**
     * Sent as the reply code for both the channel close and the connection close in close(). The
     * shutdown listeners compare the reason's replyCode with it to tell a close requested here
     * from other closes.
     */
    private final int REPLY_CODE = 201;
    private final String REPLY_TEXT = "Program exit";
    /**
     * Message ids currently being processed, guarded by synchronizing on the list itself. An id is
     * present only between the duplicate check and the finally block of handleDelivery.
     */
    private LinkedList<String> messageQueue;
    private Logger log = LoggerFactory.getLogger(LOGGER_NAME);
    /**
     * Static but assigned in the constructor, so they follow the shop id read when the single
     * instance is created. For a shop id of 42, the queue and routing key are "42" and the
     * exchange is "shop.42".
     */
    private static String queueName;
    private static String exchangeName;
    private static String routingKey;
    private ConnectionFactory connectionFactory;
    private Connection connection;
    private Channel channel;

    private RabbitService() {
        this.connectionClosed = true;
        this.channelClosed = true;
        // Session.getShopId() must be non-null here, since calling toString on null would throw
        // and getInstance would fail.
        queueName = Session.getShopId().toString();
        exchangeName = "shop." + Session.getShopId();
        routingKey = Session.getShopId().toString();
        this.messageQueue = new LinkedList<>();
        this.connectionFactory = new ConnectionFactory();
        this.connectionFactory.setVirtualHost(YCYUN_VHOST);
        this.connectionFactory.setUsername(USER_NAME);
        this.connectionFactory.setPassword(PASSWORD);
        this.connectionFactory.setHost(App.Server.RABBIT_MQ_IP);
        this.connectionFactory.setPort(App.Server.RABBIT_MQ_PORT);
        // One channel per connection is requested, matching the single channel field kept here.
        // The 30-second heartbeat lets the client notice a dead link and fire the shutdown
        // listeners.
        this.connectionFactory.setRequestedChannelMax(1);
        this.connectionFactory.setRequestedHeartbeat(30);
    }

    /**
     * Tries passive declaration first, which fails if the exchange or queue is missing; only then
     * does it declare and bind them. If the connection fails, no channel is attempted and the
     * caller learns nothing beyond the log.
     */
    public void start() {
        this.log.info("RabbitMQ service is starting");
        if (this.establishConnection()) {
            if (!this.createChannel(false)) {
                this.createChannel(true);
            }
        }

    }

    /**
     * Returns true only when newConnection succeeds. Every exception is logged and turned into
     * false, leaving the connection field at its previous value.
     */
    private boolean establishConnection() {
        this.log.info("Establish connecting");
        boolean bs = false;
        try {
            this.connection = this.connectionFactory.newConnection();
            this.connectionClosed = false;
            // Runs on a client thread whenever the connection shuts down, including through
            // close() here. It marks the flag and logs the reason.
            connection.addShutdownListener(e -> {
                connectionClosed = true;
                this.log.warn(String.format("Mq connection Closed -> %n > > > Reason: %s%n > > > Message: %s",JSON.toJSONString(e.getReason()),e.getMessage()));
                if(!NETWORK_CONNECTION_ERROR.equals(e.getMessage().trim()) && e.getReason() != null){
                    JSONObject jsonReason = JSONObject.parseObject(JSON.toJSONString(e.getReason()));
                    if(REPLY_CODE == jsonReason.getIntValue("replyCode")){

                    }
                }
            });

            // Blocked and unblocked notices from the broker are only logged.
            connection.addBlockedListener((reason) -> {
                        this.log.info("Blocked... > > > " + reason);
                    }, () -> {
                        this.log.info("unblocked...");
                    }
            );
            bs = true;
        } catch (IOException e) {
            this.printStackTrace(e);
        } catch (TimeoutException e) {
            this.printStackTrace(e);
        } catch (Exception e){
            this.printStackTrace(e);
        }
        return bs;
    }

    @SuppressWarnings("all")
    private boolean createChannel(boolean queueDeclare) {
        boolean b = false;
        if(this.connection == null){
            this.log.warn("Try to create a channel, fail - the connection is empty");
        }else if(this.connectionClosed){
            this.log.warn("Try to create a channel, fail - the connection is closed");
        } else {
            this.log.info("Channel creating");
            try {
                this.channel = this.connection.createChannel();
                // A failed passive queue declare closes the channel with replyCode 404 on class
                // 50, method 10, which the last branch logs as a missing queue. A network loss
                // instead prompts the user on the Swing event thread.
                this.channel.addShutdownListener(e -> {
                    this.channelClosed = true;
                    Method reason = e.getReason();
                    this.log.warn(String.format("Mq Channel Closed -> %n > > > Reason: %s%n > > > Message: %s",JSON.toJSONString(reason),e.getMessage()));
                    if(NETWORK_CONNECTION_ERROR.equals(e.getMessage().trim())){
                        SwingUtilities.invokeLater(()->{
                            ConfirmDialog.prompt("检查网络连接已经断开!<br/>请检查网络连接!");
                        });
                    } else if(reason != null) {
                        JSONObject jsonReason = JSONObject.parseObject(JSON.toJSONString(reason));
                        if(REPLY_CODE == jsonReason.getIntValue("replyCode")){

                        } else if(reason.protocolMethodId() == 0 && reason.protocolClassId() == 0 &&
                                strContains(jsonReason.getString("replyText"),"Closed due to exception from Consumer")){
                            this.log.warn("Queue not found");
                        } else if(reason.protocolMethodId() == 10 &&
                                reason.protocolClassId() == 50 &&
                                jsonReason.getIntValue("replyCode") == 404 &&
                                strContains(jsonReason.getString("replyText"),"NOT_FOUND")){
                            this.log.warn("Queue not found");
                        }
                    }
                });
                // Set before declaring, so a declare failure that closes the channel still ends
                // with the flag true through the listener added above.
                this.channelClosed = false;
                if(queueDeclare){
                    this.channel.exchangeDeclare(exchangeName, BuiltinExchangeType.DIRECT,true,false,false,null);
                    this.channel.queueDeclare(queueName, true, false,false,null);
                    this.channel.queueBind(queueName,exchangeName,routingKey);
                } else {
                    this.channel.exchangeDeclarePassive(exchangeName);
                    this.channel.queueDeclarePassive(queueName);
                }
                this.channel.basicConsume(queueName, new DefaultConsumer(this.channel){
                    // Runs on the client's consumer thread for each delivery. A message id already
                    // in messageQueue is logged and returned before the try block, so that
                    // duplicate delivery is never acknowledged.
                    public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
                        //接收消息
                        String messageId = properties.getMessageId();
                        synchronized (messageQueue){
                            if(messageQueue.contains(messageId)){
                                log.warn(String.format("Receive messages repeatedly messages-id[%s]", messageId));
                                return;
                            } else {
                                messageQueue.addLast(messageId);
                            }
                        }
                        // Stays null unless the lookup succeeds, so a message whose lookup throws
                        // is inserted as a new record in the finally block.
                        BrokerQueueRecordEntity exists = null;
                        BrokerQueueRecordEntity recordEntity = new BrokerQueueRecordEntity();
                        recordEntity.setId(messageId);
                        recordEntity.setContentType(properties.getContentType());
                        recordEntity.setBusinessType(properties.getType());
                        recordEntity.setDeliveryTag(envelope.getDeliveryTag());
                        recordEntity.setCreateTime(new Date());
                        recordEntity.setUpdateTime(recordEntity.getCreateTime());
                        // Status 0 is kept unless one of the catch blocks below changes it to 1.
                        recordEntity.setStatus(0); // 正常
                        try {
                            exists = GetSqlite.getBrokerQueueRecordService().selectByPrimaryKey(messageId);
                            log.info(String.format("Received the news %n > > > type: %-20s | MessageId: %s | DeliveryTag: %s | consumerTag: %s, "
                                    , recordEntity.getBusinessType()
                                    , recordEntity.getId()
                                    , String.valueOf(envelope.getDeliveryTag())
                                    , consumerTag));
                            // Only a message with no stored record is decoded as UTF-8 and
                            // dispatched. One already recorded is acked and its record updated
                            // with fresh times and the status, without running the callback again.
                            if(exists == null){
                                String payload = new String(body,"UTF-8");
                                recordEntity.setPayload(payload);
                                // valueOf throws IllegalArgumentException for a type with no
                                // matching constant, caught below. A null type throws
                                // NullPointerException and lands in the generic catch; both set
                                // status 1.
                                MQBusinessType businessType = MQBusinessType.valueOf(recordEntity.getBusinessType());
                                IBodyCallback bodyCallback = businessType.getBodyCallback();
                                if(bodyCallback instanceof IBodyCallback.JSONBodyCallback){
                                    // The callback runs on the ThreadPool, so status 0 only means
                                    // dispatch was started, not that the callback finished. A
                                    // callback of neither subtype, or null, is skipped without a
                                    // log.
                                    ThreadPool.execute(() -> {
                                        ((IBodyCallback.JSONBodyCallback)bodyCallback).delivery(JSON.parseObject(payload));
                                    });
                                } else if(bodyCallback instanceof IBodyCallback.StringBodyCallback){
                                    ThreadPool.execute(() -> {
                                        ((IBodyCallback.StringBodyCallback)bodyCallback).delivery(payload);
                                    });
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            /* 业务类型不存在 */
                            printStackTrace(e);
                            recordEntity.setStatus(1);
                        } catch (Exception e) {
                            /* 业务异常 */
                            printStackTrace(e);
                            recordEntity.setStatus(1);
                        } finally {
                            // An ack is attempted for every message that gets this far, even on failure. The
                            // outcome is kept only in the record's status.
                            try {
                                channel.basicAck(recordEntity.getDeliveryTag(),false);
                            } catch (IOException | AlreadyClosedException e) {
                                printStackTrace(e);
                            }
                            // A null message id never gets a record inserted.
                            if(exists == null){
                                if(recordEntity.getId() != null){
                                    GetSqlite.getBrokerQueueRecordService().insertSelective(recordEntity);
                                }
                            } else {
                                GetSqlite.getBrokerQueueRecordService().updateByPrimaryKeySelective(recordEntity);
                            }
                            synchronized (messageQueue){
                                // Freeing the id means a later redelivery is caught by the stored
                                // record rather than the in-memory list.
                                messageQueue.removeLastOccurrence(messageId);
                            }
                        }
                    }
                });

                b = true;
            } catch (IOException e) {
                this.printStackTrace(e);
            } catch (Exception e){
                this.printStackTrace(e);
            }
        }

        return b;
    }

    /**
     * Closes the channel first, then the connection, both with REPLY_CODE and REPLY_TEXT. An error
     * from the first close is logged and does not stop the second.
     */
    public void close() {
        if(this.channel != null){
            try {
                this.channel.close(REPLY_CODE,REPLY_TEXT);
            } catch (IOException e) {
                this.printStackTrace(e);
            } catch (TimeoutException e) {
                this.printStackTrace(e);
            } catch (AlreadyClosedException e){
                this.printStackTrace(e);
            }
        }

        if(this.connection != null){
            try {
                this.connection.close(REPLY_CODE,REPLY_TEXT);
            } catch (IOException e) {
                this.printStackTrace(e);
            } catch (AlreadyClosedException e){
                this.printStackTrace(e);
            }
        }

    }

    private boolean strContains(String text, String part){
        return text != null && text.contains(part);
    }

    /**
     * Prints to standard error and also logs through slf4j. The name check holds for the logger
     * created from LOGGER_NAME.
     */
    private void printStackTrace(Throwable e){
        e.printStackTrace();
        if(LOGGER_NAME.equals(this.log.getName())){
            this.log.error("Capture", e);
        }
    }

    public boolean isConnectionClosed() {
        return connectionClosed;
    }

    public boolean isChannelClosed() {
        return channelClosed;
    }

    /**
     * Runs the same passive-then-declare sequence as start without opening a connection. When the
     * connection is null or closed, createChannel returns false at once for both attempts.
     */
    public void passiveCreateChannel(){
        if(!this.createChannel(false)){
            this.createChannel(true);
        }
    }

    /**
     * The first call creates the instance, which reads the session's shop id, so it must not
     * happen before the session has one.
     */
    public static RabbitService getInstance() {
        if (RabbitService.instance == null){
            synchronized (RabbitService.class) {
                if (instance == null) {
                    instance = new RabbitService();
                }
            }
        }
        return instance;
    }

}
