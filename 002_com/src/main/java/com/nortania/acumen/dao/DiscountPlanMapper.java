/*
 * MyBatis mapper for DiscountPlanEntity rows: single-row CRUD, a table-wide delete, a batch insert
 * and a filtered list.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.DiscountPlanEntity;

import java.util.List;
import java.util.Map;

public interface DiscountPlanMapper {
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(DiscountPlanEntity record);

    Integer insertSelective(DiscountPlanEntity record);

    DiscountPlanEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(DiscountPlanEntity record);

    Integer updateByPrimaryKey(DiscountPlanEntity record);

    /**
     * Clears every plan and returns the count removed.
     */
    Integer deleteAll();

    /**
     * The list reaches the SQL as list; the Integer is the number of rows inserted.
     */
    Integer insertList(List<DiscountPlanEntity> discountPlanEntities);
    
    List<DiscountPlanEntity> selectByParams(Map<String, Object> params);
}
