/*
 * Pairs a label with an amount for one line of a price breakdown, and keeps the label prefixes for
 * discount rows as constants.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

public class RowDataDto {
	
	public static final String manualDiscountAmount = "手动优惠:";
	/**
	 * A String.format pattern: formatting with 85 gives 手动折扣(85%):, since %% yields a literal
	 * percent sign. manualRebateAmountName is the bare label, with no pattern or colon.
	 */
	public static final String manualRebateAmount = "手动折扣(%d%%):";
	public static final String manualRebateAmountName = "手动折扣";
	public static final String deductionAmount = "免单:";
	public static final String memberDiscountAmount="会员优惠:";
	public static final String wipeZeroAmount="抹零:";
	public static final String salesPromotionAmount="促销优惠:";
	public static final String manualFoodRebateAmount="销售优惠:";
	public static final String couponAmount="优惠券:";
	public static final String couponForAllFoodDeductionAmount="全商品现金券:";//整单抵扣金额
	public static final String couponForCategoryDeductionAmount="品类商品现金券:";//品类抵扣金额
    public static final String couponForSingleFoodDeductionAmount="单个商品现金券:";//菜品抵扣价格
    public static final String couponForAllFoodDiscountAmount="全商品折扣券:";//整单折扣优惠
    public static final String couponForCategoryDiscountAmount= "品类商品折扣券:";//品类折扣优惠
    public static final String couponForSingleFoodDiscountAmount= "单品折扣券:";//单菜折扣优惠
    public static final String couponForSingleFoodExchangeAmount= "单品兑换券:";//兑换单品的金额
    /**
     * A String.format pattern; formatting with "100" gives 满减-100:. fullReductionAmountName is the
     * bare label.
     */
    public static final String fullReductionAmount="满减-%s:";
    public static final String fullReductionAmountName="满减";
	private String text;
	private BigDecimal value;
	
	/**
	 * Leaves text and value null until set.
	 */
	public RowDataDto() {
		
	}
	
	public RowDataDto(String text, BigDecimal value) {
		super();
		this.text = text;
		this.value = value;
	}
	
	public String getText() {
		return text;
	}
	
	public BigDecimal getValue() {
		return value;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public void setValue(BigDecimal value) {
		this.value = value;
	}
	
	
	
}
