/*
 * Service layer for time periods that forwards each call to the time period mapper and returns its
 * result unchanged. Only two methods add logic: a transactional replace-all edit that renumbers
 * the periods, and a lookup that returns one past the stored maximum id.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.TimePeriodEntityMapper;
import com.nortania.acumen.pojo.TimePeriodEntity;
import com.nortania.acumen.service.ITimePeriodServier;
import com.nortania.acumen.utils.Utils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TimePeriodServicrImpl implements ITimePeriodServier{

	@Autowired
	private TimePeriodEntityMapper timePeriodEntityMapper;

	@Override
	public int deleteByPrimaryKey(Integer periodId) {
		return this.timePeriodEntityMapper.deleteByPrimaryKey(periodId);
	}

	@Override
	public int insert(TimePeriodEntity record) {
		return this.timePeriodEntityMapper.insert(record);
	}

	@Override
	public int insertSelective(TimePeriodEntity record) {
		return this.timePeriodEntityMapper.insertSelective(record);
	}

	@Override
	public TimePeriodEntity selectByPrimaryKey(Integer periodId) {
		return this.timePeriodEntityMapper.selectByPrimaryKey(periodId);
	}

	@Override
	public int updateByPrimaryKeySelective(TimePeriodEntity record) {
		return this.timePeriodEntityMapper.updateByPrimaryKeySelective(record);
	}

	@Override
	public int updateByPrimaryKey(TimePeriodEntity record) {
		return this.timePeriodEntityMapper.updateByPrimaryKey(record);
	}

	@Override
	public List<TimePeriodEntity> selectByPrams(Map<String, Object> params) {
		return this.timePeriodEntityMapper.selectByPrams(params);
	}

	@Override
	public TimePeriodEntity selectByMeituan() {
		return this.timePeriodEntityMapper.selectByMeituan();
	}
	/**
	 * 描述:编辑时段
	 * @param list
	 */
	@Override
	@Transactional
	public void editTimePeriod(List<TimePeriodEntity> list) {
		// This runs inside the @Transactional boundary, so if a later insert fails the table wipe
		// is rolled back too. A null or empty list leaves the table empty.
		this.timePeriodEntityMapper.deleteAll();
		if(!Utils.isEmpty(list)) {
			int i = 0;
			for (TimePeriodEntity timePeriodEntity : list) 
			{
				// Ids are reassigned by list position starting at 1, overwriting any id the caller
				// set: a list of three periods is stored with ids 1, 2 and 3.
				i++;
				timePeriodEntity.setPeriodId(i);
				this.timePeriodEntityMapper.insertSelective(timePeriodEntity);
				
			}
		}
	}
	/**
	 * 描述:找出时段id的最大值
	 * @return
	 */
	@Override
	public int selectMaxPeriodId() {
		// Adds one to the mapper's maximum, so a stored maximum of 5 yields 6, which is the next
		// free id rather than the maximum itself.
		int periodId = this.timePeriodEntityMapper.selectMaxPeriodId()+1;
		return periodId;
	}
}
