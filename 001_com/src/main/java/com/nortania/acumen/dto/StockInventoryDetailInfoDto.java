/*
 * Extends a stock inventory detail line with header and goods data for display. That data covers
 * shop and company names, the waterCode, review, purchase and creation times, the involved
 * employees' names, a status, the goods code and category name, and cost, retail price, retail
 * amount and retail difference values. Every member is a plain field with a getter and setter, and
 * no amount is derived from another here.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

public class StockInventoryDetailInfoDto extends StockInventoryDetailDto {

	private String shopName;

	private String waterCode;

	/**
	 * Review, purchase and creation times are plain strings kept as set.
	 */
	private String reviewTime;

	private String reviewEmployeeName;

	/**
	 * Each employee field holds a name string only.
	 */
	private String handleEmployeeName;

	private String warehouseKeeperName;

	private String purchaseEmployeeName;

	private String purchaseTime;

	/**
	 * A primitive int that reads 0 until set.
	 */
	private int status;

	private String companyName;

	private String categoryName;

	/**
	 * Money values are BigDecimal, so they keep their exact decimal scale; they stay null until
	 * set and are never recomputed from retailPrice or from each other.
	 */
	private BigDecimal costAmount;

	private BigDecimal retailDifferenceAmount;

	private BigDecimal retailAmount;

	private BigDecimal retailPrice;

	/**
	 * The goods code and category name are stored as given, without any lookup.
	 */
	private String goodsCode;

	private String createTime;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getWaterCode() {
		return waterCode;
	}

	public void setWaterCode(String waterCode) {
		this.waterCode = waterCode;
	}

	public String getReviewTime() {
		return reviewTime;
	}

	public void setReviewTime(String reviewTime) {
		this.reviewTime = reviewTime;
	}

	public String getReviewEmployeeName() {
		return reviewEmployeeName;
	}

	public void setReviewEmployeeName(String reviewEmployeeName) {
		this.reviewEmployeeName = reviewEmployeeName;
	}

	public String getHandleEmployeeName() {
		return handleEmployeeName;
	}

	public void setHandleEmployeeName(String handleEmployeeName) {
		this.handleEmployeeName = handleEmployeeName;
	}

	public String getWarehouseKeeperName() {
		return warehouseKeeperName;
	}

	public void setWarehouseKeeperName(String warehouseKeeperName) {
		this.warehouseKeeperName = warehouseKeeperName;
	}

	public String getPurchaseEmployeeName() {
		return purchaseEmployeeName;
	}

	public void setPurchaseEmployeeName(String purchaseEmployeeName) {
		this.purchaseEmployeeName = purchaseEmployeeName;
	}

	public String getPurchaseTime() {
		return purchaseTime;
	}

	public void setPurchaseTime(String purchaseTime) {
		this.purchaseTime = purchaseTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public BigDecimal getCostAmount() {
		return costAmount;
	}

	public void setCostAmount(BigDecimal costAmount) {
		this.costAmount = costAmount;
	}

	public BigDecimal getRetailDifferenceAmount() {
		return retailDifferenceAmount;
	}

	public void setRetailDifferenceAmount(BigDecimal retailDifferenceAmount) {
		this.retailDifferenceAmount = retailDifferenceAmount;
	}

	public BigDecimal getRetailAmount() {
		return retailAmount;
	}

	public void setRetailAmount(BigDecimal retailAmount) {
		this.retailAmount = retailAmount;
	}

	public BigDecimal getRetailPrice() {
		return retailPrice;
	}

	public void setRetailPrice(BigDecimal retailPrice) {
		this.retailPrice = retailPrice;
	}

	public String getGoodsCode() {
		return goodsCode;
	}

	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
