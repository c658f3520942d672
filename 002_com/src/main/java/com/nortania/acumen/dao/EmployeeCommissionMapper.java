/*
 * MyBatis mapper for employee commissions. It writes EmployeeCommissionEntity rows singly or in
 * batch and removes all rows for an order. Reads return EmployeeCommissionDto, either filtered by
 * a map or paged.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.EmployeeCommissionDto;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;

import java.util.List;
import java.util.Map;

public interface EmployeeCommissionMapper {
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(EmployeeCommissionEntity record);

    Integer insertSelective(EmployeeCommissionEntity record);

    EmployeeCommissionEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(EmployeeCommissionEntity record);

    Integer updateByPrimaryKey(EmployeeCommissionEntity record);

    Integer insertList(List<EmployeeCommissionEntity> commissionEntities);

    /**
     * Deletes the commission rows tied to one order and returns how many were removed, which is
     * zero if there were none.
     */
    Integer deleteByOrderId(Integer orderId);

    List<EmployeeCommissionDto> selectByParams(Map<String, Object> params);

    /**
     * Paged read; the SQL reads the Pages properties by name.
     */
    List<EmployeeCommissionDto> selectCommissionByPages(Pages<?> pages);
}
