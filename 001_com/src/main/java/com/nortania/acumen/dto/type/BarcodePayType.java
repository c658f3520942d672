/*
 * Maps each barcode payment channel to a numeric code and a display name, with code 0 standing for
 * no channel.
 */
package com.nortania.acumen.dto.type;

/**
 * 条码类型
 */
public enum BarcodePayType {
	// 类型
	BARCODE_NULL(0, "无"),
	BARCODE_ZFB(1, "支付宝"),
	BARCODE_WX(2, "微信"),
	BARCODE_UNION(3, "银联"),
	BARCODE_QQ(4, "QQ"),
	BARCODE_JD(5, "京东"),
	BARCODE_MOBILE(6, "和包"),
	;

	/**
	 * Numeric code for each constant, read through getType.
	 */
	private Integer type;
	private String name;

	private BarcodePayType(Integer type, String name) {
		this.type = type;
		this.name = name;
	}

	public Integer getType() {
		return type;
	}

	public String getName() {
		return name;
	}
}
