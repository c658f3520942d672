/*
 * Gives access to meal brand records by passing each call to the injected mapper, with lookups by
 * id or status and single or list inserts. insert differs from the rest. It returns the brand id
 * left on the record after the mapper call, not the mapper's own return value, so callers get the
 * row's id rather than a count.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.MealBrandEntityMapper;
import com.nortania.acumen.pojo.MealBrandEntity;
import com.nortania.acumen.service.IMealBrandService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MealBrandServiceImpl implements IMealBrandService {
	
	@Autowired
	private MealBrandEntityMapper mealBrandEntityMapper;

	@Override
	public Integer deleteByPrimaryKey(Integer brandId) {
		return mealBrandEntityMapper.deleteByPrimaryKey(brandId);
	}

	@Override
	public Integer insert(MealBrandEntity record) {
		mealBrandEntityMapper.insert(record);
		// Relies on the mapper setting the generated key on the record; if it does not, the id the
		// caller supplied, or null, comes back.
		return record.getBrandId();
	}

	@Override
	public Integer insertSelective(MealBrandEntity record) {
		return mealBrandEntityMapper.insertSelective(record);
	}

	@Override
	public MealBrandEntity selectByPrimaryKey(Integer brandId) {
		return mealBrandEntityMapper.selectByPrimaryKey(brandId);
	}

	@Override
	public Integer updateByPrimaryKeySelective(MealBrandEntity record) {
		return mealBrandEntityMapper.updateByPrimaryKeySelective(record);
	}

	@Override
	public Integer updateByPrimaryKey(MealBrandEntity record) {
		return mealBrandEntityMapper.updateByPrimaryKey(record);
	}

	@Override
	public List<MealBrandEntity> selectByStatus(Integer status) {
		return mealBrandEntityMapper.selectByStatus(status);
	}

	@Override
	public Integer insertList(List<MealBrandEntity> records) {
		// The whole list goes in one mapper call, with no chunking.
		return mealBrandEntityMapper.insertList(records);
	}

}
