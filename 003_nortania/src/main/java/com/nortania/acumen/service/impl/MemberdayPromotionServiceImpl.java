/*
 * Manages member-day promotions: pass-through CRUD and parameter queries on the mapper, a lookup
 * of currently running promotions, and a transactional bulk replace. selectCurrent narrows a
 * mapper query further by the statusText each entity reports. dataExchange wipes all rows, shifts
 * each end date to the last second of its day, then inserts the models one by one.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.MemberdayPromotionMapper;
import com.nortania.acumen.pojo.MemberdayPromotionEntity;
import com.nortania.acumen.service.IMemberdayPromotionService;
import com.nortania.acumen.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 会员日
 */
@Service
public class MemberdayPromotionServiceImpl implements IMemberdayPromotionService {
	@Resource
	private MemberdayPromotionMapper mapper;
	@Override
	public Integer deleteByPrimaryKey(Integer id) {
		return mapper.deleteByPrimaryKey(id);
	}

	@Override
	public Integer insert(MemberdayPromotionEntity record) {
		return mapper.insert(record);
	}

	@Override
	public Integer insertSelective(MemberdayPromotionEntity record) {
		return mapper.insertSelective(record);
	}

	@Override
	public MemberdayPromotionEntity selectByPrimaryKey(Integer id) {
		return mapper.selectByPrimaryKey(id);
	}

	@Override
	public List<MemberdayPromotionEntity> selectByPrams(Map<String, Object> params) {
		return mapper.selectByPrams(params);
	}

	@Override
	public List<MemberdayPromotionEntity> selectCurrent() {
		Map<String, Object> params = new HashMap<>();
		// Passes the current time in milliseconds with a status key of "ing"; how these keys
		// filter rows is up to the mapper's selectByPrams statement.
		params.put("statusKey", "ing");
		params.put("statusValue",System.currentTimeMillis());
		List<MemberdayPromotionEntity> memberdayPromotionEntities = selectByPrams(params);
		if (Utils.isNotEmpty(memberdayPromotionEntities)){
			// Keeps only entities whose status text contains the third entry of STATUS_TEXT, a
			// second filter in Java on top of the query.
			List<MemberdayPromotionEntity> promotionEntities = memberdayPromotionEntities.stream().filter(memberdayPromotionEntity ->
					memberdayPromotionEntity.getStatusText().contains(MemberdayPromotionEntity.STATUS_TEXT[2])
			).collect(Collectors.toList());
			return promotionEntities;
		}
		// A null or empty result from the mapper is returned unchanged.
		return memberdayPromotionEntities;
	}

	@Override
	public Integer updateByPrimaryKeySelective(MemberdayPromotionEntity record) {
		return mapper.updateByPrimaryKeySelective(record);
	}

	@Override
	public Integer updateByPrimaryKey(MemberdayPromotionEntity record) {
		return mapper.updateByPrimaryKey(record);
	}

	@Override
	public Integer deleteAll() {
		return mapper.deleteAll();
	}

	@Override
	@Transactional
	public Integer dataExchange(List<MemberdayPromotionEntity> models) {
		// All rows are removed inside the same transaction as the inserts, so a runtime failure
		// during insertion restores the old rows.
		deleteAll();
		if (Utils.isNotEmpty(models)){
			// 结束日期顺延至当天 23:59:59
			final long addTime = 24 * 60 * 60 * 1000L - 1000L;
			models.forEach(m->{
				// The Date objects are changed in place, so the caller's models carry the shifted
				// end dates afterwards.
				m.getEndDate().setTime(m.getEndDate().getTime()+addTime);
				// This self-call runs inside dataExchange's transaction.
				this.insertSelective(m);
			});
			// Returns the number of models inserted.
			return models.size();
		}
		return models.size();
	}
}
