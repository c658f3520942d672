package com.nortania.acumen.print;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * ESC/POS 指令字节：每个方法返回一段指令，调用方按顺序放入 List&lt;byte[]&gt; 后合并发送（云打印机）。
 * 文字按 GBK 编码。
 */
public class TPosCmd {

	private static final byte ESC = 0x1B;
	private static final byte GS = 0x1D;
	private static final byte LF = 0x0A;

	/** 文字编码 */
	public static final String ENCODING = "GBK";

	/**
	 * 对齐方式
	 */
	public enum AlignType {
		AT_LEFT(0), AT_CENTER(1), AT_RIGHT(2);

		private final int value;

		AlignType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * 初始化打印机（清除字号、加粗、对齐等设置）：ESC @
	 */
	public byte[] GetReset() {
		return new byte[] { ESC, '@' };
	}

	/**
	 * 对齐：ESC a n（0 左，1 居中，2 右）
	 */
	public byte[] GetAlignType(AlignType alignType) {
		return new byte[] { ESC, 'a', (byte) alignType.getValue() };
	}

	/**
	 * 加粗开关：ESC E n
	 */
	public byte[] GetBold(boolean bold) {
		return new byte[] { ESC, 'E', (byte) (bold ? 1 : 0) };
	}

	/**
	 * 字符放大：GS ! n，高 4 位为宽度倍数、低 4 位为高度倍数（0 为正常，取值 0~7）
	 *
	 * @param width  宽度放大（0 正常，1 两倍 …）
	 * @param height 高度放大（0 正常，1 两倍 …）
	 */
	public byte[] GetSize(int width, int height) {
		int w = Math.max(0, Math.min(7, width));
		int h = Math.max(0, Math.min(7, height));
		return new byte[] { GS, '!', (byte) ((w << 4) | h) };
	}

	/**
	 * 打印并换行 n 次（LF）
	 */
	public byte[] GetCrLf(int lines) {
		int n = Math.max(0, lines);
		byte[] bytes = new byte[n];
		for (int i = 0; i < n; i++) {
			bytes[i] = LF;
		}
		return bytes;
	}

	/**
	 * 文字（GBK 编码）
	 */
	public byte[] GetString(String text) throws UnsupportedEncodingException {
		return text == null ? new byte[0] : text.getBytes(ENCODING);
	}

	/**
	 * 二维码（QR Code Model 2，纠错等级 M）：GS ( k 依次设模型、模块大小、纠错等级、存入数据、打印
	 *
	 * @param size 模块大小（点），取值 1~16
	 * @param data 二维码内容
	 */
	public byte[] GetQRData(int size, String data) throws UnsupportedEncodingException {
		byte[] content = data == null ? new byte[0] : data.getBytes(ENCODING);
		int moduleSize = Math.max(1, Math.min(16, size));
		int storeLength = content.length + 3;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 模型：Model 2
		out.write(new byte[] { GS, '(', 'k', 4, 0, 49, 65, 50, 0 }, 0, 9);
		// 模块大小
		out.write(new byte[] { GS, '(', 'k', 3, 0, 49, 67, (byte) moduleSize }, 0, 8);
		// 纠错等级 M
		out.write(new byte[] { GS, '(', 'k', 3, 0, 49, 69, 49 }, 0, 8);
		// 存入数据：长度 = 数据长度 + 3，低字节在前
		out.write(new byte[] { GS, '(', 'k', (byte) (storeLength % 256), (byte) (storeLength / 256), 49, 80, 48 }, 0, 8);
		out.write(content, 0, content.length);
		// 打印
		out.write(new byte[] { GS, '(', 'k', 3, 0, 49, 81, 48 }, 0, 8);
		return out.toByteArray();
	}

	/**
	 * 走纸到切刀位置后切纸：GS V m 0（m=65 全切，m=66 半切）
	 *
	 * @param fullCut true 全切，false 半切（留一点相连）
	 */
	public byte[] cutPaper(boolean fullCut) {
		return new byte[] { GS, 'V', (byte) (fullCut ? 65 : 66), 0 };
	}
}
