/*
 * Stores a shop's mode flags, keyed by shop id. barModel is marked @Transient, so JPA-aware
 * mapping leaves it out of the stored row.
 */
package com.nortania.acumen.pojo;

import javax.persistence.Transient;

public class ShopModelEntity {

    private Integer shopId;
    private Integer model;//0:全本模式；1:轻简模式
    private Integer modelPay;
    @Transient
    private Integer barModel;//0:餐饮模式；1:吧台模式

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public Integer getModel() {
        return model;
    }

    public void setModel(Integer model) {
        this.model = model;
    }

    public Integer getModelPay() {
        return modelPay;
    }

    public void setModelPay(Integer modelPay) {
        this.modelPay = modelPay;
    }

    public Integer getBarModel() {
        return barModel;
    }

    public void setBarModel(Integer barModel) {
        this.barModel = barModel;
    }

    @Override
    public String toString() {
        return "ShopModelEntity{" +
                "shopId=" + shopId +
                ", model=" + model +
                ", modelPay=" + modelPay +
                ", barModel=" + barModel +
                '}';
    }
}
