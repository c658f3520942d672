/*
 * Holds one component line of a set meal for pricing: the food, its quantity and unit, its default
 * unit price and a surcharge. All are plain mutable fields with no logic or checks.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

/**
 * 套餐分项价格
 */
public class MealItemsDto {
	private Integer foodId;
	private String foodName;
	/**
	 * Quantity is a BigDecimal, so fractional amounts can be carried; no field has a default, so
	 * each reads null until set.
	 */
	private BigDecimal foodQty;//数量
	private BigDecimal increasePrice;//加价
    private BigDecimal defaultItemPrice;//默认单价
    private String unit;

	public Integer getFoodId() {
		return foodId;
	}

	public void setFoodId(Integer foodId) {
		this.foodId = foodId;
	}

	public String getFoodName() {
		return foodName;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public BigDecimal getFoodQty() {
		return foodQty;
	}

	public void setFoodQty(BigDecimal foodQty) {
		this.foodQty = foodQty;
	}

	public BigDecimal getIncreasePrice() {
		return increasePrice;
	}

	public void setIncreasePrice(BigDecimal increasePrice) {
		this.increasePrice = increasePrice;
	}

	public BigDecimal getDefaultItemPrice() {
		return defaultItemPrice;
	}

	public void setDefaultItemPrice(BigDecimal defaultItemPrice) {
		this.defaultItemPrice = defaultItemPrice;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	
}
