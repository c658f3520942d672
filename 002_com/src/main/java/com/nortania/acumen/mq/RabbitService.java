/*
 * Maintains one RabbitMQ consumer for the running client, bound to a direct exchange and durable
 * queue named from the session's shop id. start() opens a connection, then opens a channel that
 * first checks the exchange and queue passively and, if that fails, declares and binds them before
 * registering a consumer. Each delivery is checked against in-flight message ids, recorded in a
 * SQLite table, passed to a callback chosen by its type property, acknowledged, and for some types
 * triggers a reload of the dine-in table panel on the Swing thread. Volatile flags set by shutdown
 * listeners let other code poll connection and channel state and call passiveCreateChannel to
 * reopen a channel.
 */
package com.nortania.acumen.mq;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.BrokerQueueRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.base.panel.MainPanel;
import com.nortania.base.panel.TableInfoPanel;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.AlreadyClosedException;
import com.rabbitmq.client.BuiltinExchangeType;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.Method;
import com.rabbitmq.client.Recoverable;
import com.rabbitmq.client.RecoveryListener;
import com.rabbitmq.client.impl.recovery.AutorecoveringConnection;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reachable only through getInstance, since the constructor is private; the connection, channel
 * and message-id list are instance state shared by the RabbitMQ consumer thread and by callers of
 * start, close and passiveCreateChannel.
 */
public class RabbitService {
    private Logger                             log = LoggerFactory.getLogger(RabbitService.class);

    
    /** 断开连接为true */
    private volatile boolean                   connectionClosed;
    /** 断开渠道为true */
    private volatile boolean                   channelClosed;
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile RabbitService      instance;

    /**
     * 日志名
     */
    private final String LOGGER_NAME       							                 = "MQLog";

    /**
     * 网络连接错误标记
     */
    private final String NETWORK_CONNECTION_ERROR 							         = "connection error";

    /**
     * 用户名
     */
    private final String USER_NAME                                                   = ConfigProperties.getProperty(ConfigProperties.RABBIT_MQ_USER,"shop-client-consumer");

    /**
     * 密码
     */
    private final String PASSWORD                                                    = ConfigProperties.getProperty(ConfigProperties.RABBIT_MQ_PASSWORD,"<RABBIT_MQ_PASSWORD>");
    
    /**
     * 隔离地址
     */
    private final String YCYUN_VHOST                                                 = ConfigProperties.getProperty(ConfigProperties.RABBIT_MQ_VHOST,"shop-vhost");

    /**
     * Passed by close() for both the channel and the connection; the shutdown listeners compare
     * the close reason's replyCode with it to recognise a shutdown this class started.
     */
    private final int REPLY_CODE                                                     = 201;
    private final String REPLY_TEXT                                                  = "Program exit";

    /**
     * Guarded by synchronizing on the list itself. An id is appended before processing and removed
     * after the ack, so the in-memory check only catches a delivery whose id is still in the list,
     * while the SQLite lookup catches ids already stored.
     */
    private LinkedList<String>                   messageQueue;

    /**
     * 收到后需要刷新堂食页桌台的推送类型
     */
    private static final Set<String> REFRESH_DINE_IN_TYPES = new HashSet<>(Arrays.asList(
            "SERVICE_TABLE_OPERATE", "ORDER_DOWN_OR_ADD", "ORDER_MODE_CHECKOUT",
            "ORDER_MODE_ONE_AND_CHECKOUT", "TABLE_MERGE", "TABLE_SPLIT", "TABLE_CLEAR",
            "MIUMIU_TEA_ORDER_DOWN", "TABLE_ORDER_COPY", "TABLE_ORDER_MOVE"));

    /**
     * 队列名
     */
    private static String                      queueName;

    /**
     * 交换机名字
     */
    private static String                      exchangeName;

    /**
     * 路由key，绑定到队列
     */
    private static String                      routingKey;

    /**
     * Configured once here; only the host is set later, in establishConnection, so each connection
     * attempt reads the host at that moment.
     */
    private ConnectionFactory                 connectionFactory;
    /**
     * Both are replaced on each successful establishConnection or createChannel call; start
     * returns early once connection is non-null, so it opens at most one connection per instance.
     */
    private Connection                        connection;
    private Channel                           channel;

