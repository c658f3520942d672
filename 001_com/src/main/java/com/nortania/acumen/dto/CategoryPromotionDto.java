/*
 * Adds display text to a category promotion: an HTML-coloured status string for Swing cells, a
 * loop-type label, and discount values scaled down from stored whole numbers.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.pojo.CategoryPromotionEntity;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.Date;

public class CategoryPromotionDto extends CategoryPromotionEntity{
	
	private String categoryName;

	private static String[] LOOP_TYPE_TEXT = {"按星期","按日期"};
	
	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	
	/**
	 * Status 0 is split by the current time. A begin date later than now, or an end date earlier
	 * than now, picks its own label, and a moment equal to either bound counts as running. Status
	 * 1 has its own label, and any other status gives null.
	 */
	public String getStatusText() {
		if(Utils.ZERO.equals(getStatus())) {
			Date now = new Date();
			if(this.getBeginDate().after(now)) {
				return "<html><span style=\"color:rgb(245, 113, 29);\">未开始</span><html>";
			} else if(this.getEndDate().before(now)) {
				return "<html><span style=\"color:red;\">已结束</span><html>";
			}
			return "<html><span style=\"color:green;\">促销中</span><html>";
		} else if(Utils.ONE.equals(getStatus())) {
			return "<html><span style=\"color:red;\">已停用</span><html>";
		}
		return null;
	}
	
	public String getLoopTypeText() {
		return LOOP_TYPE_TEXT[this.getLoopType().intValue()];
	}
	
	public BigDecimal getBasicDiscountVal() {
		return BigDecimal.valueOf(this.getBasicDiscount().longValue()).divide(Utils.HUNDRED);
	}
	
	public BigDecimal getVipDiscountVal() {
		return BigDecimal.valueOf(this.getVipDiscount().longValue()).divide(Utils.HUNDRED);
	}
}
