/*
 * JPA entity for one row of MERCHANT_FOOD_GROUP_LIST. A row holds a merchant id, an optional group
 * id and food id, a food price, an add-on price with a flag beside it, a default flag and
 * quantity, and a multi-select flag with a maximum quantity. Every field is a boxed type, so an
 * unset value reads as null rather than zero. Implementing Serializable lets instances pass
 * through Java serialization. Access is through plain getters and setters, with no checks or
 * derived values.
 */
package com.nortania.acumen.changedata;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "MERCHANT_FOOD_GROUP_LIST")
public class MerchantFoodGroupListEntity implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -8324728744189762881L;
	
	@Id
	@Column(name = "ID", unique = true, nullable = false, length = 10)
	private Integer id;
	
	/**
	 * Apart from ID, this is the only column declared not-nullable; every other mapped value may
	 * be left null.
	 */
	@Column(name = "MERCHANTID", nullable = false, length = 10)
    private Integer merchantid;
	
	@Column(name = "MERCHANTFOODGROUPID", nullable = true, length = 10)
    private Integer merchantfoodgroupid;
	
	@Column(name = "FOODID", nullable = true, length = 10)
    private Integer foodid;
	
	/**
	 * Prices are held as Double, so sums of them carry binary floating-point rounding.
	 */
	@Column(name = "FOODPRICE", nullable = true)
    private Double foodprice;
	
	@Column(name = "ISINFLUENCEPRICE", nullable = true, length = 10)
    private Integer isinfluenceprice;
	
	@Column(name = "ADDPRICE", nullable = true)
    private Double addprice;
	
	@Column(name = "ISDEFAULT", nullable = true, length = 10)
    private Integer isdefault;
	
	@Column(name = "DEFAULTQTY", nullable = true, length = 10)
    private Integer defaultqty;
	
	@Column(name = "ISMORESELECT", nullable = true, length = 10)
    private Integer ismoreselect;
	
	@Column(name = "MAXIMUMSELECTQTY", nullable = true, length = 10)
    private Integer maximumselectqty;
	
	private String name;
	
	private String unit;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getMerchantid() {
		return merchantid;
	}

	public void setMerchantid(Integer merchantid) {
		this.merchantid = merchantid;
	}

	public Integer getMerchantfoodgroupid() {
		return merchantfoodgroupid;
	}

	public void setMerchantfoodgroupid(Integer merchantfoodgroupid) {
		this.merchantfoodgroupid = merchantfoodgroupid;
	}

	public Integer getFoodid() {
		return foodid;
	}

	public void setFoodid(Integer foodid) {
		this.foodid = foodid;
	}

	public Double getFoodprice() {
		return foodprice;
	}

	public void setFoodprice(Double foodprice) {
		this.foodprice = foodprice;
	}

	public Integer getIsinfluenceprice() {
		return isinfluenceprice;
	}

	public void setIsinfluenceprice(Integer isinfluenceprice) {
		this.isinfluenceprice = isinfluenceprice;
	}

	public Double getAddprice() {
		return addprice;
	}

	public void setAddprice(Double addprice) {
		this.addprice = addprice;
	}

	public Integer getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(Integer isdefault) {
		this.isdefault = isdefault;
	}

	public Integer getDefaultqty() {
		return defaultqty;
	}

	public void setDefaultqty(Integer defaultqty) {
		this.defaultqty = defaultqty;
	}

	public Integer getIsmoreselect() {
		return ismoreselect;
	}

	public void setIsmoreselect(Integer ismoreselect) {
		this.ismoreselect = ismoreselect;
	}

	public Integer getMaximumselectqty() {
		return maximumselectqty;
	}

	public void setMaximumselectqty(Integer maximumselectqty) {
		this.maximumselectqty = maximumselectqty;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	
}
