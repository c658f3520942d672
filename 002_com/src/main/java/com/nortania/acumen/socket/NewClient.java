/*
 * Keeps one TCP connection to port 8808 on the configured host and exchanges UTF-8 JSON with it.
 * Each request is written as one line, and the reply is read as the next line. intsance() builds
 * the shared client lazily, and its private constructor blocks in doConnected() until a socket
 * opens. start(SocketSendData) runs under the instance lock, and on an I/O failure it closes the
 * socket and hands reconnection to the thread pool.
 */
package com.nortania.acumen.socket;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.TableInfoPanel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

import main.ThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewClient {
	
	private static NewClient newClient;

	OutputStream out ;
	OutputStreamWriter osw ;
	PrintWriter pw ;
	
	InputStream is;
	BufferedReader br ;
	
	private Socket socket;  
	
	private static String result;
	 
	/**
	 * Static, so it is shared by every instance; the public constructor never sets it,
	 * doConnected() turns it on and a failed start(SocketSendData) turns it off.
	 */
	private static boolean islive = false;
	
	private static Logger logger = LoggerFactory.getLogger(NewClient.class);

	/**
	 * Opens one connection to the given host with no retry; on failure the exception is printed
	 * and the stream fields stay null.
	 */
	public  NewClient(String ip){	
		 try {
				socket = new Socket(ip, 8808);		        	
				out = socket.getOutputStream();
				osw = new OutputStreamWriter(out,"UTF-8");		
				pw = new PrintWriter(osw, true);
				is = socket.getInputStream();
				br = new BufferedReader(new InputStreamReader(is,"UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			} 	
	 }
	
	private NewClient() {
		doConnected();	
	}
	
	public static NewClient intsance(){
		if(newClient == null) {
			newClient = new NewClient();
		}		
		return newClient;
	}
	
	/**
	 * Retries every 3 seconds, showing a dialog after each failed attempt, until a socket
	 * connects; it returns at once if islive is already true.
	 */
	void doConnected() {
		while (!islive) {
		try {
			if(!islive) {
				socket = new Socket(SystemInfo.getIp(), 8808);	
				socket.setKeepAlive(true);		
				out = socket.getOutputStream();
				osw = new OutputStreamWriter(out,"UTF-8");		
				pw = new PrintWriter(osw, true);	
				is = socket.getInputStream();
				br = new BufferedReader(new InputStreamReader(is,"UTF-8"));
				if(socket.isConnected()) {
					islive = true;
				}
			}
		}catch (Exception e) {
			islive = false;
			MessageDialog.show(I18n.t("连接失败,3秒后尝试重新连接...."));
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}	
		}
	}

	  private String handlerDate(String lineString) {
	    	switch (lineString) {
	    	case "ping":
	    		return "success";
	    	case "syncTable":
	    		TableInfoPanel.instance().load();
	    		return "success";
			default:
				break;
			}
	    	return lineString; 
	    }
	
	public String ping(DateBean date) {	
		try {
			pw.println(JSON.toJSON(date));
			// A closed stream makes readLine() return null, so toString() throws and the caught
			// case yields an empty string.
			return br.readLine().toString();
		} catch (Exception e) {
			e.printStackTrace();
		} 					
		return "";
	}
	
	
	public String start(DateBean date){
		try {
			pw.println(JSON.toJSON(date));
			return br.readLine().toString();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return "";
	}
	
	/**
	 * Returns the parsed JSON reply, or null when not connected, when the reply is empty or when
	 * the exchange fails.
	 */
	public Object start(SocketSendData sendData) {
		synchronized (this) {
			if (islive && socket.isConnected()) {
				try {
					pw.println(JSON.toJSONString(sendData));
					String readStr = br.readLine();
					if (Utils.isNotEmpty(readStr)) {
						return JSON.parse(readStr);
					}
				} catch (Exception e) {
					islive = false;
					try {
						socket.close();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					ThreadPool.instance().submit(()->{
						doConnected();
					});
				}
			}
			return null;
		}
	}
		
}
