/*
 * Declares MyBatis operations on shift-change records: key-based insert, update, delete and
 * lookup, plus two Map-driven queries that return either entities or ShiftRecordDto rows.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.dto.ShiftRecordDto;
import com.nortania.acumen.pojo.ShiftRecordEntity;

import java.util.List;
import java.util.Map;

/**
* @description:换班记录表
*/
public interface ShiftRecordMapper{
    
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(ShiftRecordEntity record);

    Integer insertSelective(ShiftRecordEntity record);

    ShiftRecordEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(ShiftRecordEntity record);

    Integer updateByPrimaryKey(ShiftRecordEntity record);

    List<ShiftRecordEntity> selectByParams(Map<String,Object> param);

    /**
     * Returns ShiftRecordDto rows rather than entities, and the Map keys are the names the query
     * reads.
     */
    List<ShiftRecordDto> selectDtoByParams(Map<String,Object> param);
}
