/*
 * Declares shift-record persistence: insert, read, update and delete by primary key, with the
 * writes returning an int. It also declares searches driven by a parameter map that return either
 * entities or ShiftRecordDto, plus selectNotUpload, which takes no arguments.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.dto.ShiftRecordDto;
import com.nortania.acumen.pojo.ShiftRecordEntity;

import java.util.List;
import java.util.Map;

public interface ShiftRecordService {
    int deleteByPrimaryKey(Integer id);

    int insert(ShiftRecordEntity record);

    int insertSelective(ShiftRecordEntity record);

    ShiftRecordEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ShiftRecordEntity record);

    int updateByPrimaryKey(ShiftRecordEntity record);

	List<ShiftRecordEntity> selectByParams(Map<String, Object> params);

	List<ShiftRecordDto> selectDtoByParams(Map<String, Object> params);

	List<ShiftRecordEntity> selectNotUpload();


}
