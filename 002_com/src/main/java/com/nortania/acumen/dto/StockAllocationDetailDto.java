/*
 * Describes one goods line of a stock transfer as a plain mutable bean. It holds the goods ids on
 * the receiving and sending sides, plus name, barcode, unit, price, count and amount splits,
 * package quantities and two past sales figures. No accessor derives one value from another, so
 * totals, effective parts and free parts are whatever the caller set. Ids are Long, all quantities
 * are BigDecimal, and each is null until set.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

/**
 * 调拨明细
 */
public class StockAllocationDetailDto {

	/**
	 * 调入商品编号
	 */
	private Long inGoodsId;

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
	 * 已调拨数量
	 */
	private BigDecimal recordCount;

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
	 * 包装内数量
	 */
	private BigDecimal packageQuantity;

	/**
	 * 包装总数量
	 */
	private BigDecimal packageTotalQuantity;

	/**
	 * 昨日销量
	 */
	private BigDecimal yesterdaySalesCount;

	/**
	 * 上周同日销量
	 */
	private BigDecimal weekSameDaySalesCount;

	/**
	 * 调出商品编号
	 */
	private Long outGoodsId;

	/**
	 * 商户商品编号
	 */
	private Long merchantFoodId;

	public Long getInGoodsId() {
		return inGoodsId;
	}

	/**
	 * The incoming and outgoing goods ids are separate fields, so one line can point at different
	 * goods records on each side, and neither is checked against the other.
	 */
	public void setInGoodsId(Long inGoodsId) {
		this.inGoodsId = inGoodsId;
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

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(BigDecimal recordCount) {
		this.recordCount = recordCount;
	}

	public BigDecimal getEffectiveCount() {
		return effectiveCount;
	}

	/**
	 * effectiveCount, giveCount and totalCount are stored independently. For example, 8 effective
	 * plus 2 free does not make totalCount 10 unless the caller sets it.
	 */
	public void setEffectiveCount(BigDecimal effectiveCount) {
		this.effectiveCount = effectiveCount;
	}

	public BigDecimal getEffectiveAmount() {
		return effectiveAmount;
	}

	/**
	 * Amounts follow the same rule as counts: nothing here multiplies price by a count, so each
	 * amount must be set on its own.
	 */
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

	public BigDecimal getPackageQuantity() {
		return packageQuantity;
	}

	/**
	 * packageQuantity and packageTotalQuantity are plain values too; no conversion between package
	 * units and single units happens here.
	 */
	public void setPackageQuantity(BigDecimal packageQuantity) {
		this.packageQuantity = packageQuantity;
	}

	public BigDecimal getPackageTotalQuantity() {
		return packageTotalQuantity;
	}

	public void setPackageTotalQuantity(BigDecimal packageTotalQuantity) {
		this.packageTotalQuantity = packageTotalQuantity;
	}

	public BigDecimal getYesterdaySalesCount() {
		return yesterdaySalesCount;
	}

	/**
	 * The two sales figures are stored as given, and no other accessor reads them.
	 */
	public void setYesterdaySalesCount(BigDecimal yesterdaySalesCount) {
		this.yesterdaySalesCount = yesterdaySalesCount;
	}

	public BigDecimal getWeekSameDaySalesCount() {
		return weekSameDaySalesCount;
	}

	public void setWeekSameDaySalesCount(BigDecimal weekSameDaySalesCount) {
		this.weekSameDaySalesCount = weekSameDaySalesCount;
	}

	public Long getOutGoodsId() {
		return outGoodsId;
	}

	public void setOutGoodsId(Long outGoodsId) {
		this.outGoodsId = outGoodsId;
	}

	public Long getMerchantFoodId() {
		return merchantFoodId;
	}

	/**
	 * merchantFoodId is a Long like the goods ids, but no code here links it to them.
	 */
	public void setMerchantFoodId(Long merchantFoodId) {
		this.merchantFoodId = merchantFoodId;
	}
}
