/*
 * Declares set-meal item storage: single-row CRUD, clearing, queries by parameter map or food id,
 * and a bulk data exchange.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.activemq.ShopFoodEntity;
import com.nortania.acumen.pojo.SetMealItemEntity;

import java.util.List;
import java.util.Map;

public interface ISetMealItemService {
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(SetMealItemEntity record);

    Integer insertSelective(SetMealItemEntity record);

    SetMealItemEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(SetMealItemEntity record);

    Integer updateByPrimaryKey(SetMealItemEntity record);

    Integer deleteAll();

    /**
     * Takes the set-meal items together with a ShopFoodEntity list from the activemq package, and
     * reports an Integer result.
     */
    Integer dataExchange(List<SetMealItemEntity> records, List<ShopFoodEntity> list);

    List<SetMealItemEntity> selectByParams(Map<String, Object> params);

    List<SetMealItemEntity> selectByFoodId(Integer foodId);
}
