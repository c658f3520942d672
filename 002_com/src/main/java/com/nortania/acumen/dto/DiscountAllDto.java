/*
 * Holds the store-wide discount read from JSON: a start and end time, a discount rate and an
 * enabled flag. From these and the current clock, it decides whether the discount applies now.
 */
package com.nortania.acumen.dto;

import com.alibaba.fastjson.annotation.JSONField;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 全场折扣设置（StoreSetting.allDiscountObj 的 JSON）
 */
public class DiscountAllDto {

	/**
	 * 开始时间
	 */
	private Date beginTime;

	/**
	 * 结束时间
	 */
	private Date endTime;

	/**
	 * 折扣（小数，如 0.85）
	 */
	private BigDecimal discount;

	public Date getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public BigDecimal getDiscount() {
		return discount;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	/**
	 * 是否启用，JSON 中的键为 isEnabled
	 */
	@JSONField(name = "isEnabled")
	private boolean enabled;

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 全场折扣当前是否生效：已启用，且当前时间在开始时间与结束时间之间
	 */
	@JSONField(serialize = false)
	public boolean isEffective() {
		// A disabled flag or a missing start or end time makes the discount inactive. The
		// serialize=false marking keeps this computed result from being written out as an extra
		// effective key.
		if (!enabled || beginTime == null || endTime == null) {
			return false;
		}
		Date now = new Date();
		// Both bounds are inclusive. With a window from 10:00 to 12:00, a check at exactly 12:00
		// returns true, and a check at 12:00:01 returns false.
		return !now.before(beginTime) && !now.after(endTime);
	}
}
