/*
 * Its defaults are normal size, left alignment, one line feed after printing, text type 0, and no
 * bold or underline, so a new instance needs only its text set.
 */
package com.nortania.acumen.print;

/**
 * 网口小票打印的一段文字：内容、字号、对齐、加粗、下划线及打印后的换行数
 */
public class PrintText {

	/** 文字内容 */
	private String text;

	/** 字号倍数：1 正常，2 倍宽高 */
	private Integer size = 1;

	/** 对齐：0 左，1 居中，2 右 */
	private Integer format = 0;

	/** 打印后换行数 */
	private Integer line = 1;

	/** 文字类型 */
	private Integer type = 0;

	/** 加粗 */
	private boolean bold;

	/** 下划线 */
	private boolean underline;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Integer getSize() {
		return size;
	}

	/**
	 * The size is an Integer with no range check, so values other than 1 and 2, or null, are
	 * stored as given.
	 */
	public void setSize(Integer size) {
		this.size = size;
	}

	public Integer getFormat() {
		return format;
	}

	public void setFormat(Integer format) {
		this.format = format;
	}

	public Integer getLine() {
		return line;
	}

	public void setLine(Integer line) {
		this.line = line;
	}

	public Integer getType() {
		return type;
	}

	/**
	 * Type is an Integer code whose values are not defined here; it defaults to 0.
	 */
	public void setType(Integer type) {
		this.type = type;
	}

	public boolean isBold() {
		return bold;
	}

	/**
	 * Bold and underline are primitive booleans, so unlike the Integer settings they default to
	 * false and can never be null.
	 */
	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isUnderline() {
		return underline;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}
}
