/*
 * Holds one order's payment and timing values as a mutable bean with no logic: each getter returns
 * exactly what its setter last stored, and every field starts null. Nothing here relates the three
 * amounts, so the code that fills it must keep amount due, amount paid and change consistent with
 * each other.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;
import java.util.Date;

public class CallNumberDto {
    private Integer id;

    /**
     * 应付金额
     */
    private BigDecimal shouldmoney;

    /**
     * 实付金额
     */
    private BigDecimal realitymoney;

    /**
     * 找零
     */
    private BigDecimal smallchange;

    /**
     * 订单号
     */
    private String orderCode;

    private String autoBrandCode;

    /**
     * 订单操作时间
     */
    private Date checkoutTime;

    /**
     * Set independently of checkoutTime; nothing here orders or compares the two timestamps.
     */
    private Date createTime;

    private Integer number2;

    /**
     * Held as BigDecimal rather than an integer type, so a fractional quantity such as 0.5 is kept
     * as given.
     */
    private BigDecimal qty;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
    public BigDecimal getShouldmoney() {
        return shouldmoney;
    }

    public void setShouldmoney(BigDecimal shouldmoney) {
        this.shouldmoney = shouldmoney;
    }

    public BigDecimal getRealitymoney() {
        return realitymoney;
    }

    public void setRealitymoney(BigDecimal realitymoney) {
        this.realitymoney = realitymoney;
    }

    public BigDecimal getSmallchange() {
        return smallchange;
    }

    public void setSmallchange(BigDecimal smallchange) {
        this.smallchange = smallchange;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getAutoBrandCode() {
        return autoBrandCode;
    }

    public void setAutoBrandCode(String autoBrandCode) {
        this.autoBrandCode = autoBrandCode;
    }

    public Date getCheckoutTime() {
        return checkoutTime;
    }

    /**
     * Stores the caller's Date reference, not a copy, so mutating that Date later also changes
     * this object's checkoutTime; setCreateTime behaves the same way.
     */
    public void setCheckoutTime(Date checkoutTime) {
        this.checkoutTime = checkoutTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Integer getNumber2() {
        return number2;
    }

    public void setNumber2(Integer number2) {
        this.number2 = number2;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }
}
