/*
 * Reads weights from an electronic scale over a serial port and keeps the latest reading in static
 * fields. install creates the single instance and records the scale model code. opendSerial reads
 * the port name and baud rate from configuration, and listen opens the port through SerialTool and
 * attaches SerialListener. getWeight sends a request frame for models that need one and returns
 * currentWeight at once, while the listener parses incoming frames on its own thread and updates
 * currentWeight and weightStatus. The model code in scaleName picks the parser; when it is empty,
 * the configured deviceName picks it instead.
 */
package com.nortania.acumen.SerialPort;

import com.nortania.acumen.common.App;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;

import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.math.BigDecimal;

public class SerialView {

	public static String weightStatus; // 重量状态
	static String scaleName; // 电子称类型
	/**
	 * Every parsed weight is multiplied by this factor; refreshWeighMagnification reloads it from
	 * configuration.
	 */
	public static BigDecimal weighMagnification; // 称重倍率
	/**
	 * Written by the parsers on the listener thread and read by getWeight.
	 */
	public static BigDecimal currentWeight;
	private String portData; // 机器数据
	/**
	 * Created lazily by install and reused afterwards.
	 */
	public static SerialView serialView = null;
	

	/**
	 * 单例模式，内存中仅有一个实例
	 */
	private SerialView() {
		super();
		// Starts at zero with the status entry the parsers use for a steady reading, so getWeight
		// returns 0 until a frame has been parsed.
		currentWeight = BigDecimal.ZERO;
		weighMagnification = ConfigProperties.getWeiMagnification();
		weightStatus = App.ElectronicScale.DINGJIAN_WEIGHT_STATUS[1];
	}

	/**
	 * Call after the magnification setting changes; the existing currentWeight is not rescaled,
	 * and only later parses use the new factor.
	 */
	public static void refreshWeighMagnification() {
		weighMagnification = ConfigProperties.getWeiMagnification();
	}

	public String getPortData() {
		return portData;
	}

	public void setPortData(String portData) {
		this.portData = portData;
	}

