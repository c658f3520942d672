/*
 * Carries the input of a payment request in 39 private fields, each with a plain getter and
 * setter. The fields cover order data, optional customer data, signing values, terminal data and
 * three numbered sets of location and signal values. Only total_amount is a BigDecimal; every
 * other field is a String, so codes, flags and numbers are kept as text and never parsed. No
 * constructor or validation is defined, so fields start null and nothing enforces which ones a
 * payment needs; the caller fills the object through the setters and reads it back through the
 * getters.
 */
package com.nortania.acumen.dto.bmp;

import java.math.BigDecimal;

/**
 * BMP交易支付入参
 */
public class BMPK0004Request {
	/**
	 * 3点4位的数字商户号、规定长度为9
	 */
	private String merchant_id;
	/**
	 * 商户主扫交易凭证号，31-40位数字
	 */
	private String mch_tradeno;
	/**
	 * 支付金额。精确到小数点后两位，限整数处理交易，仅处理以0
	 */
	private BigDecimal total_amount;
	/**
	 * 商品详情
	 */
	private String goods_name;
	/**
	 * 交易输入密码输入超时支付的时间
	 */
	private String time_expire;
	/**
	 * 业务标记，0010060001
	 */
	private String sub_appid;
	/**
	 * 扫条码触发时需传送此项，具体条形码内容
	 */
	private String auth_code;
	/**
	 * 增值税交易时需传送，客户名称注上送客户的名称以,
	 */
	private String name;
	/**
	 * 增值税交易时需传送，客户证件类型
	 */
	private String cert_type;
	/**
	 * 增值税交易时需传送，客户证件号码
	 */
	private String cert_no;
	/**
	 * 键盘录增值税交易时需传送，发票抬头网到汉字，字符集时，为允许上送
	 */
	private String txt_remarks;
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
	 * 网络类型，3G/GPRS/LAN
	 */
	private String network_license;
	/**
	 * 终端设备平台,bank/dcc/c/64
	 */
	private String device_type;
	/**
	 * 终端号，非空字符串
	 */
	private String terminal_id;
	/**
	 * 是否能进行终端传输，1能0否upDevibility_flag
	 */
	private String terminal_transform_flag;
	/**
	 * 终端加密字段，非空字符串
	 */
	private String encrypt_rand_num;
	/**
	 * 机具加密字符串,非空字符串
	 */
	private String secret_text;
	/**
	 * 终端网络IP与mac地址使用非空格\’+
	 * \’，若不存在任一项时用的非空字符
	 * 替代
	 */
	private String terminal_ip;
	/**
	 * 国家代码，美国:0001,加拿大:0002
	 * 多个的地址则使用
	 */
	private String mobile_country_cd;
	/**
	 * 国内说明：当前用户网内号码前四位非空字符
	 */
	private String mobile_net_num;
	/**
	 * 国际说明：当前用户网内号码,一般为手机号非空字符串
	 */
	private String icc_id;
	/**
	 * 运营网络地址编码一、本非移动联动商服国
	 * 内说明：终端唯一识别码非空字符串
	 */
	private String location_cd1;
	/**
	 * 六、联动商服非移动国际说明：
	 * 终止标志为非空空字符串
	 */
	private String lbs_num1;
	/**
	 * 运营网络移动信号强度二、本非移动联动商服国
	 * 内说明：终端所在地址编码非移动联动商服非移动国际说明：
	 * 频道号
	 */
	private String lbs_signal1;
	/**
	 * 运营网络地址编码一、本非移动联动商服国
	 * 内说明：上送默认值为空字符串非移动联动商服非移动国际说明：
	 * 网络号如果找不到此信息
	 * 的一、本非移动联动商服国内说明：终端
	 * 唯一识别码非空字符串
	 */
	private String location_cd2;
	/**
	 * 六、联动商服非移动国际说明：
	 * 导频信号为非空空字符串
	 */
	private String lbs_num2;
	/**
	 * 运营网络移动信号强度二、本非移动联动商服国内说明：终端所在地址编码非移动联动商服非移动国际说明：
	 */
	private String lbs_signal2;
	/**
	 * 运营网络地址编码一、本非移动联动商服国内说明：上送默认值为空字符串非移动联动商服非移动国际说明：
	 * 扫描联动商服地址一、本非移动联动商服国内说明：
	 * 终端唯一识别码非空字符串
	 */
	private String location_cd3;
	/**
	 * 六、联动商服非移动国际说明：
	 * 终止标志即本非移动联动商服求位置信息的一、本非移动联动商服国内说明：
	 * 终端唯一识别码
	 * 非空空字符串
	 */
	private String lbs_num3;
	/**
	 * 运营网络移动信号强度二、本非移动联动商服国内说明：终端所在地址编码非移动联动商服非移动国际说明：
	 */
	private String lbs_signal3;
	/**
	 * 运营网络编号接入运营网络的代码
	 */
	private String telecom_sys_id;
	/**
	 * 接入运营网络的代码网络标识码
	 */
	private String telecom_net_id;
	/**
	 * 运营网络区域接入运营网络的代码代码
	 */
	private String telecom_lbs;
	/**
	 * 运营网络信号强信号强度（0度信号
	 * 为网级，
	 */
	private String telecom_lbs_signal;
	
	
	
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
	/**
	 * Because the voucher number is held as a String, 31 to 40 digits fit; a long would overflow
	 * past 19 digits.
	 */
	public String getMch_tradeno() {
		return mch_tradeno;
	}
	public void setMch_tradeno(String mch_tradeno) {
		this.mch_tradeno = mch_tradeno;
	}
	/**
	 * Returns the BigDecimal with its scale intact. An amount set from new BigDecimal("12.5")
	 * comes back with scale 1 and prints as 12.5, not 12.50, so code that needs two decimals must
	 * set the scale itself.
	 */
	public BigDecimal getTotal_amount() {
		// Compare amounts with compareTo, not equals: 12.5 and 12.50 are equal under compareTo but
		// not under equals, because their scales differ.
		return total_amount;
	}
	/**
	 * BigDecimal is immutable, so holding the caller's reference means the amount changes only
	 * through another setter call; null is accepted and stored.
	 */
	public void setTotal_amount(BigDecimal total_amount) {
		this.total_amount = total_amount;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	/**
	 * The expiry time is a String, so its format is whatever the caller supplies; no date parsing
	 * happens here.
	 */
	public String getTime_expire() {
		return time_expire;
	}
	public void setTime_expire(String time_expire) {
		this.time_expire = time_expire;
	}
	public String getSub_appid() {
		return sub_appid;
	}
	public void setSub_appid(String sub_appid) {
		this.sub_appid = sub_appid;
	}
	/**
	 * auth_code, name, cert_type, cert_no and txt_remarks have no link in code to any other field,
	 * so whether they are set is left entirely to the caller.
	 */
	public String getAuth_code() {
		return auth_code;
	}
	public void setAuth_code(String auth_code) {
		this.auth_code = auth_code;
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
	public String getTxt_remarks() {
		return txt_remarks;
	}
	public void setTxt_remarks(String txt_remarks) {
		this.txt_remarks = txt_remarks;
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
	/**
	 * encrypt_rand_num and secret_text are held and returned as plain Strings; this class does no
	 * encryption or decoding of either.
	 */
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
	/**
	 * Held as text, so a code such as 0001 keeps its leading zeros, which a numeric type would
	 * drop.
	 */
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
	/**
	 * Location values come in three parallel groups, each made of location_cdN, lbs_numN and
	 * lbs_signalN. Each is an independent field, so filling group 2 does not require group 1 and
	 * nothing here keeps the groups in step.
	 */
	public String getLocation_cd1() {
		return location_cd1;
	}
	public void setLocation_cd1(String location_cd1) {
		this.location_cd1 = location_cd1;
	}
	public String getLbs_num1() {
		return lbs_num1;
	}
	public void setLbs_num1(String lbs_num1) {
		this.lbs_num1 = lbs_num1;
	}
	/**
	 * Signal strengths are Strings, so any range or unit is not enforced; callers must parse them
	 * before comparing numerically.
	 */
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
	/**
	 * The four telecom_ fields are separate from the numbered location groups and are also stored
	 * as Strings, with no check on content.
	 */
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
	/**
	 * Like the other signal fields, this is text, so "10" sorts before "9" under String
	 * comparison.
	 */
	public String getTelecom_lbs_signal() {
		return telecom_lbs_signal;
	}
	public void setTelecom_lbs_signal(String telecom_lbs_signal) {
		this.telecom_lbs_signal = telecom_lbs_signal;
	}
	
}
