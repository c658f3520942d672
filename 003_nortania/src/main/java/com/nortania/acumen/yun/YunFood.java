/*
 * Food record that YunUtils.editFood serializes to JSON: the FoodEntity fields plus this food's
 * size and taste lists.
 */
package com.nortania.acumen.yun;

import com.nortania.acumen.changedata.ShopFoodTasteEntity;
import com.nortania.acumen.changedata.ShopfoodSizeEntity;
import com.nortania.acumen.pojo.FoodEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Both lists stay null until they are set, and they are sent next to the inherited FoodEntity
 * fields.
 */
public class YunFood extends FoodEntity implements Serializable{

    //规格
    private List<ShopfoodSizeEntity> shopfoodSizeEntities;

    //口味
    private List<ShopFoodTasteEntity> shopFoodTasteEntities;

    public List<ShopFoodTasteEntity> getShopFoodTasteEntities() {
        return shopFoodTasteEntities;
    }

    public void setShopFoodTasteEntities(List<ShopFoodTasteEntity> shopFoodTasteEntities) {
        this.shopFoodTasteEntities = shopFoodTasteEntities;
    }

    public List<ShopfoodSizeEntity> getShopfoodSizeEntities() {
        return shopfoodSizeEntities;
    }

    public void setShopfoodSizeEntities(List<ShopfoodSizeEntity> shopfoodSizeEntities) {
        this.shopfoodSizeEntities = shopfoodSizeEntities;
    }
}
