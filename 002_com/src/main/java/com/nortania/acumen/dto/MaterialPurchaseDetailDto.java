/*
 * Describes one goods line of a purchase or wholesale document: the product, its unit and price,
 * the effective and free quantities and amounts, their totals, and a status.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

/**
 * 采购/批发单据明细
 */
public class MaterialPurchaseDetailDto {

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
	 * 单价
	 */
	private BigDecimal price;

	/**
	 * 有效数量
	 */
	private BigDecimal effectiveCount;

	/**
	 * 有效金额
	 */
	private BigDecimal effectiveAmount;

	/**
	 * 赠送数量
	 */
	private BigDecimal giveCount;

	/**
	 * 赠送金额
	 */
	private BigDecimal giveAmount;

	/**
	 * 总数量
	 */
	private BigDecimal totalCount;

	/**
	 * 总金额
	 */
	private BigDecimal totalAmount;

	/**
	 * goodsId is a Long, matching the Long ids used by the stock DTOs.
	 */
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

	/**
	 * price is a single BigDecimal per line, stored without rounding or scale checks.
	 */
	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	/**
	 * Effective, free and total figures are separate fields. None is computed from the others
	 * here, so changing one leaves the rest as they were.
	 */
	public BigDecimal getEffectiveCount() {
		return effectiveCount;
	}

	public void setEffectiveCount(BigDecimal effectiveCount) {
		this.effectiveCount = effectiveCount;
	}

	public BigDecimal getEffectiveAmount() {
		return effectiveAmount;
	}

	public void setEffectiveAmount(BigDecimal effectiveAmount) {
		this.effectiveAmount = effectiveAmount;
	}

	public BigDecimal getGiveCount() {
		return giveCount;
	}

	public void setGiveCount(BigDecimal giveCount) {
		this.giveCount = giveCount;
	}

	public BigDecimal getGiveAmount() {
		return giveAmount;
	}

	public void setGiveAmount(BigDecimal giveAmount) {
		this.giveAmount = giveAmount;
	}

	public BigDecimal getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(BigDecimal totalCount) {
		this.totalCount = totalCount;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * 状态
	 */
	private int status;

	/**
	 * status is a primitive int declared after the other accessors. An unset line reads as 0
	 * rather than null, unlike the header's Integer status.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
