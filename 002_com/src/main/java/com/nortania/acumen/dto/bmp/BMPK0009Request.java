/*
 * Carries the parameters of a BMP order-close request: the merchant number, the platform order
 * number to close, a random nonce and a program version. It is a plain bean that fills in nothing
 * by itself.
 */
package com.nortania.acumen.dto.bmp;

/**
 * BMP交易关单入参
 */
public class BMPK0009Request {

	/**
	 * 商户号
	 */
	private String merchant_id;

	/**
	 * 二维码平台订单号
	 */
	private String out_trade_no;

	/**
	 * 32字节以内随机字符串
	 */
	private String nonce_str;

	/**
	 * 程序版本号
	 */
	private String app_version;

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getNonce_str() {
		return nonce_str;
	}

	/**
	 * The 32-byte limit is not enforced here, so the caller must supply a short enough value.
	 */
	public void setNonce_str(String nonce_str) {
		this.nonce_str = nonce_str;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}
}
