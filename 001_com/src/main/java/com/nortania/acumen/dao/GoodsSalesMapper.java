/*
 * Declares Integer-keyed calls on one GoodsSalesEntity row, a map-filtered select, and a list
 * insert that writes several entities in one call and returns one int.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.GoodsSalesEntity;

import java.util.List;
import java.util.Map;

public interface GoodsSalesMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(GoodsSalesEntity record);

    int insertSelective(GoodsSalesEntity record);

    GoodsSalesEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(GoodsSalesEntity record);

    int updateByPrimaryKey(GoodsSalesEntity record);

	List<GoodsSalesEntity> selectByParams(Map<String, Object> params);

	int insertList(List<GoodsSalesEntity> goodsSalesList);
}
