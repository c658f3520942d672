/*
 * Declares reading, replacing and clearing the stored shop ordering model; reads are keyed by shop
 * id.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.ShopModelEntity;

public interface ShopModelService {

    ShopModelEntity getModel(Integer shopId);

    /**
     * Takes only the model value, with no shop id.
     */
    void updateModel(Integer model);

    void insertModel(ShopModelEntity shopModelEntity);

    void deleteModel();

    /**
     * 根据下单模式更新点餐模式以及收银模式
     */
    void updateModelByData(Integer model, Integer modelPay);

    /**
     * 根据下单模式更新点餐模式以及收银模式
     */
    void updateModelByData(ShopModelEntity shopModelEntity);
}