    /**
     * Both flags start true because nothing is open yet.
     */
    private RabbitService() {
        connectionClosed = true;
        channelClosed =true;

        // The shop id must already be set in Session, because toString is called on it; for shop
        // id 42 the exchange is "shop.42" and the queue name and routing key are both "42".
        exchangeName = "shop." + Session.getShopId();
        queueName = Session.getShopId().toString();
        routingKey = Session.getShopId().toString();

        messageQueue = new LinkedList<>(); // 存放messageId，在交给消费型客户端处理之前，监测是否重复接收

        connectionFactory = new ConnectionFactory();
        connectionFactory.setVirtualHost(YCYUN_VHOST);
        connectionFactory.setUsername(USER_NAME);
        connectionFactory.setPassword(PASSWORD);
        connectionFactory.setPort(App.Server.RABBIT_MQ_PORT);
        connectionFactory.setRequestedHeartbeat(30);// 心跳间隔（秒）
    }

    /**
     * Order matters: a channel can only be created after establishConnection has set connection
     * and cleared connectionClosed. The passive attempt runs first so an existing exchange and
     * queue are reused; only if it returns false is a second channel opened that declares and
     * binds them.
     */
    public void start() {
        log.info("RabbitMQ service is starting");
        if(connection != null){
            return;
        }
        if (!establishConnection()) return;

        if (createChannel(false)) return;

        createChannel(true);

    }

        /**
         * Establish connecting
         * 
         * @return Return true on success
         */
        private boolean establishConnection() {
            log.info("Establish connecting");
            try {
                // MQ 地址：VPN 隧道或公网直连
                String mqHost = App.Server.rabbitMqHost();
                // The host is resolved on every call rather than in the constructor.
                connectionFactory.setHost(mqHost);
                log.info("MQ host -> "+mqHost+("100.64.0.5".equals(mqHost)?"（VPN隧道）":"（公网直连兜底）"));
    
                connection = connectionFactory.newConnection();
                // Cleared only after newConnection returns; if it throws, the flag keeps its
                // previous value and the method returns false.
                connectionClosed = false;
                // Runs on a client thread whenever the connection shuts down, whether by close(),
                // the broker or a network fault, and marks it closed. For causes other than the
                // network-error message, a replyCode of 201 identifies a close made by close(),
                // and the listener returns at that point.
                connection.addShutdownListener((cause) -> {
                    connectionClosed = true;
                    log.warn(String.format("Mq connection Closed -> %n > > > Reason: %s%n > > > Message: %s",
                            JSON.toJSONString(cause.getReason()), cause.getMessage()));
    
                    if (!NETWORK_CONNECTION_ERROR.equals(cause.getMessage().trim())) {
                        // 解析
                        if(cause.getReason() != null) {
                            JSONObject jsonReason = JSONObject.parseObject(JSON.toJSONString(cause.getReason()));
                            if (REPLY_CODE == jsonReason.getIntValue("replyCode")) {
                                return;
                            }
                        }
                    }
                });
    
    
                // The cast succeeds only when the factory returns an auto-recovering connection;
                // otherwise the ClassCastException reaches the last catch and the method returns
                // false with the connection field already set.
                final AutorecoveringConnection autorecoveringConnection = (AutorecoveringConnection)connection;
    
                // The recovery listener only logs the start and end of automatic recovery; it does
                // not change connectionClosed.
                autorecoveringConnection.addRecoveryListener(new RecoveryListener() {
                    @Override
                    public void handleRecovery(Recoverable recoverable) {
                        log.info("Mq connection handleRecovery is open");
                    }
    
                    @Override
                    public void handleRecoveryStarted(Recoverable recoverable) {
                        log.info("Mq connection handleRecoveryStarted is open");
                    }
                });
    
                // 监听是否阻塞
                connection.addBlockedListener(reason -> log.info("Blocked... > > > "+reason), () -> log.info("unblocked..."));
            } catch (IOException e) {
                printStackTrace(e);
                return false;
            } catch (TimeoutException e) {
                printStackTrace(e);
                return false;
            } catch (Exception e) {
                printStackTrace(e);
                return false;
            }
            return true;
        }
    
