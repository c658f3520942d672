package com.nortania.acumen.print;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class PrintEscPos {
	private static String encoding = "GBK";

	private OutputStream socketOut = null;
	private OutputStreamWriter writer = null;

	private static Map<String,PrintEscPos> posMap = new HashMap<String,PrintEscPos>();
	private static Map<String,Socket> socketMap = new HashMap<String,Socket>();
	
	private static PrintEscPos escPos = null;
	
	//对齐方式
	protected final String LEFT = "LEFT";

    protected final String CENTER = "CENTER";

    protected final String RIGHT = "RIGHT";
	
	/** Horizontal tab */
    public static final char HT = 0x9;

    /** Print and line feed */
    public static final char LF = 0xA;

    /** Carriage return */
    public static final char CR = 0xD;

    /** Escape */
    public static final char ESC = 0x1B;

    /** Data link escape */
    public static final char DLE = 0x10;

    /** Group separator */
    public static final char GS = 0x1D;

    /** File separator */
    public static final char FS = 0x1C;

    /** Start of text */
    public static final char STX = 2;

    /** Unit separator */
    public static final char US = 31;

    /** Cancel */
    public static final char CAN = 24;

    /** Clear */
    public static final char CLR = 12;

    /** End of transmission */
    public static final char EOT = '\u0004';
    
    
	public PrintEscPos(String ip, int port, String encoding) throws IOException{
		Socket socket = socketMap.get(ip);
		if(null == socket){
			socket = new Socket(ip, port);
		}else if(socket.isClosed()){
			socket = new Socket(ip, port);
		}
		socketMap.put(ip, socket);
		this.socketOut = socket.getOutputStream();
		PrintEscPos.encoding = encoding;
		this.writer = new OutputStreamWriter(socketOut, encoding);

	}
	
	public synchronized static PrintEscPos getInstance(String ip, Integer port, String encoding, boolean reset) throws IOException {
		escPos = posMap.get(ip);
		if(null != escPos) {
			escPos.writer.close();
			escPos.socketOut.close();
			escPos = null;
		}
		if(null == escPos) {
			escPos = new PrintEscPos(ip, port, encoding);
			posMap.put(ip, escPos);
		}
		escPos.init().standard().selectCharacter().cancelDefineFont().sizeReset();
		return escPos;
	}
	
	public synchronized static PrintEscPos getInstance(String ip, Integer port, String encoding) throws IOException {
		return PrintEscPos.getInstance(ip, port, encoding, Boolean.FALSE);
	}
	
	public synchronized static PrintEscPos getInstance(String ip, Integer port) throws IOException {
		return PrintEscPos.getInstance(ip, port, "GBK");
	}
	
	public synchronized static PrintEscPos getInstance(String ip) throws IOException {
		return PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK");
	}
	
	private PrintEscPos standard() throws IOException{
		writer.write(0x1b);
		writer.write("S");
		return this;
	}

	private PrintEscPos cnFont() throws IOException{
		writer.write(0x1b);
		writer.write("&");
		return this;
	}
	
	private PrintEscPos selectCharacter() throws IOException{
		writer.write(0x1b);
		writer.write("&");
		writer.write(0x09);
		return this;
	}

	private PrintEscPos fs2() throws IOException{
		writer.write(0x1c);
		writer.write(0x32);
		writer.write(0x71);
		writer.write(0x18);
		return this;
	}
	
	/**
	 * 取消自定义字符
	 * @return
	 * @throws IOException
	 */
	private PrintEscPos cancelDefineFont() throws IOException{
		writer.write(0x1b);
		writer.write("%");
		writer.write(0x0);
		return this;
	}

	/**
	 * 打开钱箱
	 *
	 * @return
	 * @throws IOException
	 */
	private PrintEscPos openDrawer() throws IOException {
		writer.write(0x1b);
		writer.write("p");
		writer.write(0x0);
		writer.write(0x10);
		writer.write(0xFF);

		return this;
	}
	/**
	 * 切纸方式
	 * @param type 0 全切 其他 半切
	 * @return
	 * @throws IOException
	 */
	private PrintEscPos cutMode(int type) throws IOException{
		writer.write(0x1D);
		writer.write("V");

		switch (type) {
		case 0:
			writer.write(0x00);
			break;
		default:
			writer.write(0x01);
			break;
		}
		return this;
	}
	/**
	 * 字符打印方式设置
	 * <pre>
	 *     <b>控制字为</b> 1B 21 n
	 * </pre>
	 *
	 * @param type
	 * @return
	 * @throws IOException
	 */
	private PrintEscPos fontA(int type) throws IOException {
		writer.write(0x1B);
		writer.write("!");
		writer.write(type);
		return this;
	}

	/**
	 * 跳行
	 *
	 * @param lineNum
	 *            跳几行
	 * @return
	 * @throws IOException
	 */
	private PrintEscPos line(int lineNum) throws IOException {
		for (int i = 0; i < lineNum; i++) {
			writer.write("\n");
		}
		writer.flush();
		return this;
	}

	/**
	 * 下划线
	 *
	 * @param flag
	 * @return
	 * @throws IOException
	 */
	private PrintEscPos underline(boolean flag) throws IOException {
		if (flag) {
			writer.write(0x1B);
			writer.write(0x2D);
			writer.write(0x02);
		}
		return this;
	}

	/**
	 * 关闭下划线
	 *
	 * @param flag
	 * @return
	 * @throws IOException
	 */
	private PrintEscPos underlineOff(boolean flag) throws IOException {
		if (flag) {
			writer.write(0x1B);
			writer.write(0x2D);
			writer.write(0x0);
		}
		return this;
	}

	/**
	 * 加粗
	 *
	 * @param flag
	 * @return
	 * @throws IOException
	 */
	private PrintEscPos bold(boolean flag) throws IOException {
		if (flag) {
			writer.write(0x1B);
			writer.write(0x45);
			writer.write(0x0F);
		}
		return this;
	}

	/**
	 * 关闭加粗
	 *
	 * @param flag
	 * @return
	 * @throws IOException
	 */
	private PrintEscPos boldOff(boolean flag) throws IOException {
		if (flag) {
			writer.write(0x1B);
			writer.write(0x45);
			writer.write(0x00);
		}
		return this;
	}

	/**
	 * 居中、居左、居右
	 * <br>
	 * <pre>
	 *     <b>控制字为</b> 1B 61 n
	 *	</pre>
	 * <p>
	 * @param position
	 * @throws IOException
	 */
	private PrintEscPos align(int position) throws IOException {
		writer.write(0x1B);
		writer.write(0x61);
		writer.write(position);

		return this;
	}

	private PrintEscPos init() throws IOException {
		writer.write(0x1B);
		writer.write(0x40);
		return this;
	}

	/**
	 * 对二维码进行对齐
	 * @param position 居中、居左、居右
	 * @return
	 * @throws IOException
	 */
	private PrintEscPos alignQr(int position, int moduleSize) throws IOException {
		writer.write(0x1B);
		writer.write(0x61);
		if(position == 1) {
			writer.write(0x01);
			centerQr(moduleSize);
		}else if(position == 2) {
			writer.write(0x02);
			rightQr(moduleSize);
		}else {
			writer.write(0x00);
		}
		return this;
	}
	
	/**
	 * 二维码居中，按模块大小补空格
	 * @throws IOException
	 */
	private void centerQr(int moduleSize) throws IOException {
		switch (moduleSize) {
			case 1:
				printSpace(16);
				break;
			case 2:
				printSpace(18);
				break;
			case 3:
				printSpace(20);
				break;
			case 4:
				printSpace(22);
				break;
			case 5:
				printSpace(24);
				break;
			case 6:
				printSpace(26);
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * 
	 * @param moduleSize 1-6 对应大小
	 * @throws IOException
	 */
	private void rightQr(int moduleSize) throws IOException {
		switch (moduleSize) {
			case 1:
				printSpace(14);
				break;
			case 2:
				printSpace(17);
				break;
			case 3:
				printSpace(20);
				break;
			case 4:
				printSpace(23);
				break;
			case 5:
				printSpace(26);
				break;
			case 6:
				printSpace(28);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 打印空格
	 * @param length
	 * @throws IOException
	 */
	private void printSpace(int length) throws IOException {
		for(int i = 0;i<length;i++) {
			writer.write(" ");
		}
		writer.flush();
	}
	
	/**
	 * 设置字符放大倍数
	 * <pre>
	 *     <b>控制字为</b> 1D 21 n
	 *  高四位控制字符高度，低四位控制字符宽度
	 * 	</pre>
	 *
	 * @param size 1-8 倍
	 * @return
	 * @throws IOException
	 */
	private PrintEscPos size(int size) throws IOException {
		int fontSize = 0x00;

		switch (size) {
		case 1:
			fontSize = 0x00;
			break;
		case 2:
			fontSize = 0x11;
			break;
		case 3:
			fontSize = 0x22;
			break;
		case 4:
			fontSize = 0x33;
			break;
		case 5:
			fontSize = 0x44;
			break;
		case 6:
			fontSize = 0x55;
			break;
		case 7:
			fontSize = 0x66;
			break;
		case 8:
			fontSize = 0x77;
			break;
		default:
			fontSize = 0x00;
		}
		writer.write(0x1D);
		writer.write(0x21);
		writer.write(fontSize);

		return this;
	}

	private PrintEscPos sizeReset() throws IOException {
		writer.write(0x1B);
		writer.write(0x21);
		writer.write(0x00);
		writer.flush();

		return this;
	}
	
	private PrintEscPos sizeReset10() throws IOException {
		writer.write(0x1B);
		writer.write(0x21);
		writer.write(0x30);
		writer.flush();

		return this;
	}
	
	private PrintEscPos sizeReset20() throws IOException {
		writer.write(0x1C);
		writer.write(0x21);
		writer.write(0x0C);
		writer.flush();

		return this;
	}

	/**
	 * 打印并切纸
	 *
	 * @return
	 * @throws IOException
	 */
	private PrintEscPos feedAndCut() throws IOException {
		writer.write(0x1D);
		writer.write(0x56);
		writer.write(0x41);
		writer.write(0x00);
		writer.flush();

		return this;
	}

	/**
	 * 设置条形码宽度
	 *
	 * decimal: 29 119 n
	 * hexadecimal: 1D 77 n
	 *
	 * @return
	 * @throws IOException
	 */
	private PrintEscPos barCodeWidth() throws IOException {
		writer.write(0x1D);
		writer.write(0x77);
		writer.write(0x02);
		writer.flush();

		return this;
	}

	/**
	 * 打印条形码
	 *
	 * decimal: 29 107 m n d1...dn
	 * hexadecimal: 1D 6B m n d1...dn
	 *
	 * @param value
	 * @return
	 * @throws IOException
	 */
	private PrintEscPos barCode(String value) throws IOException {
		writer.write(0x1D);
		writer.write(0x6B);
		writer.write(0x48);
		writer.write(value.length());
		writer.write(value);
		writer.flush();

		return this;
	}
	
	public PrintEscPos getQRCodeData(String content, String encoding) throws IOException {
		byte[] contentBytes = content.getBytes(encoding);
		
		int length = 4+contentBytes.length;
		byte[] data = new byte[length];
		data[0] = 0x1D;  //GS   1D
		data[1] = 0x6B;  //k    6B
		data[2] = 0x49;  //I    49
		data[3] = (byte) contentBytes.length;
		System.arraycopy(contentBytes, 0, data, 4, contentBytes.length);
		writer.flush();
		write(data);
		return this;
	}

	/**
	 * 打印二维码
	 *
	 * @param qrData
	 * @return
	 * @throws IOException
	 */
	private PrintEscPos qrCode(int position, String qrData) throws IOException {
		//默认为5
		int moduleSize = 5;
		int length = qrData.length();
		//二维码内容少，设置二维码大小
		int l =(int) (8*Math.ceil(length*1.5));
		if(l<200) {
			moduleSize = 1;
		}else if(l<429) {
			moduleSize = 2;
		}else if(l<641) {
			moduleSize = 3;
		}else if(l<885) {
			moduleSize = 4;
		}else if(l<1161) {
			moduleSize = 5;
		}else if(l<1469) {
			moduleSize = 6;
		}
		alignQr(position, moduleSize);
		// Set the model
		writer.write(0x1D);
		writer.write("(k");
		writer.write(4);
		writer.write(0);
		writer.write(49);
		writer.write(65);
		writer.write(50);
		writer.write(0);
		// set the size
		// 1-6对应的模块大小
		writer.write(0x1D);
		writer.write("(k");
		writer.write(3);
		writer.write(0);
		writer.write(49);
		writer.write(67);
		writer.write(moduleSize);
		// Set the error correction level: 48 <= m <= 51
		writer.write(0x1D);
		writer.write("(k");
		writer.write(3);
		writer.write(0);
		writer.write(49);
		writer.write(69);
		writer.write(48);
		// Store the data in the symbol storage area
		writer.write(0x1D);
		writer.write("(k");
		writer.write(qrData.length() + 3);
		writer.write(0);
		writer.write(49);
		writer.write(80);
		writer.write(48);
		writer.write(qrData);
		// Print the symbol data in the symbol storage area
		writer.write(0x1D);
		writer.write("(k");
		writer.write(3);
		writer.write(0);
		writer.write(49);
		writer.write(81);
		writer.write(48);
		writer.flush();

		return this;
	}

    public void qrCode2(String qrdata) throws IOException {
        byte[] qrBytes = qrdata.getBytes(encoding);
        int store_len = qrBytes.length + 3;
        byte store_pL = (byte) (store_len % 256);
        byte store_pH = (byte) (store_len / 256);

        // QR Code: Select the model
        //              Hex     1D      28      6B      04      00      31      41      n1(x32)     n2(x00)
        // set n1 [49 x31, model 1] [50 x32, model 2] [51 x33, micro qr code]
        byte[] modelQR = {(byte) 0x1d, (byte) 0x28, (byte) 0x6b, (byte) 0x04, (byte) 0x00, (byte) 0x31, (byte) 0x41, (byte) 0x32, (byte) 0x00};

        // QR Code: Set the size of module
        // Hex      1D      28      6B      03      00      31      43      n
        // n depends on the printer
        byte[] sizeQR = {(byte) 0x1d, (byte) 0x28, (byte) 0x6b, (byte) 0x03, (byte) 0x00, (byte) 0x31, (byte) 0x43, (byte) 0x03};

        // QR Code: Select the error correction level
        //Hex      1D      28      6B      03      00      31      45      n
        // Set n for error correction [48 x30 -> 7%] [49 x31-> 15%] [50 x32 -> 25%] [51 x33 -> 30%]
        byte[] errorQR = {(byte) 0x1d, (byte) 0x28, (byte) 0x6b, (byte) 0x03, (byte) 0x00, (byte) 0x31, (byte) 0x45, (byte) 0x31};

        // QR Code: Store the data in the symbol storage area
        // Hex      1D      28      6B      pL      pH      31      50      30      d1...dk
        byte[] storeQR = {(byte) 0x1d, (byte) 0x28, (byte) 0x6b, store_pL, store_pH, (byte) 0x31, (byte) 0x50, (byte) 0x30};

        // QR Code: Print the symbol data in the symbol storage area
        // Hex      1D      28      6B      03      00      31      51      m
        byte[] printQR = {(byte) 0x1d, (byte) 0x28, (byte) 0x6b, (byte) 0x03, (byte) 0x00, (byte) 0x31, (byte) 0x51, (byte) 0x30};

        // flush the stream before the writing cycle
        writer.flush();
        // write the QR code on the buffer
        writer.write(new String(modelQR));
        writer.write(new String(sizeQR));
        writer.write(new String(errorQR));
        writer.flush();
        write(storeQR);
        write(qrBytes);
        writer.write(new String(printQR));
        // flush the stream to print
        writer.flush();
    }

	private void write(byte... data) throws IOException {
		socketOut.write(data);
		socketOut.flush();
	}



	private PrintEscPos printStr(String str) throws IOException {
		writer.write(str);
		writer.flush();
		return this;
	}
	
	public static void printText(PrintText text) throws IOException {
		escPos.align(text.getFormat())
		.bold(text.isBold())
		.underline(text.isUnderline())
		.size(text.getSize())
		.printStr(text.getText())
		.boldOff(text.isBold())
		.underlineOff(text.isUnderline())
		.sizeReset()
		.line(text.getLine());
	}
	
	public static void printBarCode(PrintBarCode barCode) throws IOException {
		escPos.align(barCode.getFormat())
		.barCodeWidth()
		.barCode(barCode.getText())
		.line(barCode.getLine());
	}
	
	public static void printQrCode2(String qrCode) throws IOException {
		escPos.qrCode2(qrCode);
	}
	
	public static void printQrCode(PrintQrCode qrCode) throws IOException {
		
	}
	
	public static void printImage(PrintImage image) throws IOException {
		
	}
	
	public static void printLine(Integer number) throws IOException {
		escPos.line(number);
	}
	
	/**
	 * 打印点线
	 * @param type 纸张宽度类型
	 * @throws IOException
	 */
	public static void printDottedLine(Integer type) throws IOException {
		String str = "- - - - - - - - - - - - - - - - - - - - - - - -";
		switch (type) {
		case 1:
			str = "- - - - - - - - - - - - - - - -";
			break;
		case 2:
			str = "- - - - - - - - - - - - - - - - - - - -";
			break;
		default:
			break;
		}
		PrintText openText = getFormalText(str, 1, Utils.ZERO, Utils.ONE);
		printText(openText);
	}
	
	/**
	 * 打印点餐菜品
	 * @param name
	 * @param format
	 * @throws IOException
	 */
	public static void printGoods(String name, Integer format) throws IOException {
		escPos.align(format)
		.bold(false)
		.underline(false)
		.size(2)
		.printStr(name)
		.boldOff(false)
		.underlineOff(false)
		.line(0);
	}
	
	/**
	 * 长度超出换行填补空字符或者过短位置填补空格,前缀
	 * @param str
	 * @param width
	 * @param format
	 * @return
	 */
	public static String fillLength(String str, int width, int format) {
		try {
			int length = str.getBytes(encoding).length;
			switch (format) {
			//左对齐
			case 0:
				if(length > width) {
					StringBuilder sb = new StringBuilder();
					String next = "";
					for (char c : str.toCharArray()) {
						if ((next + c).getBytes(encoding).length > width) {
							sb.append(next).append("\n");
							next = "";
						}
						next += c;
					}
					int nextLen = next.getBytes(encoding).length;
					while (nextLen<width) {
						next += " ";
						nextLen++;
					}
					sb.append(next);
					str = sb.toString();
				}else {
					while (length<width) {
						str += " ";
						length++;
					}
				}
				break;
			//居中
			case 1:
				if(length < width) {
					
					String text = "";
					
					int pre = (width - length)/2;
					int end = width - length - pre;
					while (pre>0) {
						text += " ";
						pre--;
					}
					while (end>0) {
						str += " ";
						end--;
					}
					str = text + str;
				}
				break;
			//右对齐
			case 2:
				String text = "";
				while (length<width) {
					text += " ";
					length++;
				}
				str = text+str;
				break;
			default:
				break;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	public static void printOver() throws IOException {
		printLine(2);
		escPos.feedAndCut();
	}
	
	
	public static PrintText getTitleText(String title, Integer size) {
		PrintText text = new PrintText();
		text.setBold(true);
		text.setLine(Utils.TWO);
		text.setFormat(Utils.ONE);
		text.setType(Utils.ZERO);
		text.setUnderline(false);
		text.setText(title);
		text.setSize(size);
		return text;
	}
	
	public static PrintText getFormalText(String title, Integer size, Integer format, Integer line) {
		PrintText text = new PrintText();
		text.setBold(false);
		text.setLine(line);
		text.setFormat(format);
		text.setType(Utils.ZERO);
		text.setUnderline(false);
		text.setText(title);
		text.setSize(size);
		return text;
	}
	
	/**
	 * 打印菜品和数量
	 * @param key
	 * @param value
	 * @param size
	 * @param widthType
	 * @throws IOException
	 */
	public static void printKeyValue(String key, String value, Integer size, Integer widthType) throws IOException {
		int keyWidth = 18;
		int valueWidth = 6;
		if(Utils.ONE.equals(widthType)) {
			keyWidth = 12;
			valueWidth = 4;
			if(Utils.ONE.equals(size)) {
				keyWidth = 26;
				valueWidth = 6;
			}
		}else if(Utils.TWO.equals(widthType)) {
			keyWidth = 14;
			valueWidth = 6;
			if(Utils.ONE.equals(size)) {
				keyWidth = 33;
				valueWidth = 7;
			}
		}else {
			if(Utils.ONE.equals(size)) {
				keyWidth = 36;
				valueWidth = 12;
			}
		}
		String keyDish = fillLength(key, keyWidth, Utils.ZERO);
		PrintText keyText = getFormalText(keyDish, size, Utils.ZERO, Utils.ZERO);
		printText(keyText);
		String printValue = fillLength(value, valueWidth, Utils.TWO);
		PrintText valueText = getFormalText(printValue, size, Utils.TWO, Utils.ONE);
		printText(valueText);
	}
	
	
	public static void printTest(String ip) {
		try {
			getInstance(ip, App.Constant.PRINT_PORT, "GBK", Boolean.TRUE);
			printText(getTitleText(Session.getShopInfo().getShopName(), 2));
			printText(getTitleText("测试打印", 2));
			printText(getFormalText("时间："+DateUtils.nowDate("yyyy-MM-dd HH:mm"), 1, Utils.ZERO, Utils.ONE));
			printText(getFormalText("下单："+Session.getUserInfo().getCode(), 1, Utils.ZERO, Utils.ONE));
			escPos.feedAndCut();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
