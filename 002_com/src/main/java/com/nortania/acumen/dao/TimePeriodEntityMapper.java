/*
 * Declares MyBatis operations on time periods: key-based CRUD, a Map query, a parameterless
 * single-period lookup, a bulk delete, and selectMaxPeriodId.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.TimePeriodEntity;

import java.util.List;
import java.util.Map;

/**
* @description: 时间段表
*/
public interface TimePeriodEntityMapper{
    
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(TimePeriodEntity record);

    Integer insertSelective(TimePeriodEntity record);

    TimePeriodEntity selectByPrimaryKey(Integer tpId);

    Integer updateByPrimaryKeySelective(TimePeriodEntity record);

    Integer updateByPrimaryKey(TimePeriodEntity record);

    List<TimePeriodEntity> selectByPrams(Map<String,Object> param);

    TimePeriodEntity selectByMeituan();

    void deleteAll();

    /**
     * The boxed return type lets a null result reach the caller instead of failing.
     */
    Integer selectMaxPeriodId();
}
