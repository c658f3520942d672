/*
 * Declares table category access: clear all or delete one by id, two insert methods, a
 * parameter-map query, reading one by key, and updating by id.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.ShopTableCategoryEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface TableCategoryEntityMapper {
    public void deleteAll();

    public void insertTableCategory(ShopTableCategoryEntity po);


    List<ShopTableCategoryEntity> selectByParams(Map<String, Object> params);

    ShopTableCategoryEntity selectByPrimaryKey(Integer id);

    int updateCategoryById(ShopTableCategoryEntity record);

    /**
     * The id is bound by name as id for the mapped statement.
     */
    int deleteCategoryById(@Param("id") Integer id);

    int insertCategory(ShopTableCategoryEntity record);
}
