/*
 * Declares Integer-keyed insert, select, update and delete calls for OperateLogEntity, plus three
 * list queries: a paged query returning OperateLogDto objects, a map-filtered query returning
 * entities, and a query for logs not yet uploaded.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.OperateLogDto;
import com.nortania.acumen.pojo.OperateLogEntity;

import java.util.List;
import java.util.Map;

public interface IOperateLogService {
    int deleteByPrimaryKey(Integer logId);

    int insert(OperateLogEntity record);

    int insertSelective(OperateLogEntity record);

    OperateLogEntity selectByPrimaryKey(Integer logId);

    int updateByPrimaryKeySelective(OperateLogEntity record);

    int updateByPrimaryKey(OperateLogEntity record);

    /**
     * The paged query yields OperateLogDto objects, while selectByParams yields OperateLogEntity
     * objects, so callers of the two get different shapes.
     */
    List<OperateLogDto> selectDtoByPages(Pages<?> pages);

    List<OperateLogEntity> selectByParams(Map<String, Object> params);

    /**
     *获取未上传数据
     *@return List<OperateLogEntity>
     */
    List<OperateLogEntity> selectNotUpload();
}
