/*
 * MyBatis mapper for food sales promotions, with single-row CRUD, two filtered reads and a
 * table-wide delete.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.pojo.FoodSalesPromotionEntity;

import java.util.List;
import java.util.Map;

public interface FoodSalesPromotionMapper {
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(FoodSalesPromotionEntity record);

    Integer insertSelective(FoodSalesPromotionEntity record);

    FoodSalesPromotionEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(FoodSalesPromotionEntity record);

    Integer updateByPrimaryKey(FoodSalesPromotionEntity record);

    /**
     * Same parameter map as selectByParams, but returns DTOs instead of entities.
     */
    List<FoodSalesPromotionDto> selectDtoByParams(Map<String, Object> params);

    List<FoodSalesPromotionEntity> selectByParams(Map<String, Object> params);

    /**
     * Returns void, so the number of deleted rows is not reported.
     */
    void deleteAll();
}
