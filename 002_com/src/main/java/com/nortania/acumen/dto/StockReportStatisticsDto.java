/*
 * Holds totals for a stock report as a plain mutable bean: count and amount totals, free and
 * effective splits, and the backup, counted and difference figures. Every field is a BigDecimal
 * set from outside; nothing here adds up detail lines or derives one total from another. A field
 * left unset stays null rather than zero, so readers must handle null before doing arithmetic.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

/**
 * 库存报表合计
 */
public class StockReportStatisticsDto {

	/**
	 * 总数量
	 */
	private BigDecimal totalCount;

	/**
	 * 总金额
	 */
	private BigDecimal totalAmount;

	/**
	 * 赠送数量
	 */
	private BigDecimal giveCount;

	/**
	 * 赠送金额
	 */
	private BigDecimal giveAmount;

	/**
	 * 有效数量
	 */
	private BigDecimal effectiveCount;

	/**
	 * 有效金额
	 */
	private BigDecimal effectiveAmount;

	/**
	 * 备份数量
	 */
	private BigDecimal backupsCount;

	/**
	 * 盘点数量
	 */
	private BigDecimal count;

	/**
	 * 盈亏数量
	 */
	private BigDecimal differenceCount;

	/**
	 * 盈亏金额
	 */
	private BigDecimal differenceAmount;

	public BigDecimal getTotalCount() {
		return totalCount;
	}

	/**
	 * Because the values are independent, totalCount need not equal giveCount plus effectiveCount
	 * unless whoever fills the object sets them that way.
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

	public BigDecimal getEffectiveCount() {
		return effectiveCount;
	}

	public void setEffectiveCount(BigDecimal effectiveCount) {
		this.effectiveCount = effectiveCount;
	}

	public BigDecimal getEffectiveAmount() {
		return effectiveAmount;
	}

	public void setEffectiveAmount(BigDecimal effectiveAmount) {
		this.effectiveAmount = effectiveAmount;
	}

	public BigDecimal getBackupsCount() {
		return backupsCount;
	}

	public void setBackupsCount(BigDecimal backupsCount) {
		this.backupsCount = backupsCount;
	}

	public BigDecimal getCount() {
		return count;
	}

	public void setCount(BigDecimal count) {
		this.count = count;
	}

	public BigDecimal getDifferenceCount() {
		return differenceCount;
	}

	/**
	 * differenceCount and differenceAmount are copied in as given; the class does not compute them
	 * from backupsCount and count.
	 */
	public void setDifferenceCount(BigDecimal differenceCount) {
		this.differenceCount = differenceCount;
	}

	public BigDecimal getDifferenceAmount() {
		return differenceAmount;
	}

	public void setDifferenceAmount(BigDecimal differenceAmount) {
		this.differenceAmount = differenceAmount;
	}
}
