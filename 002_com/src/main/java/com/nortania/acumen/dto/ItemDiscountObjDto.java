/*
 * Holds one order line's discount details in mutable fields that are reached through plain getters
 * and setters. There is no validation and nothing is derived, so any field may be null until it is
 * set.
 */
package com.nortania.acumen.dto;

import java.util.Date;

public class ItemDiscountObjDto {
    private Integer itemId;
    // 订单编号
    private String orderCode;
    // 菜品名称
    private String foodName;
    private String discountObj;
    /**
     * Nothing here links this object form to the discountObj string, and setting one leaves the
     * other unchanged, so callers must keep the two in step themselves.
     */
    private DiscountObjDto discountObjEntity;
    private Date checkoutTime;

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getDiscountObj() {
        return discountObj;
    }

    public void setDiscountObj(String discountObj) {
        this.discountObj = discountObj;
    }

    public DiscountObjDto getDiscountObjEntity() {
        return discountObjEntity;
    }

    public void setDiscountObjEntity(DiscountObjDto discountObjEntity) {
        this.discountObjEntity = discountObjEntity;
    }

    public Date getCheckoutTime() {
        return checkoutTime;
    }

    /**
     * The Date reference is stored as given, so later changes to the caller's Date object show up
     * through getCheckoutTime.
     */
    public void setCheckoutTime(Date checkoutTime) {
        this.checkoutTime = checkoutTime;
    }

}
