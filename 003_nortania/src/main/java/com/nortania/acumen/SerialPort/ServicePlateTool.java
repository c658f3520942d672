/*
 * Talks to a second serial device at 38400 baud: it sends fixed byte commands and gathers the
 * replies as hex text in a shared builder. The static type flag tells the listener whether to
 * parse that text as a device id or as a list of UIDs. findMsg reopens the port, asks for the id,
 * waits 200 ms and has the id verified by ShopSynchronized.checkDevice before caching it in
 * deviceId. findUid makes sure that step has run, reopens the port if needed, sends the UID query
 * and returns whatever the listener parsed within 200 ms. All calls share one port, one buffer and
 * one set of result fields.
 */
package com.nortania.acumen.SerialPort;

import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;

import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ServicePlateTool {
	
	private static SerialPort serialPort;
	private static List<String> uidList;
	private static String message;
	/**
	 * Reset before each request; the listener appends every read, so a reply split across events
	 * is joined before parsing.
	 */
	private static StringBuilder builder;
	/**
	 * The listener checks this flag on each data event, so it must be set before the command is
	 * sent.
	 */
	private static Integer type;//0查设备，1查uid
	/**
	 * Holds the id only after the server check passes; findUid skips findMsg while it still equals
	 * message.
	 */
	private static String deviceId;//设备id


	public static void closeSerial() {

		SerialTool.closePort(serialPort);
	}
	
	/**
	 * Reopens the port, sends the id query and waits 200 ms. message holds whatever the listener
	 * stored by then, so a slower reply leaves it null.
	 */
	public static ResponseDto findMsg() {
		
		// Setting type before the port opens routes the first reply to getDeviceId.
		type =0;
		builder = new StringBuilder();
		
		//找到串口后会添加监听
		closeSerial();
		ResponseDto openSerialResult = openSerial();
		if(openSerialResult.isError()){
			return openSerialResult;
		}
		
		message = null;
		sendCheckMessage();
		
		//延时等待消息返回
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (message == null) {
			return ResponseDto.error("连接失败，请检查连接");
		}
		//向服务器校验设备信息
		ResponseDto checkDevice = ShopSynchronized.checkDevice(message);
		if(checkDevice.isError()) return checkDevice;
		deviceId=message;
		return ResponseDto.success(message);
	}
	
	/*查询当前串口上的盘UID*/
	public static List<String> findUid() {
		
		/*调用接口获取设备编号*/
		boolean openSerial =false;
		// A missing or changed id triggers findMsg; because findMsg also opens the port,
		// openSerial is set so the port is not reopened a second time below.
		if(deviceId==null||!deviceId.equals(message)) {
			ResponseDto result = findMsg();//找到串口会开启串口监听
			if(result.isError()){
				
				return new ArrayList<>();
			}
			openSerial=true;
			
		}
		
		type=1;
		builder = new StringBuilder();
		if(true!=openSerial) {
			
			// 关闭服务区盘串口
			closeSerial();
			ResponseDto openSerialResult = openSerial();
			if(openSerialResult.isError()){
				MessageDialog.show(openSerialResult.getMessage());
				return new ArrayList<>();
			}
		}
		
		// Cleared before the query, so an empty list is returned if the listener parses nothing in
		// time.
		uidList = new ArrayList<>();
		sendUidMessage();
		// 延时等待返回当前已经连接的服务区盘
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		
		// uidList stays empty until the listener has parsed this reply.
		return uidList;
	}
	

	// 打开串口
	public static ResponseDto openSerial() {
		
		// The port name comes from configuration, while the baud rate is fixed at 38400.
		String commName=ConfigProperties.getServicePlateComm();
		
		try {
			// 打开端口
			serialPort = SerialTool.openPort(commName, 38400);
			// 只添加1次就够了
			if (!SerialTool.currentlyOwned) {
				SerialTool.addListener(serialPort, new SerialListener());
			}
			if (serialPort == null) {		
				return ResponseDto.error(commName+"打开串口失败");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			if ("Unknown Application".equals(e1.getMessage())) {
				return ResponseDto.error(commName+"端口已经占用");
			}else {
				return ResponseDto.error("连接失败，请检查连接");
			}
		}
		return ResponseDto.success(commName);
	
	}


	/*发送消息。查询当前串口*/
	public static void sendUidMessage() {
		
		// 读取所有UID
		byte[] data = {(byte)0xEF, 0x07,(byte)0xFF,(byte)0xFE,0x01,0X00,0x4D,(byte)0x80};
		try {
			SerialTool.sendToPort(serialPort, data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/*发送消息。查询当前串口*/
	public static void sendCheckMessage() {
		
		// 读取设备ID
		byte[] data = {(byte)0xEF, (byte)0x06,(byte)0xFF,(byte)0x78,(byte)0x00,(byte)0xEA,(byte)0xB0};
		try {
			SerialTool.sendToPort(serialPort, data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * @Description: class extends SerialPortEventListener
	 */
	static class SerialListener implements SerialPortEventListener {
		/**
		 * 处理监控到的串口事件
		 */
		public void serialEvent(SerialPortEvent serialPortEvent) {

			switch (serialPortEvent.getEventType()) {

			case SerialPortEvent.DATA_AVAILABLE:// 1 串口存在可用数据
				try {
					byte[] data = null;
					// 读取串口数据
					data = SerialTool.readFromPort(serialPort);
					String replace = Utils.printHexString(data).replace(" ", "");
					builder.append(replace);
					
					
					// Each event parses the whole accumulated text again, so getUid rebuilds
					// uidList from scratch every time.
					if(type==1) {
						getUid(builder.toString());
						
					}else if(type==0) {
						getDeviceId(builder.toString());
					}
					
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			
			case SerialPortEvent.BI:// 10 通讯中断
				System.out.println("与串口设备通讯中断");	
				break;
			}
		}
	}
	
	
	/*读取盘UID*/
	public static List<String> getUid(String data) {
		uidList = new ArrayList<>();
		
		String prefix="EF1001FE010000";//id
		
		String targ="EF0701FE01002459";
		
		// Text before the end sequence is split on the prefix, and the non-empty pieces become
		// UIDs; for example "EF1001FE010000AAAAEF1001FE010000BBBB" gives AAAA and BBBB.
		if (data.contains(targ)) {
			int indexOf = data.indexOf(targ);
			String uids = data.substring(0,indexOf);
			
			String[] split = uids.split(prefix);
			for (int i = 0; i < split.length; i++) {
				if (Utils.isNotEmpty(split[i])) {
					uidList.add(split[i]);
				}
			}
		}

		return uidList;
	}
	
	/*读取设备ID*/
	public static String getDeviceId(String data) {
		
		// Input longer than 14 hex characters keeps the 10 characters that come before the last 4,
		// for example characters 6 to 16 of a 20-character reply; shorter input is used whole, and
		// empty input leaves message unchanged.
		if (Utils.isNotEmpty(data)) {
			if(data.length()>14) {
				message = data.substring(data.length()-14, data.length()-4);
			}else {
				message =data;
			}
			
		}else {
			return null;
		}
		return message;

	}
}
