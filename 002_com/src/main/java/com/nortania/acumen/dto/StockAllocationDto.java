/*
 * Carries a stock transfer request or transfer slip as a plain mutable bean. The header fields
 * name the sending and receiving shops and the staff who handled, kept, made and reviewed it, plus
 * a status, while the detail lines sit in a list of StockAllocationDetailDto. The kind of slip
 * comes from a StockAllocationType value. Header totals are stored fields, not sums of the lines,
 * and times are kept as strings.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.dto.type.StockAllocationType;
import java.math.BigDecimal;
import java.util.List;

/**
 * 调拨申请/调拨单
 */
public class StockAllocationDto {

	/**
	 * 单据编号
	 */
	private Long id;

	/**
	 * 单据流水号
	 */
	private String waterCode;

	/**
	 * 商户编号
	 */
	private Long merchantId;

	/**
	 * 单据类型
	 */
	private StockAllocationType type;

	/**
	 * 状态 0保存 1审核
	 */
	private Integer status;

	/**
	 * 调入门店
	 */
	private Long inShopId;

	/**
	 * 调入门店名称
	 */
	private String inShopName;

	/**
	 * 调出门店
	 */
	private Long outShopId;

	/**
	 * 调出门店名称
	 */
	private String outShopName;

	/**
	 * 经手人编号
	 */
	private Long handleEmployeeId;

	/**
	 * 经手人
	 */
	private String handleEmployeeName;

	/**
	 * 仓管编号
	 */
	private Long warehouseKeeperId;

	/**
	 * 仓管
	 */
	private String warehouseKeeperName;

	/**
	 * 制单人编号
	 */
	private Long purchaseEmployeeId;

	/**
	 * 制单人
	 */
	private String purchaseEmployeeName;

	/**
	 * 制单时间
	 */
	private String purchaseTime;

	/**
	 * 审核人编号
	 */
	private Long reviewEmployeeId;

	/**
	 * 审核人
	 */
	private String reviewEmployeeName;

	/**
	 * 审核时间
	 */
	private String reviewTime;

	/**
	 * 有效数量
	 */
	private BigDecimal effectiveCount;

	/**
	 * 总数量
	 */
	private BigDecimal totalCount;

	/**
	 * 总金额
	 */
	private BigDecimal totalAmount;

	/**
	 * 单据明细
	 */
	private List<StockAllocationDetailDto> stockAllocationDetails;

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

	public Long getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public StockAllocationType getType() {
		return type;
	}

	/**
	 * type holds a StockAllocationType value and may be null; nothing here checks it against the
	 * status or the shops.
	 */
	public void setType(StockAllocationType type) {
		this.type = type;
	}

	public Integer getStatus() {
		return status;
	}

	/**
	 * status is a free Integer: the setter accepts any value, not only the saved and reviewed
	 * codes named on the field.
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}

	public Long getInShopId() {
		return inShopId;
	}

	/**
	 * inShopId and outShopId are set independently and are not compared with each other here.
	 */
	public void setInShopId(Long inShopId) {
		this.inShopId = inShopId;
	}

	public String getInShopName() {
		return inShopName;
	}

	/**
	 * Shop names sit beside the ids and are not looked up from them, so an id and its name can
	 * disagree unless the caller keeps them in step.
	 */
	public void setInShopName(String inShopName) {
		this.inShopName = inShopName;
	}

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

	/**
	 * Each staff role has an id field and a name field, and the two are set separately.
	 */
	public Long getHandleEmployeeId() {
		return handleEmployeeId;
	}

	public void setHandleEmployeeId(Long handleEmployeeId) {
		this.handleEmployeeId = handleEmployeeId;
	}

	public String getHandleEmployeeName() {
		return handleEmployeeName;
	}

	public void setHandleEmployeeName(String handleEmployeeName) {
		this.handleEmployeeName = handleEmployeeName;
	}

	public Long getWarehouseKeeperId() {
		return warehouseKeeperId;
	}

	public void setWarehouseKeeperId(Long warehouseKeeperId) {
		this.warehouseKeeperId = warehouseKeeperId;
	}

	public String getWarehouseKeeperName() {
		return warehouseKeeperName;
	}

	public void setWarehouseKeeperName(String warehouseKeeperName) {
		this.warehouseKeeperName = warehouseKeeperName;
	}

	public Long getPurchaseEmployeeId() {
		return purchaseEmployeeId;
	}

	public void setPurchaseEmployeeId(Long purchaseEmployeeId) {
		this.purchaseEmployeeId = purchaseEmployeeId;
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

	/**
	 * purchaseTime and reviewTime are plain strings with no date parsing or format check, so any
	 * text is accepted.
	 */
	public void setPurchaseTime(String purchaseTime) {
		this.purchaseTime = purchaseTime;
	}

	public Long getReviewEmployeeId() {
		return reviewEmployeeId;
	}

	public void setReviewEmployeeId(Long reviewEmployeeId) {
		this.reviewEmployeeId = reviewEmployeeId;
	}

	public String getReviewEmployeeName() {
		return reviewEmployeeName;
	}

	public void setReviewEmployeeName(String reviewEmployeeName) {
		this.reviewEmployeeName = reviewEmployeeName;
	}

	public String getReviewTime() {
		return reviewTime;
	}

	public void setReviewTime(String reviewTime) {
		this.reviewTime = reviewTime;
	}

	public BigDecimal getEffectiveCount() {
		return effectiveCount;
	}

	public void setEffectiveCount(BigDecimal effectiveCount) {
		this.effectiveCount = effectiveCount;
	}

	public BigDecimal getTotalCount() {
		return totalCount;
	}

	/**
	 * effectiveCount, totalCount and totalAmount are not summed from stockAllocationDetails, so
	 * after editing the lines the caller has to set these totals again.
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

	public List<StockAllocationDetailDto> getStockAllocationDetails() {
		return stockAllocationDetails;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up through
	 * getStockAllocationDetails; null is allowed.
	 */
	public void setStockAllocationDetails(List<StockAllocationDetailDto> stockAllocationDetails) {
		this.stockAllocationDetails = stockAllocationDetails;
	}
}
