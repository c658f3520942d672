/*
 * Declares the contract for operation log records keyed by Integer id, with single-record writes,
 * reads and deletes, a paged query returning OperateLogDto, a map-filtered query returning
 * entities, and a no-argument query for logs not yet uploaded.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.OperateLogDto;
import com.nortania.acumen.pojo.OperateLogEntity;

import java.util.List;
import java.util.Map;

/**
 * 商家操作日志管理
 */
public interface IOperateLogService {

    Integer deleteByPrimaryKey(Integer id);

    Integer insert(OperateLogEntity record);

    Integer insertSelective(OperateLogEntity record);

    OperateLogEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(OperateLogEntity record);

    Integer updateByPrimaryKey(OperateLogEntity record);

    /**
     * Paged and returns Dto objects, unlike selectByParams below, which returns entities from a
     * map.
     */
    List<OperateLogDto> selectDtoByPages(Pages<?> pages);

    List<OperateLogEntity> selectByParams(Map<String, Object> map);

    /**
     * Takes no arguments; the not-uploaded rule lives in the implementation.
     */
    List<OperateLogEntity> selectNotUpload();
}
