/*
 * Declares insert, select, update and delete calls for HotKeyEntity keyed by a String id, plus a
 * map-filtered list query.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.HotKeyEntity;

import java.util.List;
import java.util.Map;

/**
 * 热词库
 */
public interface IHotKeyService {

    /**
     * The key is a String here, unlike the Integer keys that most sibling services use.
     */
    int deleteByPrimaryKey(String id);

    int insert(HotKeyEntity record);

    int insertSelective(HotKeyEntity record);

    HotKeyEntity selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(HotKeyEntity record);

    int updateByPrimaryKey(HotKeyEntity record);

    List<HotKeyEntity> selectByParma(Map<String, Object> params);

}
