/*
 * Declares the contract for employee commission records keyed by Integer id. Writes take entities,
 * but the list queries return EmployeeCommissionDto. Rows can also be inserted as a batch, deleted
 * by order id, and listed as not yet uploaded.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.EmployeeCommissionDto;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;

import java.util.List;
import java.util.Map;

/**
 * 员工业绩管理
 *
 */
public interface IEmployeeCommissionService {

    Integer deleteByPrimaryKey(Integer id);

    Integer insert(EmployeeCommissionEntity record);

    Integer insertSelective(EmployeeCommissionEntity record);

    EmployeeCommissionEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(EmployeeCommissionEntity record);

    Integer updateByPrimaryKey(EmployeeCommissionEntity record);

    /**
     * Returns one Integer for the whole batch.
     */
    Integer insertList(List<EmployeeCommissionEntity> employeeCommissions);

    /**
     * Deletes by order id, not by primary key, so one call can target several commission rows tied
     * to the same order.
     */
    Integer deleteByOrderId(Integer orderID);


    /**
     * 按条件查询业绩列表
     * @param map
     * @return
     */
    List<EmployeeCommissionDto> selectByParams(Map<String, Object> map);

    /**
     * Takes no arguments; the rule for which rows count as not uploaded lives in the
     * implementation.
     */
    List<EmployeeCommissionDto> selectNotUpload();

    /**
     * Paged query; the Pages wildcard accepts any Pages instance.
     */
    List<EmployeeCommissionDto> selectCommissionByPages(Pages<?> page);
}
