/*
 * Extends a food promotion record with values joined from other tables and tracks how much
 * promotional quantity remains while orders draw on it. fillQuantity must run before
 * consumeQuantity, and before checkQuantity for limited promotions, because it sets both
 * totalQuantity and effectiveQuantity. checkQuantity then reports whether more can be used, and
 * consumeQuantity draws the quantity down. getStatusText follows the same rules as the category
 * promotion label, but first parses the begin and end dates from "yyyy-MM-dd HH:mm:ss" strings.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.pojo.FoodSalesPromotionEntity;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class FoodSalesPromotionDto extends FoodSalesPromotionEntity {
	public static String[] STATUS_TEXT = { "未开始", "已停用", "促销中", "已结束" };
	private static String[] LOOP_TYPE_TEXT = { "按星期", "按日期" };
	
	private String foodName ;//菜品名,需要关联查询
	private Integer foodNumber ;//编码,需要关联查询
	private BigDecimal price ;//售价，需要关联查询
	private BigDecimal vipPrice ;//会员价，需要关联查询
	private BigDecimal scanPrice;//点菜书价，需要关联查询
	private String employeeName ;//操作员名,需要关联查询
	/**可用数量:可用库存数量*/
	private BigDecimal effectiveQuantity;
	/**总数量:查询库存或录入时必须先查出库存数量后再填充*/
	private BigDecimal totalQuantity;
	public String getFoodName() {
		return foodName;
	}
	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}
	public Integer getFoodNumber() {
		return foodNumber;
	}
	public void setFoodNumber(Integer foodNumber) {
		this.foodNumber = foodNumber;
	}
	public BigDecimal getPrice() {
		return price;
	}
	public void setPrice(BigDecimal price) {
		this.price = price;
	}
	public BigDecimal getVipPrice() {
		return vipPrice;
	}
	public void setVipPrice(BigDecimal vipPrice) {
		this.vipPrice = vipPrice;
	}
	public String getEmployeeName() {
		return employeeName;
	}
	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}
	
	public String getLimiteText() {
		// With isLimited equal to Utils.ONE the limit is shown through its double value, otherwise
		// a dash; in the limited case limitedQuantity must be non-null.
		return Utils.ONE.equals(this.getIsLimited())?Utils.toString(this.getLimitedQuantity().doubleValue()):"-";
	}
	public BigDecimal getEffectiveQuantity() {
		return effectiveQuantity;
	}
	public void setEffectiveQuantity(BigDecimal effectiveQuantity) {
		this.effectiveQuantity = effectiveQuantity;
	}
	public BigDecimal getTotalQuantity() {
		return totalQuantity;
	}
	public void setTotalQuantity(BigDecimal totalQuantity) {
		this.totalQuantity = totalQuantity;
	}
	public BigDecimal getScanPrice() {
		return scanPrice;
	}
	public void setScanPrice(BigDecimal scanPrice) {
		this.scanPrice = scanPrice;
	}
	public String getStatusText() {
		// Statuses Utils.ZERO, Utils.TWO and 3 are judged by the clock, Utils.ONE is shown as
		// stopped, and any other value defaults to the not-started label in red.
		if (Utils.ZERO.equals(this.getStatus())||Utils.TWO.equals(this.getStatus())||Integer.valueOf(3).equals(this.getStatus())) {
			//status等于2时，并没有表示已启用，还需要判断，真实的开始时间和结束时间
			Date now=new Date();
			Integer nowTimeIntVal=Utils.parseInteger(DateUtils.dateToDateStr(now,"HHmm"));//当前时间小时分钟
			Integer beginTimeIntVal=this.getBeginTimeIntVal();
			Integer endTimeIntVal=this.getEndTimeIntVal();
			String beginDate =this.getBeginDate();
			String endDate =this.getEndDate();
			// The begin string must match this pattern; the end date is parsed only after the
			// not-started check has passed.
			Date beginDateTime = DateUtils.dateStrToDate(beginDate,"yyyy-MM-dd HH:mm:ss");
			
			if(beginDateTime.after(now)
					||beginTimeIntVal.intValue()>nowTimeIntVal.intValue()){
				//未开始，开始时间晚于当前时间或开始时间大于当前的小时分钟
				return String.format("<html><span style=\"color:rgb(245, 113, 29);\">%s</span><html>", STATUS_TEXT[0]);
			}
			Date endDateTime = DateUtils.dateStrToDate(endDate,"yyyy-MM-dd HH:mm:ss");
			// The daily window applies on each day of the range, so after today's end time the
			// promotion shows as ended for the rest of that day, even before its end date.
			if(endDateTime.before(now)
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
 
	//inner data
	static final BigDecimal MAX_QUANTITY=BigDecimal.valueOf(999L);
	
	public void fillQuantity() {
		totalQuantity = Utils.ZERO.equals(super.getIsLimited())?MAX_QUANTITY:super.getLimitedQuantity();
		effectiveQuantity = totalQuantity;
	}
	public boolean checkQuantity() {
		// compareTo returning 1 means strictly above zero. For example, a limit of 5 with 2 and 2
		// consumed leaves 1 and passes, and consuming 1 more leaves 0 and fails. Unlimited
		// promotions pass without reading effectiveQuantity.
		return Utils.ZERO.equals(super.getIsLimited())||effectiveQuantity.compareTo(BigDecimal.ZERO)==1;
	}
	public void consumeQuantity(BigDecimal quantity) {
		// No lower bound is applied, so consuming more than remains leaves a negative balance,
		// which checkQuantity then rejects for limited promotions.
		effectiveQuantity=effectiveQuantity.subtract(quantity);
	}
	public String getLoopTypeText() {
		return LOOP_TYPE_TEXT[this.getLoopType()];
	}
}
