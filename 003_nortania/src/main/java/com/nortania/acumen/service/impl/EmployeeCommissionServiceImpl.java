/*
 * Forwards employee commission calls to EmployeeCommissionMapper. It adds two preset queries: one
 * for records not yet uploaded, and one paged through a Pages object. Apart from selectNotUpload,
 * which builds its own parameter map, each method returns the mapper's result unchanged.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dao.EmployeeCommissionMapper;
import com.nortania.acumen.dto.EmployeeCommissionDto;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;
import com.nortania.acumen.service.IEmployeeCommissionService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EmployeeCommissionServiceImpl implements IEmployeeCommissionService {

    @Autowired
    private EmployeeCommissionMapper employeeCommissionMapper;

    @Override
    public Integer deleteByPrimaryKey(Integer id) {
        return employeeCommissionMapper.deleteByPrimaryKey(id);
    }

    @Override
    public Integer insert(EmployeeCommissionEntity record) {
        return employeeCommissionMapper.insert(record);
    }

    @Override
    public Integer insertSelective(EmployeeCommissionEntity record) {
        return employeeCommissionMapper.insertSelective(record);
    }

    @Override
    public EmployeeCommissionEntity selectByPrimaryKey(Integer id) {
        return employeeCommissionMapper.selectByPrimaryKey(id);
    }

    @Override
    public Integer updateByPrimaryKeySelective(EmployeeCommissionEntity record) {
        return employeeCommissionMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public Integer updateByPrimaryKey(EmployeeCommissionEntity record) {
        return employeeCommissionMapper.updateByPrimaryKey(record);
    }

    @Override
    public Integer insertList(List<EmployeeCommissionEntity> list) {
        // Inserts the whole list in one mapper call and returns the mapper's count.
        return employeeCommissionMapper.insertList(list);
    }

    @Override
    public Integer deleteByOrderId(Integer orderId) {
        // Removes commission rows tied to one order id, returning the affected-row count.
        return employeeCommissionMapper.deleteByOrderId(orderId);
    }

    @Override
    public List<EmployeeCommissionDto> selectByParams(Map<String, Object> params) {
        return employeeCommissionMapper.selectByParams(params);
    }

    @Override
    public List<EmployeeCommissionDto> selectNotUpload() {
        // isUpload is 0 for rows not yet uploaded. isDeleted is set to the literal string
        // "isDeleted", and how that key filters rows is decided by the mapper query.
        Map<String, Object> params = new HashMap<>();
        params.put("isUpload",0);
        params.put("isDeleted","isDeleted");
        return selectByParams(params);
    }

    @Override
    public List<EmployeeCommissionDto> selectCommissionByPages(Pages<?> pages) {
        return employeeCommissionMapper.selectCommissionByPages(pages);
    }
}
