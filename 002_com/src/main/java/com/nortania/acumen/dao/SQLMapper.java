/*
 * Declares MyBatis statements that take a table name or a raw statement string; each @Param name
 * is what the mapped SQL refers to.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.SQLEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SQLMapper{
   List<SQLEntity> getSqlMsg(@Param("tableName") String tableName);

    void excSql(@Param("sql") String sql);

    Integer checkSqlExist(@Param("tableName") String tableName);

    List<String> getAllTableName();

    List<String> getSqlIndex(@Param("tableName") String tableName);
}
