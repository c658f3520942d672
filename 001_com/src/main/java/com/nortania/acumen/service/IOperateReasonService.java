/*
 * Declares Integer-keyed insert, select, update and delete calls for OperateReasonEntity, a
 * map-filtered query and a batch insert of a reason list.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.OperateReasonEntity;

import java.util.List;
import java.util.Map;

public interface IOperateReasonService {

    int deleteByPrimaryKey(Integer reasonId);

    int insert(OperateReasonEntity record);

    int insertSelective(OperateReasonEntity record);

    OperateReasonEntity selectByPrimaryKey(Integer reasonId);

    int updateByPrimaryKeySelective(OperateReasonEntity record);

    int updateByPrimaryKey(OperateReasonEntity record);

    List<OperateReasonEntity> selectByParams(Map<String,Object> params);

    /**
     * Returns void, so callers get no count of the rows written by the batch.
     */
    void insertBachReason(List<OperateReasonEntity> entities);
}
