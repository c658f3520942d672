/*
 * Builds a MIS POS sign-in request that carries an operator name and password.
 */
package com.nortania.acumen.dto.mispos;

/**
 * MIS POS 签到请求
 */
public class SignInRequest extends BaseRequest {

	/**
	 * 操作员
	 */
	private String userName;

	/**
	 * 密码
	 */
	private String password;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * The constructor presets the inherited application name and transaction type, but the
	 * inherited setters can still overwrite them.
	 */
	public SignInRequest() {
		super.appName = "农行收单应用";
		super.transId = "签到";
	}
}
