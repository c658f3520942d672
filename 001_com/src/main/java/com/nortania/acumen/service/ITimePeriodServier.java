/*
 * Declares Integer-keyed insert, select, update and delete calls for TimePeriodEntity, a
 * map-filtered query, a no-argument single lookup, a bulk edit from a list, and a call that
 * returns the largest period id as a primitive int.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.TimePeriodEntity;

import java.util.List;
import java.util.Map;

public interface ITimePeriodServier {
    int deleteByPrimaryKey(Integer id);

    int insert(TimePeriodEntity timePeriodEntity);

    int insertSelective(TimePeriodEntity record);

    TimePeriodEntity selectByPrimaryKey(Integer periodId);

    int updateByPrimaryKeySelective(TimePeriodEntity record);

    int updateByPrimaryKey(TimePeriodEntity record);

    List<TimePeriodEntity> selectByPrams(Map<String, Object> params);

    /**
     * 查询时间段信息
     * @return
     */
    public TimePeriodEntity selectByMeituan();

    /**
     * 修改时间段
     * @param timePeriodEntities
     */
    void editTimePeriod(List<TimePeriodEntity> timePeriodEntities);

    /**
     * 获取最大时间段id
     * @return
     */
    int selectMaxPeriodId();
}
