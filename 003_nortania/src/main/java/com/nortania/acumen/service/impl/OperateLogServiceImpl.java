/*
 * Spring service over the operate-log mapper. Each method forwards to the matching mapper call and
 * returns its result unchanged, except selectNotUpload, which builds a filter map and routes it
 * through selectByParams.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dao.OperateLogMapper;
import com.nortania.acumen.dto.OperateLogDto;
import com.nortania.acumen.pojo.OperateLogEntity;
import com.nortania.acumen.service.IOperateLogService;
import com.nortania.acumen.utils.Utils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OperateLogServiceImpl implements IOperateLogService {

	@Autowired
	private OperateLogMapper operateLogMapper;

	@Override
	public Integer deleteByPrimaryKey(Integer logId) {
		return operateLogMapper.deleteByPrimaryKey(logId);
	}

	@Override
	public Integer insert(OperateLogEntity record) {
		return operateLogMapper.insert(record);
	}

	@Override
	public Integer insertSelective(OperateLogEntity record) {
		return operateLogMapper.insertSelective(record);
	}

	@Override
	public OperateLogEntity selectByPrimaryKey(Integer logId) {
		return operateLogMapper.selectByPrimaryKey(logId);
	}

	@Override
	public Integer updateByPrimaryKeySelective(OperateLogEntity record) {
		return operateLogMapper.updateByPrimaryKeySelective(record);
	}

	@Override
	public Integer updateByPrimaryKey(OperateLogEntity record) {
		return operateLogMapper.updateByPrimaryKey(record);
	}

	/**
	 * Takes the whole Pages object for a paged query that yields OperateLogDto rows rather than
	 * entities.
	 */
	@Override
	public List<OperateLogDto> selectDtoByPages(Pages<?> page) {
		return operateLogMapper.selectDtoByPages(page);
	}

	@Override
	public List<OperateLogEntity> selectByParams(Map<String, Object> params) {
		return operateLogMapper.selectByParams(params);
	}

	/**
	 * Goes through selectByParams rather than the mapper directly, so it shares that method's
	 * filtering.
	 */
	@Override
	public List<OperateLogEntity> selectNotUpload() {
		// The filter is isUpload=0 plus an isDeleted key holding an empty string. The map from
		// Utils.getMap is written to afterwards, so it must be modifiable.
		Map<String, Object> params = Utils.getMap("isUpload", 0);
		params.put("isDeleted", "");
		return selectByParams(params);
	}

}
