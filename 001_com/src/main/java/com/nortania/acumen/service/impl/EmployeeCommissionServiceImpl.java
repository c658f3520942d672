/*
 * Spring service for employee commission records that forwards CRUD, bulk insert, delete-by-order
 * and map-filtered queries to EmployeeCommissionMapper. selectNotUpload builds a fixed filter map
 * and reuses selectByParams, so its meaning depends on how the mapper's query reads the isUpload
 * and isDeleted keys.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.EmployeeCommissionMapper;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;
import com.nortania.acumen.service.IEmployeeCommissionService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EmployeeCommissionServiceImpl implements IEmployeeCommissionService{

    @Autowired
    private EmployeeCommissionMapper employeeCommissionMapper;

    @Override
    public int deleteByPrimaryKey(Integer id) {
        return employeeCommissionMapper.deleteByPrimaryKey(id);
    }

    @Override
    public int insert(EmployeeCommissionEntity record) {
        return employeeCommissionMapper.insert(record);
    }

    @Override
    public int insertSelective(EmployeeCommissionEntity record) {
        return employeeCommissionMapper.insertSelective(record);
    }

    @Override
    public EmployeeCommissionEntity selectByPrimaryKey(Integer id) {
        return employeeCommissionMapper.selectByPrimaryKey(id);
    }

    @Override
    public int updateByPrimaryKeySelective(EmployeeCommissionEntity record) {
        return employeeCommissionMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(EmployeeCommissionEntity record) {
        return employeeCommissionMapper.updateByPrimaryKey(record);
    }

	@Override
	public int insertList(List<EmployeeCommissionEntity> list) {
		return employeeCommissionMapper.insertList(list);
	}

	@Override
	public int deleteByOrderId(Integer orderId) {
		// Removes commission rows by their order id rather than their own id, returning the
		// mapper's count.
		return employeeCommissionMapper.deleteByOrderId(orderId);
	}

	@Override
	public List<EmployeeCommissionEntity> selectByParams(Map<String, Object> params) {
		return employeeCommissionMapper.selectByParams(params);
	}

	@Override
	public List<EmployeeCommissionEntity> selectNotUpload() {
		Map<String, Object> params = new HashMap<>();
		// isUpload is stored as the Integer 0, so the query compares it with a number, not a
		// string.
		params.put("isUpload",0);
		// The value is the key's own name as a non-null string; how the query uses it is defined
		// only in the mapper.
		params.put("isDeleted","isDeleted");
		return selectByParams(params);
	}

}
