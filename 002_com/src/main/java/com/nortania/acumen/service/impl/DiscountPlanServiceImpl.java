/*
 * Keeps discount plans in the local database through DiscountPlanMapper, with most methods passing
 * straight through. replaceAll swaps the whole set. Then, on ThreadPool, it rereads plans filtered
 * by isDeleted 99 and passes them to DiscountPlanSynchronized. dataChange merges incoming plans by
 * planId, updating those already present and inserting the rest.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.changedata.DiscountPlanSynchronized;
import com.nortania.acumen.dao.DiscountPlanMapper;
import com.nortania.acumen.pojo.DiscountPlanEntity;
import com.nortania.acumen.service.IDiscountPlanService;
import com.nortania.acumen.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import main.ThreadPool;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 优惠方案接口
 */
@Service
public class DiscountPlanServiceImpl implements IDiscountPlanService {

	@Autowired
	private DiscountPlanMapper discountPlanMapper;

	@Override
	public Integer deleteByPrimaryKey(Integer planId) {
		return discountPlanMapper.deleteByPrimaryKey(planId);
	}

	@Override
	public Integer insert(DiscountPlanEntity record) {
		return discountPlanMapper.insert(record);
	}

	@Override
	public Integer insertSelective(DiscountPlanEntity record) {
		return discountPlanMapper.insertSelective(record);
	}

	@Override
	public DiscountPlanEntity selectByPrimaryKey(Integer planId) {
		return discountPlanMapper.selectByPrimaryKey(planId);
	}

	@Override
	public Integer updateByPrimaryKeySelective(DiscountPlanEntity record) {
		return discountPlanMapper.updateByPrimaryKeySelective(record);
	}

	@Override
	public Integer updateByPrimaryKey(DiscountPlanEntity record) {
		return discountPlanMapper.updateByPrimaryKey(record);
	}

	@Override
	public Integer deleteAll() {
		return discountPlanMapper.deleteAll();
	}

	@Override
	public Integer insertList(List<DiscountPlanEntity> recordList) {
		return discountPlanMapper.insertList(recordList);
	}

	@Override
	public List<DiscountPlanEntity> selectByParams(Map<String, Object> params) {
		return discountPlanMapper.selectByParams(params);
	}

	/**
	 * Returns the inserted row count before the background sync runs. With an empty list only
	 * deleteAll runs and 0 is returned, since insertList is skipped.
	 */
	@Override
	public Integer replaceAll(List<DiscountPlanEntity> recordList) {
		deleteAll();
		int i = recordList.size() < 1 ? 0 : discountPlanMapper.insertList(recordList);
		// The sync runs on another thread, so callers cannot rely on it having finished when this
		// method returns.
		ThreadPool.execute(() -> {
			List<DiscountPlanEntity> discountPlanEntities = selectByParams(Utils.getMap("isDeleted", 99));
			if (Utils.isNotEmpty(discountPlanEntities)) {
				DiscountPlanSynchronized.editDiscountPlan(discountPlanEntities);
			}
		});
		return i;
	}

	/**
	 * 数据变更
	 */
	@Override
	public void dataChange(List<DiscountPlanEntity> discountPlanEntities) {
		// Null or empty input does nothing. Presence is checked only against plans matching
		// isDeleted 99, so a plan stored under another value is inserted rather than updated.
		if (Utils.isNotEmpty(discountPlanEntities)) {
			List<DiscountPlanEntity> discountPlanEntityList = selectByParams(Utils.getMap("isDeleted", 99));
			Map<Integer, Integer> map = new HashMap<Integer, Integer>();
			if (Utils.isNotEmpty(discountPlanEntityList)) {
				// Collectors.toMap throws IllegalStateException if two rows share a planId. The
				// map serves only as a set of known ids.
				map = discountPlanEntityList.stream().collect(Collectors.toMap(DiscountPlanEntity::getPlanId, DiscountPlanEntity::getPlanId));
			}
			for (DiscountPlanEntity discountPlanEntity : discountPlanEntities) {
				Integer planId = discountPlanEntity.getPlanId();
				Integer i = map.get(planId);
				// E.g. incoming ids 3 and 7 with only 3 known: 3 is updated and 7 inserted.
				if (i == null) {
					insertSelective(discountPlanEntity);
				} else {
					updateByPrimaryKeySelective(discountPlanEntity);
				}
			}

		}
	}
}
