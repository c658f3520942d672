/*
 * Money categories: a whole-table delete and a batch insert, which @Param exposes to the SQL as
 * emps. It also has reads of all rows, one row by id or a page, an update from an entity, and a
 * delete by id that returns the row count.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.pojo.MoneyCategoryEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * The void methods report no row counts, so the caller cannot tell how many rows changed.
 */
public interface MoneyCategoryMapper {
    /**
     * 清空数据
     */
    void deleteAll();
    /**
     * 插入餐别数据
     *
     * @param emps 餐别实体集合
     */
    void insertMoneyCategory(@Param("emps") List<MoneyCategoryEntity> emps);
 
    /**
     * 查询全部
     */
    List<MoneyCategoryEntity> selectAll();
 
    /**
     * 根据Id查询
     */
    MoneyCategoryEntity selectById(@Param("id") Integer id);
 
    /**
     * 更新餐别
     */
    void updateCategoryByParams(MoneyCategoryEntity entity);

    /**
     * 删除单个餐别
     */
    int deleteMoneyCategory(@Param("id")Integer idKey);

    /**
     * 分页查询
     */
    List<MoneyCategoryEntity> selectMoneyCategoryByPage(Pages<?> pages);
}
