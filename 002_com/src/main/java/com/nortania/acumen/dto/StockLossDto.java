/*
 * Carries a loss or overflow slip as a plain mutable bean. It holds merchant and shop, a
 * StockLossType kind, a status, a counterpart company name, the handling, creating and reviewing
 * staff with times as strings, totals, and the StockLossDetailDto lines. Totals are stored values,
 * not sums of the lines.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.dto.type.StockLossType;
import java.math.BigDecimal;
import java.util.List;

/**
 * 报损/报溢单
 */
public class StockLossDto {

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
	 * 门店编号
	 */
	private Long shopId;

	/**
	 * 单据类型
	 */
	private StockLossType type;

	/**
	 * 状态 0保存 1审核
	 */
	private Integer status;

	/**
	 * 往来单位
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
	 * 制单人编号
	 */
	private Long createEmployeeId;

	/**
	 * 制单人
	 */
	private String createEmployeeName;

	/**
	 * 制单时间
	 */
	private String createTime;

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
	 * 单据明细
	 */
	private List<StockLossDetailDto> stockLossDetails;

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

	public StockLossType getType() {
		return type;
	}

	/**
	 * type holds the StockLossType given, possibly null; nothing here ties it to the sign of the
	 * counts or amounts.
	 */
	public void setType(StockLossType type) {
		this.type = type;
	}

	public Integer getStatus() {
		return status;
	}

	/**
	 * Any Integer is accepted for status, because the setter does not enforce the saved and
	 * reviewed codes named on the field.
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getCompanyName() {
		return companyName;
	}

	/**
	 * companyName is free text with no link to any id field in this class.
	 */
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public Long getHandleEmployeeId() {
		return handleEmployeeId;
	}

	/**
	 * Staff ids and names are separate fields and are not checked against each other.
	 */
	public void setHandleEmployeeId(Long handleEmployeeId) {
		this.handleEmployeeId = handleEmployeeId;
	}

	public String getHandleEmployeeName() {
		return handleEmployeeName;
	}

	public void setHandleEmployeeName(String handleEmployeeName) {
		this.handleEmployeeName = handleEmployeeName;
	}

	public Long getCreateEmployeeId() {
		return createEmployeeId;
	}

	public void setCreateEmployeeId(Long createEmployeeId) {
		this.createEmployeeId = createEmployeeId;
	}

	public String getCreateEmployeeName() {
		return createEmployeeName;
	}

	public void setCreateEmployeeName(String createEmployeeName) {
		this.createEmployeeName = createEmployeeName;
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * createTime and reviewTime are strings with no date parsing, so their format rests on the
	 * caller.
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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

	/**
	 * totalCount and totalAmount are not recalculated from stockLossDetails, so after editing the
	 * lines the caller must set them again.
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

	public List<StockLossDetailDto> getStockLossDetails() {
		return stockLossDetails;
	}

	/**
	 * The list reference is stored as given, so later edits to it show through the getter; null is
	 * allowed.
	 */
	public void setStockLossDetails(List<StockLossDetailDto> stockLossDetails) {
		this.stockLossDetails = stockLossDetails;
	}

	public String getShopName() {
		return shopName;
	}

	/**
	 * shopName is independent of shopId, and no lookup keeps the two in step.
	 */
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
}
