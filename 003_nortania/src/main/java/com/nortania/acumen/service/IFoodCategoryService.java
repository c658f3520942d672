/*
 * Declares reads and writes over food category entities, plus lookups that relate categories to
 * foods, for example turning a food id into a category id.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.FoodCategoryEntity;

import java.util.List;
import java.util.Map;

/**
 * 商品种类管理
 */
public interface IFoodCategoryService {

    List<FoodCategoryEntity> getFoodCategoryBig();


    List<FoodCategoryEntity> getBigCategoryHaveFood();

    List<FoodCategoryEntity> getFoodByCategory(Integer id);


    /**
     * Takes the FoodCategoryEntity from the activemq package, a different class from the pojo type
     * imported above with the same simple name, which is why it is written out in full.
     */
    void upDateAll(List<com.nortania.acumen.activemq.FoodCategoryEntity> foodCategoryEntities);

    /**
     * Returns an Integer category id for a food id rather than an entity.
     */
    Integer getBigCatrgoryByFoodId(Integer foodId);

    List<FoodCategoryEntity> selectAllCategory();

    FoodCategoryEntity selectCategoryById(Integer id);

    /**
     * Returns an Integer while the other category writes here return void.
     */
    Integer deleteFoodCategory(Integer id);

    void insertFoodCategory(FoodCategoryEntity entity);

    void updateFoodCategory(FoodCategoryEntity entity);

    List<FoodCategoryEntity> selectFoodCategoryByParams(Map<String, Object> params);
}
