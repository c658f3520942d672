/*
 * MyBatis mapper for HotKeyEntity rows keyed by a String id, with single-row CRUD and a
 * map-filtered list.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.HotKeyEntity;

import java.util.List;
import java.util.Map;

public interface HotKeyMapper {
    Integer deleteByPrimaryKey(String id);

    Integer insert(HotKeyEntity record);

    Integer insertSelective(HotKeyEntity record);

    HotKeyEntity selectByPrimaryKey(String id);

    Integer updateByPrimaryKeySelective(HotKeyEntity record);

    Integer updateByPrimaryKey(HotKeyEntity record);

    List<HotKeyEntity> selectByParma(Map<String, Object> params);
}
