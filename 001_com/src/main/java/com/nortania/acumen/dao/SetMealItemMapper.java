/*
 * Declares Integer-keyed calls on one SetMealItemEntity row, a delete that takes no argument and
 * returns an int, and a select filtered by a string-keyed parameter map.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.SetMealItemEntity;

import java.util.List;
import java.util.Map;

public interface SetMealItemMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(SetMealItemEntity record);

    int insertSelective(SetMealItemEntity record);

    SetMealItemEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(SetMealItemEntity record);

    int updateByPrimaryKey(SetMealItemEntity record);

	int deleteAll();

	List<SetMealItemEntity> selectByParams(Map<String, Object> params);
}
