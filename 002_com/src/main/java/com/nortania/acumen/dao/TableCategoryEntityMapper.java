/*
 * Declares MyBatis operations on table categories. Deletion by id binds its argument under the
 * name id, and the single-entity calls expose the entity's properties.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.ShopTableCategoryEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
* @description:餐桌类型表
*/
public interface TableCategoryEntityMapper{
    
    void deleteAll();

    void insertTableCategory(ShopTableCategoryEntity shopTableCategoryEntity);

    List<ShopTableCategoryEntity> selectByParams(Map<String,Object> param);

    ShopTableCategoryEntity selectByPrimaryKey(Integer tableCategoryId);

    Integer updateCategoryById(ShopTableCategoryEntity shopTableCategoryEntity);

    Integer deleteCategoryById(@Param("id")Integer deleteId);

    Integer insertCategory(ShopTableCategoryEntity shopTableCategoryEntity);

    /**
     * Sends the whole list in one call; MyBatis binds a List argument under the name list.
     */
    void batchUpdateTimeCharge(List<ShopTableCategoryEntity> shopTableCategoryEntityList);
}
