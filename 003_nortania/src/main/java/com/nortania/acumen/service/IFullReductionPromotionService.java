/*
 * Declares the contract for full-reduction promotion entities: a bulk list exchange, a
 * map-filtered query, and single insert, update and delete, all with void writes, so callers get
 * no affected-row counts.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.FullReductionPromotionEntity;

import java.util.List;
import java.util.Map;

/**
 * 满减促销管理
 */
public interface IFullReductionPromotionService {

    void exchangeData(List<FullReductionPromotionEntity> data);

    List<FullReductionPromotionEntity> selectFullReductionByParams(Map<String, Object> params);

    void insert(FullReductionPromotionEntity entity);

    void update(FullReductionPromotionEntity entity);

    /**
     * Deletes by an Integer id, while insert and update take the whole entity.
     */
    void delete(Integer id);
}
