/*
 * Statements for foods and their size and taste rows. Besides single-row reads and updates by id,
 * it offers bulk clears and inserts, lookups from category or food id lists, a search by code, and
 * batch status changes or deletes. Those batch operations take a parameter map whose keys are read
 * by the mapped SQL.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.activemq.ShopFoodEntity;
import com.nortania.acumen.changedata.ShopFoodTasteEntity;
import com.nortania.acumen.changedata.ShopfoodSizeEntity;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.pojo.FoodEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface FoodMapper {
    List<FoodEntity> getFoodMapper();

    List<FoodEntity> getFoodByCategoryId(List<Integer> categoryIds);

    List<FoodEntity> getFoodByFoodid(List<Integer> ids);

    void deleteAll();

    /**
     * If the bound statement is an insert, the Integer result is the affected-row count; any
     * configured generated id goes into the passed FoodEntity instead.
     */
    Integer insertFood(FoodEntity foodEntity);

    List<FoodEntity> seachFoodBypinyin(String code);

    void upDateFoodById(FoodEntity foodEntity);

    int updateByPrimaryKey(FoodEntity foodEntity);

    List<FoodDto> selectByParams(Map<String, Object> param);

    FoodEntity selectPrimaryKey(Integer id);

    FoodEntity selectByMerchantFoodId(Integer id);

    void deleteFoodSizeAll();

    void insertFoodSize(ShopfoodSizeEntity foodSizeEntity);

    List<ShopfoodSizeEntity> selectFoodSizeById(Integer id);

    List<ShopfoodSizeEntity> selectFoodSizeByParams(Map<String, Object> param);

    void updateFoodSizeById(ShopfoodSizeEntity foodSizeEntity);

    void updateFoodTasteByid(ShopFoodTasteEntity shopFoodTasteEntity);

    int deleteFoodById(@Param("id") Integer id);

    void insertSelective(ShopFoodEntity ShopFoodEntity);

    /** 批量更新菜品状态 */
    void updateFoodStatusBatch(Map<String, Object> paramMap);

    /** 菜品批量删除 */
    void deleteFoodByIds(Map<String, Object> paramMap);
}
