/*
 * Holds one goods line of a stock backup: the goods id, its book count and its cost price. Each is
 * a nullable value set and read as given, and no amount is derived.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

/**
 * 库存备份明细
 */
public class StockBackupsDetailDto {

	/**
	 * 商品编号
	 */
	private Long goodsId;

	/**
	 * 账面数量
	 */
	private BigDecimal count;

	/**
	 * 成本价
	 */
	private BigDecimal costPrice;

	public Long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}

	public BigDecimal getCount() {
		return count;
	}

	public void setCount(BigDecimal count) {
		this.count = count;
	}

	public BigDecimal getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(BigDecimal costPrice) {
		this.costPrice = costPrice;
	}
}
