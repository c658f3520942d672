/*
 * Carries one dish line of a meal-assistance order: the order it belongs to, the dish, its
 * quantity, unit price and amount, a status and two timestamps. Every field is a plain nullable
 * value with a getter and setter, and nothing is checked on the way in.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

/**
 * 助餐订单菜品明细
 */
public class CatererFoodDetailDto {

	/**
	 * 明细编号
	 */
	private Integer itemId;

	/**
	 * 助餐订单号
	 */
	private String orderId;

	/**
	 * 订单类型
	 */
	private String orderType;

	/**
	 * 菜品类型
	 */
	private String type;

	/**
	 * 菜品名称
	 */
	private String name;

	/**
	 * 数量
	 */
	private BigDecimal number;

	/**
	 * 单价
	 */
	private BigDecimal price;

	/**
	 * 金额
	 */
	private BigDecimal amount;

	/**
	 * 状态
	 */
	private Integer status;

	/**
	 * 创建时间
	 */
	private String createTime;

	/**
	 * 更新时间
	 */
	private String updateTime;

	public Integer getItemId() {
		return itemId;
	}

	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Quantity is a BigDecimal, so it can hold fractional values such as 1.5 exactly.
	 */
	public BigDecimal getNumber() {
		return number;
	}

	public void setNumber(BigDecimal number) {
		this.number = number;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	/**
	 * Amount is stored as given. Nothing here derives it from number and price, so a caller that
	 * changes either of those must set the amount as well.
	 */
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * Timestamps are kept as strings with no format check or parsing.
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
