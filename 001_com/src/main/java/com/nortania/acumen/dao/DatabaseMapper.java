package com.nortania.acumen.dao;

import com.nortania.acumen.dto.TodayAutoValue;

import org.apache.ibatis.annotations.Param;

/**
 * sqlite_sequence has no key on name, so insert a row only when selectAutoincrement returns null,
 * else update it. A seq of 41 makes the next AUTOINCREMENT insert get 42 if no larger id exists.
 */
public interface DatabaseMapper {

	/**
	 * 根据表名查询sqlite_sequence中当前主键ID
	 * @param tableName
	 * @return
	 */
	Integer selectAutoincrement(String tableName);

	/**
	 * 根据时间戳查询流水号
	 * @param timestamp
	 * @return
	 */
	TodayAutoValue selectAutoValue(long timestamp);

	/**
	 * 新增一条记录到sqlite_sequence中
	 * @param tableName
	 * @param incrementValue
	 * @return
	 */
	int insertSqliteSequence(@Param("tableName") String tableName, @Param("sequence") Integer incrementValue);

	/**
	 * 修改sqlite_sequence当中的记录主键
	 * @param tableName
	 * @param incrementValue
	 * @return
	 */
	int updateSqliteSequence(@Param("tableName") String tableName, @Param("sequence") Integer incrementValue);

	/**
	 * 删除表在sqlite_sequence中的记录
	 * @param tableName
	 * @return
	 */
	int deleteSqliteSequence(@Param("tableName") String tableName);

}
