/*
 * Carries a stock backup header with its id, serial code, shop name and creation time (as a
 * string), plus the list of StockBackupsDetailDto lines, with no checks on any of them.
 */
package com.nortania.acumen.dto;

import java.util.List;

/**
 * 库存备份
 */
public class StockBackupsDto {

	/**
	 * 备份编号
	 */
	private Long id;

	/**
	 * 流水号
	 */
	private String waterCode;

	/**
	 * 门店名称
	 */
	private String shopName;

	/**
	 * 备份时间
	 */
	private String createTime;

	/**
	 * 备份明细
	 */
	private List<StockBackupsDetailDto> stockBackupsDetails;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getWaterCode() {
		return waterCode;
	}

	public void setWaterCode(String waterCode) {
		this.waterCode = waterCode;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public List<StockBackupsDetailDto> getStockBackupsDetails() {
		return stockBackupsDetails;
	}

	/**
	 * The list reference is stored as passed, so edits to it after the call appear here; an empty
	 * or null list is accepted.
	 */
	public void setStockBackupsDetails(List<StockBackupsDetailDto> stockBackupsDetails) {
		this.stockBackupsDetails = stockBackupsDetails;
	}
}
