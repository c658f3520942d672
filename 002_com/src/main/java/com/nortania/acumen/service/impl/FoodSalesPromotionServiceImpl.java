/*
 * Wraps FoodSalesPromotionMapper for promotion records. It adds a generated unique index on
 * insert, a filter for promotions currently in effect, and a bulk replace of incoming promotions.
 * Inserts and updates are synchronized on this service instance, and dataExchange reuses
 * insertSelective for each record it keeps.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.changedata.MerchantFoodSynchronized;
import com.nortania.acumen.dao.FoodSalesPromotionMapper;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodSalesPromotionEntity;
import com.nortania.acumen.service.IFoodSalesPromotionService;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FoodSalesPromotionServiceImpl implements IFoodSalesPromotionService{

	@Autowired
    private FoodSalesPromotionMapper foodSalesPromotionMapper;

	@Override
	public Integer deleteByPrimaryKey(Integer promotionId) {
		return foodSalesPromotionMapper.deleteByPrimaryKey(promotionId);
	}

	@Override
	public synchronized Integer insertSelective(FoodSalesPromotionEntity record) {
		// The insert must leave promotionId set on the record, because the index below and the
		// return value both read it afterwards.
		foodSalesPromotionMapper.insertSelective(record);
		String uniqueIndex = record.getUniqueIndex();
		if(Utils.isEmpty(uniqueIndex)) {
			// Shop 7, promotion 42 and a creation time of 1600000000000 ms give
			// 7_42_1600000000000; createTime must match yyyy-MM-dd HH:mm:ss to be parsed.
			record.setUniqueIndex(String.format("%d_%d_%d", record.getShopId(), record.getPromotionId(),
					DateUtils.dateStrToDate(record.getCreateTime(), "yyyy-MM-dd HH:mm:ss").getTime()));
			// Calling the synchronized update from here works because Java monitors are reentrant
			// and this thread already holds the lock.
			updateByPrimaryKeySelective(record);
		}
		return record.getPromotionId();
	}

	@Override
	public FoodSalesPromotionEntity selectByPrimaryKey(Integer promotionId) {
		return foodSalesPromotionMapper.selectByPrimaryKey(promotionId);
	}

	@Override
	public synchronized Integer updateByPrimaryKeySelective(FoodSalesPromotionEntity record) {
		return foodSalesPromotionMapper.updateByPrimaryKeySelective(record);
	}

	@Override
	public synchronized Integer updateByPrimaryKey(FoodSalesPromotionEntity record) {
		return foodSalesPromotionMapper.updateByPrimaryKey(record);
	}

	@Override
	public List<FoodSalesPromotionDto> selectCurrent() {
		Map<String, Object> params = new HashMap<>();
		params.put("nowDate", DateUtils.nowDateTime());
		// The time of day is sent as an HHmm integer, so 09:05 becomes 905.
		params.put("nowTime", Integer.parseInt(DateUtils.nowDate("HHmm")));
		List<FoodSalesPromotionDto> foodSalesPromotionDtos = selectDtoByParams(params);
		if(Utils.isNotEmpty(foodSalesPromotionDtos)){
			return foodSalesPromotionDtos.stream().filter(foodSalesPromotionDto -> {
				// Keeps only rows whose status text contains the translated third STATUS_TEXT
				// entry; an empty result skips the filter.
				return foodSalesPromotionDto.getStatusText().contains(I18n.t(FoodSalesPromotionDto.STATUS_TEXT[2]));
			}).collect(Collectors.toList());
		}else{
			return foodSalesPromotionDtos;
		}
	}

	@Override
	public List<FoodSalesPromotionDto> selectDtoByParams(Map<String, Object> params) {
		return foodSalesPromotionMapper.selectDtoByParams(params);
	}

	@Override
	public List<FoodSalesPromotionEntity> selectByParams(Map<String, Object> params) {
		// Writes isDeleted into the caller's map, so that map must be mutable and keeps the added
		// key.
		params.put("isDeleted", Utils.ZERO);
		return foodSalesPromotionMapper.selectByParams(params);
	}

	@Override
	public List<FoodSalesPromotionEntity> selectNotUpload() {
		Map<String, Object> params = new HashMap<>();
		params.put("isUpload", "0");
		return foodSalesPromotionMapper.selectByParams(params);
	}

	@Override
	public void dataExchange(List<FoodSalesPromotionEntity> foodSalesPromotionEntities) {
		if(foodSalesPromotionEntities != null) {
			// A null list leaves the table untouched; any other list, even an empty one, first
			// triggers deleteAll.
			foodSalesPromotionMapper.deleteAll();
			List<Integer> updateIds = new ArrayList<>();
			List<FoodSalesPromotionEntity> promotionEntities = new ArrayList<>();
			for(FoodSalesPromotionEntity foodSalesPromotionEntity :foodSalesPromotionEntities) {
				foodSalesPromotionEntity.setIsUpload(Utils.ONE);
				Integer promotionId = foodSalesPromotionEntity.getPromotionId();
				// Ids 5, 5, 8 insert 5 and 8, and the second 5 is flagged deleted and sent on to
				// sysFoodSalesPromotion.
				if(!updateIds.contains(promotionId)) {
					insertSelective(foodSalesPromotionEntity);
					updateIds.add(promotionId);
				}else {
					foodSalesPromotionEntity.setIsDeleted(Utils.ONE);//重复数据标记删除
					promotionEntities.add(foodSalesPromotionEntity);
				}
			}
			MerchantFoodSynchronized.sysFoodSalesPromotion(promotionEntities);
		}
	}

}
