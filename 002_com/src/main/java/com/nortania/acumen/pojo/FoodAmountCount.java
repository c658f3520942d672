/*
 * Carries one row of a per-food tally: the food's name, category and shop id, its summed quantity
 * and amount, the overall totals, two ratio strings, and the returnfoodnumber and givefoodnumber
 * counts. It holds no logic, and every field starts as null until a setter fills it.
 */
package com.nortania.acumen.pojo;

import java.math.BigDecimal;

public class FoodAmountCount {
	private String foodName;
	private BigDecimal sumQty;
	private BigDecimal sumAmount;
	private String categoryName;
	private Integer shopId;
	private BigDecimal totalQty;
    private BigDecimal totalAmount;
    /**
     * The ratios are kept as preformatted text rather than numbers, and nothing here derives them
     * from sumQty/totalQty or sumAmount/totalAmount, so whoever fills the object must keep them
     * consistent.
     */
    private String qtyRatio;
    private String amountRatio;
	/**
	 * These counts are BigDecimal rather than integers, so fractional quantities pass through
	 * unchanged; null means unset, not zero.
	 */
	private BigDecimal returnfoodnumber;
    private BigDecimal givefoodnumber;
	public BigDecimal getReturnfoodnumber() {
		return returnfoodnumber;
	}
	public void setReturnfoodnumber(BigDecimal returnfoodnumber) {
		this.returnfoodnumber = returnfoodnumber;
	}
	public BigDecimal getGivefoodnumber() {
		return givefoodnumber;
	}
	public void setGivefoodnumber(BigDecimal givefoodnumber) {
		this.givefoodnumber = givefoodnumber;
	}
	public String getQtyRatio() {
		return qtyRatio;
	}
	public void setQtyRatio(String qtyRatio) {
		this.qtyRatio = qtyRatio;
	}
	public String getAmountRatio() {
		return amountRatio;
	}
	public void setAmountRatio(String amountRatio) {
		this.amountRatio = amountRatio;
	}
	public BigDecimal getTotalQty() {
		return totalQty;
	}
	public void setTotalQty(BigDecimal totalQty) {
		this.totalQty = totalQty;
	}
	public void setSumQty(BigDecimal sumQty) {
		this.sumQty = sumQty;
	}
	public Integer getShopId() {
		return shopId;
	}
	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}
	public String getFoodName() {
		return foodName;
	}
	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}
	public BigDecimal getSumAmount() {
		return sumAmount;
	}
	public void setSumAmount(BigDecimal sumAmount) {
		this.sumAmount = sumAmount;
	}
	public BigDecimal getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}
	public BigDecimal getSumQty() {
		return sumQty;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	
}
