/*
 * Declares Integer-keyed calls on one ShiftRecordEntity row and two selects over the same
 * Map<String, Object> parameter type, one returning entities and one returning ShiftRecordDto
 * objects.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.dto.ShiftRecordDto;
import com.nortania.acumen.pojo.ShiftRecordEntity;

import java.util.List;
import java.util.Map;

public interface ShiftRecordMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(ShiftRecordEntity record);

    int insertSelective(ShiftRecordEntity record);

    ShiftRecordEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ShiftRecordEntity record);

    int updateByPrimaryKey(ShiftRecordEntity record);
    
	List<ShiftRecordEntity> selectByParams(Map<String, Object> params);

	List<ShiftRecordDto> selectDtoByParams(Map<String, Object> params);

}
