/*
 * Declares shop data access: read one shop by id or all shops, insert a shop, clear the table, and
 * getgetlastChangeTime.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.ShopEntity;

import java.util.List;

public interface ShopMapper {
    public ShopEntity getShopById(Integer shopId);
    public void  deleteAll();
    public  void insertShop(ShopEntity shopEntity);
    public  ShopEntity getgetlastChangeTime();
    public List<ShopEntity> getShopAll();
}
