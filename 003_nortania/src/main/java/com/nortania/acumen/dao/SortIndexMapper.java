/*
 * Statements for SortIndexEntity rows: a batch insert, food and table deletes, a delete by type
 * and category id, and a full read.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.SortIndexEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SortIndexMapper {
    int insertList(List<SortIndexEntity> list);

    int deleteFood();

    int deleteTable();

    int deleteByType(@Param("type") Integer type,@Param("categoryId") Integer categoryId);

    List<SortIndexEntity> selectAll();
}
