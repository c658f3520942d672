/*
 * MyBatis mapper for category promotions: single-row CRUD on the entity, a wipe of the whole
 * table, and a filtered read that returns DTOs.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.pojo.CategoryPromotionEntity;

import java.util.List;
import java.util.Map;

public interface CategoryPromotionMapper {
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(CategoryPromotionEntity record);

    Integer insertSelective(CategoryPromotionEntity record);

    CategoryPromotionEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(CategoryPromotionEntity record);

    Integer updateByPrimaryKey(CategoryPromotionEntity record);

    /**
     * Removes every row; the Integer is the affected-row count MyBatis reports, so zero means the
     * table was already empty.
     */
    Integer deleteAll();

    /**
     * Returns CategoryPromotionDto rather than the entity, filtered by the keys in params.
     */
    List<CategoryPromotionDto> selectDtoByParams(Map<String, Object> params);
}
