/*
 * Declares ShopEntity lookups by id, by last change time and for all shops, plus a bulk update
 * from a list.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.ShopEntity;

import java.util.List;

public interface IShopService {
    ShopEntity getShopById(Integer shopId);

    void upDateShop(List<ShopEntity> shopEntitys);

    ShopEntity getlastChangeTime();

    List<ShopEntity> getShopAll();
}
