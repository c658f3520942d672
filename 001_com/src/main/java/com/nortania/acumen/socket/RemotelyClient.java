/*
 * Keeps one UTF-8 connection to the SystemInfo address on port 8088 and turns the line-based
 * exchange into a blocking call. send writes a request, then waits in getResponseStr. A background
 * thread started by the constructor reads every line and hands it to getResponseStr, which stores
 * it and wakes the waiter. Lines read while no send is writing also go to responseHandle.
 */
package com.nortania.acumen.socket;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

/*
* 实现客户端的功能： 
1、连接服务器端，发送字符串。 
2、读取服务器端返回的字符串
* 
*/
public class RemotelyClient {
	private static RemotelyClient remotelyClient;
	Socket socket;
	OutputStream out;
	OutputStreamWriter osw;
	PrintWriter pw;
	InputStream is;
	BufferedReader br;
	
	/**
	 * If the connection fails, pw stays null, send returns null at once, and the reader thread is
	 * never started.
	 */
	public RemotelyClient() {
		try {
			socket = new Socket(SystemInfo.getIp(), 8088);
			out = socket.getOutputStream();
			osw = new OutputStreamWriter(out, "UTF-8");
			pw = new PrintWriter(osw, true);
			is = socket.getInputStream();
			br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			new Thread(() -> {
				waitResponse();
			}).start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The class-level lock allows one request in flight across all instances. responseStr is
	 * cleared under the instance monitor before writing, so a reply left from an earlier request
	 * cannot be returned for this one.
	 */
	public  Object send(SocketSendData sendData) {
		if (pw == null) return null;
		synchronized (RemotelyClient.class) {
			System.out.println("send...");
			isClientSend = true;
			synchronized (this) {
				this.responseStr = null;
			}
			pw.println(JSON.toJSON(sendData));
			isClientSend = false;
			
			System.out.println("send...end");
			return getResponseStr("get");
		}
		
	}
	/**
	 * Static, so every instance shares it; it is true only while send is writing its request line.
	 */
	static Boolean isClientSend = false;
	String responseStr; 
	boolean closed;
	/**
	 * The argument selects the role. "get" waits for a reply, returning null if interrupted (the
	 * interrupt flag is restored) or if the connection closes first. Any other non-empty string is
	 * stored as the reply and wakes waiters. Empty lines are ignored, so a waiting send keeps
	 * waiting.
	 */
	public synchronized String getResponseStr(String responseStr) {
		if("get".equals(responseStr)) {
			// 等读线程收到服务端的回送；连接断开时返回 null
			while (this.responseStr == null && !closed) {
				try {
					wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return null;
				}
			}
			return this.responseStr;
		}
		if(Utils.isNotEmpty(responseStr)) {
			this.responseStr = responseStr;
			notifyAll();
			System.out.println("setResponseStr...");
		}
		return null;
	}
	/**
	 * Ends when the server closes the stream or a read fails, then sets closed and wakes any
	 * waiting send, so it returns null instead of blocking forever.
	 */
	public void waitResponse() {
		while(true) {
			try {
				System.out.println("while...");
				String readString = br.readLine();
				if (readString == null) break;
				getResponseStr(readString);
				if(!isClientSend) {
					responseHandle(this.responseStr);
				}
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
			
		}
		synchronized (this) {
			closed = true;
			notifyAll();
		}
		
	}
	
	public void responseHandle(String readStr) {
		
		if(Utils.isEmpty(readStr))return;
		System.out.println("-----"+readStr);
	}
	
	public static RemotelyClient instance() {
		if(remotelyClient == null) {
			remotelyClient = new  RemotelyClient();
		}
		return remotelyClient;
	}
	
}
