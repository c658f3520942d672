/*
 * Holds the reply of a BMP payment call, with every field kept as a string. Three status layers
 * are kept apart. return_code and return_msg describe the call, cod_answ_cod and txt_answ_info
 * describe the transaction, and order_status describes the order. Per the field notes, a success
 * needs the codes to be "00" and the status to be "SUCCESS". This bean checks none of them, so
 * callers must. Amounts also arrive as text and must be parsed, for example with new BigDecimal,
 * before any arithmetic.
 */
package com.nortania.acumen.dto.bmp;

/**
 * BMP交易支付出参
 */
public class BMPK0004Response {

	/**
	 * 返回状态码，00为成功
	 */
	private String return_code;

	/**
	 * 返回信息
	 */
	private String return_msg;

	/**
	 * 交易返回状态，00为成功
	 */
	private String cod_answ_cod;

	/**
	 * 交易返回信息
	 */
	private String txt_answ_info;

	/**
	 * 订单状态：SUCCESS-支付成功
	 */
	private String order_status;

	/**
	 * 二维码平台订单号
	 */
	private String out_trade_no;

	/**
	 * 商户主扫交易凭证号
	 */
	private String mch_tradeno;

	/**
	 * 交易流水号
	 */
	private String trade_no;

	/**
	 * 订单金额
	 */
	private String total_amount;

	/**
	 * 实收金额
	 */
	private String reciept_amount;

	/**
	 * 参考号
	 */
	private String reference_no;

	/**
	 * 支付类型 支付宝/微信等
	 */
	private String payment_type;

	/**
	 * Compare with "00".equals(code) so that a null code counts as a failure instead of throwing
	 * NullPointerException.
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

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getMch_tradeno() {
		return mch_tradeno;
	}

	public void setMch_tradeno(String mch_tradeno) {
		this.mch_tradeno = mch_tradeno;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

	/**
	 * Returns the order amount as raw text. It is neither parsed nor validated here, so a null or
	 * non-numeric value passes straight through.
	 */
	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	/**
	 * A bean-based mapper derives the property name from this getter, so renaming it to fix the
	 * spelling changes the mapped key.
	 */
	public String getReciept_amount() {
		return reciept_amount;
	}

	public void setReciept_amount(String reciept_amount) {
		this.reciept_amount = reciept_amount;
	}

	public String getReference_no() {
		return reference_no;
	}

	public void setReference_no(String reference_no) {
		this.reference_no = reference_no;
	}

	public String getPayment_type() {
		return payment_type;
	}

	public void setPayment_type(String payment_type) {
		this.payment_type = payment_type;
	}
}
