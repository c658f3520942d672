/*
 * Maps the transaction reply JSON of a MIS POS call. Jackson ignores any unknown properties, so
 * only resMsg, cardNo and successCode are read.
 */
package com.nortania.acumen.dto.mispos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * MIS POS 交易应答内容
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonResponse {

	/**
	 * 应答信息
	 */
	private String resMsg;

	/**
	 * 卡号
	 */
	private String cardNo;

	public String getResMsg() {
		return resMsg;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	/**
	 * 交易是否成功
	 */
	private boolean successCode;

	/**
	 * successCode is a primitive boolean, so when the JSON lacks it the value stays false and the
	 * reply counts as a failure.
	 */
	public boolean isSuccessCode() {
		return successCode;
	}

	public void setSuccessCode(boolean successCode) {
		this.successCode = successCode;
	}
}
