/*
 * Models one line of an order at checkout: ids, food and category, prices, quantity, amount,
 * coupon and promotion amounts, and the discount candidates found for it. addDiscountType records
 * every candidate in discountList and keeps optimumPlan pointing at the one with the lowest
 * preferentialPrice seen so far. On a tie the earlier candidate stays. The other members only
 * store and return values.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CheckoutOrderItem {

    private Integer orderId;
    private Integer itemId;
    private Integer itemType;
    private Integer foodId;
    private BigDecimal couponAmount;
    private BigDecimal maxCouponAmount;
    private BigDecimal fullPromotionAmount;

    private BigDecimal exchangeQty;
    private Integer bigCategoryId;
    private String foodName;
    private BigDecimal price;
    private BigDecimal originalPrice;
    private BigDecimal quantity ;
    private BigDecimal amount;
    private BigDecimal flavorCost;
    /**
     * Package-private and created empty with each object, so it is not null unless reassigned.
     * There is no setter, and the getter returns this same list, so callers can add to it without
     * going through addDiscountType; doing so leaves optimumPlan unchanged.
     */
    List<CheckoutDiscountType> discountList = new ArrayList<>();
    private CheckoutDiscountType optimumPlan;
    private String priceText;
    private Integer forbiddiscount;

    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public BigDecimal getMaxCouponAmount() {
        return maxCouponAmount;
    }

    public BigDecimal getExchangeQty() {
        return exchangeQty;
    }

    public void setExchangeQty(BigDecimal exchangeQty) {
        this.exchangeQty = exchangeQty;
    }

    public void setMaxCouponAmount(BigDecimal maxCouponAmount) {
        this.maxCouponAmount = maxCouponAmount;
    }

    public BigDecimal getFullPromotionAmount() {
        return fullPromotionAmount;
    }

    public void setFullPromotionAmount(BigDecimal fullPromotionAmount) {
        this.fullPromotionAmount = fullPromotionAmount;
    }

    public Integer getFoodId() {
        return foodId;
    }

    public BigDecimal getCouponAmount() {
        return couponAmount;
    }

    public Integer getBigCategoryId() {
        return bigCategoryId;
    }

    public void setBigCategoryId(Integer bigCategoryId) {
        this.bigCategoryId = bigCategoryId;
    }

    public void setCouponAmount(BigDecimal couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setFoodId(Integer foodId) {
        this.foodId = foodId;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        this.originalPrice = originalPrice;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public List<CheckoutDiscountType> getDiscountList() {
        return discountList;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
    /**
     * Returns true only when the candidate becomes the new optimumPlan. Example: current plan
     * price 10, new price 8, compareTo gives 1, the plan is replaced and true is returned. With a
     * new price of 10, compareTo gives 0, the plan is kept and false is returned. On the first
     * call the null check short-circuits, so nothing is compared. After that, both
     * preferentialPrice values must be non-null, or compareTo throws NullPointerException.
     */
    public boolean addDiscountType(CheckoutDiscountType discountType){
        boolean result=false;
        if(optimumPlan==null||optimumPlan.getPreferentialPrice().compareTo(discountType.getPreferentialPrice())==1){
            this.setOptimumPlan(discountType);
            result=true;
        }
        // Runs after the comparison whatever its outcome, so every candidate, chosen or not, is
        // kept in order of arrival.
        discountList.add(discountType);
        return result;
    }

    /**
     * Sets the plan directly, without comparing prices or adding it to discountList, so a plan set
     * here may not appear in that list.
     */
    public void setOptimumPlan(CheckoutDiscountType optimumPlan) {
        this.optimumPlan = optimumPlan;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public CheckoutDiscountType getOptimumPlan() {
        return optimumPlan;
    }

    public BigDecimal getFlavorCost() {
        return flavorCost;
    }

    public void setFlavorCost(BigDecimal flavorCost) {
        this.flavorCost = flavorCost;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getForbiddiscount() {
        return forbiddiscount;
    }

    public void setForbiddiscount(Integer forbiddiscount) {
        this.forbiddiscount = forbiddiscount;
    }
}
