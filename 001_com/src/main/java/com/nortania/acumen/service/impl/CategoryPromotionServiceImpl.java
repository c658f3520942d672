/*
 * Transactional Spring service for category promotions that wraps CategoryPromotionMapper and adds
 * dataExchange, which replaces the whole table. Because the class is @Transactional, the deleteAll
 * and each insert in dataExchange share one transaction, so an insert that throws a runtime
 * exception also rolls back the delete under Spring's default rules.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.CategoryPromotionMapper;
import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.pojo.CategoryPromotionEntity;
import com.nortania.acumen.service.ICategoryPromotionService;
import com.nortania.acumen.utils.Utils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class CategoryPromotionServiceImpl implements ICategoryPromotionService {

	@Autowired
	private CategoryPromotionMapper categoryPromotionMapper;

	@Override
	public int deleteByPrimaryKey(Integer id) {
		return categoryPromotionMapper.deleteByPrimaryKey(id);
	}

	@Override
	public int insert(CategoryPromotionEntity record) {
		return categoryPromotionMapper.insert(record);
	}

	@Override
	public int insertSelective(CategoryPromotionEntity record) {
		return categoryPromotionMapper.insertSelective(record);
	}

	@Override
	public CategoryPromotionEntity selectByPrimaryKey(Integer id) {
		return categoryPromotionMapper.selectByPrimaryKey(id);
	}

	@Override
	public int updateByPrimaryKeySelective(CategoryPromotionEntity record) {
		return categoryPromotionMapper.updateByPrimaryKeySelective(record);
	}

	@Override
	public int updateByPrimaryKey(CategoryPromotionEntity record) {
		return categoryPromotionMapper.updateByPrimaryKey(record);
	}

	@Override
	public int deleteAll() {
		return categoryPromotionMapper.deleteAll();
	}

	@Override
	public int dataExchange(List<CategoryPromotionEntity> models) {
		// The table is emptied even when models is null or empty, so an empty exchange leaves no
		// promotions and returns 0.
		deleteAll();
		if (Utils.isNotEmpty(models)) {
			//结束日期顺延至当天最后一秒
			long addTime = (3600*24-1)*1000;
			models.forEach(m -> {
				// Shifts the Date returned by getEndDate before inserting; a null end date throws
				// NullPointerException here, which rolls back the whole exchange.
				m.getEndDate().setTime(m.getEndDate().getTime() + addTime);
				categoryPromotionMapper.insert(m);
			});
			// Returns the size of the input, not the sum of the mapper's insert counts.
			return models.size();
		}
		return 0;
	}

	@Override
	public List<CategoryPromotionDto> selectDtoByParams(Map<String, Object> params) {
		return categoryPromotionMapper.selectDtoByParams(params);
	}

}
