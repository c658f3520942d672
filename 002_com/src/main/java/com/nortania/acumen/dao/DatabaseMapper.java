/*
 * Table-sequence access: reads an auto-increment value by table name and inserts, updates or
 * deletes a per-table sequence entry.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.dto.TodayAutoValue;

import org.apache.ibatis.annotations.Param;

public interface DatabaseMapper {

    Integer selectAutoincrement(String tableName);

    TodayAutoValue selectAutoValue(long tableName);

    Integer insertSqliteSequence(@Param("tableName") String tableName,@Param("sequence") Integer sequence);

    Integer updateSqliteSequence(@Param("tableName") String tableName,@Param("sequence") Integer sequence);

    Integer deleteSqliteSequence(@Param("tableName") String tableName);
}
