/*
 * Extends a stock allocation detail line with header data for display. That data covers the
 * sending and receiving shops as id and name pairs, a single shop name, the allocation type, the
 * waterCode, review and purchase times, the employees' names, a company name and two statuses. The
 * class only stores values; nothing is computed or checked.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.dto.type.StockAllocationType;

public class StockAllocationDetailInfoDto
		extends StockAllocationDetailDto {

	/**
	 * The out and in shops each carry an id and a name, set separately; nothing keeps a name
	 * consistent with its id, and the Long ids stay null when unset.
	 */
	private Long outShopId;

	private String outShopName;
	
	private Long inShopId;
	
	private String inShopName;

	/**
	 * A third shop name, independent of outShopName and inShopName.
	 */
	private String shopName;

	private StockAllocationType type;

	private String waterCode;

	/**
	 * Times are kept as strings exactly as set, with no parsing.
	 */
	private String reviewTime;

	/**
	 * Employee fields hold names only; this class keeps no employee ids.
	 */
	private String reviewEmployeeName;

	private String handleEmployeeName;

	private String warehouseKeeperName;

	private String purchaseEmployeeName;

	private String purchaseTime;

	/**
	 * status and purchaseStatus are separate primitive ints, and each reads 0 until set.
	 */
	private int status;

	private String companyName;
	
	private int purchaseStatus;
	
	public Long getOutShopId() {
		return outShopId;
	}

	public void setOutShopId(Long outShopId) {
		this.outShopId = outShopId;
	}

	public String getOutShopName() {
		return outShopName;
	}

	public void setOutShopName(String outShopName) {
		this.outShopName = outShopName;
	}

	public Long getInShopId() {
		return inShopId;
	}

	public void setInShopId(Long inShopId) {
		this.inShopId = inShopId;
	}

	public String getInShopName() {
		return inShopName;
	}

	public void setInShopName(String inShopName) {
		this.inShopName = inShopName;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public StockAllocationType getType() {
		return type;
	}

	public void setType(StockAllocationType type) {
		this.type = type;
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
	
	public int getPurchaseStatus() {
		return purchaseStatus;
	}

	public void setPurchaseStatus(int purchaseStatus) {
		this.purchaseStatus = purchaseStatus;
	}

}
