/*
 * MyBatis mapper for OperateReasonEntity rows, with single-row CRUD, a map-filtered list and a
 * batch insert.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.OperateReasonEntity;

import java.util.List;
import java.util.Map;

public interface OperateReasonMapper {
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(OperateReasonEntity operateReason);

    Integer insertSelective(OperateReasonEntity record);

    OperateReasonEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(OperateReasonEntity record);

    Integer updateByPrimaryKey(OperateReasonEntity operateReason);
    /**
     * 根据参数查询操作原因
     */
    List<OperateReasonEntity> selectByParams(Map<String, Object> map);

    /**
     * Returns void, so the inserted-row count is discarded; the list reaches the SQL as list.
     */
    void insertBachReason(List<OperateReasonEntity> records);

}
