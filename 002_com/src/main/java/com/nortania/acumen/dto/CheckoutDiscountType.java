/*
 * Describes one candidate discount for an order line: an int type code and four BigDecimal values
 * (price, quantity, amount, total amount), each with a plain getter and setter.
 * CheckoutOrderItem.addDiscountType compares preferentialPrice across candidates, so that field
 * should be set before the object is passed there.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

public class CheckoutDiscountType {
     /**
      * Primitive int, so it is 0 when never set. The BigDecimal fields below are null until set.
      */
     private   int type ;
      private BigDecimal preferentialPrice;
      private BigDecimal preferentialQuantity ;
      private BigDecimal preferentialAmount ;
      private BigDecimal totalPreferentialAmount ;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BigDecimal getPreferentialPrice() {
        return preferentialPrice;
    }

    public void setPreferentialPrice(BigDecimal preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    public BigDecimal getPreferentialQuantity() {
        return preferentialQuantity;
    }

    public void setPreferentialQuantity(BigDecimal preferentialQuantity) {
        this.preferentialQuantity = preferentialQuantity;
    }

    public BigDecimal getPreferentialAmount() {
        return preferentialAmount;
    }

    public void setPreferentialAmount(BigDecimal preferentialAmount) {
        this.preferentialAmount = preferentialAmount;
    }

    public BigDecimal getTotalPreferentialAmount() {
        return totalPreferentialAmount;
    }

    public void setTotalPreferentialAmount(BigDecimal totalPreferentialAmount) {
        this.totalPreferentialAmount = totalPreferentialAmount;
    }
}
