/*
 * Reads and writes for food categories: a bulk clear and insert, lookups by id or parent id, a
 * category lookup from a food id, and filtered queries over a parameter map.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.FoodCategoryEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface FoodCategoryMapper {
    List<FoodCategoryEntity> getFoodCategoryBig();

    List<FoodCategoryEntity> getFoodByCategory(Integer parentId);

    void deleteAll();

    void insert(FoodCategoryEntity foodCategoryEntity);

    Integer getBigCatrgoryByFoodId(Integer foodId);

    List<FoodCategoryEntity> selectAllCategory();

    FoodCategoryEntity selectCategoryById(@Param("id") Integer categotyId);

    int deleteFoodCategory(@Param("id") Integer categoryId);

    void insertFoodCategory(FoodCategoryEntity categoryEntity);

    void updateFoodCategory(FoodCategoryEntity categoryEntity);

    List<FoodCategoryEntity> selectFoodCategoryByParams(Map<String, Object> param);

    List<FoodCategoryEntity>getBigCategoryHaveFood();
}
