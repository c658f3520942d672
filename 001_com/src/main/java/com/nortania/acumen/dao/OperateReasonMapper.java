/*
 * Declares Integer-keyed calls on one OperateReasonEntity row, a map-filtered select, and a void
 * list insert that writes several reasons in one call and returns no row count.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.OperateReasonEntity;

import java.util.List;
import java.util.Map;

public interface OperateReasonMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(OperateReasonEntity record);

    int insertSelective(OperateReasonEntity record);

    OperateReasonEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(OperateReasonEntity record);

    int updateByPrimaryKey(OperateReasonEntity record);

	List<OperateReasonEntity> selectByParams(Map<String, Object> params);

	void insertBachReason(List<OperateReasonEntity> reasons);

}
