/*
 * Thin service over HotKeyMapper for hot-key records keyed by a String actionKey. Each method
 * hands its argument straight to the mapper method of the same name and returns that method's
 * result unchanged. Nothing here adds locking, validation or transaction handling, so row counts,
 * nulls and exceptions all come from the mapper.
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
    public int deleteByPrimaryKey(String actionKey) {
        return hotKeyMapper.deleteByPrimaryKey(actionKey);
    }

    @Override
    public int insert(HotKeyEntity record) {
        return hotKeyMapper.insert(record);
    }

    @Override
    public int insertSelective(HotKeyEntity record) {
        return hotKeyMapper.insertSelective(record);
    }

    @Override
    public HotKeyEntity selectByPrimaryKey(String actionKey) {
        return hotKeyMapper.selectByPrimaryKey(actionKey);
    }

    @Override
    public int updateByPrimaryKeySelective(HotKeyEntity record) {
        return hotKeyMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(HotKeyEntity record) {
        return hotKeyMapper.updateByPrimaryKey(record);
    }

    /**
     * The params map is passed through untouched; the mapper's query decides which keys it reads.
     */
    @Override
    public List<HotKeyEntity> selectByParma(Map<String, Object> params) {
        return hotKeyMapper.selectByParma(params);
    }
}
