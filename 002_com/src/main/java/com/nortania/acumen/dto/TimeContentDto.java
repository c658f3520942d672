/*
 * Holds one timed-billing period as a plain JavaBean; per its class note, each instance is one
 * element of the JSON list stored in a charge record's content. Times stay as HH:mm text and
 * prices as BigDecimal, so callers do all parsing and arithmetic. Nothing here sets defaults, so
 * any field may be null.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

/**
 * 计时收费时段内容（TableCategoryCharge.content 的 JSON 元素）
 */
public class TimeContentDto {

	/**
	 * 开始时间 HH:mm
	 */
	private String beginTime;

	/**
	 * 结束时间 HH:mm
	 */
	private String endTime;

	/**
	 * 价格
	 */
	private BigDecimal price;

	/**
	 * 计费时长
	 */
	private BigDecimal hour;

	/**
	 * 计费单位 0小时 1分钟
	 */
	private Integer periodUnit;

	/**
	 * 超时价格
	 */
	private BigDecimal timeOutPrice;

	/**
	 * 超时单位 0小时 1分钟
	 */
	private Integer timeoutUnit;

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

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getHour() {
		return hour;
	}

	public void setHour(BigDecimal hour) {
		this.hour = hour;
	}

	public Integer getPeriodUnit() {
		return periodUnit;
	}

	/**
	 * The unit is a nullable Integer code. Nothing here limits it to the 0 and 1 listed above, so
	 * callers must handle null and other values themselves.
	 */
	public void setPeriodUnit(Integer periodUnit) {
		this.periodUnit = periodUnit;
	}

	public BigDecimal getTimeOutPrice() {
		return timeOutPrice;
	}

	public void setTimeOutPrice(BigDecimal timeOutPrice) {
		this.timeOutPrice = timeOutPrice;
	}

	public Integer getTimeoutUnit() {
		return timeoutUnit;
	}

	public void setTimeoutUnit(Integer timeoutUnit) {
		this.timeoutUnit = timeoutUnit;
	}
}
