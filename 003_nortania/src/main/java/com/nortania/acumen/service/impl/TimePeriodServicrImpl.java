/*
 * Manages business time periods through TimePeriodEntityMapper. editTimePeriod rewrites the whole
 * set with ids renumbered from 1. selectNowPeriod finds the period covering the current clock time
 * and falls back to an all-day period when none matches. The other methods pass straight through
 * to the mapper.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.TimePeriodEntityMapper;
import com.nortania.acumen.pojo.TimePeriodEntity;
import com.nortania.acumen.service.ITimePeriodServier;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TimePeriodServicrImpl implements ITimePeriodServier {

	@Autowired
	private TimePeriodEntityMapper timePeriodEntityMapper;

	@Override
	public Integer deleteByPrimaryKey(Integer periodId) {
		return timePeriodEntityMapper.deleteByPrimaryKey(periodId);
	}

	@Override
	public Integer insert(TimePeriodEntity record) {
		return timePeriodEntityMapper.insert(record);
	}

	@Override
	public Integer insertSelective(TimePeriodEntity record) {
		return timePeriodEntityMapper.insertSelective(record);
	}

	@Override
	public TimePeriodEntity selectByPrimaryKey(Integer periodId) {
		return timePeriodEntityMapper.selectByPrimaryKey(periodId);
	}

	@Override
	public Integer updateByPrimaryKeySelective(TimePeriodEntity record) {
		return timePeriodEntityMapper.updateByPrimaryKeySelective(record);
	}

	@Override
	public Integer updateByPrimaryKey(TimePeriodEntity record) {
		return timePeriodEntityMapper.updateByPrimaryKey(record);
	}

	@Override
	public List<TimePeriodEntity> selectByPrams(Map<String, Object> params) {
		return timePeriodEntityMapper.selectByPrams(params);
	}

	@Override
	public TimePeriodEntity selectByMeituan() {
		return timePeriodEntityMapper.selectByMeituan();
	}

	@Override
	@Transactional
	public void editTimePeriod(List<TimePeriodEntity> list) {
		// The delete runs before the empty check, so a null or empty list leaves no periods at
		// all.
		this.timePeriodEntityMapper.deleteAll();
		if (Utils.isEmpty(list)) {
			return;
		}
		int i = 0;
		for (TimePeriodEntity timePeriodEntity : list) {
			i++;
			// Incoming ids are ignored and replaced by list position: three periods get ids 1, 2
			// and 3 in list order.
			timePeriodEntity.setPeriodId(i);
			timePeriodEntityMapper.insertSelective(timePeriodEntity);
		}
	}

	@Override
	public Integer selectMaxPeriodId() {
		// The next free id is the current maximum plus one, so a maximum of 4 gives 5.
		int periodId = timePeriodEntityMapper.selectMaxPeriodId() + 1;
		return periodId;
	}

	@Override
	public TimePeriodEntity selectNowPeriod() {
		String format = "HH:mm:ss";
		String nowTime = DateUtils.nowDate(format);
		// Formatting now as HH:mm:ss and parsing it back drops the date. Now and every period
		// bound are then compared as times on the same day.
		Date nowDate = DateUtils.dateStrToDate(nowTime, format);
		// Utils.EMPTY_MAP is passed as the params, and every returned period is checked in turn.
		List<TimePeriodEntity> timePeriodEntities = this.timePeriodEntityMapper.selectByPrams(Utils.EMPTY_MAP);
		for (TimePeriodEntity timePeriodEntity : timePeriodEntities) {
			String beginTime = timePeriodEntity.getBeginTime();
			String endTime = timePeriodEntity.getEndTime();
			Date beginDate = DateUtils.dateStrToDate(beginTime, format);
			Date endDate = DateUtils.dateStrToDate(endTime, format);
			// Both bounds are exclusive: a time exactly at begin or end does not match. A period
			// with begin after end crosses midnight and matches after begin or before end. The
			// first match in mapper order wins.
			if (endDate.before(beginDate) ? (beginDate.before(nowDate) || endDate.after(nowDate)) : (beginDate.before(nowDate) && endDate.after(nowDate))) {
				return timePeriodEntity;
			}
		}
		// When no period matched, a whole-day period is built in memory, with no period id set,
		// and returned instead of null.
		TimePeriodEntity timePeriodEntity = new TimePeriodEntity();
		timePeriodEntity.setPeriodName("营业时间");
		timePeriodEntity.setBeginTime("00:00:00");
		timePeriodEntity.setEndTime("23:59:59");
		return timePeriodEntity;
	}
}
