/*
 * Declares food item operations across several input types. Bulk updates take classes from the
 * activemq and changedata packages, single edits take pojo FoodEntity or the changedata size and
 * taste types, and one insert takes a raw fastjson JSONObject. Reads return FoodEntity, FoodDto or
 * ShopfoodSizeEntity lists, looked up by id list, pinyin string, merchant food id or a parameter
 * map.
 */
package com.nortania.acumen.service;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.activemq.ShopFoodEntity;
import com.nortania.acumen.changedata.ShopFoodTasteEntity;
import com.nortania.acumen.changedata.ShopfoodSizeEntity;
import com.nortania.acumen.changedata.TasteEntity;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.pojo.FoodEntity;

import java.util.List;
import java.util.Map;

/**
 * 商品操作相关
 */
public interface IFoodService {

    /**
     * Takes ShopFoodEntity from the activemq package, not the pojo FoodEntity used by the other
     * methods, and returns an Integer for the whole list.
     */
    Integer upDataFood(List<ShopFoodEntity> foods);

    /**
     * Same signature as getFoodByFoodid below: both take a list of food ids and return FoodEntity
     * objects.
     */
    List<FoodEntity> getFoodMapper(List<Integer> foodIds);

    List<FoodEntity> getFoodByFoodid(List<Integer> foodIds);

    List<FoodEntity> getFoodAll();

    List<FoodEntity> seachFoodBypinyin(String pinyin);

    void upDateFoodById(FoodEntity foodEntity);

    /**
     * Returns an Integer, while upDateFoodById above takes the same type and returns void.
     */
    Integer updateByPrimaryKey(FoodEntity food);

    List<FoodDto> selectByParams(Map<String, Object> map);

    FoodEntity selectPrimaryKey(Integer foodId);

    /**
     * Looks up by a merchant food id instead of the primary key and returns one entity.
     */
    FoodEntity selectByMerchantFoodId(Integer merchantFoodId);

    /**
     * 更新商品口味
     * @param tasteEntities
     */
    void upDateTasteAll(List<TasteEntity> tasteEntities);

    void updateFoodTaste(List<ShopFoodTasteEntity> fooddatalist);

    void updateFoodSize(List<ShopfoodSizeEntity> fooddatalist);

    /**
     * Returns a list, so one id can map to several size rows.
     */
    List<ShopfoodSizeEntity> selectFoodSizeById(Integer id);

    List<ShopfoodSizeEntity> selectFoodSizeByParams(Map<String, Object> params);

    void updateFoodSizeById(ShopfoodSizeEntity entity);

    void updateFoodTasteByid(ShopFoodTasteEntity entity);

    Integer deleteFoodById(Integer id);

    /**
     * Takes an untyped JSONObject, so the expected field names are set by the implementation, not
     * by this signature.
     */
    void insertFood(JSONObject jsonObject);

    /**
     * Applies one status value to every id in the array.
     */
    void updateFoodStatusBatch(Integer[] ids, Integer status);

    /**
     * Batch delete by an Integer array, unlike deleteFoodById above, which takes one id and
     * returns an Integer.
     */
    void deleteFoodByIds(Integer[] id);

    void insertSelectFood(FoodEntity entity);
}
