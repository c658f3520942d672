/*
 * Holds one reserved dish line as a plain mutable bean: every field is a nullable wrapper, String,
 * BigDecimal or List, written and read through its accessor pair with no validation, defaults or
 * derived values. The component lines of a set meal travel in the groupItems list as
 * OrderItemEntity objects.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.pojo.OrderItemEntity;
import java.math.BigDecimal;
import java.util.List;

/**
 * 预订菜品
 */
public class ReservationItemDto {

	/**
	 * 菜品类型
	 */
	private Integer itemType;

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
	 * 单价
	 */
	private BigDecimal price;

	/**
	 * 金额
	 */
	private BigDecimal amount;

	/**
	 * 口味加价
	 */
	private BigDecimal addCost;

	/**
	 * 口味备注
	 */
	private String remark;

	/**
	 * 套餐明细
	 */
	private List<OrderItemEntity> groupItems;

	/**
	 * 菜品编号
	 */
	private Integer foodId;

	/**
	 * 规格编号
	 */
	private Integer foodSizeId;

	/**
	 * 原价
	 */
	private BigDecimal originalPrice;

	/**
	 * 是否禁止打折
	 */
	private Integer number1;

	public Integer getItemType() {
		return itemType;
	}

	public void setItemType(Integer itemType) {
		this.itemType = itemType;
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

	/**
	 * amount is kept apart from qty and price, and no accessor here multiplies them. A caller that
	 * changes qty or price must set amount again to keep them in step.
	 */
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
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

	public List<OrderItemEntity> getGroupItems() {
		return groupItems;
	}

	/**
	 * Stores the caller's list reference itself, so later adds or removes on that list show
	 * through getGroupItems; null is accepted.
	 */
	public void setGroupItems(List<OrderItemEntity> groupItems) {
		this.groupItems = groupItems;
	}

	public Integer getFoodId() {
		return foodId;
	}

	public void setFoodId(Integer foodId) {
		this.foodId = foodId;
	}

	public Integer getFoodSizeId() {
		return foodSizeId;
	}

	public void setFoodSizeId(Integer foodSizeId) {
		this.foodSizeId = foodSizeId;
	}

	public BigDecimal getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(BigDecimal originalPrice) {
		this.originalPrice = originalPrice;
	}

	/**
	 * Returns null until setNumber1 is called, because the field has no default.
	 */
	public Integer getNumber1() {
		return number1;
	}

	public void setNumber1(Integer number1) {
		this.number1 = number1;
	}
}
