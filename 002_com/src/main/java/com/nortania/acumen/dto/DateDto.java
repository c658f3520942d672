/*
 * Holds a date range as two LocalDate values with no time of day. Nothing checks that the begin
 * date is not after the end date, and either bound may be null.
 */
package com.nortania.acumen.dto;

import java.time.LocalDate;

/**
 * 日期区间
 */
public class DateDto {

	/**
	 * 开始日期
	 */
	private LocalDate beginDate;

	/**
	 * 结束日期
	 */
	private LocalDate endDate;

	public LocalDate getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(LocalDate beginDate) {
		this.beginDate = beginDate;
	}

	public LocalDate getEndDate() {
		return endDate;
	}

	public void setEndDate(LocalDate endDate) {
		this.endDate = endDate;
	}
}
