/*
 * Declares the contract for hot key records keyed by String ids, with single-record writes, reads
 * and deletes and one map-filtered list query.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.HotKeyEntity;

import java.util.List;
import java.util.Map;

public interface IHotKeyService {

    Integer deleteByPrimaryKey(String id);

    Integer insert(HotKeyEntity record);

    Integer insertSelective(HotKeyEntity record);

    HotKeyEntity selectByPrimaryKey(String id);

    Integer updateByPrimaryKeySelective(HotKeyEntity record);

    Integer updateByPrimaryKey(HotKeyEntity record);

    /**
     * Takes a free-form map, so accepted keys are set by the implementation.
     */
    List<HotKeyEntity> selectByParma(Map<String, Object> map);
}
