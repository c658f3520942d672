/*
 * Exposes hot-key records, keyed by a string actionKey, through pass-through calls to the injected
 * mapper: delete, full and selective insert, lookup by key, full and selective update, and a query
 * by a parameter map. No method adds checks or state of its own, so each return value is exactly
 * what the mapper returns.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.HotKeyMapper;
import com.nortania.acumen.pojo.HotKeyEntity;
import com.nortania.acumen.service.IHotKeyService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HotKeyServiceImpl implements IHotKeyService {

    @Autowired
    private HotKeyMapper hotKeyMapper;


    @Override
    public Integer deleteByPrimaryKey(String actionKey) {
        return hotKeyMapper.deleteByPrimaryKey(actionKey);
    }

    @Override
    public Integer insert(HotKeyEntity record) {
        return hotKeyMapper.insert(record);
    }

    /**
     * 插入对象（选择字段）
     *
     * @param record
     */
    @Override
    public Integer insertSelective(HotKeyEntity record) {
        return hotKeyMapper.insertSelective(record);
    }

    /**
     * 根据主键查询对象
     *
     * @param actionKey
     */
    @Override
    public HotKeyEntity selectByPrimaryKey(String actionKey) {
        return hotKeyMapper.selectByPrimaryKey(actionKey);
    }

    /**
     * 根据主键更新对象（选择字段）
     *
     * @param record
     */
    @Override
    public Integer updateByPrimaryKeySelective(HotKeyEntity record) {
        return hotKeyMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public Integer updateByPrimaryKey(HotKeyEntity record) {
        return hotKeyMapper.updateByPrimaryKey(record);
    }


    @Override
    public List<HotKeyEntity> selectByParma(Map<String, Object> params) {
        // The keys this map may carry, and what they filter, are defined by the mapper's
        // selectByParma statement.
        return hotKeyMapper.selectByParma(params);
    }
}
