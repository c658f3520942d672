package com.nortania.acumen.service;

import com.nortania.acumen.activemq.ShopFoodEntity;
import com.nortania.acumen.pojo.SetMealItemEntity;

import java.util.List;
import java.util.Map;

/**
 * 套餐子项
 *
 */
public interface ISetMealItemService  {

    /**
     * delete by primary key
     * @param mealItemId primaryKey
     * @return deleteByPrimaryKey count
     */
    int deleteByPrimaryKey(Integer mealItemId);

    /**
     * insert record to table
     * @param record the record
     * @return insert count
     */
    int insert(SetMealItemEntity record);

    /**
     * insert record to table selective
     * @param record the record
     * @return insert count
     */
    int insertSelective(SetMealItemEntity record);

    /**
     * select by primary key
     * @param mealItemId primary key
     * @return object by primary key
     */
    SetMealItemEntity selectByPrimaryKey(Integer mealItemId);

    /**
     * update record selective
     * @param record the updated record
     * @return update count
     */
    int updateByPrimaryKeySelective(SetMealItemEntity record);

    /**
     * update record
     * @param record the updated record
     * @return update count
     */
    int updateByPrimaryKey(SetMealItemEntity record);

    //清空表
    public int deleteAll();

    //表数据更新
    public int dataExchange(List<SetMealItemEntity> entityList, List<ShopFoodEntity> foodEntities);

    //根据参数查询
    public List<SetMealItemEntity> selectByParams(Map<String,Object> params);

    /**
     * 根据套餐菜品id获取所有的子项菜品
     * @param mealId
     * @return
     */
    public List<SetMealItemEntity> selectByFoodId(Integer mealId);

}
