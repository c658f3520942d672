/*
 * Food sales promotions are handled here: insert, select, update and delete by Integer id, a
 * clear-all, and two parameter-map queries, one returning entities and one returning DTOs.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.pojo.FoodSalesPromotionEntity;

import java.util.List;
import java.util.Map;

public interface FoodSalesPromotionMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(FoodSalesPromotionEntity record);

    int insertSelective(FoodSalesPromotionEntity record);

    FoodSalesPromotionEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(FoodSalesPromotionEntity record);

    int updateByPrimaryKey(FoodSalesPromotionEntity record);

	/**
	 * Takes a parameter map like selectByParams, but maps the rows into FoodSalesPromotionDto.
	 */
	List<FoodSalesPromotionDto> selectDtoByParams(Map<String, Object>param);

	List<FoodSalesPromotionEntity> selectByParams(Map<String,Object>param);

	void deleteAll();
}
