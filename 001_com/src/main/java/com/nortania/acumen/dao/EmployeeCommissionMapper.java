/*
 * Declares Integer-keyed calls on one EmployeeCommissionEntity row, a list insert and a
 * map-filtered select, plus a delete keyed by an order id instead of the row's own key.
 */
package com.nortania.acumen.dao;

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

	int insertList(List<EmployeeCommissionEntity> employeeCommissions);

	/**
	 * The Integer here is an order id, so it is not interchangeable with the argument of
	 * deleteByPrimaryKey.
	 */
	int deleteByOrderId(Integer orderId);

	List<EmployeeCommissionEntity> selectByParams(Map<String, Object> params);
}
