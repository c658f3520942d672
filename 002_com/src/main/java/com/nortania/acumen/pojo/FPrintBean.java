/*
 * Carries everything one printed document needs as a flat set of fields. Almost every value is
 * already-formatted text, two Integer codes give the order and member types, and commodities holds
 * the FCommodity lines. Every setter stores its argument and every getter returns it, so totals,
 * balances, change and payment splits agree only if the values set agree; nothing is computed,
 * parsed or checked. It is Serializable, so the bean and its lines can be written out as one
 * object graph, provided the list implementation is serializable too.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.util.List;

// 打印单据数据
public class FPrintBean implements Serializable {

    /**
     * Kept fixed so serialized beans from earlier builds still load; serialization also needs
     * every element of the commodities list to be serializable.
     */
    private static final long serialVersionUID = 1L;

    private String accumulativeIntegral;

    /**
     * The address and address2 fields are stored separately; nothing joins or splits them.
     */
    private String address;

    private String address2;

    /**
     * The per-channel payment strings (this one plus cashPayment, ewmPayment and wechatPayment)
     * are independent; nothing sums them or checks them against amountReceivable or
     * practicalMoney.
     */
    private String alipayPayment;

    /**
     * Kept as text, so "12.5" and "12.50" print differently; format and rounding must be applied
     * before setting, and roundOff is a separate field that is not applied here.
     */
    private String amountReceivable;

    private String barCode;

    /**
     * Balances are not derived from one another: beforeCardBalance "100" and consumeAmount "30"
     * leave storageCardBalance as it was unless "70" is set too.
     */
    private String beforeCardBalance;

    private String cashPayment;

    private String cashPledge;

    private String cashier;

    /**
     * The points strings (accumulativeIntegral, cashingIntegral and theIntegral) are independent;
     * none is computed from another.
     */
    private String cashingIntegral;

    /**
     * One of several identifier strings, along with barCode, numberCode, oddCode, QRCode and
     * invoiceQrCode; setting one never fills another.
     */
    private String code;

    private String consumeAmount;

    /**
     * A date held as text with no parsing, so its format is whatever the caller chose.
     */
    private String date;

    private String deliveryPeo;

    private String downOrder;

    private String ewmPayment;

    private String footFood;

    /**
     * giveMoney and oddChange are separate strings; for example, giveMoney "100" and sumMoney "86"
     * do not produce oddChange "14" here.
     */
    private String giveMoney;

    private String invoiceQrCode;

    /**
     * invoiceUrl and invoiceQrCode are separate strings; nothing derives one from the other.
     */
    private String invoiceUrl;

    private String logoFood;

    private String manualDiscount;

    /**
     * manualDiscount and manualPreferential are two separate strings, and neither is applied to
     * any total here.
     */
    private String manualPreferential;

    /**
     * Stored exactly as set, with no masking or trimming of the member card number, name or phone.
     */
    private String memberCarNumber;

    private String memberDiscount;

    private String memberName;

    private String memberPhone;

    private String name;

    /**
     * The order-level num, price, unit and taste are separate from the same-named fields on each
     * FCommodity line; setting one does not change the lines.
     */
    private String num;

    private String numberCode;

    private String oddChange;

    private String oddCode;

    private String openTableEmployee;

    /**
     * A time held as text, like date; no ordering between openTime and date is checked.
     */
    private String openTime;

    private String operator;

    private String orderOriginalPrice;

    private String payType;

    /**
     * A count held as text, so "0" or "" are both accepted; anything reading it as a number must
     * parse it and handle failure.
     */
    private String peopleNum;

    private String phone;

    private String practicalMoney;

    private String price;

    private String QRCode;

    private String rechargeAfter;

    private String rechargeAmount;

    private String remark;

    private String roundOff;

    /**
     * Not added into sumMoney or amountReceivable by this bean.
     */
    private String serviceFee;

    private String shopName;

    private String storageCardBalance;

    /**
     * A total held as text; it equals the sum of the lines' money strings only if the caller makes
     * it so.
     */
    private String sumMoney;

    private String tables;

    private String taste;

    private String theIntegral;

    private String unit;

    private String wechatPayment;

    // 订单类型
    private Integer orderType;

    // 会员类型
    private Integer memberType;

    // 商品列表
    private List<FCommodity> commodities;

    public String getAccumulativeIntegral() {
        return accumulativeIntegral;
    }

    public void setAccumulativeIntegral(String accumulativeIntegral) {
        this.accumulativeIntegral = accumulativeIntegral;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAlipayPayment() {
        return alipayPayment;
    }

    public void setAlipayPayment(String alipayPayment) {
        this.alipayPayment = alipayPayment;
    }

    public String getAmountReceivable() {
        return amountReceivable;
    }

    public void setAmountReceivable(String amountReceivable) {
        this.amountReceivable = amountReceivable;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getBeforeCardBalance() {
        return beforeCardBalance;
    }

    public void setBeforeCardBalance(String beforeCardBalance) {
        this.beforeCardBalance = beforeCardBalance;
    }

    public String getCashPayment() {
        return cashPayment;
    }

    public void setCashPayment(String cashPayment) {
        this.cashPayment = cashPayment;
    }

    public String getCashPledge() {
        return cashPledge;
    }

    public void setCashPledge(String cashPledge) {
        this.cashPledge = cashPledge;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public String getCashingIntegral() {
        return cashingIntegral;
    }

    public void setCashingIntegral(String cashingIntegral) {
        this.cashingIntegral = cashingIntegral;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getConsumeAmount() {
        return consumeAmount;
    }

    public void setConsumeAmount(String consumeAmount) {
        this.consumeAmount = consumeAmount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDeliveryPeo() {
        return deliveryPeo;
    }

    public void setDeliveryPeo(String deliveryPeo) {
        this.deliveryPeo = deliveryPeo;
    }

    public String getDownOrder() {
        return downOrder;
    }

    public void setDownOrder(String downOrder) {
        this.downOrder = downOrder;
    }

    public String getEwmPayment() {
        return ewmPayment;
    }

    public void setEwmPayment(String ewmPayment) {
        this.ewmPayment = ewmPayment;
    }

    public String getFootFood() {
        return footFood;
    }

    public void setFootFood(String footFood) {
        this.footFood = footFood;
    }

    public String getGiveMoney() {
        return giveMoney;
    }

    public void setGiveMoney(String giveMoney) {
        this.giveMoney = giveMoney;
    }

    public String getInvoiceQrCode() {
        return invoiceQrCode;
    }

    public void setInvoiceQrCode(String invoiceQrCode) {
        this.invoiceQrCode = invoiceQrCode;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }

    public String getLogoFood() {
        return logoFood;
    }

    public void setLogoFood(String logoFood) {
        this.logoFood = logoFood;
    }

    public String getManualDiscount() {
        return manualDiscount;
    }

    public void setManualDiscount(String manualDiscount) {
        this.manualDiscount = manualDiscount;
    }

    public String getManualPreferential() {
        return manualPreferential;
    }

    public void setManualPreferential(String manualPreferential) {
        this.manualPreferential = manualPreferential;
    }

    public String getMemberCarNumber() {
        return memberCarNumber;
    }

    public void setMemberCarNumber(String memberCarNumber) {
        this.memberCarNumber = memberCarNumber;
    }

    public String getMemberDiscount() {
        return memberDiscount;
    }

    public void setMemberDiscount(String memberDiscount) {
        this.memberDiscount = memberDiscount;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNumberCode() {
        return numberCode;
    }

    public void setNumberCode(String numberCode) {
        this.numberCode = numberCode;
    }

    public String getOddChange() {
        return oddChange;
    }

    public void setOddChange(String oddChange) {
        this.oddChange = oddChange;
    }

    public String getOddCode() {
        return oddCode;
    }

    public void setOddCode(String oddCode) {
        this.oddCode = oddCode;
    }

    public String getOpenTableEmployee() {
        return openTableEmployee;
    }

    public void setOpenTableEmployee(String openTableEmployee) {
        this.openTableEmployee = openTableEmployee;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOrderOriginalPrice() {
        return orderOriginalPrice;
    }

    public void setOrderOriginalPrice(String orderOriginalPrice) {
        this.orderOriginalPrice = orderOriginalPrice;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(String peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPracticalMoney() {
        return practicalMoney;
    }

    public void setPracticalMoney(String practicalMoney) {
        this.practicalMoney = practicalMoney;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * The accessor name keeps the property name QRCode, because Introspector leaves a name whose
     * first two letters are capitals unchanged; renaming the accessor changes that name.
     */
    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }

    public String getRechargeAfter() {
        return rechargeAfter;
    }

    public void setRechargeAfter(String rechargeAfter) {
        this.rechargeAfter = rechargeAfter;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRoundOff() {
        return roundOff;
    }

    public void setRoundOff(String roundOff) {
        this.roundOff = roundOff;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getStorageCardBalance() {
        return storageCardBalance;
    }

    public void setStorageCardBalance(String storageCardBalance) {
        this.storageCardBalance = storageCardBalance;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }

    public String getTables() {
        return tables;
    }

    public void setTables(String tables) {
        this.tables = tables;
    }

    public String getTaste() {
        return taste;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public String getTheIntegral() {
        return theIntegral;
    }

    public void setTheIntegral(String theIntegral) {
        this.theIntegral = theIntegral;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getWechatPayment() {
        return wechatPayment;
    }

    public void setWechatPayment(String wechatPayment) {
        this.wechatPayment = wechatPayment;
    }

    /**
     * Returns an Integer that stays null until set; unboxing it to int throws
     * NullPointerException.
     */
    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    /**
     * A numeric code only: its meaning is not defined in this bean, and the setter accepts any
     * value.
     */
    public Integer getMemberType() {
        return memberType;
    }

    public void setMemberType(Integer memberType) {
        this.memberType = memberType;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes the lines
     * this bean prints; it is null until setCommodities is called.
     */
    public List<FCommodity> getCommodities() {
        return commodities;
    }

    /**
     * Keeps the caller's list rather than a copy: line order is the list's order, and later edits
     * to that list show through.
     */
    public void setCommodities(List<FCommodity> commodities) {
        this.commodities = commodities;
    }
}
