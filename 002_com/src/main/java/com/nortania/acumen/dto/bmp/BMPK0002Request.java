/*
 * Holds the ten values of a reversal request, each a String in a private field with a plain getter
 * and setter. There is no constructor or validation, so every field starts null and stays null
 * until its setter is called. The caller fills each value it needs before the object is read.
 */
package com.nortania.acumen.dto.bmp;

/**
 * BMP交易撤销入参
 */
public class BMPK0002Request {
	/**
	 * 3点4位的数字商户号、规定长度为9
	 */
	private String merchant_id;
	/**
	 * 商户主扫交易凭证号，31-40位数字
	 */
	private String mch_tradeno;
	/**
	 * 二维码平台订单号
	 */
	private String out_trade_no;
	/**
	 * 32字节以内随机字符串，字母和数字混合，大小写限逐
	 */
	private String nonce_str;
	/**
	 * 32字节数字签名，字母全部为大写
	 */
	private String sign;
	/**
	 * 当前业务的具体操作标识码upPosGa起始码
	 */
	private String pos_ga;
	/**
	 * 终端设备信息，非空字符串
	 */
	private String serial_num;
	/**
	 * 程序版本号
	 */
	private String app_version;
	/**
	 * 终端网络IP与mac地址使用非空格\’+
	 * \’，若不存在任一项时用的非空字符
	 * 替代
	 */
	private String terminal_ip;
	/**
	 * 是否能进行终端传输，1能0否upDevibility_flag
	 */
	private String terminal_transform_flag;
	
	
	/**
	 * No length or digit check runs here: a value of any length, an empty string or null is stored
	 * unchanged.
	 */
	public String getMerchant_id() {
		return merchant_id;
	}
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
	public String getMch_tradeno() {
		return mch_tradeno;
	}
	public void setMch_tradeno(String mch_tradeno) {
		this.mch_tradeno = mch_tradeno;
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
	public void setNonce_str(String nonce_str) {
		this.nonce_str = nonce_str;
	}
	/**
	 * The value is returned as stored; nothing in this class computes or checks the signature.
	 */
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getPos_ga() {
		return pos_ga;
	}
	public void setPos_ga(String pos_ga) {
		this.pos_ga = pos_ga;
	}
	public String getSerial_num() {
		return serial_num;
	}
	public void setSerial_num(String serial_num) {
		this.serial_num = serial_num;
	}
	public String getApp_version() {
		return app_version;
	}
	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}
	public String getTerminal_ip() {
		return terminal_ip;
	}
	public void setTerminal_ip(String terminal_ip) {
		this.terminal_ip = terminal_ip;
	}
	/**
	 * The flag is held as a String, so a value such as "1" or "0" is neither parsed nor limited to
	 * those two.
	 */
	public String getTerminal_transform_flag() {
		return terminal_transform_flag;
	}
	public void setTerminal_transform_flag(String terminal_transform_flag) {
		this.terminal_transform_flag = terminal_transform_flag;
	}
	
}
