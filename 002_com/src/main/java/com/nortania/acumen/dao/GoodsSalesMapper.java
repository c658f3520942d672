/*
 * MyBatis mapper for GoodsSalesEntity rows, with single-row CRUD, a filtered list and a batch
 * insert.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.GoodsSalesEntity;

import java.util.List;
import java.util.Map;

public interface GoodsSalesMapper {
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(GoodsSalesEntity record);

    Integer insertSelective(GoodsSalesEntity record);

    GoodsSalesEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(GoodsSalesEntity record);

    Integer updateByPrimaryKey(GoodsSalesEntity record);

    List<GoodsSalesEntity> selectByParams(Map<String, Object> params);

    /**
     * The list reaches the SQL as list; the Integer is the count inserted.
     */
    Integer insertList(List<GoodsSalesEntity> entityList);
}
