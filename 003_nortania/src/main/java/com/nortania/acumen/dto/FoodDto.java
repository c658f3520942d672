/*
 * Extends a food record with a big-category id, counts of sizes and tastes (0 meaning none), a
 * category name and a status label.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.pojo.FoodEntity;

public class FoodDto extends FoodEntity{
	final static String[] STATUS_TEXT ={"正常","停用"};
	
	private Integer bigCategory;
	private Integer foodSizeCount;//规格数量：0表示没有规格
	private Integer foodTasteCount; //口味数量：0表示没有口味
	private String categoryName; //所属大类名
	
	public Integer getBigCategory() {
		return bigCategory;
	}
	public void setBigCategory(Integer bigCategory) {
		this.bigCategory = bigCategory;
	}
	public Integer getFoodSizeCount() {
		return foodSizeCount;
	}
	public void setFoodSizeCount(Integer foodSizeCount) {
		this.foodSizeCount = foodSizeCount;
	}
	public Integer getFoodTasteCount() {
		return foodTasteCount;
	}
	public void setFoodTasteCount(Integer foodTasteCount) {
		this.foodTasteCount = foodTasteCount;
	}
	/**
	 * The status is used directly as the array index, so 0 reads as normal, 1 as disabled, and any
	 * other value throws ArrayIndexOutOfBoundsException.
	 */
	public String getStatusText() {
		return STATUS_TEXT[this.getStatus()];
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

}
