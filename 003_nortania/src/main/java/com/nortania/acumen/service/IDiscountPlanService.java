/*
 * Declares the contract for discount plan records keyed by Integer id. Alongside single-record
 * writes it offers bulk forms: delete all, insert a list, replace all, and a void dataChange, so
 * callers pick between counted and uncounted bulk writes.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.DiscountPlanEntity;

import java.util.List;
import java.util.Map;

/**
 * 手动折扣信息管理
 */
public interface IDiscountPlanService {

    Integer deleteByPrimaryKey(Integer id);

    Integer insert(DiscountPlanEntity record);

    Integer insertSelective(DiscountPlanEntity record);

    DiscountPlanEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(DiscountPlanEntity record);

    Integer updateByPrimaryKey(DiscountPlanEntity record);

    /**
     * Takes no filter, so it targets every stored plan.
     */
    Integer deleteAll();

    /**
     * Returns one Integer for the whole list rather than a result per entry.
     */
    Integer insertList(List<DiscountPlanEntity> list);

    List<DiscountPlanEntity> selectByParams(Map<String, Object> map);

    /**
     * Takes the full replacement list and returns an Integer; compare dataChange below, which
     * returns nothing.
     */
    Integer replaceAll(List<DiscountPlanEntity> discountPlans);

    void dataChange(List<DiscountPlanEntity> discountPlanEntities);
}
