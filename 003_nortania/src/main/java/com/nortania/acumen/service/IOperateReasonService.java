/*
 * Declares the contract for operate reason records keyed by Integer id, with single-record writes,
 * reads and deletes, a map-filtered list query, and a batch insert.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.OperateReasonEntity;

import java.util.List;
import java.util.Map;

/**
 * 服务层（Service）
 */
public interface IOperateReasonService {

    Integer deleteByPrimaryKey(Integer id);

    Integer insert(OperateReasonEntity operateReasonEntity);

    Integer insertSelective(OperateReasonEntity operateReasonEntity);

    OperateReasonEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(OperateReasonEntity operateReasonEntity);

    Integer updateByPrimaryKey(OperateReasonEntity operateReasonEntity);

    /**
     * Map-filtered list; the accepted keys are set by the implementation.
     */
    List<OperateReasonEntity> selectByParams(Map<String, Object> paramsMap);

    /**
     * Batch insert with a void return, so callers get no count back, unlike the single inserts
     * above.
     */
    void insertBachReason(List<OperateReasonEntity> operateReasons);
}
