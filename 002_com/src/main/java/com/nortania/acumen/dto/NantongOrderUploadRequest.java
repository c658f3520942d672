/*
 * Carries one order's upload fields as strings and BigDecimal amounts, each set and read through a
 * matching getter and setter with no checks. Every field therefore starts null and stays null
 * unless set. The time fields are kept as text, so whoever fills them decides their format. No
 * rule ties the amount fields to each other.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

/**
 * @description: 南通订单参数上传
 */
public class NantongOrderUploadRequest {
    // 订单编号
    private String ordercode;
    // 就餐门店
    private String shopname;
    // 法人机构代码
    private String orgid;
    // 就餐人姓名
    private String username;
    // 就餐人身份证
    private String idcard;
    // 订单优惠金额
    private BigDecimal discountamount;
    // 订单实收金额
    private BigDecimal realitymoney;
    // 订单应收金额
    private BigDecimal amount;
    // 付款时间
    private String paydate;
    // 下单时间
    private String createtime;
    // 结账时间
    private String checkouttime;
    // 政府补贴金额
    private BigDecimal govpay;
    // 现金支付
    private BigDecimal cashpay;
    // 机构补贴
    private BigDecimal orgpay;
    // 扫码支付
    private BigDecimal scanpay;
    // 银联支付
    private BigDecimal unionpay;
    // 会员储值
    private BigDecimal memberpay;
    // 其他支付
    private BigDecimal otherpay;
    /**
     * The accessor names follow the lowercase field names, so the JavaBean property names come out
     * as ordercode, shopname and so on, matching the fields exactly.
     */
    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIdcard() {
        return idcard;
    }

    /**
     * The ID card value is kept as any String, and no length or format check is made here.
     */
    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public BigDecimal getDiscountamount() {
        return discountamount;
    }

    public void setDiscountamount(BigDecimal discountamount) {
        this.discountamount = discountamount;
    }

    /**
     * No setter enforces a relation between realitymoney, amount and discountamount; for example,
     * amount 30, discountamount 5 and realitymoney 20 are all accepted together.
     */
    public BigDecimal getRealitymoney() {
        return realitymoney;
    }

    public void setRealitymoney(BigDecimal realitymoney) {
        this.realitymoney = realitymoney;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * paydate, createtime and checkouttime are plain Strings rather than Date values, so no
     * parsing or ordering check between them happens here.
     */
    public String getPaydate() {
        return paydate;
    }

    public void setPaydate(String paydate) {
        this.paydate = paydate;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCheckouttime() {
        return checkouttime;
    }

    public void setCheckouttime(String checkouttime) {
        this.checkouttime = checkouttime;
    }

    /**
     * The seven payment amounts from govpay down to otherpay are stored separately, and this class
     * never compares their sum with realitymoney.
     */
    public BigDecimal getGovpay() {
        return govpay;
    }

    public void setGovpay(BigDecimal govpay) {
        this.govpay = govpay;
    }

    public BigDecimal getCashpay() {
        return cashpay;
    }

    public void setCashpay(BigDecimal cashpay) {
        this.cashpay = cashpay;
    }

    public BigDecimal getOrgpay() {
        return orgpay;
    }

    public void setOrgpay(BigDecimal orgpay) {
        this.orgpay = orgpay;
    }

    public BigDecimal getScanpay() {
        return scanpay;
    }

    public void setScanpay(BigDecimal scanpay) {
        this.scanpay = scanpay;
    }

    public BigDecimal getUnionpay() {
        return unionpay;
    }

    public void setUnionpay(BigDecimal unionpay) {
        this.unionpay = unionpay;
    }

    public BigDecimal getMemberpay() {
        return memberpay;
    }

    public void setMemberpay(BigDecimal memberpay) {
        this.memberpay = memberpay;
    }

    public BigDecimal getOtherpay() {
        return otherpay;
    }

    /**
     * A null argument is accepted and clears the value, as with every other setter here.
     */
    public void setOtherpay(BigDecimal otherpay) {
        this.otherpay = otherpay;
    }
}
