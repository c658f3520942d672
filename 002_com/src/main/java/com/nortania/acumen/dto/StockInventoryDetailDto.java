/*
 * Holds one goods line of a stock count as a plain mutable bean. It places the backed-up book
 * count next to the counted quantity, along with their difference, the difference amount and the
 * book amount. No accessor computes the difference or any amount, so each value is whatever the
 * caller set.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

/**
 * 盘点明细
 */
public class StockInventoryDetailDto {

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
	 * 备份（账面）数量
	 */
	private BigDecimal backupsCount;

	/**
	 * 盘点数量
	 */
	private BigDecimal count;

	/**
	 * 盈亏数量
	 */
	private BigDecimal differenceCount;

	/**
	 * 盈亏金额
	 */
	private BigDecimal differenceAmount;

	/**
	 * 账面金额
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

	public void setCostPrice(BigDecimal costPrice) {
		this.costPrice = costPrice;
	}

	public BigDecimal getBackupsCount() {
		return backupsCount;
	}

	public void setBackupsCount(BigDecimal backupsCount) {
		this.backupsCount = backupsCount;
	}

	public BigDecimal getCount() {
		return count;
	}

	public void setCount(BigDecimal count) {
		this.count = count;
	}

	public BigDecimal getDifferenceCount() {
		return differenceCount;
	}

	/**
	 * differenceCount is stored, not derived. For example, with backupsCount 10 and count 7,
	 * nothing here sets differenceCount; the caller must compute and store it, choosing the sign
	 * itself.
	 */
	public void setDifferenceCount(BigDecimal differenceCount) {
		this.differenceCount = differenceCount;
	}

	public BigDecimal getDifferenceAmount() {
		return differenceAmount;
	}

	/**
	 * differenceAmount is likewise not multiplied from differenceCount and costPrice here.
	 */
	public void setDifferenceAmount(BigDecimal differenceAmount) {
		this.differenceAmount = differenceAmount;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}
}
