package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.FullReductionPromotionEntity;

import java.util.List;
import java.util.Map;

/**
* 满减
*/
public interface FullReductionPromotionMapper {
    /**通过条件查询*/
    List<FullReductionPromotionEntity> selectFullReductionByParams(Map<String, Object> param);

    /**清除表*/
    void deletedAll();

    /**插入满减*/
    void insertPromotion(FullReductionPromotionEntity promotionEntity);

    /**插入满减*/
    void insertSelect(FullReductionPromotionEntity promotionEntity);

    /** 更新 */
    void update(FullReductionPromotionEntity promotionEntity);

    /** 删除 */
    void delete(Integer id);
}
