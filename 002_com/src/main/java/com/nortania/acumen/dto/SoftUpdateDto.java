/*
 * Carries one software update log entry: a version string, the update time and the update text,
 * each read and written as given with no parsing or checks.
 */
package com.nortania.acumen.dto;

import java.util.Date;

/**
 * 软件更新日志
 */
public class SoftUpdateDto {

	/**
	 * 版本号
	 */
	private String version;

	/**
	 * 更新时间
	 */
	private Date time;

	/**
	 * 更新内容
	 */
	private String blog;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getBlog() {
		return blog;
	}

	public void setBlog(String blog) {
		this.blog = blog;
	}
}
