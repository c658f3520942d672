/*
 * Describes one ordered dish of a scan-to-order placement. It holds the name, unit, quantity,
 * original and sale price, markup, subtotal and taste note, and, for set meals, a nested list of
 * MealItemsDto entries.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;
import java.util.List;

/**
 * 扫码点餐下单的菜品明细
 */
public class DownOrderItemsDto {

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
	private BigDecimal qty;

	/**
	 * 原价
	 */
	private BigDecimal price;

	/**
	 * 售价
	 */
	private BigDecimal salesPrice;

	/**
	 * 加价
	 */
	private BigDecimal unitPrice;

	/**
	 * 小计
	 */
	private BigDecimal allMoney;

	/**
	 * 口味备注
	 */
	private String remark;

	/**
	 * 套餐明细
	 */
	private List<MealItemsDto> mealItemsDtos;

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

	/**
	 * qty is a BigDecimal, so it can hold fractional quantities exactly.
	 */
	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(BigDecimal salesPrice) {
		this.salesPrice = salesPrice;
	}

	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	/**
	 * allMoney is stored as supplied. No method here computes it from quantity, price and markup,
	 * so callers must keep it consistent themselves.
	 */
	public BigDecimal getAllMoney() {
		return allMoney;
	}

	public void setAllMoney(BigDecimal allMoney) {
		this.allMoney = allMoney;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * mealItemsDtos is null until it is set, so callers that iterate it must handle null.
	 */
	public List<MealItemsDto> getMealItemsDtos() {
		return mealItemsDtos;
	}

	public void setMealItemsDtos(List<MealItemsDto> mealItemsDtos) {
		this.mealItemsDtos = mealItemsDtos;
	}
}
