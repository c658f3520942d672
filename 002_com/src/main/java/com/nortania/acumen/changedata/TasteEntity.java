/*
 * JPA mapping of a merchant-level taste in the taste table: title, type, surcharge, description,
 * shortcut flag, sort order, a deleted flag and an update time. typeName is transient: it is kept
 * in memory only and is not read from or written to the table.
 */
package com.nortania.acumen.changedata;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 商户口味（写入用，读取见 pojo.TasteEntity）
 */
@Entity
@Table(name = "taste")
public class TasteEntity implements Serializable {

	/**
	 * Keeping the version at 1L lets instances serialised before a compatible field change still
	 * deserialise afterwards.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 编号
	 */
	@Id
	@Column(name = "id")
	private Integer id;

	/**
	 * 商户编号
	 */
	@Column(name = "merchant_id")
	private Integer merchantId;

	/**
	 * 口味名称
	 */
	@Column(name = "title")
	private String title;

	/**
	 * 口味类型
	 */
	@Column(name = "type")
	private Integer type;

	/**
	 * 口味类型名称
	 */
	@Transient
	private String typeName;

	/**
	 * 加价
	 */
	@Column(name = "cost_fee")
	private Double costFee;

	/**
	 * 描述
	 */
	@Column(name = "description")
	private String description;

	/**
	 * 是否快捷口味 0否 1是
	 */
	@Column(name = "isshortcut")
	private Integer isshortcut;

	/**
	 * 排序
	 */
	@Column(name = "sort")
	private Integer sort;

	/**
	 * 是否删除
	 */
	@Column(name = "deleted")
	private Integer deleted;

	/**
	 * 修改时间
	 */
	@Column(name = "update_time")
	private Date updateTime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * costFee is a Double; convert it with BigDecimal.valueOf when combining it with BigDecimal
	 * amounts.
	 */
	public Double getCostFee() {
		return costFee;
	}

	public void setCostFee(Double costFee) {
		this.costFee = costFee;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getIsshortcut() {
		return isshortcut;
	}

	public void setIsshortcut(Integer isshortcut) {
		this.isshortcut = isshortcut;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	/**
	 * deleted is an ordinary Integer column, so setting it only changes the value; the row stays
	 * in the table.
	 */
	public Integer getDeleted() {
		return deleted;
	}

	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}

	/**
	 * updateTime is a java.util.Date, and the getter returns the stored instance rather than a
	 * copy.
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
