/*
 * Connects to a RabbitMQ broker and consumes one queue per shop, recording each message in a
 * SQLite-backed table and handing its body to a business callback on a thread pool. getInstance
 * builds the single instance, and the connection settings and queue names come from the session's
 * shop id. start opens the connection and then a channel: it first attaches passively to the
 * existing exchange and queue, and declares them only if that fails. Shutdown listeners flip the
 * volatile flags behind isConnectionClosed and isChannelClosed and update the navigation bar's
 * network status. close sends reply code 201 so those listeners can tell a program exit from a
 * failure.
 */
package com.nortania.acumen.mq;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.BrokerQueueRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.base.panel.MainNavigationBarPanel;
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
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.TimeoutException;

import main.ThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 连接工具
 */
public class RabbitService{
	/**
	 * Besides normal logging, printStackTrace also writes traces here, but only when this logger's
	 * name equals LOGGER_NAME.
	 */
	private Logger log = LoggerFactory.getLogger(RabbitService.class);
	// 实例对象
	private static RabbitService instance;
	// MQ RabbitService日志名称
	private final String LOGGER_NAME = "MQLog";
	/**
	 * 网络连接错误
	 */
	private final String NETWORK_CONNECTION_ERROR = "connection error";
	/**
	 * 登录RabbitMQ[用户名]
	 */
	private final String USER_NAME = "example-client-consumer";
	/**
	 * 登录RabbitMQ[密码]
	 */
	private final String PASSWORD = "CHANGE_ME";
	/**
	 * 虚拟主机
	 */
	private final String YCYUN_VHOST = "example-vhost";
	/**
	 * close() sends this code, and both shutdown listeners compare a closing reason's replyCode
	 * with it to recognise a shutdown the program started itself.
	 */
	private final int REPLY_CODE = 201;
	private final String REPLY_TEXT = "Program exit";
	/**
	 * 正在处理的消息ID(用于剔除重复接收)
	 */
	private LinkedList<String> messageQueue;
	/**
	 * Queue and routing key share one string and the exchange adds a prefix; for shop id 42 the
	 * queue is "42", the exchange "shop.42" and the key "42".
	 */
	private static String queueName;
	/**
	 * 交换机
	 */
	private static String exchangeName;
	/**
	 * 路由 
	 */
	private static String routingKey;
	private ConnectionFactory connectionFactory;
	/**
	 * connection is assigned once, when establishConnection succeeds; channel is replaced on every
	 * createChannel call.
	 */
	private Connection connection;
	private Channel channel;
	// push连接状态
	private volatile boolean connectionClosed;
	// push队列状态
	private volatile boolean channelClosed;
	
	/**
	 * Both flags start true because nothing is open yet. Session's shop id must already be set,
	 * since toString is called on it. The heartbeat is requested in seconds.
	 */
	private RabbitService() {
		connectionClosed = true;
		channelClosed = true;
		queueName = Session.getShopId().toString();
		exchangeName = "shop." + Session.getShopId();
		routingKey = Session.getShopId().toString();
		messageQueue = new LinkedList<String>();
		connectionFactory = new ConnectionFactory();
		connectionFactory.setVirtualHost(YCYUN_VHOST);
		connectionFactory.setUsername(USER_NAME);
		connectionFactory.setPassword(PASSWORD);
		connectionFactory.setHost(App.Server.RABBIT_MQ_IP);
		connectionFactory.setPort(App.Server.RABBIT_MQ_PORT);
		connectionFactory.setRequestedHeartbeat(30);
	}
	
	/**
	 * 启动MQ服务
	 */
	public void start() {
		log.info("RabbitMQ service is starting");
		// 判断句柄,剔除重复启动
		if(connection != null) {
			return;
		}
		// The channel is created only on a live connection. A failed passive declare closes its
		// channel, so the fallback opens a fresh one and declares everything.
		if(establishConnection()) {
			if(!createChannel(false)) {
				createChannel(true);
			}
		}
	}
	
	/**
	 * 开启与服务RabbitService的连接
	 * @return boolean
	 */
	private boolean establishConnection() {
		log.info("Establish connecting");
		try {
			connection = connectionFactory.newConnection();
			connectionClosed = false;
			// 连接终止
			connection.addShutdownListener(event -> {
				connectionClosed = true;
				log.warn(String.format("Mq connection Closed -> %n > > > Reason: %s%n > > > Message: %s",
						JSON.toJSONString(event.getReason()), event.getMessage()));
				if (NETWORK_CONNECTION_ERROR.equals(event.getMessage().trim())) {
					MainNavigationBarPanel.instance().setWebStatic(false);
				} else if(event.getReason() != null) {
					JSONObject jsonReason = JSONObject.parseObject(JSON.toJSONString(event.getReason()));
					if(REPLY_CODE == jsonReason.getIntValue("replyCode")) {
						// 程序退出,不做任何处理
					}
				}
			});
			// 连接恢复
			AutorecoveringConnection autorecoveringConnection = (AutorecoveringConnection)connection;
			autorecoveringConnection.addRecoveryListener(new RecoveryListener() {
				// After a successful automatic recovery, the status indicator is switched back on.
				public void handleRecovery(Recoverable recoverable) {
					log.info("Mq connection handleRecovery is open");
					MainNavigationBarPanel.instance().setWebStatic(true);
				}
				public void handleRecoveryStarted(Recoverable recoverable) {
					log.info("Mq connection handleRecoveryStarted is open");
				}
			});
			// 连接系统阻塞
			connection.addBlockedListener(reason -> log.info("Blocked... > > > " + reason), () -> log.info("unblocked..."));
			return true;
		} catch (IOException e) {
			printStackTrace(e);
		} catch (TimeoutException e) {
			printStackTrace(e);
		} catch (Exception e) {
			printStackTrace(e);
		}
		return false;
	}
	
