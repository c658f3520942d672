/*
 * Handles the backup client channel in a Netty pipeline. Writer-idle events send a PING, incoming
 * messages are only logged, and a closed channel schedules UploadDB.instance().doConnect() on the
 * same event loop after 3 seconds unless that loop is shutting down. exceptionCaught closes the
 * channel, which leads to channelInactive and so to the same reconnect.
 */
package com.nortania.netty;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.EventLoop;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据库云备份连接的客户端处理器：
 * 写空闲时发 PING 心跳保持连接，记录服务端回复，连接断开后 3 秒重连。
 */
public class UploadDBHandler extends ChannelInboundHandlerAdapter {

	private static Logger log = LoggerFactory.getLogger(UploadDBHandler.class);

	/**
	 * 断线后等待重连的秒数，与 UploadDB 首次连接失败时的重试间隔一致
	 */
	private static final int RECONNECT_SECONDS = 3;

	@Override
	public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
		if (evt instanceof IdleStateEvent) {
			// 一段时间没有发送数据时发心跳；只在写空闲时发送，避免与服务端互相回应心跳
			if (((IdleStateEvent) evt).state() == IdleState.WRITER_IDLE) {
				DataBean ping = new DataBean();
				ping.setNettyEnum(NettyEnum.PING);
				ctx.writeAndFlush(ping);
			}
			// Every idle event stops here, so reader-idle and all-idle events reach no later
			// handler.
			return;
		}
		super.userEventTriggered(ctx, evt);
	}

	@Override
	public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
		if (msg instanceof DataBean) {
			DataBean dataBean = (DataBean) msg;
			if (dataBean.getNettyEnum() == NettyEnum.UPLOAD) {
				log.info("Database file cloud backup answered the upload");
			} else {
				log.debug("Database file cloud backup heartbeat: " + dataBean.getNettyEnum());
			}
		} else {
			log.info("Database file cloud backup message: " + msg);
		}
	}

	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception {
		// The superclass call passes the inactive event on before any reconnect is scheduled.
		super.channelInactive(ctx);
		EventLoop eventLoop = ctx.channel().eventLoop();
		// doClose 关闭线程组后不再重连
		if (eventLoop.isShuttingDown()) {
			log.info("Database file cloud backup disconnected");
			return;
		}
		log.info("Database file cloud backup disconnected, Waiting to reconnect");
		// Scheduling instead of reconnecting at once spaces the attempts 3 seconds apart while the
		// server stays unreachable.
		eventLoop.schedule(() -> UploadDB.instance().doConnect(), RECONNECT_SECONDS, TimeUnit.SECONDS);
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
		log.warn("Database file cloud backup connection error: " + cause.getMessage());
		// Closing instead of rethrowing turns any channel error into the reconnect path of
		// channelInactive.
		ctx.close();
	}
}
