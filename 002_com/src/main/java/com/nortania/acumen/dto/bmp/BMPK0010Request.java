/*
 * Holds the parameters of one barcode-payment request as a plain mutable bean. Every field is a
 * String that starts null and is read and written only through its matching getter and setter,
 * with no checks, defaults or conversions. The fields fall into four groups that a caller fills
 * in: public, order, function and base-station location parameters. Nothing here computes or
 * verifies any value, including the sign.
 */
package com.nortania.acumen.dto.bmp;

/**
 * 被扫（条码支付）
 */
public class BMPK0010Request {

	// 一、公共参数
	private String merchant_id; // 商户号

	/**
	 * Kept as text, and nothing here parses it or checks its range. A value such as "10.00" or
	 * "1000" comes back from getTotal_amount exactly as it was set, so the unit and format are up
	 * to whoever fills it.
	 */
	private String total_amount; // 交易总金额

	private String txt_remarks; // 备注

	private String mch_tradeno; // 交易凭证号

	/**
	 * Independent of mch_tradeno: the class never compares the two or derives one from the other,
	 * so each must be set on its own.
	 */
	private String out_request_no; // 外部请求号

	private String call_bak_url; // 平台异步通知地址

	/**
	 * Separate from call_bak_url, and neither is checked or defaulted from the other, so leaving
	 * one unset leaves it null.
	 */
	private String notify_url; // 业主方异步通知地址

	private String goods_name; // 商品名称

	private String nonce_str; // 随机字符串

	/**
	 * Not linked to the other fields: it is stored as given, and changing any field after setSign
	 * leaves this value unchanged.
	 */
	private String sign; // 签名

	private String app_id; // 微信或支付宝分配商户号

	// 二、订单参数
	private String buyer_id; // 买家支付宝 ID 或者微信 授权码

	/**
	 * No time format is enforced; whatever text is set is returned unchanged.
	 */
	private String pay_actv_time; // 支付超时时间

	private String name; // 姓名

	private String cert_type; // 证件类型

	private String cert_no; // 证件号码

	/**
	 * A String rather than a boolean, so any text is accepted as the flag, and it is null when
	 * never set.
	 */
	private String need_check_info; // 是否需要返回敏感信息

	// 三、功能参数
	private String pos_ga; // 设备国标代码

	private String serial_num; // 设备序列号

	private String app_version; // 扫码应用程序版本号

	private String network_license; // 渠道许可证

	private String device_type; // 设备厂商类型

	private String terminal_id; // 设备终端号

	private String terminal_transform_flag; // 发卡行转扣标识

	private String encrypt_rand_num; // 加密后的随机数

	/**
	 * Stored as given, like encrypt_rand_num: the class does no encryption or decoding, so the
	 * caller supplies the final text.
	 */
	private String secret_text; // 设备密文信息

	private String terminal_ip; // 商户端 IP 地址

	// 四、基站定位参数
	private String mobile_country_cd; // 移动国家代码

	private String mobile_net_num; // 移动网络号码

	private String icc_id; // iccid 编码

	/**
	 * First of three base-station slots. Each slot is a code, number and signal sharing the same
	 * suffix, and any slot left unset stays null.
	 */
	private String location_cd1; // 基站编码 1

	private String lbs_num1; // 基站号码 1

	private String lbs_signal1; // 基站信号强度 1

	private String location_cd2; // 基站编码 2

	private String lbs_num2; // 基站号码 2

	private String lbs_signal2; // 基站信号强度 2

	private String location_cd3; // 基站编码 3

	private String lbs_num3; // 基站号码 3

	private String lbs_signal3; // 基站信号强度 3

	/**
	 * The four telecom fields form their own set, apart from the three numbered slots, and are
	 * filled independently of them.
	 */
	private String telecom_sys_id; // 电信系统 ID

	private String telecom_net_id; // 电信网络号以及系统号

	private String telecom_lbs; // 电信 lbs 区域值

	private String telecom_lbs_signal; // 电信 lbs 强度

	/**
	 * Accessor names keep the field's underscore, so JavaBeans introspection reports this property
	 * as merchant_id. Each getter returns the field as stored, which is null if it was never set.
	 */
	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	/**
	 * Stores the string unchanged; null or an empty string is accepted just as readily as a
	 * well-formed amount.
	 */
	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	public String getTxt_remarks() {
		return txt_remarks;
	}

	public void setTxt_remarks(String txt_remarks) {
		this.txt_remarks = txt_remarks;
	}

	public String getMch_tradeno() {
		return mch_tradeno;
	}

	public void setMch_tradeno(String mch_tradeno) {
		this.mch_tradeno = mch_tradeno;
	}

	public String getOut_request_no() {
		return out_request_no;
	}

	public void setOut_request_no(String out_request_no) {
		this.out_request_no = out_request_no;
	}

	public String getCall_bak_url() {
		return call_bak_url;
	}

