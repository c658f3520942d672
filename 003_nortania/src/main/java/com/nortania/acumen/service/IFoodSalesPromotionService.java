/*
 * Declares the contract for food sales promotion records keyed by Integer id. It has a selective
 * insert but no plain one. Queries come in two shapes: selectDtoByParams and selectCurrent return
 * FoodSalesPromotionDto, while selectByParams and selectNotUpload return entities.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.pojo.FoodSalesPromotionEntity;

import java.util.List;
import java.util.Map;

public interface IFoodSalesPromotionService {

    Integer deleteByPrimaryKey(Integer id);

    Integer insertSelective(FoodSalesPromotionEntity record);

    FoodSalesPromotionEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(FoodSalesPromotionEntity record);

    Integer updateByPrimaryKey(FoodSalesPromotionEntity record);

    List<FoodSalesPromotionDto> selectCurrent();

    /**
     * Same map input as selectByParams below, but it returns Dto objects rather than entities.
     */
    List<FoodSalesPromotionDto> selectDtoByParams(Map<String, Object> map);

    List<FoodSalesPromotionEntity> selectByParams(Map<String, Object> map);

    List<FoodSalesPromotionEntity> selectNotUpload();

    /**
     * Bulk write over a list with no return value, so callers get no count back.
     */
    void dataExchange(List<FoodSalesPromotionEntity> data);
}
