/*
 * MyBatis mapper for operation logs. It does single-row CRUD on OperateLogEntity, a paged read
 * that returns OperateLogDto, and a map-filtered read that returns entities.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.OperateLogDto;
import com.nortania.acumen.pojo.OperateLogEntity;

import java.util.List;
import java.util.Map;

public interface OperateLogMapper {
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(OperateLogEntity record);

    Integer insertSelective(OperateLogEntity record);

    /**
     * Returns null when no row has the id.
     */
    OperateLogEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(OperateLogEntity record);

    Integer updateByPrimaryKey(OperateLogEntity record);
    /**
     * 分页查询
     *
     * @return 操作日志集合
     */
    List<OperateLogDto> selectDtoByPages(Pages<?> pages);

    /**
     * The mapped SQL reads the map keys by name, and the list is empty when nothing matches.
     */
    List<OperateLogEntity> selectByParams(Map<String, Object> map);
}
