/*
 * Declares data access for CategoryPromotionEntity rows keyed by an Integer id; the writes take
 * the entity, while the map-filtered query returns CategoryPromotionDto objects rather than
 * entities.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.pojo.CategoryPromotionEntity;

import java.util.List;
import java.util.Map;

public interface CategoryPromotionMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(CategoryPromotionEntity record);

    int insertSelective(CategoryPromotionEntity record);

    CategoryPromotionEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(CategoryPromotionEntity record);

    int updateByPrimaryKey(CategoryPromotionEntity record);

	/**
	 * Takes no argument, unlike deleteByPrimaryKey, so no row key or filter reaches the statement.
	 */
	int deleteAll();

	List<CategoryPromotionDto> selectDtoByParams(Map<String, Object> params);
}
