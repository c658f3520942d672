/*
 * Declares Integer-keyed insert, select, update and delete calls for EmployeeCommissionEntity,
 * plus a batch insert, deletion by order id, a map-filtered query and a query for records not yet
 * uploaded.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.EmployeeCommissionEntity;

import java.util.List;
import java.util.Map;

public interface IEmployeeCommissionService {

    int deleteByPrimaryKey(Integer id);

    int insert(EmployeeCommissionEntity record);

    int insertSelective(EmployeeCommissionEntity record);

    EmployeeCommissionEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(EmployeeCommissionEntity record);

    int updateByPrimaryKey(EmployeeCommissionEntity record);

    int insertList(List<EmployeeCommissionEntity> records);

    /**
     * Removes commissions by their order id rather than by the commission's own key.
     */
    int deleteByOrderId(Integer orderId);

    List<EmployeeCommissionEntity> selectByParams(Map<String,Object> params);

    List<EmployeeCommissionEntity> selectNotUpload();
}
