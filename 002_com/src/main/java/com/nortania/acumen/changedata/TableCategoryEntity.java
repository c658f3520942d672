/*
 * Plain serializable holder for a table category as the cloud sends it. It carries the name, tea
 * fee, minimum spend, a time-charging flag and the charging plan ids. It has no persistence
 * annotations, so it serves only as a transfer object.
 */
package com.nortania.acumen.changedata;

import java.io.Serializable;

/**
 * 云端桌台分类（同步后转存为 ShopTableCategoryEntity）
 */
public class TableCategoryEntity implements Serializable {

	/**
	 * Keeping the version at 1L keeps serialised instances compatible across compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 编号
	 */
	private Integer id;

	/**
	 * 分类名称
	 */
	private String name;

	/**
	 * 茶位费
	 */
	private Integer teaFee;

	/**
	 * 最低消费
	 */
	private Integer lowerCost;

	/**
	 * 是否计时收费
	 */
	private Integer isTimeCharge;

	/**
	 * 计时收费方案编号
	 */
	private String timeChargeIds;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * teaFee and lowerCost are whole Integer values and are null when not provided.
	 */
	public Integer getTeaFee() {
		return teaFee;
	}

	public void setTeaFee(Integer teaFee) {
		this.teaFee = teaFee;
	}

	public Integer getLowerCost() {
		return lowerCost;
	}

	public void setLowerCost(Integer lowerCost) {
		this.lowerCost = lowerCost;
	}

	public Integer getIsTimeCharge() {
		return isTimeCharge;
	}

	public void setIsTimeCharge(Integer isTimeCharge) {
		this.isTimeCharge = isTimeCharge;
	}

	/**
	 * timeChargeIds holds all plan ids in one String; this class does not parse or split it.
	 */
	public String getTimeChargeIds() {
		return timeChargeIds;
	}

	public void setTimeChargeIds(String timeChargeIds) {
		this.timeChargeIds = timeChargeIds;
	}
}
