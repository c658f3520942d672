/*
 * MyBatis mapper for MealBrandEntity rows, with single-row CRUD, a status filter and a batch
 * insert.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.MealBrandEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MealBrandEntityMapper {
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(MealBrandEntity record);

    Integer insertSelective(MealBrandEntity record);

    MealBrandEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(MealBrandEntity record);

    Integer updateByPrimaryKey(MealBrandEntity record);

    List<MealBrandEntity> selectByStatus(@Param("status") Integer status);

    /**
     * The list reaches the SQL as list; the Integer is the count inserted.
     */
    Integer insertList(List<MealBrandEntity> mealBrandEntityList);
}
