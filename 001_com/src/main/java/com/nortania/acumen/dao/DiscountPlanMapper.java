/*
 * Declares Integer-keyed calls on one DiscountPlanEntity row plus calls on many rows: a delete
 * with no argument, a list insert and a map-filtered select.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.DiscountPlanEntity;

import java.util.List;
import java.util.Map;

public interface DiscountPlanMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(DiscountPlanEntity record);

    int insertSelective(DiscountPlanEntity record);

    DiscountPlanEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(DiscountPlanEntity record);

    int updateByPrimaryKey(DiscountPlanEntity record);

	int deleteAll();

	/**
	 * Takes the whole list in one call and returns a single int for the batch.
	 */
	int insertList(List<DiscountPlanEntity> discountPlans);

	List<DiscountPlanEntity> selectByParams(Map<String, Object> params);
}
