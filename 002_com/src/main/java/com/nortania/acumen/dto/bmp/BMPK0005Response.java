/*
 * Holds the result of a refund as nineteen private String fields with plain getters and setters
 * and no logic of its own. The field names are exactly the values of the label table in
 * BMPK0005Request, which pairs each one with a Chinese label. Every value, amounts and status
 * codes included, is kept as text, so nothing is parsed or checked when a field is set.
 */
package com.nortania.acumen.dto.bmp;

/**
 * BMP交易退款出参
 */
public class BMPK0005Response {
	/**
	 * 返回状态码，0为成功，1为失败
	 */
	private String return_code;
	/**
	 * 信息返回需求 return_code为1时返回用户
	 * 提示,为0时返回更多信息
	 */
	private String return_msg;
	/**
	 * 返回太行流水号太行交易send的唯一凭
	 * 凭证号
	 */
	private String th_jrn_no;
	/**
	 * 交易返回状态成功为0，失败为
	 */
	private String cod_answ_cod;
	/**
	 * 后台订单状态状态：SUCCESS-退款
	 * 成功、REFUNDCLOSE—退款关,通道退款失败失败商户退款锁、USERPAYING-用户填密码、NOTSUCC用户支付失败其他：用户被冻结情
	 */
	private String txt_answ_info;
	/**
	 * 支付类型支付宝/微信等，不为空sysVendorSendType
	 */
	private String payment_type;
	/**
	 * 微信返回订单号按照时间/平台订单合IV0200124141240
	 */
	private String reference_no;
	/**
	 * 退款金额以分为单位“100”
	 */
	private String refund_amount;
	/**
	 * 支付完成格式ISOxxxx时间yyyy-
	 * mm-dd四期
	 */
	private String order_time;
	/**
	 * 二维码平台退款单号
	 */
	private String out_refund_no;
	/**
	 * 商户20位退款返回流水号格式号
	 */
	private String mch_refundno;
	/**
	 * 微信退款交易理号商户自定义订单doutradeno
	 */
	private String out_refund_id;
	/**
	 * 订单状态状态：SUCCESS-退款成
	 * 功、REFUNDCLOSE—退款关闭、NOTSUCC—退款失败、CHANGE—退款异常
	 */
	private String order_status;
	/**
	 * 结算退款金额以分为单位upReceiptFee
	 */
	private String settlement_refund_fee;
	/**
	 * 代金券退款金额以分为单位cashCouponPrice；
	 * 返回则不传(仅支付宝)
	 */
	private String coupon_refund_fee;
	/**
	 * 现金退款金额以分为单位cashFee；
	 * 返回则不传(仅微信)
	 */
	private String cash_refund_fee;
	/**
	 * 退款详情(仅支付宝);若存在多笔交易
	 * 时，则按原样返回upsellerEmail
	 */
	private String refund_detail;
	/**
	 * 32字节以随机字符串，字母和数字混合，大小写限逐
	 */
	private String nonce_str;
	/**
	 * 32字节数字签名，字母全部为大写
	 */
	private String sign;
	/**
	 * Success is a text comparison: "0".equals(getReturn_code()) tests for it and returns false
	 * instead of throwing when the field is still null.
	 */
	public String getReturn_code() {
		return return_code;
	}
	public void setReturn_code(String return_code) {
		this.return_code = return_code;
	}
	public String getReturn_msg() {
		return return_msg;
	}
	public void setReturn_msg(String return_msg) {
		this.return_msg = return_msg;
	}
	public String getTh_jrn_no() {
		return th_jrn_no;
	}
	public void setTh_jrn_no(String th_jrn_no) {
		this.th_jrn_no = th_jrn_no;
	}
	/**
	 * The answer code is also text and separate from return_code; both must be read to judge the
	 * outcome.
	 */
	public String getCod_answ_cod() {
		return cod_answ_cod;
	}
	public void setCod_answ_cod(String cod_answ_cod) {
		this.cod_answ_cod = cod_answ_cod;
	}
	public String getTxt_answ_info() {
		return txt_answ_info;
	}
	public void setTxt_answ_info(String txt_answ_info) {
		this.txt_answ_info = txt_answ_info;
	}
	public String getPayment_type() {
		return payment_type;
	}
	public void setPayment_type(String payment_type) {
		this.payment_type = payment_type;
	}
	public String getReference_no() {
		return reference_no;
	}
	public void setReference_no(String reference_no) {
		this.reference_no = reference_no;
	}
	/**
	 * Amounts are Strings in fen. To compute with one, parse it: new
	 * BigDecimal("100").movePointLeft(2) gives 1.00 yuan. Parsing throws NumberFormatException on
	 * an empty or non-numeric value.
	 */
	public String getRefund_amount() {
		return refund_amount;
	}
	public void setRefund_amount(String refund_amount) {
		this.refund_amount = refund_amount;
	}
	public String getOrder_time() {
		return order_time;
	}
	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}
	public String getOut_refund_no() {
		return out_refund_no;
	}
	public void setOut_refund_no(String out_refund_no) {
		this.out_refund_no = out_refund_no;
	}
	public String getMch_refundno() {
		return mch_refundno;
	}
	public void setMch_refundno(String mch_refundno) {
		this.mch_refundno = mch_refundno;
	}
	public String getOut_refund_id() {
		return out_refund_id;
	}
	public void setOut_refund_id(String out_refund_id) {
		this.out_refund_id = out_refund_id;
	}
	/**
	 * The status is free text such as SUCCESS; compare it with equals, since == on Strings
	 * compares references.
	 */
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getSettlement_refund_fee() {
		return settlement_refund_fee;
	}
	public void setSettlement_refund_fee(String settlement_refund_fee) {
		this.settlement_refund_fee = settlement_refund_fee;
	}
	/**
	 * Per the field notes, this and cash_refund_fee may be absent depending on the payment
	 * channel, so either getter can return null and callers must handle that before parsing.
	 */
	public String getCoupon_refund_fee() {
		return coupon_refund_fee;
	}
	public void setCoupon_refund_fee(String coupon_refund_fee) {
		this.coupon_refund_fee = coupon_refund_fee;
	}
	public String getCash_refund_fee() {
		return cash_refund_fee;
	}
	public void setCash_refund_fee(String cash_refund_fee) {
		this.cash_refund_fee = cash_refund_fee;
	}
	public String getRefund_detail() {
		return refund_detail;
	}
	public void setRefund_detail(String refund_detail) {
		this.refund_detail = refund_detail;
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
	
}
