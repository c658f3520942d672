/*
 * Widens a purchase reservation detail line with header-level data for display: shop and company
 * names, the reservation type, the waterCode, review and purchase times, the names of the
 * employees involved and a status. All members are plain accessors, and no value is derived from
 * another.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.dto.type.PurchaseReservationType;

public class PurchaseReservationDetailInfoDto extends PurchaseReservationDetailDto {

	private String shopName;

	/**
	 * Holds the PurchaseReservationType value as set; it stays null until the setter is called.
	 */
	private PurchaseReservationType type;

	private String waterCode;

	/**
	 * Times are kept as strings exactly as set; no parsing or formatting happens here.
	 */
	private String reviewTime;

	/**
	 * Each employee field holds a display name only; this class keeps no matching employee ids.
	 */
	private String reviewEmployeeName;

	private String handleEmployeeName;

	private String warehouseKeeperName;

	private String purchaseEmployeeName;

	private String purchaseTime;

	/**
	 * A primitive int, so an instance whose status is never set reports 0 rather than null.
	 */
	private int status;

	private String companyName;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public PurchaseReservationType getType() {
		return type;
	}

	public void setType(PurchaseReservationType type) {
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

}
