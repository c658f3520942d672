/*
 * JPA mapping of one shopfood_size row: a named size of the dish identified by foodId, with its
 * package quantity and its cost, retail, member and weixin prices. The class has no behaviour. All
 * quantities and prices are BigDecimal, so they stay exact and are null when the column is NULL.
 */
package com.nortania.acumen.changedata;

import java.io.Serializable;
import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 菜品规格
 */
@Entity
@Table(name = "shopfood_size")
public class ShopfoodSizeEntity implements Serializable {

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
	 * 菜品编号
	 */
	@Column(name = "food_id")
	private Long foodId;

	/**
	 * 规格名称
	 */
	@Column(name = "title")
	private String title;

	/**
	 * 包装内数量
	 */
	@Column(name = "package_quantity")
	private BigDecimal packageQuantity;

	/**
	 * 成本价
	 */
	@Column(name = "cost")
	private BigDecimal cost;

	/**
	 * 零售价
	 */
	@Column(name = "retail_price")
	private BigDecimal retailPrice;

	/**
	 * 会员价
	 */
	@Column(name = "vip_price")
	private BigDecimal vipPrice;

	/**
	 * 微信价
	 */
	@Column(name = "weixin")
	private BigDecimal weixin;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getFoodId() {
		return foodId;
	}

	public void setFoodId(Long foodId) {
		this.foodId = foodId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * packageQuantity is a BigDecimal, so a fractional quantity can be stored without rounding.
	 */
	public BigDecimal getPackageQuantity() {
		return packageQuantity;
	}

	public void setPackageQuantity(BigDecimal packageQuantity) {
		this.packageQuantity = packageQuantity;
	}

	public BigDecimal getCost() {
		return cost;
	}

	public void setCost(BigDecimal cost) {
		this.cost = cost;
	}

	public BigDecimal getRetailPrice() {
		return retailPrice;
	}

	public void setRetailPrice(BigDecimal retailPrice) {
		this.retailPrice = retailPrice;
	}

	/**
	 * The four prices are independent columns, so any one of them can be null while the others are
	 * set.
	 */
	public BigDecimal getVipPrice() {
		return vipPrice;
	}

	public void setVipPrice(BigDecimal vipPrice) {
		this.vipPrice = vipPrice;
	}

	public BigDecimal getWeixin() {
		return weixin;
	}

	public void setWeixin(BigDecimal weixin) {
		this.weixin = weixin;
	}
}
