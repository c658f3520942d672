/*
 * Adds display values to a category promotion record: a joined category name, a status label
 * computed against the current clock, a loop type label and discounts divided by Utils.HUNDRED.
 * getStatusText combines the stored status with the date range, the daily time window and the
 * allowed days to pick one of four labels, each wrapped in a coloured HTML span.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.pojo.CategoryPromotionEntity;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class CategoryPromotionDto extends CategoryPromotionEntity {
	public static String[] STATUS_TEXT = { "未开始", "已停用", "促销中", "已结束" };
	private static String[] LOOP_TYPE_TEXT = { "按星期", "按日期" };
	
	private String categoryName;

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	
	/**
	 * Statuses Utils.ZERO, Utils.TWO and 3 are all re-derived from the clock, Utils.ONE always
	 * reads as stopped, and any other value, null included, falls back to the not-started label in
	 * red.
	 */
	public String getStatusText() {
		if (Utils.ZERO.equals(this.getStatus())||Utils.TWO.equals(this.getStatus())||Integer.valueOf(3).equals(this.getStatus())) {
			//status等于2时，并没有表示已启用，还需要判断，真实的开始时间和结束时间
			Date now=new Date();
			// Hours and minutes become one integer, so 14:05 gives 1405, which compares directly
			// with the begin and end time values.
			Integer nowTimeIntVal=Utils.parseInteger(DateUtils.dateToDateStr(now,"HHmm"));//当前时间小时分钟
			Integer beginTimeIntVal=this.getBeginTimeIntVal();
			Integer endTimeIntVal=this.getEndTimeIntVal();
			if(this.getBeginDate().after(now)
					||beginTimeIntVal.intValue()>nowTimeIntVal.intValue()){
				//未开始，开始时间晚于当前时间或开始时间大于当前的小时分钟
				return String.format("<html><span style=\"color:rgb(245, 113, 29);\">%s</span><html>", STATUS_TEXT[0]);
			}
			// The time-of-day test applies on every day of the range, so once today's end time has
			// passed the promotion shows as ended for the rest of that day, even when its end date
			// is later.
			if(this.getEndDate().before(now)
					||endTimeIntVal.intValue()<nowTimeIntVal.intValue()){
				//结束，结束时间早于当前时间或结束时间小于当前的小时分钟
				return String.format("<html><span style=\"color:red;\">%s</span><html>", STATUS_TEXT[3]);
			}
			Integer loopType=this.getLoopType();
			String dayValues=this.getDayValues();
			List<Integer> longList=Utils.strToIntList(dayValues);
			if (Utils.ZERO.equals(loopType)) {
				//按星期
				Integer week=DateUtils.dayOfWeek();
				if(longList.contains(week)) {
					return String.format("<html><span style=\"color:green;\">%s</span><html>", STATUS_TEXT[2]);
				}
				return String.format("<html><span style=\"color:rgb(245, 113, 29);\">%s</span><html>", STATUS_TEXT[0]);
			}else {
				//按日期
				Integer dayOfMonth=DateUtils.dayOfMonth();
				if(longList.contains(dayOfMonth)) {
					return String.format("<html><span style=\"color:green;\">%s</span><html>", STATUS_TEXT[2]);
				}
				return String.format("<html><span style=\"color:rgb(245, 113, 29);\">%s</span><html>", STATUS_TEXT[0]);
			}
		}else if (Utils.ONE.equals(this.getStatus())) {
			return String.format("<html><span style=\"color:red;\">%s</span><html>", STATUS_TEXT[1]);
		}
		return String.format("<html><span style=\"color:red;\">%s</span><html>", STATUS_TEXT[0]);
	}
	
	public String getLoopTypeText() {
		// The loop type is used as the array index, so only 0 and 1 have labels; any other value
		// throws ArrayIndexOutOfBoundsException.
		return LOOP_TYPE_TEXT[this.getLoopType()];
	}

	public BigDecimal getBasicDiscountVal() {
		// Only the integral part of the stored discount (longValue) is divided, so any fraction is
		// dropped before scaling.
		return BigDecimal.valueOf(this.getBasicDiscount().longValue()).divide(Utils.HUNDRED);
	}

	public BigDecimal getVipDiscountVal() {
		return BigDecimal.valueOf(this.getVipDiscount().longValue()).divide(Utils.HUNDRED);
	}
}
