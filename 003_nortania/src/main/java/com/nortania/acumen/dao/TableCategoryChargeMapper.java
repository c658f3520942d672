/*
 * MyBatis operations on table-category charge settings: a clear, a delete by id, and insert and
 * update of TableCategoryChargeEntity. Three reads return TableCategoryChargeDto: one filtered by
 * a parameter map, one paged by a Pages object and one unfiltered.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.TableCategoryChargeDto;
import com.nortania.acumen.pojo.TableCategoryChargeEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
* 桌台类型与计费mapper
*/
public interface TableCategoryChargeMapper {
    /**删除所有通用时间计费*/
    void deleteAll();

    void deleteTableCategoryChargeById(@Param("id") Integer id);

    /**
     * 桌台类型与计费插入
     * @param categoryChargeEntity
     */
    void insertTableCategoryCharge(TableCategoryChargeEntity categoryChargeEntity);

    /**
     * 更新桌台类型与计费信息
     * @param categoryChargeEntity
     */
    void updateTableCategoryCharge(TableCategoryChargeEntity categoryChargeEntity);

    /**
     * 通过条件查询桌台类型与计费信息
     * @param param
     * @return
     */
    List<TableCategoryChargeDto> findTableCategoryChargeByCondition(Map<String, Object> param);

    /**
     * 通过分页查询桌台类型与计费信息
     * @param pages
     * @return
     */
    List<TableCategoryChargeDto> findTableCategoryChargeByPages(Pages pages);

    /**
     * 查询所有桌台类型与计费信息
     * @return
     */
    List<TableCategoryChargeDto> findTableCategoryChargeAll();
}
