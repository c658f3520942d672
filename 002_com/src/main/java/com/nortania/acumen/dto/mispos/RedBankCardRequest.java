/*
 * A bank-card-number read request: the constructor presets the inherited appName and transId, so
 * only timeOut remains to set.
 */
package com.nortania.acumen.dto.mispos;

public class RedBankCardRequest extends BaseRequest{
	
	private Integer timeOut; //交易超时时间

	public RedBankCardRequest() {
		super.appName="农行收单应用";
		super.transId="读取银行卡卡号";
	}

	public Integer getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(Integer timeOut) {
		this.timeOut = timeOut;
	}

}
