/*
 * Keeps the store-wide spend-threshold promotion records in step with a supplied list, and also
 * offers single-row query, insert, update and delete. Every method hands its work straight to the
 * injected mapper. Only exchangeData combines calls: it wipes the table, then writes the new set.
 * It runs inside one Spring transaction, so under Spring's default a runtime failure while
 * inserting rolls the wipe back too.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.FullReductionPromotionMapper;
import com.nortania.acumen.pojo.FullReductionPromotionEntity;
import com.nortania.acumen.service.IFullReductionPromotionService;
import com.nortania.acumen.utils.Utils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FullReductionPromotionServiceImpl implements IFullReductionPromotionService {
	@Autowired
    private FullReductionPromotionMapper fullReductionPromotionMapper;
	
	/**
	 * 清空并重新写入全场满减数据
	 * @param fullReductionPromotionEntities
	 */
	@Override
	@Transactional
	public void exchangeData(List<FullReductionPromotionEntity> fullReductionPromotionEntities) {
		// Deleting first makes the incoming list the whole table, so a null or empty list leaves
		// the table empty.
		fullReductionPromotionMapper.deletedAll();
		if(Utils.isNotEmpty(fullReductionPromotionEntities)) {
			for(FullReductionPromotionEntity fullReductionPromotionEntity:fullReductionPromotionEntities) {
				// Rows go in one at a time through insertPromotion, unlike insert below, which
				// uses insertSelect.
				fullReductionPromotionMapper.insertPromotion(fullReductionPromotionEntity);
			}
		}
	}


	/**
	 * 条件查询全场满减到数据
 	 * @param params
 	 * @return
	 */
	@Override
	public List<FullReductionPromotionEntity> selectFullReductionByParams(Map<String, Object> params){
		return fullReductionPromotionMapper.selectFullReductionByParams(params);
	}
	
	/**
	 * 增加全场满减
	 * @param fullReductionPromotionEntity
	 */
	@Override
	public void insert(FullReductionPromotionEntity fullReductionPromotionEntity){
		fullReductionPromotionMapper.insertSelect(fullReductionPromotionEntity);
	}
	
	
	/**
	 * 修改全场满减
	 * @param fullReductionPromotionEntity
	 */
	@Override
	public void update(FullReductionPromotionEntity fullReductionPromotionEntity){
		fullReductionPromotionMapper.update(fullReductionPromotionEntity);
	}
	
	/**
	 * 删除全场满减
	 * @param id
	 */
	@Override
	public void delete(Integer id){
		fullReductionPromotionMapper.delete(id);
	}
}
