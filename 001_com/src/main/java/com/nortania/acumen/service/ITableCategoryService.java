/*
 * Declares storage calls for ShopTableCategoryEntity: clear all, two insert forms with void and
 * int results, a map-filtered listing, and lookup, update and delete by an Integer category id.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.ShopTableCategoryEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface ITableCategoryService {

    //删除数据
    public void deleteAll();

    //插入数据
    public void insertTableCategory(ShopTableCategoryEntity entity);

    //查找所有数据
    public List<ShopTableCategoryEntity> selectByParams(Map<String, Object> param);

    //根据id查找
    public ShopTableCategoryEntity selectByPrimaryKey(Integer categoryId);

    //根据id更新表
    public int updateCategoryById(ShopTableCategoryEntity entity);

    //根据id删除
    public int deleteCategoryById(@Param("id") Integer categoryId);

    //插入数据
    public int insertCategory(ShopTableCategoryEntity entity);

}
