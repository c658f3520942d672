/*
 * Describes one meal-assistance zone: its code, its name, whether it is customised and its service
 * address.
 */
package com.nortania.acumen.dto;

/**
 * 助餐区域信息
 */
public class CatererZoneInfo {

	/**
	 * 区域编码
	 */
	private String code;

	/**
	 * 区域名称
	 */
	private String name;

	/**
	 * 是否定制 0否 1是
	 */
	private Integer isCustomized;

	/**
	 * 区域服务地址
	 */
	private String serverUrl;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Nothing restricts isCustomized to 0 or 1; any Integer, including null, is accepted.
	 */
	public Integer getIsCustomized() {
		return isCustomized;
	}

	public void setIsCustomized(Integer isCustomized) {
		this.isCustomized = isCustomized;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
}
