/*
 * Maps one row of USER_THRONES to a JPA entity that records, for each user, which cashier
 * operations they may perform and the limits that go with them. Most rights are Integer flags
 * where 0 denies and 1 allows. Three flags are paired with a value column: the discount flag with
 * discount, the edit-price flag with editprice, and the rounding-off flag with privilege. The
 * provider works on the annotated fields, and the accessors only read and write them without
 * checks, so enforcing any flag or limit is left to the calling code.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 用户权限
 *
 */
@Entity
@Table(name="USER_THRONES")
public class UserThronesEntity implements Serializable {
    
	/**
	 * Kept fixed so serialized copies stay compatible; getSerialVersionUID below returns this same
	 * constant.
	 */
	private static final long serialVersionUID = 6240954009664914421L;
	
    /**
     * id
     */
    @Id
    @Column(name="ID", nullable = true,length=10)
    private Integer id;   
    
    /**
     * userid
     */
    @Column(name="USER_ID", nullable = false,length=10)
    private  Integer userId; 
    
    /**
     * 是否有折扣权限 (0没有折扣，1有折扣)
     */
    @Column(name="ISDISCOUNT", nullable = true,length=10)
    private Integer isdiscount;
    /**
     * 折扣
     */
    @Column(name="DISCOUNT", nullable = true,length=10)
    private Integer discount;
    /**
     *是否有修改价格权限 (0没有修改价格，1有修改价格)
     */
    @Column(name="ISEDITPRICE", nullable = true,length=10)
    private Integer iseditprice;
    /**
     * 改价
     */
    @Column(name="EDITPRICE", nullable = true,length=10)
    private Integer   editprice;
    /**
     *是否有抹零权限 (0，没有抹零，1，有抹零)
     */
    @Column(name="ISPRIVILEGE", nullable = true,length=10)
    private Integer   isprivilege;
    /**
     * 抹零金额
     */
    @Column(name="PRIVILEGE", nullable = true,length=10)
    private Integer   privilege;
    /**
     * 送菜最多操作数量 
     */
    @Column(name="GIVEFOOD", nullable = true,length=10)
    private Integer   givefood;
    /**
     * 退菜最多操作数量
     */
    @Column(name="BACKFOOD", nullable = true,length=10)
    private Integer   backfood;
    /**
     *     是否能免单(0,不能免单，1，能免单)
     */
    @Column(name="ISFREE", nullable = true,length=10)
    private Integer   isfree;
    /**
     *     是否反结账(0,不能反结账，1，反结账)
     */
    @Column(name="ISREVERSE", nullable = true,length=10)
    private Integer   isreverse;
    /**
     * 是否有取消权限 0没有，1有
     */
    @Column(name="ISCANCEL", nullable = true,length=10)
    private Integer iscancel;

    /**
     * 是否允许结账  0，不允许，1，允许
     */
    @Column(name="IS_SETTLE_ACCOUNTS", nullable = true,length = 10)
    private Integer isSettleAccounts;
    /**
     * 是否允许开台 0，不允许，1，允许
     */
    @Column(name="IS_OPEN_TABLE", nullable = true)
    private Integer isOpenTable;
    /**
     * 是否允许清台 0，不允许，1，允许
     */
    @Column(name="IS_CLEAN_TABLE", nullable = true)
    private Integer isCleanTable;
    /**
     * 是否允许下单 0，不允许，1，允许
     */
    @Column(name="IS_DOWN_ORDER", nullable = true)
    private Integer isDownOrder;

    /**
     * 是否允许点菜 0，不允许，1，允许
     */
    @Column(name="is_order_food", nullable = true)
    private Integer isOrderFood;

    /**
     * id is the primary key but has no generated-value annotation, so a value must be assigned
     * before persisting, even though its column is declared nullable.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * userId is the only column declared not nullable, so every row must name a user; nothing in
     * the entity stops several rows from sharing the same user.
     */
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

    /**
     * discount is read together with isdiscount; on Integer columns the length attribute does not
     * size the column, since it applies only to string columns.
     */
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

    /**
     * privilege holds the rounding-off amount that goes with the isprivilege flag.
     */
    public Integer getPrivilege() {
        return privilege;
    }

    public void setPrivilege(Integer privilege) {
        this.privilege = privilege;
    }

    /**
     * givefood and backfood are upper limits on how many dishes the user may give away or return,
     * not 0/1 flags.
     */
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
     * Static accessor for the serialization constant, not a mapped property; JPA does not persist
     * static fields.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

	/**
	 * This field and the three after it (isOpenTable, isCleanTable, isDownOrder) all follow the 0
	 * disallow, 1 allow convention, as does isOrderFood; isOpenTable, isCleanTable, isDownOrder
	 * and isOrderFood set no column length.
	 */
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
}
