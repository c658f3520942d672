/*
 * Declares SQLEntity reads and an Integer existence check per table name, a list of table names,
 * and excSql, which passes one SQL string bound as sql.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.SQLEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SQLMapper {

	List<SQLEntity> getSqlMsg(@Param("tableName")String tableName);

	void excSql(@Param("sql")String sql);

	Integer checkSqlExist(@Param("tableName")String tableName);

	List<String> getAllTableName();

}