        /**
         * 创建渠道
         * 
         * @param queueDeclare 是否同时声明队列和交换机
         * @return Return true on success
         */
        private boolean createChannel(boolean queueDeclare) {
            // Either guard returns false, which makes start and passiveCreateChannel try again
            // with queueDeclare true, and that attempt stops at the same guard.
            if (connection == null) {
                log.warn("Try to create a channel, fail - the connection is empty");
                return false;
    
            }
            if (connectionClosed) {
                log.warn("Try to create a channel, fail - the connection is closed");
                return false;
            }
            log.info("Channel creating");
            try {
                // Each call opens a new channel and overwrites the field; the consumer's ack
                // further down uses whatever channel the field holds when it runs.
                channel = connection.createChannel();
    
                // Marks the channel closed and classifies the reason. A replyCode of 201 means
                // close() was called. Otherwise two shapes are logged as a missing queue: class
                // and method ids both 0 with a reply text about a consumer exception, and method
                // 10 in class 50 with code 404 and NOT_FOUND text, the close a broker sends when a
                // passive queue check finds nothing.
                channel.addShutdownListener(cause -> {
                    channelClosed = true;
    
                    Method reason = cause.getReason();
                    log.warn(String.format("Mq Channel Closed -> %n > > > Reason: %s%n > > > Message: %s",JSON.toJSONString(reason), cause.getMessage()));
    
                    if (!NETWORK_CONNECTION_ERROR.equals(cause.getMessage().trim())) {
                        if(reason != null) {
                            // 解析
                            JSONObject jsonReason = JSONObject.parseObject(JSON.toJSONString(reason));
                            if (REPLY_CODE == jsonReason.getIntValue("replyCode")) {
                                return;
                            }else{
                                if (reason.protocolMethodId() == 0 && reason.protocolClassId() == 0 && strContains(jsonReason.getString("replyText"),"Closed due to exception from Consumer")) {
                                    log.warn("Queue not found");
                                } else if(reason.protocolMethodId() == 10 && reason.protocolClassId() == 50 && jsonReason.getIntValue("replyCode")==404 && strContains(jsonReason.getString("replyText"),"NOT_FOUND")){
                                    log.warn("Queue not found");
                                }
                            }
                        }
                    }
    
                });
                // Cleared only after the listener is attached, so a close during the declares
                // below sets it back to true.
                channelClosed = false;
                if (queueDeclare) {
                    // Durable, non-auto-delete, non-internal direct exchange and durable,
                    // non-exclusive, non-auto-delete queue, bound with the shop-id routing key so
                    // messages published to the exchange with that key reach this queue.
                    channel.exchangeDeclare(exchangeName, BuiltinExchangeType.DIRECT, true, false, false, null);
                    channel.queueDeclare(queueName,true,false,false,null);
                    channel.queueBind(queueName,exchangeName,routingKey);
                } else {
                    // Passive calls only verify existence; if either is missing the broker closes
                    // the channel, the call throws, and the method returns false so the caller
                    // retries with queueDeclare true.
                    channel.exchangeDeclarePassive(exchangeName);
                    channel.queueDeclarePassive(queueName);
                }
    
                DefaultConsumer consumer = new DefaultConsumer(channel) {
                    @Override
                    public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties,
                                               byte[] body) throws IOException {
                        // Everything from the duplicate check to the ack runs while holding the
                        // lock on messageQueue, including the SQLite calls and the business
                        // callback.
                        String messageId = properties.getMessageId();
                        Date timestamp = properties.getTimestamp();
                        synchronized (messageQueue) {
                            if (messageQueue.contains(messageId)) {
                                log.warn(String.format("Receive messages repeatedly messages-id[%s]", messageId));
                                // A repeated id returns here before the try, so this delivery is
                                // neither recorded nor acknowledged by this method.
                                return;
                            }
                            messageQueue.addLast(messageId);
                            BrokerQueueRecordEntity recordEntity = new BrokerQueueRecordEntity();
                            recordEntity.setId(messageId);
                            recordEntity.setContentType(properties.getContentType());
                            recordEntity.setBusinessType(properties.getType());
                            recordEntity.setDeliveryTag(envelope.getDeliveryTag());
                            // Falls back to local time when the publisher set no timestamp; JSON
                            // callbacks later receive this value as pushTimestamp.
                            recordEntity.setCreateTime(timestamp == null ? new Date() : timestamp);
                            recordEntity.setUpdateTime(new Date());
                            recordEntity.setStatus(0);
                            // The body is decoded as UTF-8 regardless of the contentType property.
                            String payload = new String(body, "UTF-8");
                            try {
                                /**存放业务数据*/
                                BrokerQueueRecordEntity exists = GetSqlite.getBrokerQueueRecordService()
                                        .selectByPrimaryKey(messageId);
                                log.info(String.format(
                                        "Received the news %n > > > type: %-20s | MessageId: %s | timestamp : %s | DeliveryTag: %s | body: %s ",
                                        recordEntity.getBusinessType(), recordEntity.getId(), DateUtils.dateToDateTimeStr(timestamp),
                                        envelope.getDeliveryTag(), payload));
                                // A null lookup means the id is not stored yet; the row is
                                // inserted with status 0 before the callback runs, so a failing
                                // callback can later change that row to status 1.
                                if (exists == null) {
                                    recordEntity.setPayload(payload); // 加入payload，就是消息体
                                    GetSqlite.getBrokerQueueRecordService().insertSelective(recordEntity); // 存储
                                    // 调用回调函数
                                    MQBusinessType businessType = MQBusinessType.valueOf(recordEntity.getBusinessType());

                                    // valueOf above throws IllegalArgumentException when the type
                                    // property names no MQBusinessType constant, which lands in
                                    // the first catch. Only the two callback kinds checked below
                                    // receive the body; any other kind is skipped without error.
                                    IBodyCallback bodyCallback = businessType.getBodyCallback();
                                    long t0 = System.currentTimeMillis();
                                    if (bodyCallback instanceof IBodyCallback.JSONBodyCallback) {
                                        JSONObject jsonObject = JSON.parseObject(payload);
                                        jsonObject.put("pushTimestamp", recordEntity.getCreateTime()); // 推送时间
                                        bodyCallback.delivery(jsonObject); // JSONObject
                                    } else if (bodyCallback instanceof IBodyCallback.StringBodyCallback) {
                                        bodyCallback.delivery(payload); // String
                                    }
                                    // 回调处理耗时
                                    log.info(String.format(
                                            "Processed the news %n > > > type: %-20s | MessageId: %s | cost: %dms",
                                            recordEntity.getBusinessType(), recordEntity.getId(),
                                            System.currentTimeMillis() - t0));
                                    // 改桌态/划菜类推送：若停留在堂食页则刷新桌台
                                    refreshDineInIfVisible(recordEntity.getBusinessType(), recordEntity.getId());
                                } else {
                                    // For an id already in the table, the stored row is logged and
                                    // updated from the new record, and no callback runs.
                                    log.warn(String.format("Receive messages [%s]", exists.toString()));
    
                                    /**
                                     * 更新重复接收的消息记录
                                     * */
                                    GetSqlite.getBrokerQueueRecordService().updateByPrimaryKeySelective(recordEntity);
                                }
                            } catch (IllegalArgumentException e) {
                                log.error("非法参数异常 IllegalArgumentException："+e.getMessage());
                                printStackTrace(e);
                                // Status 0 set earlier becomes 1 to mark the failure; the generic
                                // catch below does the same.
                                recordEntity.setStatus(1);// 失败
                                GetSqlite.getBrokerQueueRecordService().updateByPrimaryKeySelective(recordEntity);
                            }catch (Exception e) {
                                log.error("接收异常 Exception："+e.getMessage());
                                printStackTrace(e);
                                recordEntity.setStatus(1);// 失败
                                GetSqlite.getBrokerQueueRecordService().updateByPrimaryKeySelective(recordEntity);
                            } finally {
                                // The ack sits in finally, so every delivery that passed the
                                // duplicate check is acknowledged whether processing succeeded or
                                // failed. basicConsume below uses the overload without autoAck,
                                // which leaves acknowledgement to this code, so failed messages
                                // remain only as status 1 rows and are not redelivered.
                                try {
                                    channel.basicAck(recordEntity.getDeliveryTag(), false); // 回复应答（删除消息）
                                } catch (IOException | AlreadyClosedException e) {
                                    printStackTrace(e);
                                }
                                /**
                                 * 内存存放消息ID的列表清理其中已经被ack的消息ID
                                 * */
                                synchronized (messageQueue) {
                                    // Removes the id appended above, ending the window in which
                                    // the in-memory duplicate check applies to it.
                                    messageQueue.removeLastOccurrence(messageId);
                                }
                            }
                        }
                    }
                };
                channel.basicConsume(queueName, consumer);
                return true;
            } catch (IOException e) {
                // Any failure after the channel opened, including a failed passive check, returns
                // false with the channel field still pointing at that channel.
                log.error("接收异常 IOException："+e.getMessage());
                printStackTrace(e);
                return false;
            }catch (Exception e) {
                log.error("接收异常 Exception："+e.getMessage());
                printStackTrace(e);
                return false;
            }
        }

    /**
     * Uses REPLY_CODE and REPLY_TEXT so the shutdown listeners can tell this close apart. A
     * failure closing the channel is only printed, so the connection close still runs. The fields
     * are not reset, so a later start() returns early because connection is non-null.
     */
    public void close(){
        if(channel != null){
            try {
                channel.close(REPLY_CODE,REPLY_TEXT);
                log.info("RabbitMQ service is starting");
            } catch (IOException e) {
                printStackTrace(e);
            } catch (TimeoutException e) {
                printStackTrace(e);
            } catch(AlreadyClosedException e){
                printStackTrace(e);
            }
        }
        if(connection != null){
            try {
            connection.close(REPLY_CODE,REPLY_TEXT);
            } catch (IOException e) {
                printStackTrace(e);
            } catch(AlreadyClosedException e){
                printStackTrace(e);
            }
        }
    }

    private boolean strContains(String hayStack,String needle)
    {
        // Returns false for a null text, which happens when a parsed close reason has no
        // replyText.
        if(hayStack == null)
            return false;
        else return hayStack.contains(needle);
    }

    /**
     * 收到指定改桌态/划菜类推送时，若当前正停留在堂食页，则在 Swing 事件线程上重新加载桌台面板。
     * 非堂食页不触发。
     */
    private void refreshDineInIfVisible(String businessType, String messageId) {
        // Only the ten listed types reach the UI; any other type, or a null one, returns at once.
        if (businessType == null || !REFRESH_DINE_IN_TYPES.contains(businessType)) {
            return;
        }
        try {
            // handleDelivery runs on a RabbitMQ client thread, so the panel lookup and reload are
            // queued for the Swing event thread; invokeLater returns at once, so the ack does not
            // wait for the reload.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The check runs when the runnable executes, so it sees the panel shown at
                        // that time, not when the message arrived; any Throwable is logged so the
                        // event thread keeps running.
                        Object panel = MainPanel.getCurShowPanel();
                        if (panel instanceof TableInfoPanel) {
                            long t0 = System.currentTimeMillis();
                            ((TableInfoPanel) panel).load();
                            log.info(String.format("Dine-in table grid refreshed by push %n > > > type: %-20s | MessageId: %s | cost: %dms",
                                    businessType, messageId, System.currentTimeMillis() - t0));
                        }
                    } catch (Throwable t) {
                        log.error("堂食页刷新异常 type: " + businessType, t);
                    }
                }
            });
        } catch (Throwable t) {
            log.error("堂食页刷新调度异常 type: " + businessType, t);
        }
    }

    private void printStackTrace(Throwable e) {
        // Always prints to standard error; the extra error log entry is written only when the
        // logger's name equals LOGGER_NAME.
        e.printStackTrace();
        if (LOGGER_NAME.equals(log.getName())) {
            log.error("Capture", e);
        }
    }

    public boolean isConnectionClosed() {
        // Read by other threads to poll state; set by the connection shutdown listener and cleared
        // by establishConnection.
        return connectionClosed;
    }

    public boolean isChannelClosed() {
        // Set by the channel shutdown listener and cleared in createChannel once a new channel has
        // its listener.
        return channelClosed;
    }

    /**
     * Reopens a channel on the existing connection with the same passive-then-declare fallback as
     * start; it never reconnects, so it leaves no working channel while the connection is null or
     * closed.
     */
    public void passiveCreateChannel() {

        if (createChannel(false)) return;

        createChannel(true);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check under the class lock stops two threads from both constructing one.
     */
    public static RabbitService getInstance() {
            if (instance == null) {
                synchronized (RabbitService.class) {
                    if (instance == null) {
                        instance = new RabbitService();
                    }
                }
            }
          return instance;
    }

}
