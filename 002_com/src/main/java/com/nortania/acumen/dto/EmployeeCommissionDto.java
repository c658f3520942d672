/*
 * Extends the commission entity with the order code, employee name and dish name. One object then
 * carries both the inherited commission fields and the text needed to display them.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.pojo.EmployeeCommissionEntity;

/**
 * 员工提成明细
 */
public class EmployeeCommissionDto extends EmployeeCommissionEntity {

	/**
	 * 订单号
	 */
	private String orderCode;

	/**
	 * 员工
	 */
	private String employeeName;

	/**
	 * 菜品
	 */
	private String foodName;

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getFoodName() {
		return foodName;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}
}
