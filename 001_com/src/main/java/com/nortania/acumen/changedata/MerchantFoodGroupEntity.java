/*
 * Maps one row of MERCHANT_FOOD_GROUP through JPA annotations, describing a set-meal group with
 * its merchant, food id, category, quantity-limit settings, remaining and original portion counts,
 * and timestamps. Every column field is a plain property whose getter and setter store and return
 * the value unchanged, with no validation or defaults. The list of MerchantFoodGroupListEntity is
 * kept in memory only and is not a column. The class is Serializable, so instances can be passed
 * as Java serialized objects.
 */
package com.nortania.acumen.changedata;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 描述：套餐基础数据表
*/
@Entity
@Table(name = "MERCHANT_FOOD_GROUP")
public class MerchantFoodGroupEntity implements Serializable{
	
	@Transient
	private List<MerchantFoodGroupListEntity> merchantFoodGroupListEntity;

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible class changes;
	 * changing it makes older serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -7246787602803386917L;

	//ID字段
	@Id
	@Column(name="ID", unique=true, nullable=false, length=10)
	private Integer id;
	
	//商户ID
	@Column(name="MERCHANTID", nullable=false, length=10)
	private Integer merchantid;
	
	//菜品ID（套餐ID）
	@Column(name="FOODID", nullable=false, length=10)
	private Integer foodid;
	
	//套餐名称
	@Column(name="NAME", nullable=true, length=255)
	private String name;
	
	//分类
	@Column(name="CATEGORY", nullable=false, length=10)
	private Integer category;
	
	//菜品允许加入此分组
	@Column(name="FOODGROUPID", nullable=false, length=10)
	private Integer foodgroupid;
	
	//是否限制数量（0为不限制数量，1为限制数量）
	@Column(name="ISLIMIT", nullable=true, length=10)
	private Integer islimit;
	
	//限数量的分类（0是每天限售，1总数限售）
	@Column(name="LIMITCATEGORY", nullable=true, length=10)
	private Integer limitcategory;
	
	//剩余数量（当卖出去之后，要减数据）
	@Column(name="FINALQTY", nullable=true, length=10)
	private Integer finalqty;
	
	//含更新的原始数量（小份）
	@Column(name="STATICQTYSMALL", nullable=true, length=10)
	private Integer staticqtysmall;
	//含更新的原始数量（大份）
	@Column(name="STATICQTYBIG", nullable=true, length=10)
	private Integer staticqtybig;
	
	//创建时间
	@Column(name="CREATETIME", nullable=true)
	private Date createtime;
	//修改时间
	@Column(name="UPDATETIME", nullable=true)
	private Date updatetime;
	
	public List<MerchantFoodGroupListEntity> getMerchantFoodGroupListEntity() {
		return merchantFoodGroupListEntity;
	}

	public void setMerchantFoodGroupListEntity(List<MerchantFoodGroupListEntity> merchantFoodGroupListEntity) {
		this.merchantFoodGroupListEntity = merchantFoodGroupListEntity;
	}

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

	public Integer getFoodid() {
		return foodid;
	}

	public void setFoodid(Integer foodid) {
		this.foodid = foodid;
	}

	public String getName() {
		return name;
	}

	/**
	 * name is the only string column; it is nullable, and its length of 255 is the limit when the
	 * schema comes from these annotations.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public Integer getCategory() {
		return category;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public Integer getFoodgroupid() {
		return foodgroupid;
	}

	public void setFoodgroupid(Integer foodgroupid) {
		this.foodgroupid = foodgroupid;
	}

	public Integer getIslimit() {
		return islimit;
	}

	public void setIslimit(Integer islimit) {
		this.islimit = islimit;
	}

	public Integer getLimitcategory() {
		return limitcategory;
	}

	public void setLimitcategory(Integer limitcategory) {
		this.limitcategory = limitcategory;
	}

	public Integer getFinalqty() {
		return finalqty;
	}

	public void setFinalqty(Integer finalqty) {
		this.finalqty = finalqty;
	}

	public Integer getStaticqtysmall() {
		return staticqtysmall;
	}

	public void setStaticqtysmall(Integer staticqtysmall) {
		this.staticqtysmall = staticqtysmall;
	}

	public Integer getStaticqtybig() {
		return staticqtybig;
	}

	public void setStaticqtybig(Integer staticqtybig) {
		this.staticqtybig = staticqtybig;
	}

	/**
	 * createtime and updatetime are set only by callers, since this class has no lifecycle
	 * callback that fills them.
	 */
	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public Date getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(Date updatetime) {
		this.updatetime = updatetime;
	}
	
	
	
}
