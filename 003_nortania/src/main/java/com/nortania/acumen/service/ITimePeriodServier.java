/*
 * Declares time period storage: single-row CRUD, parameter queries, batch edit, the highest period
 * id and selectNowPeriod.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.TimePeriodEntity;

import java.util.List;
import java.util.Map;

public interface ITimePeriodServier {
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(TimePeriodEntity record);

    Integer insertSelective(TimePeriodEntity record);

    TimePeriodEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(TimePeriodEntity record);

    Integer updateByPrimaryKey(TimePeriodEntity record);

    /**
     * 根据参数返回时间段信息
     */
    List<TimePeriodEntity> selectByPrams(Map<String, Object> params);
    
    TimePeriodEntity selectByMeituan();

    /**
     * Takes a whole list of periods in one call and returns nothing.
     */
    void editTimePeriod(List<TimePeriodEntity> timePeriodEntities);

    Integer selectMaxPeriodId();

	TimePeriodEntity selectNowPeriod();
}
