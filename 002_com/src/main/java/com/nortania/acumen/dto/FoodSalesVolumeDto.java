/*
 * Pairs a product id with its sales quantities keyed by date string. The map is kept as given, so
 * its ordering and key format come from whoever fills it.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 商品销量
 */
public class FoodSalesVolumeDto {

	/**
	 * 商品编号
	 */
	private Integer foodId;

	/**
	 * 按日期的销量
	 */
	private Map<String, BigDecimal> salesData;

	public Integer getFoodId() {
		return foodId;
	}

	public void setFoodId(Integer foodId) {
		this.foodId = foodId;
	}

	public Map<String, BigDecimal> getSalesData() {
		return salesData;
	}

	public void setSalesData(Map<String, BigDecimal> salesData) {
		this.salesData = salesData;
	}
}
