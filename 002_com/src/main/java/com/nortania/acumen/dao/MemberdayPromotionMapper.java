package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.MemberdayPromotionEntity;

import java.util.List;
import java.util.Map;

public interface MemberdayPromotionMapper {

    Integer deleteByPrimaryKey(Integer id);

    Integer insert(MemberdayPromotionEntity memberdayPromotionEntity);

    Integer insertSelective(MemberdayPromotionEntity memberdayPromotionEntity);

    MemberdayPromotionEntity selectByPrimaryKey(Integer id);

    /**
     * Keys missing from params read as null in the SQL.
     */
    List<MemberdayPromotionEntity> selectByPrams(Map<String, Object> params);

    Integer updateByPrimaryKeySelective(MemberdayPromotionEntity memberdayPromotionEntity);

    Integer updateByPrimaryKey(MemberdayPromotionEntity memberdayPromotionEntity);

    /**
     * Takes no argument, so callers can't narrow which rows go.
     */
    Integer deleteAll();

}
