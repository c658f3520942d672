/*
 * Declares Integer-keyed calls on one OperateLogEntity row and two list queries: a map-filtered
 * one that returns entities and a Pages-driven one that returns OperateLogDto objects.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.OperateLogDto;
import com.nortania.acumen.pojo.OperateLogEntity;

import java.util.List;
import java.util.Map;

public interface OperateLogMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(OperateLogEntity record);

    int insertSelective(OperateLogEntity record);

    OperateLogEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(OperateLogEntity record);

    int updateByPrimaryKey(OperateLogEntity record);

	List<OperateLogDto> selectDtoByPages(Pages<?> pages);

	List<OperateLogEntity> selectByParams(Map<String, Object> paramMap);
}
