/*
 * Declares time period access: primary-key delete, full or selective insert, and read and update
 * by key. It also declares a parameter-map query, a single-row read, a bulk delete, and reading
 * the highest period number as a plain int.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.TimePeriodEntity;

import java.util.List;
import java.util.Map;

public interface TimePeriodEntityMapper {

    int deleteByPrimaryKey(Integer id);

    int insert(TimePeriodEntity record);

    int insertSelective(TimePeriodEntity record);

    TimePeriodEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(TimePeriodEntity record);

    int updateByPrimaryKey(TimePeriodEntity record);

    /**
     * 多参查询
     * @param params Map
     * @return List
     */
    List<TimePeriodEntity> selectByPrams(Map<String,Object> params);

    /**
     * select only
     * @return one data
     */
    TimePeriodEntity selectByMeituan();

    /**
     * 批量删除
     */
    void deleteAll();

    /**
     * 最大时段号
     * @return int
     */
    int selectMaxPeriodId();
}
