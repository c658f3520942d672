/*
 * Declares the contract for category promotion records keyed by Integer id. Writes take entities,
 * but the list queries return CategoryPromotionDto, so callers read a different type than they
 * write. Besides single-record writes there is a table-wide delete and a list-based dataExchange.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.pojo.CategoryPromotionEntity;

import java.util.List;
import java.util.Map;

/**
 * 大类优惠记录
 */
public interface ICategoryPromotionService {

    Integer deleteByPrimaryKey(Integer id);

    Integer insert(CategoryPromotionEntity record);

    Integer insertSelective(CategoryPromotionEntity record);

    CategoryPromotionEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(CategoryPromotionEntity record);

    Integer updateByPrimaryKey(CategoryPromotionEntity record);

    /**
     * Takes no filter, so it targets every stored record, not a subset.
     */
    Integer deleteAll();

    /**
     * Takes a whole list and returns one Integer for the batch, not a count per entry.
     */
    Integer dataExchange(List<CategoryPromotionEntity> categoryPromotions);

    /**
     * Takes no arguments, so whatever makes a record current is decided inside the implementation.
     */
    List<CategoryPromotionDto> selectCurrent();

    List<CategoryPromotionDto> selectDtoByParams(Map<String, Object> map);
}