	public void setCall_bak_url(String call_bak_url) {
		this.call_bak_url = call_bak_url;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getNonce_str() {
		return nonce_str;
	}

	public void setNonce_str(String nonce_str) {
		this.nonce_str = nonce_str;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getBuyer_id() {
		return buyer_id;
	}

	public void setBuyer_id(String buyer_id) {
		this.buyer_id = buyer_id;
	}

	public String getPay_actv_time() {
		return pay_actv_time;
	}

	public void setPay_actv_time(String pay_actv_time) {
		this.pay_actv_time = pay_actv_time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCert_type() {
		return cert_type;
	}

	public void setCert_type(String cert_type) {
		this.cert_type = cert_type;
	}

	public String getCert_no() {
		return cert_no;
	}

	public void setCert_no(String cert_no) {
		this.cert_no = cert_no;
	}

	public String getNeed_check_info() {
		return need_check_info;
	}

	public void setNeed_check_info(String need_check_info) {
		this.need_check_info = need_check_info;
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

	public String getNetwork_license() {
		return network_license;
	}

	public void setNetwork_license(String network_license) {
		this.network_license = network_license;
	}

	public String getDevice_type() {
		return device_type;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}

	public String getTerminal_id() {
		return terminal_id;
	}

	public void setTerminal_id(String terminal_id) {
		this.terminal_id = terminal_id;
	}

	public String getTerminal_transform_flag() {
		return terminal_transform_flag;
	}

	public void setTerminal_transform_flag(String terminal_transform_flag) {
		this.terminal_transform_flag = terminal_transform_flag;
	}

	public String getEncrypt_rand_num() {
		return encrypt_rand_num;
	}

	public void setEncrypt_rand_num(String encrypt_rand_num) {
		this.encrypt_rand_num = encrypt_rand_num;
	}

	public String getSecret_text() {
		return secret_text;
	}

	public void setSecret_text(String secret_text) {
		this.secret_text = secret_text;
	}

	public String getTerminal_ip() {
		return terminal_ip;
	}

	public void setTerminal_ip(String terminal_ip) {
		this.terminal_ip = terminal_ip;
	}

	public String getMobile_country_cd() {
		return mobile_country_cd;
	}

	public void setMobile_country_cd(String mobile_country_cd) {
		this.mobile_country_cd = mobile_country_cd;
	}

	public String getMobile_net_num() {
		return mobile_net_num;
	}

	public void setMobile_net_num(String mobile_net_num) {
		this.mobile_net_num = mobile_net_num;
	}

	public String getIcc_id() {
		return icc_id;
	}

	public void setIcc_id(String icc_id) {
		this.icc_id = icc_id;
	}

	public String getLocation_cd1() {
		return location_cd1;
	}

	/**
	 * Sets only slot 1's code; its number and signal have their own setters, and nothing checks
	 * that the three are filled together.
	 */
	public void setLocation_cd1(String location_cd1) {
		this.location_cd1 = location_cd1;
	}

	public String getLbs_num1() {
		return lbs_num1;
	}

	public void setLbs_num1(String lbs_num1) {
		this.lbs_num1 = lbs_num1;
	}

	public String getLbs_signal1() {
		return lbs_signal1;
	}

	public void setLbs_signal1(String lbs_signal1) {
		this.lbs_signal1 = lbs_signal1;
	}

	public String getLocation_cd2() {
		return location_cd2;
	}

	public void setLocation_cd2(String location_cd2) {
		this.location_cd2 = location_cd2;
	}

	public String getLbs_num2() {
		return lbs_num2;
	}

	public void setLbs_num2(String lbs_num2) {
		this.lbs_num2 = lbs_num2;
	}

	public String getLbs_signal2() {
		return lbs_signal2;
	}

	public void setLbs_signal2(String lbs_signal2) {
		this.lbs_signal2 = lbs_signal2;
	}

	public String getLocation_cd3() {
		return location_cd3;
	}

	public void setLocation_cd3(String location_cd3) {
		this.location_cd3 = location_cd3;
	}

	public String getLbs_num3() {
		return lbs_num3;
	}

	public void setLbs_num3(String lbs_num3) {
		this.lbs_num3 = lbs_num3;
	}

	public String getLbs_signal3() {
		return lbs_signal3;
	}

	public void setLbs_signal3(String lbs_signal3) {
		this.lbs_signal3 = lbs_signal3;
	}

	public String getTelecom_sys_id() {
		return telecom_sys_id;
	}

	public void setTelecom_sys_id(String telecom_sys_id) {
		this.telecom_sys_id = telecom_sys_id;
	}

	public String getTelecom_net_id() {
		return telecom_net_id;
	}

	public void setTelecom_net_id(String telecom_net_id) {
		this.telecom_net_id = telecom_net_id;
	}

	public String getTelecom_lbs() {
		return telecom_lbs;
	}

	public void setTelecom_lbs(String telecom_lbs) {
		this.telecom_lbs = telecom_lbs;
	}

	public String getTelecom_lbs_signal() {
		return telecom_lbs_signal;
	}

	/**
	 * Like every setter here it returns void, so calls cannot be chained, and each field needs its
	 * own statement.
	 */
	public void setTelecom_lbs_signal(String telecom_lbs_signal) {
		this.telecom_lbs_signal = telecom_lbs_signal;
	}

}
