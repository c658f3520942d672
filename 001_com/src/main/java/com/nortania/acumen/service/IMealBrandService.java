/*
 * Declares Integer-keyed insert, select, update and delete calls for MealBrandEntity, a lookup of
 * all brands with a given Integer status, and a batch insert of a brand list.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.MealBrandEntity;

import java.util.List;

/**
 * 套餐品牌
 *
 */
public interface IMealBrandService {

    int deleteByPrimaryKey(Integer brandId);

    int insert(MealBrandEntity record);

    int insertSelective(MealBrandEntity record);

    MealBrandEntity selectByPrimaryKey(Integer brandId);

    int updateByPrimaryKeySelective(MealBrandEntity record);

    int updateByPrimaryKey(MealBrandEntity record);

    List<MealBrandEntity> selectByStatus(Integer status);

    int insertList(List<MealBrandEntity> brandEntityList);

}
