/*
 * Envelope for one request: header strings plus a typed payload, where T is the business-parameter
 * type the caller picks. Accessors store and return values as given; nothing here fills in,
 * formats or signs them.
 */
package com.nortania.acumen.dto;

/**
 * 随行付开放接口请求报文，序列化后签名发送
 */
public class ApiRequestBean<T> {

	/**
	 * 机构编号
	 */
	private String orgId;

	/**
	 * 请求流水号
	 */
	private String reqId;

	/**
	 * 签名类型
	 */
	private String signType;

	/**
	 * 请求时间 yyyyMMddHHmmss
	 */
	private String timestamp;

	/**
	 * 接口版本
	 */
	private String version;

	/**
	 * 业务参数
	 */
	private T reqData;

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getReqId() {
		return reqId;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * Kept as a plain string; the yyyyMMddHHmmss format is not checked here.
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public T getReqData() {
		return reqData;
	}

	public void setReqData(T reqData) {
		this.reqData = reqData;
	}
}
