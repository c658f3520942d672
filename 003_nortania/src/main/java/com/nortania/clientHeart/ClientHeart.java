/*
 * Performs one heartbeat check against the back end. When a shop id is known and this machine is
 * not the server, it sends the shop id over a socket on port 8855. It then sets the navigation
 * bar's online flag from the one-line reply. Any exception marks it offline, and the socket is
 * closed in finally.
 */
package com.nortania.clientHeart;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.base.panel.MainNavigationBarPanel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @description: 客户端与服务后台的心跳检测
 */
@Component
public class ClientHeart {

	private static Logger logger = LoggerFactory.getLogger(ClientHeart.class);

	private void init() {

		if (Session.getShopId() == null) {
			return;
		}

		Socket socket = null;
		try {

			if (SystemInfo.getisServer()) {
				return;
			}

			// 连接服务端，发送门店id
			socket = new Socket(App.Server.SERVER_IP, 8855);

			// 设置超时时间
			socket.setSoTimeout(3000);
			// 输入流
			BufferedReader input = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			// 输出流
			PrintStream out = new PrintStream(socket.getOutputStream());

			/*向服务器发送信息 */
			out.println(Session.getShopId());

			// readLine waits at most the 3-second socket timeout, and a slower reply throws into
			// the catch. A stream closed without a line returns null, which falls to the offline
			// branch.
			String ret = input.readLine();	//接收服务器端回送的信息
			// "error" is only logged and leaves the current flag unchanged; only "ok" sets the
			// link online.
			if ("error".equals(ret)) {
				logger.info("服务心跳响应错误");
			}else if("ok".equals(ret)){
				MainNavigationBarPanel.instance().setWebStatic(true);
			}else {
				MainNavigationBarPanel.instance().setWebStatic(false);
			}

			out.close();
			input.close();
		} catch (Exception e) {
			// Every failure (unknown host, no route, refused, read timeout) marks the link
			// offline; failures other than the server address or "no route" are also printed.
			if (App.Server.SERVER_IP.equals(e.getMessage()) || "No route to host: connect".equals(e.getMessage())) {
				MainNavigationBarPanel.instance().setWebStatic(false);
			} else {
				MainNavigationBarPanel.instance().setWebStatic(false);
				e.printStackTrace();
			}
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

}
