/*
 * Reads a String value by name, and inserts or updates SqliteSequence records.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.SqliteSequence;

import org.apache.ibatis.annotations.Param;

public interface SqliteSequenceMapper {
    String select(@Param("name") String name);

    void insertSelective(SqliteSequence sel);

    void updateByExampleSelective(SqliteSequence interger);
}
