/*
 * Reads weights from an electronic scale over a serial port and shows each reading, multiplied by
 * a configured factor, in a Swing text field. The two-argument constructor fills shared static
 * state: the target field, the scale type code and the factor. listen or opendSerial then opens
 * the port through SerialTool and registers a SerialListener. On each data event the listener
 * picks a parser from scaleName ("0" to "3"), or from the configured deviceName when scaleName is
 * empty. The parser decodes the hex text of the frame, updates weightStatus and writes the result.
 * Because every field the parsers touch is static, all instances share one port, one receive
 * buffer and one text field.
 */
package com.nortania.acumen.SerialPort;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.utils.CeShi;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;

import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;

import javax.swing.JTextField;

public class SerialView {

	/**
	 * 秤状态
	 */
	public static String weightStatus ;
	/**
	 * 秤编号
	 */
	static String scaleName;
	
	/**
	 * Shared by all instances, so the most recently constructed SerialView decides which field
	 * every parser writes into.
	 */
	static JTextField textField;

	/**
	 * Leaves the static state untouched, so parsing depends on weighMagnification and textField
	 * having been set earlier by the two-argument constructor.
	 */
	public SerialView() {
	}

	/**
	 * Multiplier applied to every parsed reading, for example a raw 1.250 with a factor of 2 is
	 * shown as 2.500.
	 */
	static BigDecimal weighMagnification;
	
	/**刷新重量倍率*/
	public static void refreshWeighMagnification() {
		// Call this after the configuration changes so that later readings use the new factor; the
		// value already shown is not recomputed.
		weighMagnification=ConfigProperties.getWeiMagnification();
	}

	
	/**
	 * Assigns static fields through this, so a new view replaces the field and scale code for
	 * every existing instance as well.
	 */
	public SerialView(JTextField textField,String scaleName1) {
		
		// 读取配置文件保存
		weighMagnification = ConfigProperties.getWeiMagnification();
		this.textField = textField;
		this.scaleName=scaleName1;
		// Index 1 is the same status the parsers fall back to when a frame carries no other
		// status.
		weightStatus=App.ElectronicScale.DINGJIAN_WEIGHT_STATUS[1];
	}
	
	/**
	 * weight1 and weight2 hold two consecutive raw readings as integer strings in thousandths;
	 * scaleNameASC fills them alternately by the parity of m, and getWeight compares them only
	 * once m is non-zero.
	 */
	static String weight1 = null;
	static String weight2 = null;
	public static Integer m = 0;
	// 创建dtf

	DateTimeFormatter df = DateTimeFormatter.ofPattern("YYYY-MM-dd HH:mm:ss.SSS");
	// 读到的串口数据
	private String portData;

	/**
	 * Hex text of incoming bytes for type "1", kept across events until scaleNameNewASC finds the
	 * "0A0D" marker; getWeight empties it before sending a poll.
	 */
	private static StringBuilder ss = new StringBuilder();
	/**
	 * Parallel accumulator read by scaleNameASC to fill weight1 and weight2, and cleared by
	 * scaleNameNewASC after each consumed frame.
	 */
	private static StringBuilder ssWeight = new StringBuilder();

	/**
	 * The parsers receive this value as an argument but only reassign their own parameter, so
	 * setPortData is the only thing that changes it.
	 */
	public String getPortData() {
		return portData;
	}

	public void setPortData(String portData) {
		this.portData = portData;
	}
	/**
	 * Static, because the listener reads from this same port handle on every event.
	 */
	public static SerialPort serialPort=null;

