/*
 * Holds the reply of a MIS POS library call as strings: a result code and message for the call
 * itself, an error hint, and transData. transData is JSON text that callers parse into a
 * CommonResponse themselves.
 */
package com.nortania.acumen.dto.mispos;

/**
 * MIS POS 动态库应答
 */
public class ResultResponse {

	/**
	 * 调用结果码，0 成功
	 */
	private String resultCode;

	/**
	 * 调用结果信息
	 */
	private String resultMsg;

	/**
	 * 错误提示，非空表示失败
	 */
	private String respMsg;

	/**
	 * 交易应答 JSON（见 CommonResponse）
	 */
	private String transData;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}

	/**
	 * Returns the raw JSON text without parsing it; it is null if never set.
	 */
	public String getTransData() {
		return transData;
	}

	public void setTransData(String transData) {
		this.transData = transData;
	}
}
