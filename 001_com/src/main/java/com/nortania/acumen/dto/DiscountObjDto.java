/*
 * Holds one discount entry as a quantity, a type code and a total amount, with TYPE_TEXT as the
 * label table for the type codes.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

/**
 * 优惠用到的数据实体
 */
public class DiscountObjDto {

    /**
     * Indexed directly by the type code, so valid codes run from 0 to 16; position 9 holds an
     * empty label.
     */
    public static final String[] TYPE_TEXT = {"手动折扣", "赠送折扣", "满量折扣", "上量折扣", "全场折扣", "菜品促销", "会员折扣", "菜品赠送", "免单", "", "全商品现金卷", "类别现金券", "单品现金券", "全商品折扣券", "类别折扣券", "单品折扣券", "单品兑换券"};
    private BigDecimal quantity;
    private Integer type;
    private BigDecimal totalAmount;

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }
}
