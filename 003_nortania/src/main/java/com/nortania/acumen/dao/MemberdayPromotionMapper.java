/*
 * Member-day promotions are handled here: insert, select, update and delete by Integer id, a
 * parameter-map query and a bulk delete.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.MemberdayPromotionEntity;

import java.util.List;
import java.util.Map;

public interface MemberdayPromotionMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(MemberdayPromotionEntity record);

    int insertSelective(MemberdayPromotionEntity record);

    MemberdayPromotionEntity selectByPrimaryKey(Integer id);

    List<MemberdayPromotionEntity> selectByPrams(Map<String, Object> param);

    int updateByPrimaryKeySelective(MemberdayPromotionEntity record);

    int updateByPrimaryKey(MemberdayPromotionEntity record);

    /**
     * Unlike the void clear methods in the other mappers, this one returns the affected-row count.
     */
    int deleteAll();
}
