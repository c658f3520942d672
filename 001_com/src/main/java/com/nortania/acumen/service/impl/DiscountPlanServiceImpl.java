/*
 * Spring service over DiscountPlanMapper offering primary-key CRUD, a map-filtered search, bulk
 * insertList, and replaceAll, which empties the table and then bulk-inserts the new plans. No
 * transaction is declared in this class, so whether the delete and the insert in replaceAll commit
 * together depends on the caller.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.DiscountPlanMapper;
import com.nortania.acumen.pojo.DiscountPlanEntity;
import com.nortania.acumen.service.IDiscountPlanService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DiscountPlanServiceImpl implements IDiscountPlanService{
    @Autowired
    private DiscountPlanMapper discountPlanMapper;

    @Override
    public int deleteByPrimaryKey(Integer planId) {
        return discountPlanMapper.deleteByPrimaryKey(planId);
    }

    @Override
    public int insert(DiscountPlanEntity record) {
        return discountPlanMapper.insert(record);
    }

    @Override
    public int insertSelective(DiscountPlanEntity record) {
        return discountPlanMapper.insertSelective(record);
    }

    @Override
    public DiscountPlanEntity selectByPrimaryKey(Integer planId) {
        return discountPlanMapper.selectByPrimaryKey(planId);
    }

    @Override
    public int updateByPrimaryKeySelective(DiscountPlanEntity record) {
        return discountPlanMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(DiscountPlanEntity record) {
        return discountPlanMapper.updateByPrimaryKey(record);
    }

	@Override
	public int deleteAll() {
		return discountPlanMapper.deleteAll();
	}

	@Override
	public int insertList(List<DiscountPlanEntity> recordList) {
		return discountPlanMapper.insertList(recordList);
	}

	@Override
	public List<DiscountPlanEntity> selectByParams(Map<String, Object> params) {
		return discountPlanMapper.selectByParams(params);
	}

	@Override
	public int replaceAll(List<DiscountPlanEntity> recordList) {
		// The delete runs first, whatever the list holds.
		deleteAll();
		// An empty list skips the mapper call and returns 0; otherwise the mapper's count is
		// returned. A null list throws NullPointerException here, after the table has already been
		// cleared.
		return recordList.size()<1 ? 0 : discountPlanMapper.insertList(recordList);
	}

}
