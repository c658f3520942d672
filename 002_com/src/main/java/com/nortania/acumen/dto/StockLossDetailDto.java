/*
 * Holds one goods line of a loss or overflow slip: goods id, name, barcode, unit, cost price,
 * count and amount, each a nullable value with no validation.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

/**
 * 报损/报溢明细
 */
public class StockLossDetailDto {

	/**
	 * 商品编号
	 */
	private Long goodsId;

	/**
	 * 商品名称
	 */
	private String goodsName;

	/**
	 * 条码
	 */
	private String barcode;

	/**
	 * 单位
	 */
	private String unit;

	/**
	 * 成本价
	 */
	private BigDecimal costPrice;

	/**
	 * 数量
	 */
	private BigDecimal totalCount;

	/**
	 * 金额
	 */
	private BigDecimal totalAmount;

	public Long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public BigDecimal getCostPrice() {
		return costPrice;
	}

	/**
	 * costPrice keeps whatever scale the caller's BigDecimal has, and no rounding is applied.
	 */
	public void setCostPrice(BigDecimal costPrice) {
		this.costPrice = costPrice;
	}

	public BigDecimal getTotalCount() {
		return totalCount;
	}

	/**
	 * totalAmount is not computed from costPrice and totalCount. For example, 3 at 2.50 gives 7.50
	 * only if the caller stores 7.50 itself.
	 */
	public void setTotalCount(BigDecimal totalCount) {
		this.totalCount = totalCount;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}
}
