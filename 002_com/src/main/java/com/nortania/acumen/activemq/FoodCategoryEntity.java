/*
 * Serializable value object for a dish category received from the cloud, holding its id, parent
 * category id, name, remark, apply range and sort rank, all settable without validation and any of
 * them possibly null.
 */
package com.nortania.acumen.activemq;

import java.io.Serializable;

/**
 * 云端菜品分类（同步后转存为 pojo.FoodCategoryEntity）
 */
public class FoodCategoryEntity implements Serializable {

	/**
	 * Fixed version id so serialized instances remain readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 编号
	 */
	private Integer id;

	/**
	 * 上级分类编号
	 */
	private Integer categoryId;

	/**
	 * 分类名称
	 */
	private String name;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 适用范围
	 */
	private String applyRange;

	/**
	 * 排序
	 */
	private Integer categoryRank;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getApplyRange() {
		return applyRange;
	}

	public void setApplyRange(String applyRange) {
		this.applyRange = applyRange;
	}

	/**
	 * A boxed Integer, so code that sorts by rank must handle null.
	 */
	public Integer getCategoryRank() {
		return categoryRank;
	}

	public void setCategoryRank(Integer categoryRank) {
		this.categoryRank = categoryRank;
	}
}
