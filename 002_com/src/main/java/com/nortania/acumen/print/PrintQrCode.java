/*
 * QR code element for a network receipt print job, holding the content, an alignment that defaults
 * to centred, and one line feed after printing.
 */
package com.nortania.acumen.print;

/**
 * 网口小票打印的二维码
 */
public class PrintQrCode {

	/** 二维码内容 */
	private String text;

	/** 对齐：0 左，1 居中，2 右 */
	private Integer format = 1;

	/** 打印后换行数 */
	private Integer line = 1;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Integer getFormat() {
		return format;
	}

	/**
	 * Format is an Integer, so it accepts null or values outside 0 to 2 without complaint.
	 */
	public void setFormat(Integer format) {
		this.format = format;
	}

	public Integer getLine() {
		return line;
	}

	public void setLine(Integer line) {
		this.line = line;
	}
}
