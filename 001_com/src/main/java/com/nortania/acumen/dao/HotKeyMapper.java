/*
 * Declares data access for HotKeyEntity rows keyed by a String id, unlike most mappers here, which
 * use Integer keys, plus a map-filtered list query.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.HotKeyEntity;

import java.util.List;
import java.util.Map;

public interface HotKeyMapper {
    int deleteByPrimaryKey(String id);

    int insert(HotKeyEntity record);

    int insertSelective(HotKeyEntity record);

    HotKeyEntity selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(HotKeyEntity record);

    int updateByPrimaryKey(HotKeyEntity record);

	List<HotKeyEntity> selectByParma(Map<String, Object> params);
}
