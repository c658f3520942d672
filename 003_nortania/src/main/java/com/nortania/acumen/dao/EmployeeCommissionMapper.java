/*
 * MyBatis operations on employee commission records: insert, select, update and delete by Integer
 * id, a batch insert, removal by order id, and filtered queries that return EmployeeCommissionDto.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.EmployeeCommissionDto;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;

import java.util.List;
import java.util.Map;

public interface EmployeeCommissionMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(EmployeeCommissionEntity record);

    int insertSelective(EmployeeCommissionEntity record);

    EmployeeCommissionEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(EmployeeCommissionEntity record);

    int updateByPrimaryKey(EmployeeCommissionEntity record);

	/**
	 * MyBatis exposes the single List argument to the mapped SQL under its default name, list; the
	 * int result is the affected-row count.
	 */
	int insertList(List<EmployeeCommissionEntity> list);

	int deleteByOrderId(Integer orderId);

	List<EmployeeCommissionDto> selectByParams(Map<String, Object> m);

	List<EmployeeCommissionDto> selectCommissionByPages(Pages<?> page);
}
