/*
 * Maps one row of TABLE_CATEGORY, a shop's table category with its title, a tea fee, a lower cost,
 * a time-charge flag and a string of time-charge ids. Fields are boxed, so nullable columns read
 * back as null, and the class implements Serializable.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "TABLE_CATEGORY")
public class ShopTableCategoryEntity implements Serializable {
    /**
     * Fixed so that serialized copies stay readable after compatible field changes; changing it
     * makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = -16613492339406949L;

    @Id
    @Column(name = "ID", unique = true, nullable = false, length = 10)
    private Integer id;

    /**
     * A length of 2147483647 is Integer.MAX_VALUE, so no practical limit is declared for the title
     * text.
     */
    @Column(name = "TITLE", nullable = false, length = 2147483647)
    private String title;

    @Column(name = "SHOP_ID", nullable = false, length = 10)
    private Integer shopId;

    /**
     * JPA applies length only to string columns, so the length values on these Integer columns
     * have no effect on their size.
     */
    @Column(name = "TEA_FEE", nullable = true, length = 10)
    private Integer teaFee;

    @Column(name = "LOWER_COST", nullable = true, length = 10)
    private Integer lowerCost;

    @Column(name = "IS_TIME_CHARGE", nullable = true, length = 2)
    private Integer isTimeCharge;

    /**
     * Kept as a single string rather than a list, so splitting or parsing the ids is left to
     * callers.
     */
    @Column(name = "TIME_CHARGE_IDS", nullable = true, length = 2)
    private String timeChargeIds;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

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

    public String getTimeChargeIds() {
        return timeChargeIds;
    }

    public void setTimeChargeIds(String timeChargeIds) {
        this.timeChargeIds = timeChargeIds;
    }
}
