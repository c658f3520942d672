/*
 * Stores business time periods and passes most reads and writes straight to the mapper. It adds
 * logic in three places: editTimePeriod rebuilds the whole table in one transaction and renumbers
 * ids from 1, selectMaxPeriodId proposes the next id, and selectNowPeriod finds the period that
 * contains the current time of day. Periods may cross midnight, and when none matches,
 * selectNowPeriod returns an unsaved all-day period instead.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.TimePeriodEntityMapper;
import com.nortania.acumen.i18n.I18n;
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

/*
*@title 营业时段
 */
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

	@Transactional
	@Override
	public void editTimePeriod(List<TimePeriodEntity> list) {
		timePeriodEntityMapper.deleteAll();
		if(!Utils.isEmpty(list)) {
			int i = 0;
			for (TimePeriodEntity timePeriodEntity : list) {
				i++;
				timePeriodEntity.setPeriodId(i);
				timePeriodEntityMapper.insertSelective(timePeriodEntity);
			}
		}
	}

	@Override
	public Integer selectMaxPeriodId() {
		// Adds one to the largest stored id, so a stored maximum of 7 gives 8.
		return timePeriodEntityMapper.selectMaxPeriodId()+1;
	}

	@Override
	public TimePeriodEntity selectNowPeriod() {
		// The current time and every period bound are parsed with the same time-only pattern, so
		// they share one date base and only the time of day is compared.
		String format = "HH:mm:ss";
		//当前时间
		String nowTime = DateUtils.nowDate(format);
		//转型为日期对象
		Date nowDate = DateUtils.dateStrToDate(nowTime,format);
		//查询所有时段
		List<TimePeriodEntity> timePeriodEntities = timePeriodEntityMapper.selectByPrams(Utils.EMPTY_MAP);
		for (TimePeriodEntity timePeriodEntity : timePeriodEntities) {
			String beginTime = timePeriodEntity.getBeginTime();
			String endTime = timePeriodEntity.getEndTime();
			//开始日期
			Date beginDate = DateUtils.dateStrToDate(beginTime,format);
			//结束日期
			Date endDate = DateUtils.dateStrToDate(endTime,format);
			// An end earlier than the begin means the period wraps past midnight, so the current
			// time matches if it is after the begin or before the end. For example, 22:00–02:00
			// matches at 23:30 and at 01:00. Otherwise the time must lie strictly between the
			// bounds, so at exactly 08:00:00 the period 08:00–12:00 does not match. The first
			// match in query order wins.
			if(endDate.before(beginDate) ? (beginDate.before(nowDate)||endDate.after(nowDate)) : (beginDate.before(nowDate)&&endDate.after(nowDate))) {
				return timePeriodEntity;
			}
		}
		// Reached when no stored period matches, or none exist. The returned period covers the
		// whole day and has no id.
		TimePeriodEntity timePeriodEntity = new TimePeriodEntity();
		timePeriodEntity.setPeriodName(I18n.t("营业时间"));
		timePeriodEntity.setBeginTime("00:00:00");
		timePeriodEntity.setEndTime("23:59:59");
		return timePeriodEntity;
	}
	
	
}
