/*
 * Declares shift record storage: single-row CRUD, parameter queries as entities or ShiftRecordDto
 * views, and a not-uploaded query.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.dto.ShiftRecordDto;
import com.nortania.acumen.pojo.ShiftRecordEntity;

import java.util.List;
import java.util.Map;

public interface ShiftRecordService {
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(ShiftRecordEntity record);

    Integer insertSelective(ShiftRecordEntity record);

    ShiftRecordEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(ShiftRecordEntity record);

    Integer updateByPrimaryKey(ShiftRecordEntity record);

    List<ShiftRecordEntity> selectByParams(Map<String, Object> params);

    /**
     * Takes the same kind of parameter map as selectByParams, but returns ShiftRecordDto views.
     */
    List<ShiftRecordDto> selectDtoByParams(Map<String, Object> params);

    List<ShiftRecordEntity> selectNotUpload();
}
