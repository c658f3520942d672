/*
 * Declares the contract for member-day promotion records keyed by Integer id, with single-record
 * writes, reads and deletes, a map-filtered query, a no-argument current query, a delete of every
 * row, and a list-based dataExchange.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.MemberdayPromotionEntity;

import java.util.List;
import java.util.Map;

public interface IMemberdayPromotionService {

    Integer deleteByPrimaryKey(Integer id);

    Integer insert(MemberdayPromotionEntity record);

    Integer insertSelective(MemberdayPromotionEntity record);

    MemberdayPromotionEntity selectByPrimaryKey(Integer id);

    /**
     * Map-filtered list; the accepted keys are set by the implementation.
     */
    List<MemberdayPromotionEntity> selectByPrams(Map<String,Object> params);

    /**
     * Takes no arguments, so whatever makes a promotion current is decided inside the
     * implementation.
     */
    List<MemberdayPromotionEntity> selectCurrent();

    Integer updateByPrimaryKeySelective(MemberdayPromotionEntity record);

    Integer updateByPrimaryKey(MemberdayPromotionEntity record);

    Integer deleteAll();

    /**
     * Takes the whole incoming list and returns one Integer for the batch.
     */
    Integer dataExchange(List<MemberdayPromotionEntity> memberdayPromotions);
}