	/**
	 * @param queueDeclare
	 * true:声明创建队列
	 * false:仅重连队列
	 * @return boolean
	 */
	private boolean createChannel(boolean queueDeclare) {
		// Both preconditions must hold: a connection object exists and its shutdown listener has
		// not marked it closed.
		if(connection == null) {
			log.warn("Try to create a channel, fail - the connection is empty");
			return false;
		}
		if(connectionClosed) {
			log.warn("Try to create a channel, fail - the connection is closed");
			return false;
		}
		
		log.info("Channel creating");
		try {
			channel = connection.createChannel();
			// Channel终止
			channel.addShutdownListener(event -> {
				channelClosed = true;
				Method reason = event.getReason();
				log.warn(String.format("Mq Channel Closed -> %n > > > Reason: %s%n > > > Message: %s", JSON.toJSONString(reason), event.getMessage()));
				if (NETWORK_CONNECTION_ERROR.equals(event.getMessage().trim())) {
					MainNavigationBarPanel.instance().setWebStatic(false);
				} else if(reason != null) {
					JSONObject jsonReason = JSONObject.parseObject(JSON.toJSONString(reason));
					if(REPLY_CODE == jsonReason.getIntValue("replyCode")) {
						// 程序退出,不做任何处理
					} else {
						if(reason.protocolMethodId() == 0 && reason.protocolClassId() == 0) {
							if(strContains(jsonReason.getString("replyText"), "Closed due to exception from Consumer")) {
								log.warn("Queue not found");
							}
						}
						if(reason.protocolMethodId() == 10 && reason.protocolClassId() == 50) {
							if(jsonReason.getIntValue("replyCode") == 404 && strContains(jsonReason.getString("replyText"), "NOT_FOUND")) {
								log.warn("Queue not found");
							}
						}
					}
				} else {
					MainNavigationBarPanel.instance().setWebStatic(true);
				}
			});
			// This is set before the declares on purpose: if a passive declare fails, the listener
			// above sets it back to true.
			channelClosed = false;
			// 队列
			if(queueDeclare) {
				// 声明一个交换机(总入口[路由])
				channel.exchangeDeclare(exchangeName, BuiltinExchangeType.DIRECT, true, false, false, null);
				// 创建队列(durable、exclusive、autoDelete、arguments)
				channel.queueDeclare(queueName, true, false, false, null);
				// 绑定交换机&队列
				channel.queueBind(queueName, exchangeName, routingKey);
			} else {
				// 1、被动声明交换机,不存在时会抛出异常并终止该channel
				channel.exchangeDeclarePassive(exchangeName);
				// 2、被动声明队列,不存在时会抛出异常并终止该channel
				channel.queueDeclarePassive(queueName);
			}
			// 消费
			channel.basicConsume(queueName, new DefaultConsumer(channel) {
				public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
					String messageId = properties.getMessageId();
					Date timestamp = properties.getTimestamp();
					// messageQueue holds the ids currently being handled. A second delivery with
					// the same id that arrives meanwhile returns here, before the try, so it is
					// neither recorded nor acknowledged.
					synchronized (messageQueue) {
						if(messageQueue.contains(messageId)) {
							// 重复接收
							log.warn(String.format("Receive messages repeatedly messages-id[%s]", messageId));
							return;
						}
						messageQueue.addLast(messageId);
					}
					BrokerQueueRecordEntity recordEntity = new BrokerQueueRecordEntity();
					recordEntity.setId(messageId);
					recordEntity.setContentType(properties.getContentType());
					recordEntity.setBusinessType(properties.getType());
					recordEntity.setDeliveryTag(envelope.getDeliveryTag());
					// A message without a broker timestamp uses the local receive time; this value
					// is also the pushTimestamp passed to JSON callbacks.
					recordEntity.setCreateTime(timestamp == null ? new Date() : timestamp);
					recordEntity.setUpdateTime(new Date());
					recordEntity.setStatus(0);
					String payload = new String(body, "UTF-8");
					try {
						// The table lookup catches repeats across restarts, which the in-memory
						// list cannot.
						BrokerQueueRecordEntity exists = GetSqlite.getBrokerQueueRecordService().selectByPrimaryKey(messageId);
						log.info(String.format("Received the news %n > > > type: %-20s | MessageId: %s | timestamp : %s | DeliveryTag: %s | body: %s ", 
										recordEntity.getBusinessType(), recordEntity.getId(), DateUtils.dateToDateTimeStr(timestamp), envelope.getDeliveryTag(), payload));
						// 此消息是否接收过
						if(exists == null) {
							recordEntity.setPayload(payload);
							GetSqlite.getBrokerQueueRecordService().insertSelective(recordEntity);
							// 按业务类型分发消息
							MQBusinessType businessType = MQBusinessType.valueOf(recordEntity.getBusinessType());
							IBodyCallback bodyCallback = businessType.getBodyCallback();
							// JSON callbacks get the parsed object plus pushTimestamp; string
							// callbacks get the raw text. Both run on ThreadPool, so the message
							// is acknowledged before the callback finishes.
							if(bodyCallback instanceof IBodyCallback.JSONBodyCallback) {
								JSONObject jsonObject = JSON.parseObject(payload);
								jsonObject.put("pushTimestamp", recordEntity.getCreateTime());
								ThreadPool.execute(() ->{
									bodyCallback.delivery(jsonObject);
								});
							} else if(bodyCallback instanceof IBodyCallback.StringBodyCallback) {
								ThreadPool.execute(() ->{
									bodyCallback.delivery(payload);
								});
							}
						} else {
							// For a message already stored, the update writes the new delivery
							// tag, update time and status 0 without setting the payload.
							log.warn(String.format("Receive messages [%s]", exists.toString()));
							GetSqlite.getBrokerQueueRecordService().updateByPrimaryKeySelective(recordEntity);
						}
					} catch(IllegalArgumentException e) {
						log.error("非法参数异常 IllegalArgumentException：" + e.getMessage());
						// 业务类型非法
						printStackTrace(e);
						recordEntity.setStatus(1);
						GetSqlite.getBrokerQueueRecordService().updateByPrimaryKeySelective(recordEntity);
					} catch (Exception e) {
						log.error("接收异常 Exception：" + e.getMessage());
						printStackTrace(e);
						recordEntity.setStatus(1);
						GetSqlite.getBrokerQueueRecordService().updateByPrimaryKeySelective(recordEntity);
					} finally {
						// 确认消息,告诉broker删除队列消息
						channel.basicAck(recordEntity.getDeliveryTag(), false);
						synchronized (messageQueue) {
							// Releases the id so that a later redelivery is handled again.
							messageQueue.removeLastOccurrence(messageId);
						}
					}
				}
			});
			return true;
		} catch (IOException e) {
			log.error("接收异常 IOException：" + e.getMessage());
			printStackTrace(e);
		} catch (Exception e) {
			log.error("接收异常 Exception：" + e.getMessage());
			printStackTrace(e);
		}
		return false;
	}
	
	/**
	 * 程序退出断开MQ连接
	 */
	public void close() {
		// The channel is closed before the connection, both with REPLY_CODE, so each shutdown
		// listener takes its exit branch.
		if(channel != null) {
			try {
				channel.close(REPLY_CODE, REPLY_TEXT);
				log.info("RabbitMQ service is starting");
			} catch (IOException e) {
				printStackTrace(e);
			} catch (TimeoutException e) {
				printStackTrace(e);
			} catch (AlreadyClosedException e) {
				printStackTrace(e);
			}
		}
		if(connection != null) {
			try {
				connection.close(REPLY_CODE, REPLY_TEXT);
			} catch (IOException e) {
				printStackTrace(e);
			}
		}
	}
	
	/**
	 * 字符串是否存在的判断
	 * @param text
	 * @param part
	 * @return boolean
	 */
	private boolean strContains(String text, String part) {
		// A null text counts as not containing the part, since a closing reason may have no
		// replyText.
		return (text != null && text.contains(part));
	}
	/**
	 * 打印异常堆栈,日志名称为MQLog时同时记录到日志
	 * @param e
	 */
	private void printStackTrace(Throwable e) {
		// Always prints to standard error; the extra error log depends on the logger name check.
		e.printStackTrace();
		if(LOGGER_NAME.equals(this.log.getName())) {
			log.error("Capture", e);
		}
	}

	// Push MQ连接断开
	public boolean isConnectionClosed() {
		// Read from other threads; the flags are volatile because shutdown listeners set them on
		// the client's own threads.
		return connectionClosed;
	}
	// Push MQ队列断开
	public boolean isChannelClosed() {
		return channelClosed;
	}
	/**
	 * 被动重连队列,若失败重创(包括交换和路由)
	 */
	public void passiveCreateChannel() {
		// Same attach-then-declare fallback as start, for reopening a channel on an existing
		// connection.
		if(!createChannel(false)) {
			createChannel(true);
		}
	}
	/**
	 * Creates the instance on the first call, so the shop id read at that moment fixes the queue,
	 * exchange and key for the process's lifetime.
	 */
	public static RabbitService getInstance() {
		if(instance == null) {
			synchronized (RabbitService.class) {
				instance = new RabbitService();
			}
		}
		return instance;
	}
}
