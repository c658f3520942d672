/*
 * Pairs a payment name with its amount; both are plain strings, so the amount is neither parsed
 * nor checked here.
 */
package com.nortania.acumen.pojo;

public class Payment {
    private String name;
    private String payMoney;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }
}
