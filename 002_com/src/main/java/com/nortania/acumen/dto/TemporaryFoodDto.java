/*
 * Carries a temporary dish as a name, price, quantity, unit, big category id, print area id and
 * discount flag, each a nullable field set and read as given.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

/**
 * 临时菜
 */
public class TemporaryFoodDto {

	/**
	 * 菜名
	 */
	private String foodName;

	/**
	 * 单价
	 */
	private BigDecimal price;

	/**
	 * 数量
	 */
	private BigDecimal qty;

	/**
	 * 单位
	 */
	private String unit;

	/**
	 * 大类
	 */
	private Integer bigCategoryId;

	/**
	 * 打印区域
	 */
	private Integer areaId;

	/**
	 * 是否打折 0是 1否
	 */
	private Integer isDiscount;

	public String getFoodName() {
		return foodName;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getQty() {
		return qty;
	}

	/**
	 * There is no amount field here, so multiplying price by qty is left to whoever uses this
	 * object.
	 */
	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public Integer getBigCategoryId() {
		return bigCategoryId;
	}

	public void setBigCategoryId(Integer bigCategoryId) {
		this.bigCategoryId = bigCategoryId;
	}

	public Integer getAreaId() {
		return areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

	public Integer getIsDiscount() {
		return isDiscount;
	}

	/**
	 * isDiscount is a plain Integer: the setter accepts any value, including null, and does not
	 * limit it to the two codes named on the field.
	 */
	public void setIsDiscount(Integer isDiscount) {
		this.isDiscount = isDiscount;
	}
}
