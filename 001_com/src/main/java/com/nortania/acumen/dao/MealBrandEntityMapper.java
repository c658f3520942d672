/*
 * Declares Integer-keyed calls on one MealBrandEntity row, a list insert, and a select filtered by
 * one Integer bound under the parameter name status.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.MealBrandEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MealBrandEntityMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(MealBrandEntity record);

    int insertSelective(MealBrandEntity record);

    MealBrandEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(MealBrandEntity record);

    int updateByPrimaryKey(MealBrandEntity record);

	/*
	 * //0==非活动 1==活动
	 */
	List<MealBrandEntity> selectByStatus(@Param ("status") Integer status);

	/**
	 * Writes the whole list in one call and returns a single int for the batch.
	 */
	int insertList(List<MealBrandEntity> mealBrandEntities);
}
