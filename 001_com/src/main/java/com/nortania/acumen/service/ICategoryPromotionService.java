package com.nortania.acumen.service;

import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.pojo.CategoryPromotionEntity;

import java.util.List;
import java.util.Map;

/**
 * Service interface for operating category_promotion
 *
 */
public interface ICategoryPromotionService  {

    /**
     * delete by primary key
     * @param promotionId promotionId
     * @return deleteByPrimaryKey count
     */
    int deleteByPrimaryKey(Integer promotionId);

    /**
     * insert record to table
     * @param record the record
     * @return insert count
     */
    int insert(CategoryPromotionEntity record);

    /**
     * insert record to table
     * @param record the record
     * @return insert count
     */
    int insertSelective(CategoryPromotionEntity record);

    /**
     * select by primary key
     * @param promotionId promotionId
     * @return object by promotionId
     */
    CategoryPromotionEntity selectByPrimaryKey(Integer promotionId);

    /**
     * update record selective
     * @param record the updated record
     * @return update count
     */
    int updateByPrimaryKeySelective(CategoryPromotionEntity record);

    /**
     * update record
     * @param record the updated record
     * @return update count
     */
    int updateByPrimaryKey(CategoryPromotionEntity record);

    //清空表数据
    public int deleteAll();

    //插入所有分类活动
    public int dataExchange(List<CategoryPromotionEntity> promotionEntities);

    //根据参数查找
    public List<CategoryPromotionDto> selectDtoByParams(Map<String, Object> params);

}
