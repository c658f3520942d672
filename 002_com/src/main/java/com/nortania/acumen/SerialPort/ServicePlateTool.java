/*
 * Queries a table-plate box on its own serial port at 38400 baud with fixed request frames.
 * findMsg and findUid reset a shared hex buffer and a mode flag under lock, send a request and
 * then sleep for a fixed time, while SerialListener appends incoming hex and parses it by mode.
 * Mode 0 extracts a device identifier into message, and mode 1 splits tag UIDs into uidList. Only
 * what arrives within the wait is returned. findUid reruns findMsg whenever no confirmed deviceId
 * matches message.
 */
package com.nortania.acumen.SerialPort;

import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;

import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * description: 桌号牌工具类
 */
public class ServicePlateTool {
	private static SerialPort serialPort = null;
	/**
	 * Replaced by a new list on every parse.
	 */
	private static List<String> uidList;// uid的序列
	private static String message;//盒子返回的信息
	private static StringBuilder builder;
	/**
	 * Selects the parser in SerialListener.
	 */
	private static Integer type;	//0查询桌号牌和盒子信息，1查询uid
	/**
	 * Set only after checkDevice accepts message; findUid compares it with message.
	 */
	private static String deviceId;
	/**
	 * Guards type, builder, message and uidList between the query methods and the listener thread.
	 */
	private static final Object lock = new Object();
	
	public static void closeSerial() {
		SerialTool.closePort(serialPort);
	}
	
	/**
	 * 查找服务铃、桌号牌信息
	 */
	public static ResponseDto findMsg() {
		// Reset before the request, so bytes left from an earlier exchange are not parsed as this
		// reply.
		synchronized (lock) {
			type = 0;
			builder = new StringBuilder();
			message = null;
		}
		// The port is closed and reopened on every query.
		closeSerial();
		ResponseDto openSerial = openSerial();
		if(openSerial.isError()) {
			return openSerial;
		}
		sendCheckMessage();
		try {
			// Gives the listener 200 ms to fill message. A slower box leaves message null.
			Thread.sleep(200);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		if (message == null) {
			return ResponseDto.error(I18n.t("连接失败，请检查连接"));
		}
		// Only an id accepted by checkDevice is remembered as deviceId.
		ResponseDto responseDto = ShopSynchronized.checkDevice(message);
		if(responseDto.isError()) {
			return responseDto;
		}
		deviceId = message;
		return ResponseDto.success(message);
	}
	
	public static List<String> findUid() {
		boolean flag = false;
		// When deviceId already equals message, findMsg is skipped. Otherwise findMsg runs and
		// leaves the port open, and flag records this so the port is not reopened below.
		if(deviceId == null || !deviceId.equals(message)) {
			ResponseDto msg = findMsg();
			if(msg.isError()) {
				return new ArrayList<String>();
			}
			flag = true;
		}
		synchronized (lock) {
			type = 1;
			builder = new StringBuilder();
			uidList = new ArrayList<String>();
		}
		if(flag != true) {
			closeSerial();
			ResponseDto openSerial = openSerial();
			if(openSerial.isError()) {
				MessageDialog.show(openSerial.getMessage());
				return new ArrayList<String>();
			}
		}
		sendUidMessage();
		try {
			// Gives the box 500 ms to send its tag records.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		synchronized (lock) {
			// Returns the list from the last parse, which is empty if no terminator arrived in
			// time.
			return uidList;
		}
	}
	
	
	public static ResponseDto openSerial() {
		String commName = ConfigProperties.getServicePlateComm();
		int bps = 38400;
		try {
			// 获取串口，准备连接
			serialPort = SerialTool.openPort(commName, bps);
			if (!SerialTool.currentlyOwned) {
				SerialTool.addListener(serialPort, new SerialListener());// 在该串口对象上添加监听器
			}
			if (null == serialPort) {
				return ResponseDto.error(commName + I18n.t("打开串口失败"));
			}
			return ResponseDto.success(commName);
		} catch (Exception e1) {
			e1.printStackTrace();
			// "Unknown Application" maps to port-in-use; any other failure maps to a general
			// connection error.
			if ("Unknown Application".equals(e1.getMessage())) {
				return ResponseDto.error(commName + I18n.t("端口已经占用"));
			} else {
				return ResponseDto.error(I18n.t("连接失败，请检查连接"));
			}
		}
	}
	
	/**
	 * Sends a fixed request frame; the reply arrives through SerialListener.
	 */
	public static void sendUidMessage() {
		byte[] hex2byte = {(byte)0xEF,0x07,(byte)0xFF,(byte)0xFE,0x01,0x00,0x4D,(byte)0x80}; //号牌盒子读标签
		try {
			SerialTool.sendToPort(serialPort, hex2byte);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void sendCheckMessage() {
		byte[] hex2byte = {(byte)0xEF,0x06,(byte)0xFF,0x78,0x00,(byte)0xEA,(byte)0xB0}; //号牌盒子回应机器状态
		try {
			SerialTool.sendToPort(serialPort, hex2byte);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 号牌盒子串口数据监听
	 * 
	 */
	static class SerialListener implements SerialPortEventListener {

		@Override
		public void serialEvent(SerialPortEvent serialPortEvent) {
			switch (serialPortEvent.getEventType()) {
			case SerialPortEvent.DATA_AVAILABLE:
				try {
					byte[] readFromPort;
					readFromPort = SerialTool.readFromPort(serialPort);
					String convertHexToString = Utils.printHexString(readFromPort).replace(" ", "");
					synchronized (lock) {
						builder.append(convertHexToString);
						// Each event reparses the whole accumulated buffer, so a reply split
						// across events is still read whole.
						if(type == 1) {
							getUid(builder.toString());
						}else if(type == 0) {
							getDeviceId(builder.toString());
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			// A break interrupt is only logged.
			case SerialPortEvent.BI:/* 10 通讯中断 */
				System.out.println("与串口设备通讯中断");
				break;
			}
		}
	}
	
	/**
	 * description: 号牌的uid解析
	 */
	public static List<String> getUid(String data){
		uidList = new ArrayList<String>();
		// recordSeparator separates tag records and terminator ends the reply. For example,
		// "<recordSeparator>AAAA<recordSeparator>BBBB<terminator>"
		// yields [AAAA, BBBB], and empty pieces are dropped.
		String recordSeparator = "EF1001FE010000";
		String terminator = "EF0701FE01002459";
		if(data.contains(terminator)) {
			int indexOf = data.indexOf(terminator);
			String uids = data.substring(0, indexOf);
			String[] split = uids.split(recordSeparator);
			for (int i = 0; i < split.length; i++) {
				if(Utils.isNotEmpty(split[i])) {
					uidList.add(split[i]);
				}
			}
		}
		
		return uidList;
	}
	
	/**
	 * description: 盒子硬件信息
	 */
	public static String getDeviceId(String data) {
		if(Utils.isNotEmpty(data)) {
			if(data.length() > 14) {
				// Keeps 10 hex characters, dropping the final 4 and everything before the last 14.
				// For 20 characters, that is characters 6 to 15.
				message = data.substring(data.length()-14,data.length()-4);
			}else{
				message = data;
			}
			return message;
		}
		// Empty input leaves message unchanged.
		return null;
	}
	
}
