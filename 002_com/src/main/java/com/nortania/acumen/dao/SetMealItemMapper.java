/*
 * Declares MyBatis operations on set-meal item records keyed by an Integer id. Integer results of
 * insert, update and delete calls carry MyBatis's affected-row count.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.SetMealItemEntity;

import java.util.List;
import java.util.Map;

/**
* @description:套餐项目表
*/
public interface SetMealItemMapper{
    
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(SetMealItemEntity record);

    Integer insertSelective(SetMealItemEntity record);

    SetMealItemEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(SetMealItemEntity record);

    Integer updateByPrimaryKey(SetMealItemEntity record);

    Integer deleteAll();

    /**
     * The Map's keys become the parameter names the mapped query reads.
     */
    List<SetMealItemEntity> selectByParams(Map<String,Object> param);
}
