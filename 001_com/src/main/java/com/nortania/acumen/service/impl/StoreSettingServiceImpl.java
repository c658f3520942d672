/*
 * Passes store-setting inserts, updates and the single settings read straight to the mapper;
 * updateBySelective also reloads the session's settings after writing.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.StoreSettingEntityMapper;
import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.service.IStoreSettingService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 门店基础设置表
 */
@Service
public class StoreSettingServiceImpl implements IStoreSettingService {


    @Autowired
    private StoreSettingEntityMapper storeSettingEntityMapper;

    @Override
    public int insert(StoreSettingEntity record) {
        return storeSettingEntityMapper.insert(record);
    }

    @Override
    public int insertSelective(StoreSettingEntity record) {
        return storeSettingEntityMapper.insertSelective(record);
    }

    @Override
    public int update(StoreSettingEntity record) {
        return storeSettingEntityMapper.update(record);
    }

    @Override
    public int updateBySelective(StoreSettingEntity record) {
        int count = storeSettingEntityMapper.updateBySelective(record);
        // Session.loadSettingInfo runs after every selective update, and only then is the mapper's
        // count returned; insert, insertSelective and update do not call it.
        Session.loadSettingInfo();
        return count;
    }

    @Override
    public StoreSettingDto selectOnly() {
        // Takes no parameters; the mapper's selectOnly query alone decides which row comes back as
        // a StoreSettingDto.
        return storeSettingEntityMapper.selectOnly();
    }
}
