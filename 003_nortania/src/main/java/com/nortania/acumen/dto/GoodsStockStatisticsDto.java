/*
 * Collects per-goods stock figures: package counts, remaining, used and total counts, and sales
 * and stock amounts, keyed by an id and a goodsIdKey string, with a deleted flag. It only stores
 * values and derives no field from another, so relations such as remaining versus total hold only
 * if the code that fills the object keeps them.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

/**
 * 
 * @描述：商品库存统计聚合类
 *
 */
public class GoodsStockStatisticsDto {
	
	/**
	 * deleted is a Boolean wrapper, so it can be null as well as true or false, and unboxing a
	 * null in a boolean condition throws NullPointerException.
	 */
	private Boolean deleted;
	private String goodsIdKey;
	private Long id;
	private BigDecimal packageCount;
	private BigDecimal packageRemainCount;
	private BigDecimal remainCount;
	private BigDecimal salesAmount;
	private BigDecimal stockAmount;
	private BigDecimal totalCount;
	private BigDecimal useCount;
	
	public Boolean getDeleted() {
		return deleted;
	}
	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}
	public String getGoodsIdKey() {
		return goodsIdKey;
	}
	public void setGoodsIdKey(String goodsIdKey) {
		this.goodsIdKey = goodsIdKey;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public BigDecimal getPackageCount() {
		return packageCount;
	}
	public void setPackageCount(BigDecimal packageCount) {
		this.packageCount = packageCount;
	}
	public BigDecimal getPackageRemainCount() {
		return packageRemainCount;
	}
	public void setPackageRemainCount(BigDecimal packageRemainCount) {
		this.packageRemainCount = packageRemainCount;
	}
	public BigDecimal getRemainCount() {
		return remainCount;
	}
	public void setRemainCount(BigDecimal remainCount) {
		this.remainCount = remainCount;
	}
	public BigDecimal getSalesAmount() {
		return salesAmount;
	}
	public void setSalesAmount(BigDecimal salesAmount) {
		this.salesAmount = salesAmount;
	}
	public BigDecimal getStockAmount() {
		return stockAmount;
	}
	public void setStockAmount(BigDecimal stockAmount) {
		this.stockAmount = stockAmount;
	}
	public BigDecimal getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(BigDecimal totalCount) {
		this.totalCount = totalCount;
	}
	public BigDecimal getUseCount() {
		return useCount;
	}
	public void setUseCount(BigDecimal useCount) {
		this.useCount = useCount;
	}
	
}
