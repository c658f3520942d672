package com.nortania.acumen.service;

import com.nortania.acumen.pojo.DiscountPlanEntity;

import java.util.List;
import java.util.Map;

/**
 * 折扣方案
 *
 */
public interface IDiscountPlanService  {

    /**
     * delete by primary key
     * @param planId primaryKey
     * @return deleteByPrimaryKey count
     */
    int deleteByPrimaryKey(Integer planId);

    /**
     * insert record to table
     * @param record the record
     * @return insert count
     */
    int insert(DiscountPlanEntity record);

    /**
     * insert record to table selective
     * @param record the record
     * @return insert count
     */
    int insertSelective(DiscountPlanEntity record);

    /**
     * select by primary key
     * @param planId primary key
     * @return object by primary key
     */
    DiscountPlanEntity selectByPrimaryKey(Integer planId);

    /**
     * update record selective
     * @param record the updated record
     * @return update count
     */
    int updateByPrimaryKeySelective(DiscountPlanEntity record);

    /**
     * update record
     * @param record the updated record
     * @return update count
     */
    int updateByPrimaryKey(DiscountPlanEntity record);

    //清空表
    public int deleteAll();

    //向表中插入所有数据
    public int insertList(List<DiscountPlanEntity> discountPlans);

    //根据参数查找折扣方案
    public List<DiscountPlanEntity> selectByParams(Map<String, Object> params);

    //清空表中所有数据，然后把新得所有数据插入进去
    public int replaceAll(List<DiscountPlanEntity> discountPlans);

}
