/*
 * Declares table-category operations: clearing, inserts, parameter and key lookups, update and
 * delete by id. It also declares a batch time-charge update that returns a JSONObject.
 */
package com.nortania.acumen.service;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface ITableCategoryService {
    void deleteAll();

    void insertTableCategory(ShopTableCategoryEntity shopTableCategoryEntity);

    List<ShopTableCategoryEntity> selectByParams(Map<String, Object> params);

	ShopTableCategoryEntity selectByPrimaryKey(Integer categoryId);

	Integer updateCategoryById(ShopTableCategoryEntity category);

	Integer deleteCategoryById(@Param("id") Integer categoryId);

    Integer insertCategory(ShopTableCategoryEntity category);

    /**
     * 批量修改分类信息
     *
     * @param data 分类信息
     */
    JSONObject batchUpdateTimeCharge(List<ShopTableCategoryEntity> data);
}
