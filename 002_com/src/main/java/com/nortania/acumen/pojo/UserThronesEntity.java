/*
 * Maps one row of the USER_THRONES table to a JPA entity keyed by the ID column, grouping per-user
 * Integer switches and values for operations such as discounts, price edits, settling accounts and
 * table handling. Each column is bound to one field, and the getters and setters only copy values
 * without validation. USER_ID is the only column declared non-nullable; every other field,
 * including the key, may hold null.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="USER_THRONES")
public class UserThronesEntity implements Serializable{
	
	/**
	 * Fixed so serialized instances stay compatible across recompiles; a new value makes earlier
	 * serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 6240954009664914421L;
	@Id
	@Column(name="ID", nullable = true, length = 10)
	private Integer id;
	/**
	 * A schema generated from this mapping declares USER_ID NOT NULL, so persisting a row with
	 * userId left null fails in the database.
	 */
	@Column(name="USER_ID", nullable = false, length = 10)
	private Integer userId;
	/**
	 * ISDISCOUNT and DISCOUNT, like ISEDITPRICE/EDITPRICE and ISPRIVILEGE/PRIVILEGE below, are
	 * separate columns; nothing here keeps a pair consistent, so setting one leaves the other
	 * unchanged.
	 */
	@Column(name="ISDISCOUNT", nullable = true, length = 10)
	private Integer isdiscount;
	@Column(name="DISCOUNT", nullable = true, length = 10)
	private Integer discount;
	@Column(name="ISEDITPRICE", nullable = true, length = 10)
	private Integer iseditprice;
	@Column(name="EDITPRICE", nullable = true, length = 10)
	private Integer editprice;
	@Column(name="ISPRIVILEGE", nullable = true, length = 10)
	private Integer isprivilege;
	@Column(name="PRIVILEGE", nullable = true, length = 10)
	private Integer privilege;
	@Column(name="GIVEFOOD", nullable = true, length = 10)
	private Integer givefood;
	@Column(name="BACKFOOD", nullable = true, length = 10)
	private Integer backfood;
	@Column(name="ISFREE", nullable = true, length = 10)
	private Integer isfree;
	@Column(name="ISREVERSE", nullable = true, length = 10)
	private Integer isreverse;
	@Column(name="ISCANCEL", nullable = true, length = 10)
	private Integer iscancel;
	@Column(name="IS_SETTLE_ACCOUNTS", nullable = true, length = 10)
	private Integer isSettleAccounts;//结账
	/**
	 * Omitting length changes nothing here, since JPA applies length only to string columns and
	 * this is an Integer.
	 */
	@Column(name="IS_OPEN_TABLE", nullable = true)
	private Integer isOpenTable;//开台
	@Column(name="IS_CLEAN_TABLE", nullable = true)
	private Integer isCleanTable;//清台
	@Column(name="IS_DOWN_ORDER", nullable = true)
	private Integer isDownOrder;//下单
	@Column(name="is_order_food", nullable = true)
	private Integer isOrderFood;//预点菜
	@Column(name="caterer_org_set", nullable = true, length = 10)
	private Integer catererOrgSet;
	/**
	 * The caterer_*_pay columns are independent Integers; this class does not relate them to each
	 * other or to isSettleAccounts.
	 */
	@Column(name="caterer_abc_pay", nullable = true, length = 10)
	private Integer catererAbcPay;
	@Column(name="caterer_bmp_pay", nullable = true, length = 10)
	private Integer catererBmpPay;
	@Column(name="caterer_mis_pay", nullable = true, length = 10)
	private Integer catererMisPay;
	@Column(name="caterer_sign_pay", nullable = true, length = 10)
	private Integer catererSignPay;
	@Column(name="caterer_level", nullable = true, length = 10)
	private Integer catererLevel;
	@Column(name="software_update", nullable = true, length = 10)
	private Integer softwareUpdate;

	/**
	 * Each getter returns the Integer as stored, which is null when the column is NULL, so
	 * unboxing to int without a check throws NullPointerException.
	 */
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	public Integer getIsdiscount() {
		return isdiscount;
	}
	public void setIsdiscount(Integer isdiscount) {
		this.isdiscount = isdiscount;
	}
	public Integer getDiscount() {
		return discount;
	}
	public void setDiscount(Integer discount) {
		this.discount = discount;
	}
	public Integer getIseditprice() {
		return iseditprice;
	}
	public void setIseditprice(Integer iseditprice) {
		this.iseditprice = iseditprice;
	}
	public Integer getEditprice() {
		return editprice;
	}
	public void setEditprice(Integer editprice) {
		this.editprice = editprice;
	}
	public Integer getIsprivilege() {
		return isprivilege;
	}
	public void setIsprivilege(Integer isprivilege) {
		this.isprivilege = isprivilege;
	}
	public Integer getPrivilege() {
		return privilege;
	}
	public void setPrivilege(Integer privilege) {
		this.privilege = privilege;
	}
	public Integer getGivefood() {
		return givefood;
	}
	public void setGivefood(Integer givefood) {
		this.givefood = givefood;
	}
	public Integer getBackfood() {
		return backfood;
	}
	public void setBackfood(Integer backfood) {
		this.backfood = backfood;
	}
	public Integer getIsfree() {
		return isfree;
	}
	public void setIsfree(Integer isfree) {
		this.isfree = isfree;
	}
	public Integer getIsreverse() {
		return isreverse;
	}
	public void setIsreverse(Integer isreverse) {
		this.isreverse = isreverse;
	}
	public Integer getIscancel() {
		return iscancel;
	}
	public void setIscancel(Integer iscancel) {
		this.iscancel = iscancel;
	}
	/**
	 * Being static, this accessor is not an entity property, so JPA does not map it to any column;
	 * it only exposes the constant above.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public Integer getIsSettleAccounts() {
		return isSettleAccounts;
	}
	public void setIsSettleAccounts(Integer isSettleAccounts) {
		this.isSettleAccounts = isSettleAccounts;
	}
	public Integer getIsOpenTable() {
		return isOpenTable;
	}
	public void setIsOpenTable(Integer isOpenTable) {
		this.isOpenTable = isOpenTable;
	}
	public Integer getIsCleanTable() {
		return isCleanTable;
	}
	public void setIsCleanTable(Integer isCleanTable) {
		this.isCleanTable = isCleanTable;
	}
	public Integer getIsDownOrder() {
		return isDownOrder;
	}
	public void setIsDownOrder(Integer isDownOrder) {
		this.isDownOrder = isDownOrder;
	}
	public Integer getIsOrderFood() {
		return isOrderFood;
	}
	public void setIsOrderFood(Integer isOrderFood) {
		this.isOrderFood = isOrderFood;
	}
	public Integer getCatererOrgSet() {
		return catererOrgSet;
	}
	public void setCatererOrgSet(Integer catererOrgSet) {
		this.catererOrgSet = catererOrgSet;
	}
	public Integer getCatererAbcPay() {
		return catererAbcPay;
	}
	public void setCatererAbcPay(Integer catererAbcPay) {
		this.catererAbcPay = catererAbcPay;
	}
	public Integer getCatererBmpPay() {
		return catererBmpPay;
	}
	public void setCatererBmpPay(Integer catererBmpPay) {
		this.catererBmpPay = catererBmpPay;
	}
	public Integer getCatererMisPay() {
		return catererMisPay;
	}
	public void setCatererMisPay(Integer catererMisPay) {
		this.catererMisPay = catererMisPay;
	}
	public Integer getCatererSignPay() {
		return catererSignPay;
	}
	public void setCatererSignPay(Integer catererSignPay) {
		this.catererSignPay = catererSignPay;
	}
	public Integer getCatererLevel() {
		return catererLevel;
	}
	public void setCatererLevel(Integer catererLevel) {
		this.catererLevel = catererLevel;
	}
	public Integer getSoftwareUpdate() {
		return softwareUpdate;
	}
	/**
	 * Setters accept null, and a null value is written as NULL for every column except USER_ID,
	 * which refuses it.
	 */
	public void setSoftwareUpdate(Integer softwareUpdate) {
		this.softwareUpdate = softwareUpdate;
	}
	
}
