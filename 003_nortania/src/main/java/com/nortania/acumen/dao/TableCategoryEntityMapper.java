/*
 * Shop table categories are handled here: a clear, two insert forms, lookup by id or parameter
 * map, update and delete by id, and a batch update from a list.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.ShopTableCategoryEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface TableCategoryEntityMapper {
    void deleteAll();

    void insertTableCategory(ShopTableCategoryEntity shopTableCategoryEntity);

    List<ShopTableCategoryEntity> selectByParams(Map<String, Object> paramMap);

    ShopTableCategoryEntity selectByPrimaryKey(Integer id);

    int updateCategoryById(ShopTableCategoryEntity shopTableCategoryEntity);

    int deleteCategoryById(@Param("id") Integer id);

    /**
     * Unlike insertTableCategory, this returns the affected-row count.
     */
    int insertCategory(ShopTableCategoryEntity shopTableCategoryEntity);

	void batchUpdateTimeCharge(List<ShopTableCategoryEntity> listUpdate);
}
