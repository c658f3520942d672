/*
 * Keeps one Netty client connection to a backup server and sends a local file's bytes over it as a
 * serialized object. The private constructor builds a bootstrap whose pipeline does idle
 * detection, Java object encoding and decoding, and hands traffic to UploadDBHandler, then starts
 * connecting at once. A failed connect reschedules itself every 3 seconds on the event loop.
 * upload checks the latest connect future before writing. doClose shuts down the shared event loop
 * group. All state is static and reached through the instance() singleton.
 */
package com.nortania.netty;

import com.nortania.acumen.conifg.Config;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.serialization.ClassResolvers;
import io.netty.handler.codec.serialization.ObjectDecoder;
import io.netty.handler.codec.serialization.ObjectEncoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**客户端网络访问**/
public class UploadDB {

	private static Logger log = LoggerFactory.getLogger(UploadDB.class); 

	private static UploadDB uploadDB;
	/**
	 * Each connect attempt replaces this future, so upload always sees the most recent attempt,
	 * which may still be pending.
	 */
	private static ChannelFuture channelF;
	private static Bootstrap b; 
	private static NioEventLoopGroup nioEventLoopGroup;

	private UploadDB() {
		b = new Bootstrap();
		nioEventLoopGroup = new NioEventLoopGroup();
		b.group(nioEventLoopGroup).channel(NioSocketChannel.class);
		b.option(ChannelOption.SO_KEEPALIVE, true);
		b.handler(new ChannelInitializer<Channel>() {
			protected void initChannel(Channel ch) throws Exception {
				// Fires reader-idle after 10 seconds without reads and writer-idle after 10
				// seconds without writes; all-idle is disabled by the 0. The events travel on to
				// UploadDBHandler.
				ch.pipeline().addLast(new IdleStateHandler(10, 10, 0));
				ch.pipeline().addLast(new ObjectEncoder());
				ch.pipeline().addLast(new ObjectDecoder(ClassResolvers.cacheDisabled(null)));
				ch.pipeline().addLast(new UploadDBHandler());
			}
		});
		// The first instance() call starts the connection, but it returns before the connection
		// completes.
		doConnect();
	}

	public static UploadDB instance() {
		if (uploadDB == null) {
			uploadDB = new UploadDB();
		}
		return uploadDB;
	}

	@Deprecated
	public void upload(DataBean dataBean, String path) {
		try {
			// isSuccess is false while a connect is pending or after it failed, so an upload
			// during a reconnect only logs.
			if (channelF.isSuccess()) {  
				Channel channel = channelF.channel();
				File file = new File(path);
				if (file.exists()) {
					try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r")) {
						randomAccessFile.seek(0);
						long length = randomAccessFile.length();
						// The whole file is read into one array sized by its length, using a
						// single read call.
						byte[] bytes = new byte[(int) length];
						randomAccessFile.read(bytes);
						dataBean.setData(bytes);
						dataBean.setNettyEnum(NettyEnum.UPLOAD);
						channel.writeAndFlush(dataBean);
						log.info("Database file has been backed up, File size["+length+"]");
					}
				} else
					System.out.println(file.getCanonicalFile() + "不存在");
			}else {
				log.info("Database file cloud backup is not connected");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void doConnect() {
		// The host comes from Config and the port is fixed at 6666.
		channelF = b.connect(Config.nettyIp, 6666);
		channelF.addListener((ChannelFutureListener) future -> {
			if (future.isSuccess()) { 
				log.info("Database file cloud backup connection[succeeded]");
			} else { 
				log.info("Database file cloud backup connection[failure], Waiting to reconnect");
				// The retry runs on the failed channel's event loop and repeats until a connect
				// succeeds.
				future.channel().eventLoop().schedule(() -> doConnect(), 3, TimeUnit.SECONDS);
			}
		});
	}

	public void doClose() {
		if (nioEventLoopGroup != null) {
			log.info("Database file cloud backup closed");
			// Once the group shuts down, no scheduled reconnect can run.
			nioEventLoopGroup.shutdownGracefully();
		}
	}

}
