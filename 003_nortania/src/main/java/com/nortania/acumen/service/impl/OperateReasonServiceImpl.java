/*
 * Spring service for operate-reason records that forwards each call to the mapper unchanged:
 * single-row insert, update, delete and select by id, selects filtered by a parameter map, and a
 * batch insert.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.OperateReasonMapper;
import com.nortania.acumen.pojo.OperateReasonEntity;
import com.nortania.acumen.service.IOperateReasonService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OperateReasonServiceImpl implements IOperateReasonService {

	/**
	 * Sole dependency; the service holds no other state.
	 */
	@Autowired
	private OperateReasonMapper operateReasonMapper;

	@Override
	public Integer deleteByPrimaryKey(Integer id) {
		return operateReasonMapper.deleteByPrimaryKey(id);
	}

	@Override
	public Integer insert(OperateReasonEntity record) {
		return operateReasonMapper.insert(record);
	}

	@Override
	public Integer insertSelective(OperateReasonEntity record) {
		return operateReasonMapper.insertSelective(record);
	}

	@Override
	public OperateReasonEntity selectByPrimaryKey(Integer id) {
		return operateReasonMapper.selectByPrimaryKey(id);
	}

	@Override
	public Integer updateByPrimaryKeySelective(OperateReasonEntity record) {
		return operateReasonMapper.updateByPrimaryKeySelective(record);
	}

	@Override
	public Integer updateByPrimaryKey(OperateReasonEntity record) {
		return operateReasonMapper.updateByPrimaryKey(record);
	}

	/**
	 * Filter keys are passed as given; the service adds no defaults.
	 */
	@Override
	public List<OperateReasonEntity> selectByParams(Map<String, Object> params) {
		return operateReasonMapper.selectByParams(params);
	}

    /**
     * The whole list goes to the mapper in one call; unlike the single-row methods, it returns no
     * affected-row count.
     */
    @Override
    public void insertBachReason(List<OperateReasonEntity> list) {
        operateReasonMapper.insertBachReason(list);
    }
}
