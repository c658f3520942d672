package com.nortania.acumen.dto;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 员工提成明细
 */
public class EmployeeCommissionDto {

	/**
	 * 编号
	 */
	private Integer id;

	/**
	 * 时间
	 */
	private Date createTime;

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

	/**
	 * 销售数量
	 */
	private BigDecimal salesQuantity;

	/**
	 * 销售金额
	 */
	private BigDecimal salesAmount;

	/**
	 * 提成金额
	 */
	private BigDecimal commissionAmount;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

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

	public BigDecimal getSalesQuantity() {
		return salesQuantity;
	}

	public void setSalesQuantity(BigDecimal salesQuantity) {
		this.salesQuantity = salesQuantity;
	}

	public BigDecimal getSalesAmount() {
		return salesAmount;
	}

	public void setSalesAmount(BigDecimal salesAmount) {
		this.salesAmount = salesAmount;
	}

	public BigDecimal getCommissionAmount() {
		return commissionAmount;
	}

	public void setCommissionAmount(BigDecimal commissionAmount) {
		this.commissionAmount = commissionAmount;
	}
}