	/**
	 * A non-numeric bpsStr makes parseInt throw NumberFormatException before the try block, so
	 * that error reaches the caller instead of a dialog.
	 */
	public void listen(String commName,String bpsStr) {

		if (commName!=null &&!commName.equals("")) {
			if (bpsStr!=null && !bpsStr.equals("")) {
				
			} else {
				System.out.println("波特率获取错误！");
				return ;
			}
			int bps = Integer.parseInt(bpsStr);
			// 打开串口
			try {
				// 打开端口
				serialPort = SerialTool.openPort(commName, bps);
				// 只添加1次就够了
				if (!SerialTool.currentlyOwned) {
					// Registration is skipped while SerialTool.currentlyOwned is set, which keeps
					// a reopen from attaching a second listener.
					SerialTool.addListener(serialPort, new SerialListener());
				}
				
				
				if (serialPort == null) {		
					return;
				}
				
			
				
			} catch (Exception e1) {
				
				// An exception with the message "Unknown Application" is reported as port already
				// in use; any other message is shown as it is.
				if ("Unknown Application".equals(e1.getMessage())) {
					MessageDialog.show("端口已经占用");
				}else {
					MessageDialog.show(e1.getMessage());
				}
				e1.printStackTrace();
				return ;
			}

			

		} else {
			System.out.println("没有搜索到有效串口！");
		}
	
	
	
	}
	
	
	public void closeSerial() {
		
		SerialTool.closePort(serialPort);
	}
	
	/**
	 * Works like listen, but takes the port name and baud rate from ConfigProperties and reports
	 * missing settings in dialogs instead of on the console.
	 */
	public void opendSerial() {
		
		String commName=ConfigProperties.getProperty(ConfigPropertiesType.commName.toString());
		String bpsStr=ConfigProperties.getProperty(ConfigPropertiesType.bpsStr.toString());
		if (commName!=null &&!commName.equals("")) {
			if (bpsStr!=null && !bpsStr.equals("")) {
				
			} else {
				MessageDialog.show("请设置波特率");
				return ;
			}
			int bps = Integer.parseInt(bpsStr);
			// 打开串口
			try {
				// 打开端口
				serialPort = SerialTool.openPort(commName, bps);
				// 只添加1次就够了
				if (!SerialTool.currentlyOwned) {
					SerialTool.addListener(serialPort, new SerialListener());
				}
				
				
				if (serialPort == null) {		
					return;
				}
				System.out.println("连接成功");

			} catch (Exception e1) {
				
				if ("Unknown Application".equals(e1.getMessage())) {
					MessageDialog.show("端口已经占用");
				}else {
					MessageDialog.show(e1.getMessage());
				}
				e1.printStackTrace();
				return ;
			}

			

		} else {
			MessageDialog.show("请设置有效串口");
		}
	
	}
	

	

