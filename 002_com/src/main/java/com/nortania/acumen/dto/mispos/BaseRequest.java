/*
 * Holds the two fields shared by all MIS POS requests: application name and transaction type.
 * Subclasses such as SignInRequest preset both in their constructors.
 */
package com.nortania.acumen.dto.mispos;

/**
 * MIS POS 交易请求公共参数，子类在构造时设定应用名与交易类型
 */
public class BaseRequest {

	/**
	 * 应用名称
	 */
	protected String appName;

	/**
	 * 交易类型
	 */
	protected String transId;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getTransId() {
		return transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}
}
