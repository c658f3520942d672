/*
 * Holds a query request in nine private String fields with plain getters and setters, and
 * publishes a static label table like the one in BMPK0005Request. That table has 18 entries. It
 * maps 退款状态 rather than 订单状态 to order_status and has no entry for sign, so a lookup of either of
 * those two labels returns null.
 */
package com.nortania.acumen.dto.bmp;

import java.util.HashMap;
import java.util.Map;

/**
 * BMP查询交易入参
 */
public class BMPK0006Request {
	/**
	 * 3点4位的数字商户号、规定长度为9
	 */
	private String merchant_id;
	/**
	 * 商户自定义订单号，规定长度为12
	 */
	private String mch_refundno;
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
	public String getMerchant_id() {
		return merchant_id;
	}
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
	/**
	 * The order number for the query is held in mch_refundno; this class has no other order-number
	 * field.
	 */
	public String getMch_refundno() {
		return mch_refundno;
	}
	public void setMch_refundno(String mch_refundno) {
		this.mch_refundno = mch_refundno;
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
	public String getTerminal_transform_flag() {
		return terminal_transform_flag;
	}
	public void setTerminal_transform_flag(String terminal_transform_flag) {
		this.terminal_transform_flag = terminal_transform_flag;
	}
	
	
	
	
	
	
	/**
	 * The table is shared by all instances, public and mutable, and filled once during class
	 * initialization. HashMap iteration does not follow the put order.
	 */
	public static Map<String, String> keyValueResponse = new HashMap<String, String>();
	
	static{		
		// Each label appears once, and each value names a field of BMPK0005Response.
		keyValueResponse.put("通讯状态码", "return_code");
		keyValueResponse.put("通信信息", "return_msg");
		keyValueResponse.put("太行流水号", "th_jrn_no");
		keyValueResponse.put("应答码", "cod_answ_cod");
		keyValueResponse.put("应答信息", "txt_answ_info");
		keyValueResponse.put("支付方式", "payment_type");
		keyValueResponse.put("参考号", "reference_no");
		keyValueResponse.put("退款金额", "refund_amount");
		keyValueResponse.put("退款完成时间", "order_time");		
		keyValueResponse.put("二维码平台退款单号", "out_refund_no");
		keyValueResponse.put("商户自定义退款单号", "mch_refundno");
		keyValueResponse.put("第三方支付侧退款单号", "out_refund_id");
		keyValueResponse.put("退款状态", "order_status");
		keyValueResponse.put("结算退款金额", "settlement_refund_fee");
		keyValueResponse.put("代金券退款金额", "coupon_refund_fee");
		keyValueResponse.put("现金退款金额", "cash_refund_fee");
		keyValueResponse.put("退款详情", "refund_detail");
		keyValueResponse.put("随机字符串", "nonce_str");		
	}
}