	/**
	 * Either sends the poll bytes built from hex "0500" so the scale replies through the listener,
	 * or, for type "1", formats the stored weight2 directly when it is within 10 units of weight1.
	 */
	public void getWeight() {

		try {
			// Read from config.properties under Config.absolutePath, and consulted only when
			// scaleName is neither "0" nor "1".
			String deviceName = CeShi.getPro(Config.absolutePath + "/" + "config.properties", ConfigPropertiesType.deviceName.toString());
			if (!Utils.isEmpty(scaleName) && scaleName.trim().equals("0") ) {
				
				if (serialPort != null) {
					// Clearing the buffer first keeps the reply from being appended to leftover
					// text from an earlier frame.
					ss = new StringBuilder();
					SerialTool.sendToPort(serialPort, Utils.hex2byte("0500"));
				}		
			} else if (!Utils.isEmpty(scaleName) && scaleName.trim().equals("1") ) {
				
				// Requires at least one stored reading (m non-zero) and two consecutive readings
				// within 10 thousandths of each other; otherwise nothing is shown.
				if (m != 0 && Integer.parseInt(weight1) - Integer.parseInt(weight2) <= 10 && Integer.parseInt(weight1) - Integer.parseInt(weight2) >= -10) {
					
					// When weight2 is negative, the leading "-" is removed from each value that has one, the
					// magnitude is formatted, and "-" is put back in front.
					if (weight2.contains("-")) {
						weight2 = weight2.substring(1, weight2.length());
						weight1 = weight1.startsWith("-") ? weight1.substring(1, weight1.length()) : weight1;

						if (Integer.parseInt(weight1) - Integer.parseInt(weight2) >= -10) {
							
							System.out.println("大华:" + weight2);
							
							String decimals = "";

							String weightII = "-";
							// The remainder is zero-padded to three digits, for example 12045
							// gives remainder 45, which becomes "045".
							if (Integer.parseInt(weight2)%1000>=100) {
								decimals = Integer.parseInt(weight2)%1000+"";
							}else {
								decimals =String.format("%03d", Integer.parseInt(weight2)%1000);
							}
							
							// Example: weight2 "-2050" is stripped to "2050" and rebuilt as "-" +
							// "2" + "." + "050", giving "-2.050".
							String weight = weightII + (Integer.parseInt(weight2)/1000 + "." + decimals).trim();

							weight = weight.trim().replace(" ", "");
							
							textField.setText(new BigDecimal(weight).multiply(weighMagnification).toString());

						}
					} else {
						if (Integer.parseInt(weight1) - Integer.parseInt(weight2) >= -10) {
							System.out.println("大华:" + weight2);
							
							String decimals = "";

							if (Integer.parseInt(weight2)%1000>=100) {
								decimals =Integer.parseInt(weight2)%1000+"";
							}else {
								decimals =String.format("%03d", Integer.parseInt(weight2)%1000);
							}
							
							// Example: weight2 "12345" gives 12345/1000 = 12 and remainder 345, so
							// the text is "12.345" before the factor is applied.
							String weight = ( Integer.parseInt(weight2)/1000+ "." + decimals).trim();
							weight = weight.trim().replace(" ", "");

							textField.setText(new BigDecimal(weight).multiply(weighMagnification).toString());

						}
					}
					
					
				}		
			} else if (m != 0 && Integer.parseInt(weight1) - Integer.parseInt(weight2) <= 10 && Integer.parseInt(weight1) - Integer.parseInt(weight2) >= -10 && !Utils.isEmpty(deviceName) && deviceName.equals("1")) {
					
				if (weight2.contains("-")) {
					weight2 = weight2.substring(1, weight2.length());
					weight1 = weight1.startsWith("-") ? weight1.substring(1, weight1.length()) : weight1;

					if (Integer.parseInt(weight1) - Integer.parseInt(weight2) >= -10) {
						
						System.out.println("大华:" + weight2);
						
						String decimals = "";

						String weightII = "-";
						if (Integer.parseInt(weight2)%1000>=100) {
							decimals = Integer.parseInt(weight2)%1000+"";
						}else {
							decimals =String.format("%03d", Integer.parseInt(weight2)%1000);
						}
						
						String weight = weightII + (Integer.parseInt(weight2)/1000 + "." + decimals).trim();

						weight = weight.trim().replace(" ", "");
						
						textField.setText(new BigDecimal(weight).multiply(weighMagnification).toString());

					}
				} else {
					if (Integer.parseInt(weight1) - Integer.parseInt(weight2) >= -10) {
						System.out.println("大华:" + weight2);
						
						String decimals = "";

						if (Integer.parseInt(weight2)%1000>=100) {
							decimals =Integer.parseInt(weight2)%1000+"";
						}else {
							decimals =String.format("%03d", Integer.parseInt(weight2)%1000);
						}
						
						String weight = ( Integer.parseInt(weight2)/1000+ "." + decimals).trim();
						weight = weight.trim().replace(" ", "");

						textField.setText(new BigDecimal(weight).multiply(weighMagnification).toString());

					}
				}
				
				
			} else if (serialPort != null) {
				// Any other case falls back to polling, and only when a port is open.
				ss = new StringBuilder();
				SerialTool.sendToPort(serialPort, Utils.hex2byte("0500"));
			} 			
		}  catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * @Description: class extends SerialPortEventListener
	 */
	class SerialListener implements SerialPortEventListener {
		/**
		 * 处理监控到的串口事件
		 */
		public void serialEvent(SerialPortEvent serialPortEvent) {

			// Only the break-interrupt and data-available events are handled; the rest are
			// ignored.
			switch (serialPortEvent.getEventType()) {

			case SerialPortEvent.BI: // 10 通讯中断
				System.out.println("与串口设备通讯中断");

				break;

			case SerialPortEvent.DATA_AVAILABLE: // 1 串口存在可用数据
				try {
					// Read again on every event, so a changed device setting takes effect without
					// reopening the port.
					String deviceName = ConfigProperties.getProperty(ConfigPropertiesType.deviceName.toString());
					if (!Utils.isEmpty(scaleName) && "0".equals(scaleName.toString())) {
						String replace1 = null;
						byte[] data = null;
						// 读取串口数据
						data = SerialTool.readFromPort(serialPort);
						replace1 = Utils.printHexString(data).replace(" ", "");
						// scaleNamePS1 does not read its second parameter, so passing deviceName
						// here has the same effect as passing portData below.
						scaleNamePS1(replace1,deviceName);
						
					

					} else if (!Utils.isEmpty(scaleName) && "1".equals(scaleName.toString())) {
						byte[] data =null;
		
							data = SerialTool.readFromPort(serialPort);
	
							// Reads are appended rather than parsed one by one, because a type "1"
							// frame may arrive over several events.
							ss = ss.append(Utils.printHexString(data).replace(" ", ""));
					
						ssWeight = ssWeight.append(Utils.printHexString(data).replace(" ", ""));
						
						scaleNameNewASC(ss,portData);
						
					}else if (!Utils.isEmpty(scaleName) && "2".equals(scaleName.toString())) {
						String replace=null;
					
						// The 50 ms pause lets the rest of the frame arrive before the single
						// read, since types "2" and "3" parse each read on its own with no buffer.
						Thread.sleep(50);
						
						byte[] data = SerialTool.readFromPort(serialPort);
						replace = Utils.printHexString(data).replace(" ", "");
						scaleNameOS2X(replace, portData);

					} else if (!Utils.isEmpty(scaleName) && "3".equals(scaleName.toString())) {
						String replace=null;
						Thread.sleep(50);
						
						byte[] data = SerialTool.readFromPort(serialPort);
						replace = Utils.printHexString(data).replace(" ", "");
						scaleNameYingtuo(replace, portData);
						
					}  else if (!Utils.isEmpty(scaleName)) {
						MessageDialog.show("无效参数！");
					}
					// 未设置秤编号时按配置的设备类型读取
					else if (!Utils.isEmpty(deviceName) && "0".equals(deviceName)) {
						String replace1 = null;
						byte[] data = null;
						// 读取串口数据
						data = SerialTool.readFromPort(serialPort);
						replace1 = Utils.printHexString(data).replace(" ", "");
						
							scaleNamePS1(replace1,portData);
						
					} else if (!Utils.isEmpty(deviceName) && "1".equals(deviceName)) {
						byte[] data = null;
				
							data = SerialTool.readFromPort(serialPort);

							ss = ss.append(Utils.printHexString(data).replace(" ", ""));
						
						ssWeight = ssWeight.append(Utils.printHexString(data).replace(" ", ""));
						
						scaleNameNewASC(ss,portData);
						
					}else if (!Utils.isEmpty(deviceName) && "2".equals(deviceName)) {
						String replace=null;
					
						Thread.sleep(50);
						
						byte[] data = SerialTool.readFromPort(serialPort);
						replace = Utils.printHexString(data).replace(" ", "");
						scaleNameOS2X(replace, portData);

					} else if (!Utils.isEmpty(deviceName) && "3".equals(deviceName)) {
						String replace=null;
						Thread.sleep(50);
						
						byte[] data = SerialTool.readFromPort(serialPort);
						replace = Utils.printHexString(data).replace(" ", "");
						scaleNameYingtuo(replace, portData);
						
					}  else {
						ConfirmDialog.show("还没有设置电子称");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * The 300 ms sleep runs on the listener thread and gives more bytes time to reach the port
	 * before the buffer is checked.
	 */
	private static void scaleNameNewASC(StringBuilder ss, String portData) {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (ss.toString().contains("0A0D")) {
			weightStatus=App.ElectronicScale.DINGJIAN_WEIGHT_STATUS[1];
			// With a single marker, the first and last positions are equal, so the substring is
			// empty and the method waits for more data.
			String substring = ss.toString().substring(ss.toString().indexOf("0A0D"), ss.toString().lastIndexOf("0A0D"));
			if (substring.length() <= 2) {

			} else {

				// Cuts the buffer at the last marker inside the substring, which is the
				// second-to-last marker overall; with markers at positions a and b this keeps the
				// text from a onward.
				ss = new StringBuilder(ss.toString().substring(ss.toString().indexOf("0A0D") + substring.lastIndexOf("0A0D")));
				// The parameter shadows the static field, so the trimmed buffer has to be stored
				// back explicitly for the next event to see it.
				SerialView.ss = ss;
				ssWeight = new StringBuilder();

				portData = Utils.convertHexToString(ss.toString()).trim();

				String[] split = portData.split(" ");
				portData = split[0].trim();

				// The first space-separated token is taken as thousandths, for example "12345"
				// becomes 12.345 (three decimals, half-up) before the factor is applied.
				BigDecimal strData=BigDecimal.valueOf(Utils.parseDouble(portData)).divide(BigDecimal.valueOf(1000),3,BigDecimal.ROUND_HALF_UP);
				
				textField.setText(strData.multiply(weighMagnification).toString());

			}
		}

	}

	@Deprecated
	private static void scaleNameASC(StringBuilder ss, String portData) {
		if (ss.toString().endsWith("0A0D")) {

			portData = Utils.convertHexToString(ss.toString()).trim();

			ss = new StringBuilder();

			String[] split = portData.replace(" ", ",").split(",");
			portData = split[0].trim();

			// Only the first complete frame, while m is still 0, is shown in the field; later
			// frames only feed weight1 and weight2.
			if (m == 0) {
				m++;
				if (portData.contains("-")) {
					portData = portData.substring(1, portData.length());

					String decimals = "";

					if (Integer.parseInt(portData)%1000>=100) {
						decimals =Integer.parseInt(portData)%1000+"";
					}else {
						decimals =String.format("%03d", Integer.parseInt(portData)%1000);
					}
					
					portData = "-" + ( Integer.parseInt(portData)/1000+ "." + decimals).trim();


					textField.setText(new BigDecimal(portData).multiply(weighMagnification).toString());
				} else {

					String decimals = "";

					if (Integer.parseInt(portData)%1000>=100) {
						decimals =Integer.parseInt(portData)%1000+"";
					}else {
						decimals =String.format("%03d", Integer.parseInt(portData)%1000);
					}
					
					portData = (Integer.parseInt(portData)/1000 + "." + decimals).trim();

					textField.setText(new BigDecimal(portData).multiply(weighMagnification).toString());

					
				}
			}
		}
		// An even m stores weight1 and an odd m stores weight2, incrementing m each time; for
		// example, with m = 1 weight2 is set and m becomes 2, so getWeight sees a fresh pair.
		if ((m) % 2 == 0 && ssWeight.toString().endsWith("0A0D")) {
			weight1 = Utils.convertHexToString(ssWeight.toString()).trim();

			ssWeight = new StringBuilder();
			weight1 = weight1.replace(" ", ",").split(",")[0].trim();

			System.out.println("weight1:" + weight1);
			m++;
		} else if ((m) % 2 != 0 && ssWeight.toString().endsWith("0A0D")) {
			weight2 = Utils.convertHexToString(ssWeight.toString()).trim();

			ssWeight = new StringBuilder();
			weight2 = weight2.replace(" ", ",").split(",")[0].trim();
			System.out.println("weight2:" + weight2);
			m++;
		}
	}



	private static void scaleNamePS1(String ss, String portData) {

		// When "0102" is missing, indexOf returns -1, so start is 3; the start < end check then
		// rejects frames without both markers in order.
		int start=ss.indexOf("0102")+"0102".length();
		int end=ss.lastIndexOf("0304");
		if (start<end) {
			
			// The frame body needs at least 16 hex characters: a status byte, a sign byte and six
			// bytes of weight text.
			String weightDate=ss.substring(start, end);
			String start_03=weightDate.substring(0, 2);
			// Status byte "46" selects status index 0, "55" selects index 2, and anything else
			// selects index 1.
			if ("46".equals(start_03)) {
				weightStatus=App.ElectronicScale.DINGJIAN_WEIGHT_STATUS[0];
			}else if ("55".equals(start_03)) {
				weightStatus=App.ElectronicScale.DINGJIAN_WEIGHT_STATUS[2];
			}else {
				weightStatus=App.ElectronicScale.DINGJIAN_WEIGHT_STATUS[1];
			}
			
			String weightTemp1=weightDate.substring(2, 4);
			String head_02_zheng_fu="";
			
			if ("2d".equalsIgnoreCase(weightTemp1)) {
				head_02_zheng_fu="-";
			}
			// Hex characters 4 to 16 hold the weight as text, which is converted to characters and
			// parsed as a BigDecimal.
			String weightTemp2=weightDate.substring(4, 16);
			
			weightTemp2=Utils.convertHexToString(weightTemp2).trim();
			BigDecimal weightItem=Utils.parseBigDecimal(weightTemp2);
			// The minus sign is prefixed to the text of the scaled value rather than applied to
			// the number.
			String sumWeight=head_02_zheng_fu+weightItem.multiply(weighMagnification).toString();
			textField.setText(sumWeight);

		}
		
	}
	/**
	 * <STX>
     * <address><command><length><status><sign><weight><unit>
     * <ETX><BCS>
	 */
	private static void scaleNameOS2X(String ss, String portData) {
		
		// Uses the same frame layout and status and sign rules as scaleNamePS1.
		int start=ss.indexOf("0102")+"0102".length();
		int end=ss.lastIndexOf("0304");
		if (start<end) {
			
			String weightDate=ss.substring(start, end);
			String start_03=weightDate.substring(0, 2);
			if ("46".equals(start_03)) {
				weightStatus=App.ElectronicScale.DINGJIAN_WEIGHT_STATUS[0];
			}else if ("55".equals(start_03)) {
				weightStatus=App.ElectronicScale.DINGJIAN_WEIGHT_STATUS[2];
			}else {
				weightStatus=App.ElectronicScale.DINGJIAN_WEIGHT_STATUS[1];
			}
			
			String head_02_zheng_fu="";
			String weightTemp1=weightDate.substring(2, 4);
			if ("2D".equalsIgnoreCase(weightTemp1)) {
				head_02_zheng_fu="-";
			}
			String weightTemp2=weightDate.substring(4, 16);
			
			weightTemp2=Utils.convertHexToString(weightTemp2).trim();
			BigDecimal weightItem=Utils.parseBigDecimal(weightTemp2);
			String unit=weightDate.substring(16,20);
			unit=Utils.convertHexToString(unit).trim();
			
			String sumWeight=(head_02_zheng_fu+weightItem.multiply(weighMagnification).toString());
			textField.setText(sumWeight);

		}
		
	}
	
	
	/**
	 * 解析以55AA开头的数据帧：状态、正负号和十六进制重量
	 */
	private static void scaleNameYingtuo(String data, String portData) {
		// Offsets count hex characters: status is at characters 8 to 10, the sign flag "80" at 10
		// to 12, and a three-byte weight at 12 to 18.
		if (data.startsWith("55AA")) {
			String address=data.substring(4, 6);
			String command=data.substring(6, 8);
			String status=data.substring(8, 10);
			// Status codes 61, 65, 69 and 71 select status index 2; every other code selects index
			// 1.
			if ("61".equals(status)||"65".equals(status)||"69".equals(status)||"71".equals(status)) {
				weightStatus=App.ElectronicScale.DINGJIAN_WEIGHT_STATUS[2];
			}else {
				weightStatus=App.ElectronicScale.DINGJIAN_WEIGHT_STATUS[1];
			}
	
			String head_02_zheng_fu="";
			String zhengFu=data.substring(10, 12);
			if ("80".equals(zhengFu)) {
				head_02_zheng_fu="-";
			}
			String weightTemp=data.substring(12, 18);
			int weightTemp1=Integer.parseInt(weightTemp, 16);
			// The weight is read as hexadecimal thousandths, for example "0004D2" is 1234, giving
			// 1.234; division by 1000 at scale 3 is exact, so ROUND_UP never changes the value.
			BigDecimal weight=BigDecimal.valueOf(weightTemp1).divide(BigDecimal.valueOf(1000), 3, BigDecimal.ROUND_UP);
			
			String sumWeight=head_02_zheng_fu+weight.multiply(weighMagnification).toString();
				textField.setText(sumWeight);
		}
		
	}

}
