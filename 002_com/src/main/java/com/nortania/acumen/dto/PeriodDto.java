/*
 * Holds a timed period as begin and end time strings, kept unparsed, so format and ordering checks
 * fall to callers.
 */
package com.nortania.acumen.dto;

/**
 * 计时时段
 */
public class PeriodDto {

	/**
	 * 开始时间
	 */
	private String beginTime;

	/**
	 * 结束时间
	 */
	private String endTime;

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
