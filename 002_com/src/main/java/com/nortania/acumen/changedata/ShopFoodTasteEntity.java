/*
 * JPA mapping of one shop_food_taste row: a taste option with its surcharge, type, single or
 * multiple selection mode and required flag, tied to a merchant dish by merchantFoodId. The class
 * has no logic. Every property is a boxed type, so a NULL column reads back as null.
 */
package com.nortania.acumen.changedata;

import java.io.Serializable;
import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 菜品口味（做法/加料），按商户菜品编号关联
 */
@Entity
@Table(name = "shop_food_taste")
public class ShopFoodTasteEntity implements Serializable {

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
	private Long id;

	/**
	 * 门店编号
	 */
	@Column(name = "shopid")
	private Long shopid;

	/**
	 * 商户菜品编号
	 */
	@Column(name = "merchant_food_id")
	private Long merchantFoodId;

	/**
	 * 口味名称
	 */
	@Column(name = "name")
	private String name;

	/**
	 * 加价
	 */
	@Column(name = "price")
	private BigDecimal price;

	/**
	 * 口味类型
	 */
	@Column(name = "type")
	private Integer type;

	/**
	 * 选择方式 0单选 1多选
	 */
	@Column(name = "select_type")
	private Integer selectType;

	/**
	 * 是否必选 0否 1是
	 */
	@Column(name = "is_must")
	private Integer isMust;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getShopid() {
		return shopid;
	}

	public void setShopid(Long shopid) {
		this.shopid = shopid;
	}

	public Long getMerchantFoodId() {
		return merchantFoodId;
	}

	public void setMerchantFoodId(Long merchantFoodId) {
		this.merchantFoodId = merchantFoodId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * BigDecimal keeps the surcharge as an exact decimal value.
	 */
	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * selectType and isMust are boxed Integers, so unboxing a null into int throws
	 * NullPointerException; compare them as Integer values.
	 */
	public Integer getSelectType() {
		return selectType;
	}

	public void setSelectType(Integer selectType) {
		this.selectType = selectType;
	}

	public Integer getIsMust() {
		return isMust;
	}

	public void setIsMust(Integer isMust) {
		this.isMust = isMust;
	}
}
