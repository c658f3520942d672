/*
 * Keeps a TCP connection to port 8088 and exchanges JSON over it, one line out and one line back
 * per call. The shared instance from intsance connects to the address that SystemInfo supplies,
 * and it blocks until that succeeds. The static islive flag records whether the connection is
 * usable. A failed SocketSendData call clears the flag and schedules a reconnect on the
 * ThreadPool.
 */
package com.nortania.acumen.socket;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

import main.ThreadPool;

/*
 * 实现客户端的功能：  
1、连接服务器端，发送字符串。  
2、读取服务器端返回的字符串 
 */
public class NewClient {
	OutputStream out;
	OutputStreamWriter osw;
	PrintWriter pw;
	InputStream is;
	BufferedReader br;
	private static NewClient newClient;
	private static String result;
	/**
	 * Static, so all instances share it. doConnected sets it once a socket is open, a failing
	 * SocketSendData call clears it, and doConnected loops while it is false.
	 */
	private static boolean islive;
	
	private Socket socket;

	/**
	 * Connects once to the given address with no retry; on failure the trace is printed and the
	 * stream fields stay null.
	 */
	public NewClient(String ip) {
		try {
			socket = new Socket(ip, 8088);
			out = socket.getOutputStream();
			osw = new OutputStreamWriter(out, "UTF-8");
			pw = new PrintWriter(osw, true);
			is = socket.getInputStream();
			br = new BufferedReader(new InputStreamReader(is));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private NewClient() {
		doConnected();
	}

	/**
	 * Creates the shared instance on the first call, which blocks in doConnected until connected;
	 * later calls return that instance even if its connection has since dropped.
	 */
	public static NewClient intsance() {
		if (newClient == null) {
			newClient = new NewClient();
		}
		return newClient;
	}

	/**
	 * Returns at once if islive is already true. Otherwise it retries every 3 seconds and shows a
	 * dialog after each failure, re-reading the address from SystemInfo on each attempt, and the
	 * calling thread stays blocked until a socket opens.
	 */
	void doConnected() {
		while (!islive) {
		try {
			if (!islive) {
				socket = new Socket(SystemInfo.getIp(), 8088);
				 socket.setKeepAlive(true);
				out = socket.getOutputStream();
				osw = new OutputStreamWriter(out, "UTF-8");
				pw = new PrintWriter(osw, true);
				is = socket.getInputStream();
				br = new BufferedReader(new InputStreamReader(is));
				if (socket.isConnected()) {
					islive = true;
				}
			}

		} catch (Exception e) {
			islive = false;
			MessageDialog.show("连接失败,3秒后尝试重新连接....");
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		}
	}

	/**
	 * Sends the bean as one JSON line and returns the next line read. Any failure, including a
	 * closed stream where readLine gives null, yields an empty string.
	 */
	public String ping(DateBean date) {
		try {
			pw.println(JSON.toJSON(date));

			return br.readLine().toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Makes no islive check before writing, so it uses whatever streams the constructor that built
	 * this instance opened.
	 */
	public String start(DateBean date) {
		try {

			pw.println(JSON.toJSON(date));

			return br.readLine().toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns null when disconnected, when the reply is empty, or on failure. Otherwise the reply
	 * goes through JSON.parse, so callers get fastjson's generic objects rather than a typed bean.
	 */
	public Object start(SocketSendData sendData) {
		if (!islive || !socket.isConnected())
			return null;
		try {
			pw.println(JSON.toJSONString(sendData));
			String readStr = br.readLine();
			if (!Utils.isNotEmpty(readStr))
				return null;
			return JSON.parse(readStr);

		} catch (Exception e) {
			// On failure the socket is closed and rebuilt in the background, so this call returns
			// null at once; later calls also return null until doConnected sets islive again.
			islive = false;
			try {
				socket.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			ThreadPool.instance().submit(() -> {
				doConnected();
			});

		}
		return null;

	}
}
