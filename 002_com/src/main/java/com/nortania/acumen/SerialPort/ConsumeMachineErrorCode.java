/*
 * Maps the two-character status codes reported by a consume machine to constants carrying a
 * message. getMessage(String) scans every constant in declaration order and returns the first
 * whose code equals the input exactly, falling back to OTHER_ERROR_CODE. Both success and failure
 * outcomes live in the same enum.
 */
package com.nortania.acumen.SerialPort;

import com.nortania.acumen.i18n.I18n;

/**
 * 消费机错误码
 */
public enum ConsumeMachineErrorCode {
	
	/*     
	 * 将错误码及中文含义提取成出枚举类,   
	 * 错误码与中文描述相映射   
	 */
	PAY_ONLINE("01", "正在支付中"), 
	PAY_CANCEL("05", "支付取消"), 

	SYS_TIME_ERROR("6A", "系统时间错误"), 
	ERROR_QR_CODE("6B", "使用非校园码"), 
	PAY_NFC_NOT_SUPPORT("6C", "不支持 NFC 支付"), 
	PAY_SCAN_CODE_NOT_SUPPORT("6D", "不支持扫码支付"), 
	PAY_NFC_CARD_UNKNOWN("6E", "本地无物理卡号"), 
	PAY_FUNCTION_OFF("6F", "支付功能关闭"), 
	NOT_SUPPORT_OFFLINE_PAY("70", "不支持离线支付"), 
	DECODE_ERROR("71", "解码失败"), 
	NOT_SIGNED("72", "没有签名"), 
	NOT_SUPPORT_NFC_CARD("73", "不支持的 NFC 卡"), 
	ARREARS("74", "存在欠费"), 
	NOT_IN_PAY_TIME("75", "不在支付时间"), 
	NOT_PASS_RISK_CHECK("76", "风控检查不通过"), 
	OVER_MAX_OFFLINE_AMOUNT("77", "超过最大离线总额"), 
	OFFLINE_PAY_ERROR("78", "离线支付错误"), 
	/**
	 * This is the only message passed through I18n.t, and that happens once, when the enum class
	 * initializes. Every other constant keeps its literal Chinese text.
	 */
	PAY_TIMEOUT("79", I18n.t("支付超时")), 
	NOT_SUPPORT_ALI_PAY("7A", "不支持支付宝支付"), 
	NOT_SUPPORT_WECHAT_PAY("7B", "不支持微信支付"), 
	OVER_ORDER_MAX_AMOUNT("7C", "超过订单最大金额"), 
	ONLINE_PAY_ERROR("7D", "在线支付失败"), 
	OFF_ONLINE_PAY_NO_ENTRUSTS_ERROR("7E","未签约代扣用于离线支付提示"), 
	NFC_CHECK_STATUS_ERROR("7F", "NFC检查状态错误"), 
	NFC_PAY_OVER_MAX_DAILY_AMOUNT("80", "消费金额超限"), 
	NFC_PAY_OVER_PERSONAL_MAX_AMOUNT("81", "超过个人当日总限额"), 
	NFC_PAY_OVER_PERSONAL_MAX_NUM("82", "超过个人当日总消费次数"), 
	NFC_PAY_CARD_ERROR("83", "实体卡校验失败"), 
	SCAN_TIMEOUT("84", "扫码超时"), 
	SCAN_ERROR("85", "扫码模块出错"), 
	FACE_PAY_AUTH_INFO_ERROR("86", "人脸授权凭证错误"), 
	PAY_FACE_NOT_SUPPORT("87", "不支持人脸支付"), 
	PAY_FACE_NOT_OPEN("88", "未开启人脸服务"), 
	CARD_VALID_FAIL("89", "腾讯早午餐，实体卡校验失败"), 
	CARD_NO_SUPPORT_BREAKFAST("8A", "腾讯早午餐，不支持早餐的卡片"), 
	TICKET_NO_ENOUGH("8B", "夜宵劵不足"), 
	TICKET_NO_SORPORT_MIXPAY("8C", "夜宵劵模式下不支持聚合支付"), 
	PAYING("8D", "有交易正在进行"), 
	TICKET_PARAM_ERROR("8E", "夜宵劵参数错误"), 
	TICKET_OFFLINE_PAY_FAIL("8F", "夜宵劵离线支付失败"), 
	/**
	 * Codes 90 and 91 report success, so callers cannot treat every constant here as an error.
	 */
	ONLINE_PAY_SUCCESS("90", "在线支付成功"), 
	OFFLINE_PAY_SUCCESS("91", "离线支付成功"), 
	NFC_READ_CARD_ERROR("92", "实体卡读卡失败"), 
	WRITE_CARD_ERROR("93", "写卡失败"), 
	AMOUMT_ZERO("94", "消费金额非法，不能为 0"), 
	NOT_SUPPORT_UNION_PAY("95", "不支持银联支付"), 
	NOT_SUPPORT_COUNT_PAY("96", "不支持计次支付"), 
	NFC_CARD_ERROR("97", "待机状态下读卡失败"), 
	PAY_RESULT_FAILED("98", "支付结果校验失败"), 
	NOT_TICKET_PAY_TIME("99", "不在夜宵劵使用时段"),
	TICKET_QUATE_ERROR("9A", "夜宵劵定额模式下不允许除了夜宵劵的其他支付"),
	ERROR_QR_CODE_SCHOOL_CODE("9B", "使用非本校校园码"),
	USER_INFO_EXPIRED("9C", "用户身份无效（已经过期）"),
	SUPERMARKET_OVER_PAY("9D", "支付金额超过超市的限额"),
	CAFETERIA_OVER_PAY("9E", "支付金额超过食堂的限额"),

	/**
	 * Besides its own code "9F", this constant is returned for any input that matches no code.
	 */
	OTHER_ERROR_CODE("9F", "其他错误"), 
	;
	// 定义私有变量
	private String code;
	private String message;

	// 构造函数，枚举类型只能为私有
	ConsumeMachineErrorCode(String code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * 根据错误码获取错误名称
	 * 
	 * @param code 错误码
	 * @return
	 */
	public static ConsumeMachineErrorCode getMessage(String code) {
		// The comparison is exact and case-sensitive, so "6a" does not match "6A" and yields
		// OTHER_ERROR_CODE. A null input also falls through to OTHER_ERROR_CODE, since
		// equals(null) returns false.
		for (ConsumeMachineErrorCode ps : ConsumeMachineErrorCode.values()) {
			if (ps.getCode().equals(code)) {
				return ps;
			}
		}
		// 其他错误
		return OTHER_ERROR_CODE;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
