/*
 * Serializable value object for one item line of an order, holding dish id, dish name, quantity
 * and remark through plain getters and setters with no validation, so any field may be null.
 */
package com.nortania.acumen.activemq;

import java.io.Serializable;

/**
 * 微信点餐订单明细
 */
public class WeixinOrderItemEntity implements Serializable {

	/**
	 * Kept fixed so serialized copies still deserialize after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 菜品编号
	 */
	private Integer foodId;

	/**
	 * 菜品名称
	 */
	private String foodName;

	/**
	 * 数量
	 */
	private Integer qty;

	/**
	 * 备注
	 */
	private String remark;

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

	public Integer getQty() {
		return qty;
	}

	public void setQty(Integer qty) {
		this.qty = qty;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