	/**
	 * 监听串口
	 */
	public void listen(String commName, String bpsStr) {
		// 检测串口名称是否获取正确
		if (commName == null || commName.equals("")) {
			MessageDialog.show(I18n.t("没有搜索到有效串口！"));
		} else {

			// 检测波特率是否获取正确
			if (bpsStr == null || bpsStr.equals("")) {
				MessageDialog.show(I18n.t("波特率获取错误！"));
			} else {

				// 把字符串波特率转成整形
				int bps = Integer.parseInt(bpsStr);
				try {
					// 在该串口对象上添加监听器
					serialPort = SerialTool.openPort(commName, bps);// 获取串口，准备连接
					// The listener is attached only when SerialTool does not report the port as
					// already owned.
					if (!SerialTool.currentlyOwned) {
						SerialTool.addListener(serialPort, new SerialListener());
					}
					if (null == serialPort) {
						return;
					}
				} catch (Exception e1) {
					// A SerialTool failure whose message is "Unknown Application" is shown as
					// port-in-use; any other message is shown as it is.
					if ("Unknown Application".equals(e1.getMessage())) {
						MessageDialog.show(I18n.t("端口已经占用"));
					} else {
						MessageDialog.show(e1.getMessage());
					}
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * 关闭串口
	 */
	public void closeSerial() {
		SerialTool.closePort(serialPort);
		// Clearing the reference makes isOpenPort report closed, so the next installWeight reopens
		// the port.
		serialPort = null;
	}

	/**
	 * 判断串口是否已打开
	 */
	public boolean isOpenPort() {
		if (null == serialPort) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 打开串口
	 */
	public void opendSerial() {
		String commName = ConfigProperties.getProperty(ConfigPropertiesType.commName.toString());
		String bpsStr = ConfigProperties.getProperty(ConfigPropertiesType.bpsStr.toString());
		listen(commName, bpsStr);
	}

	// 获取电子称称号：0:普生1；1:新安讯；2:欧斯2X;3:迎拓
	@SuppressWarnings("static-access")
	public static SerialView install(String scaleName) {
		// The first call runs the constructor. Later calls reuse the instance but still overwrite
		// scaleName, even with null.
		if (null == serialView) {
			serialView = new SerialView();
		}
		// scaleName is static, which is why static-access warnings are suppressed; the write also
		// changes which parser the listener uses.
		serialView.scaleName = scaleName;
		return serialView;
	}

	/**
	 * description: 记录称好重量
	 */
	public static BigDecimal installWeight() {
		// Passing null clears scaleName, so both getWeight and the listener then choose the model
		// from the configured deviceName.
		serialView = install(null);
		boolean openPort = serialView.isOpenPort();
		if (openPort) {
			return serialView.getWeight();
		} else {
			// If the port was closed it is opened first. The request that getWeight sends is
			// answered through the listener, so this call still returns the earlier currentWeight.
			serialView.opendSerial();
			return serialView.getWeight();
		}
	}

	/**
	 * 根据配置的电子称型号获取重量
	 */
	public BigDecimal getWeight() {
		try {
			String deviceName = ConfigProperties.getProperty(ConfigPropertiesType.deviceName.toString());
			// 配置
			if (!Utils.isEmpty(scaleName) && scaleName.trim().equals("0")) { //普生1
				// Model 0 empties the buffer under the lock, then sends the two-byte request 05
				// 00.
				if (null != serialPort) {
					synchronized (ssLock) {
						ss = new StringBuilder();
					}
					SerialTool.sendToPort(serialPort, Utils.hex2byte("0500"));
				}
			} else if (!Utils.isEmpty(scaleName) && scaleName.trim().equals("1")//新安讯
					|| !Utils.isEmpty(scaleName) && scaleName.trim().equals("2")//欧斯2X
					|| !Utils.isEmpty(scaleName) && scaleName.trim().equals("3")) {//迎拓
				// 这几种电子称不发送请求
			} else {
				// For an empty or unknown model with deviceName 1, the buffer is kept so a partial
				// frame can still be completed, and it is dropped only once it exceeds 64 hex
				// characters. Every other device clears it before the request.
				if (null != serialPort) {
					synchronized (ssLock) {
						if ("1".equals(deviceName)) {// 新安讯
							if (ss.toString().length() > 64) {
								ss = new StringBuilder();
							}
						} else {
							ss = new StringBuilder();
						}
					}
					SerialTool.sendToPort(serialPort, Utils.hex2byte("0500"));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This is the value from the last parsed frame; the reply to the request just sent updates
		// it later on the listener thread.
		return currentWeight;
	}

	/**
	 * Hex text accumulated across DATA_AVAILABLE events for model 1. It is cleared in
	 * getWeight and trimmed to the latest frame when parsed.
	 */
	private static StringBuilder ss = new StringBuilder();
	/**
	 * Keeps getWeight's clearing of ss from interleaving with the listener's append-and-parse.
	 */
	private static final Object ssLock = new Object();
	/**
	 * Receives the same hex as ss and is reset to a copy of ss after each parsed frame.
	 */
	private static StringBuilder ssWeight = new StringBuilder();

	/**
	 * Null means closed; isOpenPort tests only this reference.
	 */
	public static SerialPort serialPort = null;

	/**
	 * Description: 获取电子称（数据均是16进制）
	 */
	class SerialListener implements SerialPortEventListener {

	    @Override
		public void serialEvent(SerialPortEvent serialPortEvent) {
			// Only DATA_AVAILABLE is handled; other event types are ignored.
			switch (serialPortEvent.getEventType()) {
			case SerialPortEvent.DATA_AVAILABLE:
				try {
					String deviceName = ConfigProperties.getProperty(ConfigPropertiesType.deviceName.toString());
					byte[] readFromPort;
					byte[] data;
					String convertHexToString;
					// A non-empty scaleName overrides the configured deviceName.
					if (!Utils.isEmpty(scaleName)) {
						if ("0".equals(scaleName)) {// 普生
							readFromPort = SerialTool.readFromPort(serialPort);
							// Bytes become hex text without spaces, so the parsers can find
							// markers such as 0102 as substrings.
							convertHexToString = Utils.printHexString(readFromPort).replace(" ", "");
							scaleNamePS1(convertHexToString, deviceName);
						} else if ("1".equals(scaleName)) {// 新安讯（通常是旧的安快）
							data = SerialTool.readFromPort(serialPort);
							// Model 1 frames can span several events, so bytes accumulate in ss
							// under the lock and each event reparses the whole buffer.
							synchronized (ssLock) {
								ss = ss.append(Utils.printHexString(data).replace(" ", ""));
								ssWeight = ssWeight.append(Utils.printHexString(data).replace(" ", ""));
								scaleNameNewASC(ss, portData);
							}
						} else if ("2".equals(scaleName)) {// 欧斯2X
							// Waits 50 ms before a single read, so bytes arriving meanwhile are
							// read in the same call.
							Thread.sleep(50);
							readFromPort = SerialTool.readFromPort(serialPort);
							convertHexToString = Utils.printHexString(readFromPort).replace(" ", "");
							scaleNameOS2X(convertHexToString, portData);
						} else if ("3".equals(scaleName)) {// 迎拓
							Thread.sleep(50);
							readFromPort = SerialTool.readFromPort(serialPort);
							convertHexToString = Utils.printHexString(readFromPort).replace(" ", "");
							scaleNameYingtuo(convertHexToString, portData);
						}else{
							MessageDialog.show(I18n.t("无效参数！"));
						}
					} else {
						if ("0".equals(deviceName)) {// 普生(ASCII)
							readFromPort = SerialTool.readFromPort(serialPort);
							convertHexToString = Utils.printHexString(readFromPort).replace(" ", "");
							scaleNamePS1(convertHexToString, portData);
						} else if ("1".equals(deviceName)) {// 新安讯（通常是旧的安快）
							data = SerialTool.readFromPort(serialPort);
							synchronized (ssLock) {
								ss = ss.append(Utils.printHexString(data).replace(" ", ""));
								ssWeight = ssWeight.append(Utils.printHexString(data).replace(" ", ""));
								scaleNameNewASC(ss, portData);
							}
						} else if ("2".equals(deviceName)) {// 欧斯2X
							Thread.sleep(50);
							readFromPort = SerialTool.readFromPort(serialPort);
							convertHexToString = Utils.printHexString(readFromPort).replace(" ", "");
							scaleNameOS2X(convertHexToString, portData);
						} else if ("3".equals(deviceName)) {// 迎拓
							Thread.sleep(50);
							readFromPort = SerialTool.readFromPort(serialPort);
							convertHexToString = Utils.printHexString(readFromPort).replace(" ", "");
							scaleNameYingtuo(convertHexToString, portData);
						} else {
							// Neither source names a known model: the user is asked to configure a
							// scale and this event is dropped.
							ConfirmDialog.show(I18n.t("还没有设置电子称"));
							return;
						}
					}
				} catch (Exception e) {
					// Read or parse failures are printed and the event is dropped; currentWeight
					// keeps its previous value.
					e.printStackTrace();
				}
				break;
			}
		}
	}

	private static void scaleNameNewASC(StringBuilder ss, String portData) {
		try {
			// The caller still holds ssLock during this sleep, so a clear from getWeight waits
			// until the parse ends.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// 安快电子称
		if (ss.toString().contains("0A0D")) {
			weightStatus = App.ElectronicScale.DINGJIAN_WEIGHT_STATUS[1];
			// Spans from the first 0A0D marker up to the last one, excluding it. It is longer than
			// 2 only when at least two markers exist, since it then starts with the four-character
			// marker.
			String substring = ss.toString().substring(ss.toString().indexOf("0A0D"), ss.toString().lastIndexOf("0A0D"));
			if (substring.length() > 2) {
				// Example: for 0A0D X 0A0D Y 0A0D, the substring stops before the third marker,
				// and its last marker is the second one, so ss keeps 0A0D Y 0A0D.
				ss = new StringBuilder(ss.toString().substring(ss.toString().indexOf("0A0D") + substring.lastIndexOf("0A0D")));
				// The parameter shadows the static field, so the trimmed builder must be written
				// back explicitly.
				SerialView.ss = ss;
				ssWeight = new StringBuilder(ss);
				portData = Utils.convertHexToString(ss.toString()).trim();
				String[] split = portData.split(" ");
				// Only the first space-separated token of the decoded text is taken as the number.
				portData = split[0].trim();
				// The reading is in thousandths, so 1500 becomes 1.500 (three decimals, half-up)
				// before the magnification is applied.
				BigDecimal strData = BigDecimal.valueOf(Utils.parseDouble(portData).doubleValue())
						.divide(BigDecimal.valueOf(1000), 3,
								BigDecimal.ROUND_HALF_UP);
				currentWeight = strData.multiply(weighMagnification);
			}
		}
	}

	// 获取电子称称号：0:普生型号1(标准模式)；1:新安讯；2:欧斯2X(16进制);3:迎拓(16进制)
	private static void scaleNamePS1(String portData, String deviceName) {
		// 普生电子称
		int start = portData.indexOf("0102") + "0102".length();
		// A frame is 0102, then a body, then 0304, in hex text; start points just past the first
		// 0102 and end at the last 0304, and start < end requires a body between them.
		int end = portData.lastIndexOf("0304");
		if (start < end) {
			String weightDate = portData.substring(start, end);
			// Body layout in hex characters: 0-1 stability flag, 2-3 sign, 4-15 six bytes of
			// weight text. A body shorter than 16 characters throws, and the listener's catch
			// absorbs it.
			String stableFlag = weightDate.substring(0, 2);
			if ("46".equals(stableFlag)) {
				// 动态
				weightStatus = App.ElectronicScale.DINGJIAN_WEIGHT_STATUS[0];
			} else if ("55".equals(stableFlag)) {
				// 不稳定、零位等
				weightStatus = App.ElectronicScale.DINGJIAN_WEIGHT_STATUS[2];
			} else {
				// 静态
				weightStatus = App.ElectronicScale.DINGJIAN_WEIGHT_STATUS[1];
			}
			String sign = weightDate.substring(2, 4);// 正负标志位
			String weightHex = weightDate.substring(4, 16);// 重量的十六进制数值
			String weight = Utils.convertHexToString(weightHex).trim();// 转为字符后的重量值
			// 2D is the ASCII code of '-', so that sign negates the weight.
			if ("2d".equalsIgnoreCase(sign)) {
				currentWeight = Utils.parseBigDecimal(weight).multiply(weighMagnification)
						.multiply(BigDecimal.valueOf(-1));
			} else {
				currentWeight = Utils.parseBigDecimal(weight).multiply(weighMagnification);
			}
		}
	}

	// 获取电子称称号：0:普生型号1(标准模式)；1:新安讯；2:欧斯2X(16进制);3:迎拓(16进制)
	private static void scaleNameOS2X(String portData, String deviceName) {
		// 欧斯2X
		int start = portData.indexOf("0102") + "0102".length();
		// The frame and body layout match scaleNamePS1; the sign test ignores case.
		int end = portData.lastIndexOf("0304");
		if (start < end) {
			String weightDate = portData.substring(start, end);
			String stableFlag = weightDate.substring(0, 2);
			if ("46".equals(stableFlag)) {
				// 动态
				weightStatus = App.ElectronicScale.DINGJIAN_WEIGHT_STATUS[0];
			} else if ("55".equals(stableFlag)) {
				// 不稳定、零位等
				weightStatus = App.ElectronicScale.DINGJIAN_WEIGHT_STATUS[2];
			} else {
				// 静态
				weightStatus = App.ElectronicScale.DINGJIAN_WEIGHT_STATUS[1];
			}
			String positiveFlag = weightDate.substring(2, 4);// 正负标志位
			String weightFlag = weightDate.substring(4, 16);// 重量的十六进制数值
			String weightNumber = Utils.convertHexToString(weightFlag).trim();// 转为字符后的重量值
			String unitFlag = weightDate.substring(16, 20);// 重量单位
			String weightUnit = Utils.convertHexToString(unitFlag).trim();
			if ("2D".equalsIgnoreCase(positiveFlag)) {
				currentWeight = Utils.parseBigDecimal(weightNumber).multiply(weighMagnification)
						.multiply(BigDecimal.valueOf(-1));
			} else {
				currentWeight = Utils.parseBigDecimal(weightNumber).multiply(weighMagnification);
			}
		}
	}

	// 获取电子称称号：0:普生型号1(标准模式)；1:新安讯；2:欧斯2X(16进制);3:迎拓(16进制)
	private static void scaleNameYingtuo(String data, String deviceName) {
		// Frames must begin with 55AA; anything else leaves the weight and status unchanged.
		boolean b = data.startsWith("55AA");
		if (b) {
			String startString = data.substring(4, 6);// 固定
			String lengthString = data.substring(6, 8);// 报文长度，固定
			String flag = data.substring(8, 10);
			// Flags 61, 65, 69 and 71 select status entry 2; every other flag selects entry 1.
			if ("61".equals(flag) || "65".equals(flag) || "69".equals(flag) || "71".equals(flag)) {
				// 动态
				weightStatus = App.ElectronicScale.DINGJIAN_WEIGHT_STATUS[2];
			} else {
				weightStatus = App.ElectronicScale.DINGJIAN_WEIGHT_STATUS[1];
			}
			String positive = data.substring(10, 12);// 正负标志
			String number = data.substring(12, 18);// 称重数值(精确到克)
			// The weight is a 3-byte hex integer in grams, for example 0003E8 → 1000 → 1.000 after
			// the divide.
			int numberInt = Integer.parseInt(number, 16);
			// Rounding mode 0 is BigDecimal.ROUND_UP. Whole grams divided by 1000 fit exactly in
			// three decimals, so no rounding takes place.
			BigDecimal weightNumber = BigDecimal.valueOf(numberInt).divide(BigDecimal.valueOf(1000),
					3, 0);
			// A sign byte of 80 negates the result.
			if ("80".equals(positive)) {
				currentWeight = weightNumber.multiply(weighMagnification).multiply(BigDecimal.valueOf(-1));
			} else {
				currentWeight = weightNumber.multiply(weighMagnification);
			}
		}

	}

}
