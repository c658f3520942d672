/*
 * Holds one optional dish within a set meal: detail and dish ids, name, unit, quantity, the
 * default dish price, an added price, a taste surcharge and a taste remark. No price is combined
 * here. The three amounts are kept apart, and any total is computed by the code that reads them.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

/**
 * 套餐可选菜
 */
public class OptionalItemDto {

	/**
	 * 套餐明细编号
	 */
	private Integer itemId;

	/**
	 * 菜品编号
	 */
	private Integer foodId;

	/**
	 * 菜品名称
	 */
	private String foodName;

	/**
	 * 单位
	 */
	private String unit;

	/**
	 * 数量
	 */
	private BigDecimal foodQty;

	/**
	 * 默认菜价格
	 */
	private BigDecimal defaultItemPrice;

	/**
	 * 加价
	 */
	private BigDecimal increasePrice;

	/**
	 * 口味加价
	 */
	private BigDecimal addCost;

	/**
	 * 口味备注
	 */
	private String remark;

	public Integer getItemId() {
		return itemId;
	}

	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}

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

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public BigDecimal getFoodQty() {
		return foodQty;
	}

	public void setFoodQty(BigDecimal foodQty) {
		this.foodQty = foodQty;
	}

	public BigDecimal getDefaultItemPrice() {
		return defaultItemPrice;
	}

	public void setDefaultItemPrice(BigDecimal defaultItemPrice) {
		this.defaultItemPrice = defaultItemPrice;
	}

	public BigDecimal getIncreasePrice() {
		return increasePrice;
	}

	public void setIncreasePrice(BigDecimal increasePrice) {
		// Kept separate from addCost, so a dish with an increase of 2 and a taste surcharge of 1
		// holds both values. Setting one never changes the other.
		this.increasePrice = increasePrice;
	}

	public BigDecimal getAddCost() {
		return addCost;
	}

	public void setAddCost(BigDecimal addCost) {
		this.addCost = addCost;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
