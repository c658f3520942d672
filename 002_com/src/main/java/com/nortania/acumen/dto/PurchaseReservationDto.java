/*
 * Holds a purchase or sales order header with its goods lines. It carries merchant, shop and
 * partner company ids, a typed order kind, a status, the handling, warehouse, drafting and
 * reviewing employees by id and name, times as strings, totals and the line list. The header
 * totals and the lines are set independently, so the totals match the sum of the lines only if the
 * filling code makes them. The detail list getter hands out the stored list itself, so changes
 * made through it change this order.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.dto.type.PurchaseReservationType;
import java.math.BigDecimal;
import java.util.List;

/**
 * 采购/销售订单
 */
public class PurchaseReservationDto {

	/**
	 * 订单编号
	 */
	private Long id;

	/**
	 * 订单流水号
	 */
	private String waterCode;

	/**
	 * 商户编号
	 */
	private Long merchantId;

	/**
	 * 门店编号
	 */
	private Long shopId;

	/**
	 * 订单类型（采购订单或销售订单）
	 */
	private PurchaseReservationType type;

	/**
	 * 状态 0保存 1审核
	 */
	private Integer status;

	/**
	 * 供应商/客户编号
	 */
	private Long companyId;

	/**
	 * 供应商/客户名称
	 */
	private String companyName;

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
	 * 总数量
	 */
	private BigDecimal totalCount;

	/**
	 * 总金额
	 */
	private BigDecimal totalAmount;

	/**
	 * 订单明细
	 */
	private List<PurchaseReservationDetailDto> purchaseReservationDetails;

	/**
	 * 门店名称
	 */
	private String shopName;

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

	public Long getShopId() {
		return shopId;
	}

	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}

	public PurchaseReservationType getType() {
		return type;
	}

	public void setType(PurchaseReservationType type) {
		// The type is the PurchaseReservationType value itself, not a code. A null here means the
		// kind is unset, and a switch on it would throw NullPointerException.
		this.type = type;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		// Only the 0 saved and 1 reviewed codes are described, but this setter accepts any
		// Integer. Changing status leaves the review employee and time fields as they were.
		this.status = status;
	}

	public Long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		// Ids and names for the company and each employee are separate fields, so updating an id
		// does not refresh its name.
		this.companyName = companyName;
	}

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

	public void setPurchaseTime(String purchaseTime) {
		// Times are kept as strings, not parsed dates. Sorting or comparing them works only as
		// text and depends on the format the caller supplies.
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

	public List<PurchaseReservationDetailDto> getPurchaseReservationDetails() {
		return purchaseReservationDetails;
	}

	public void setPurchaseReservationDetails(List<PurchaseReservationDetailDto> purchaseReservationDetails) {
		// Stores the given list by reference without copying, so later edits the caller makes to
		// that list show up here. Null is accepted, so readers must check before iterating.
		this.purchaseReservationDetails = purchaseReservationDetails;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
}
