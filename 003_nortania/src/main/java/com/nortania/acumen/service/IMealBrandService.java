/*
 * Declares the contract for meal brand records keyed by Integer id, with single-record writes,
 * reads and deletes, a list query by status, and a batch insert.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.MealBrandEntity;

import java.util.List;

/**
 * 餐系品牌管理
 */
public interface IMealBrandService {

    Integer deleteByPrimaryKey(Integer id);

    Integer insert(MealBrandEntity record);

    Integer insertSelective(MealBrandEntity record);

    MealBrandEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(MealBrandEntity record);

    Integer updateByPrimaryKey(MealBrandEntity record);

    /**
     * Status is a boxed Integer, so callers may pass null; how that is handled is left to the
     * implementation.
     */
    List<MealBrandEntity> selectByStatus(Integer status);

    /**
     * Returns one Integer for the whole list.
     */
    Integer insertList(List<MealBrandEntity> list);
}
