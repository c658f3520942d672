/*
 * Extends a material purchase detail with display fields: shop, company and employee names, a
 * purchase type, a water code, and review and purchase times held as ready-made strings rather
 * than dates. Every field is a plain bean property, with no logic beyond storing and returning it.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.dto.type.MaterialPurchaseType;

public class MaterialPurchaseDetailInfoDto extends MaterialPurchaseDetailDto {

	private String shopName;

	private MaterialPurchaseType type;

	private String waterCode;

	private String reviewTime;

	private String reviewEmployeeName;

	private String handleEmployeeName;

	private String warehouseKeeperName;

	private String purchaseEmployeeName;
	
	private String purchaseTime;
	
	/**
	 * Backs the overridden getStatus and setStatus, so status reads and writes on this object use
	 * this field even when they are made through a MaterialPurchaseDetailDto reference; it starts
	 * at 0.
	 */
	private int status;
	
	private String companyName;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public MaterialPurchaseType getType() {
		return type;
	}

	public void setType(MaterialPurchaseType type) {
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

	/**
	 * The parameter name differs from the field it sets, but the value goes into
	 * purchaseEmployeeName.
	 */
	public void setPurchaseEmployeeName(String purchaseEmployee) {
		this.purchaseEmployeeName = purchaseEmployee;
	}

	public String getPurchaseTime() {
		return purchaseTime;
	}

	public void setPurchaseTime(String purchaseTime) {
		this.purchaseTime = purchaseTime;
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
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
