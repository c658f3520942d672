/*
 * Thin service over StoreSettingEntityMapper for the store settings record. Inserts, updates and
 * the single-record read pass straight to the mapper.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.StoreSettingEntityMapper;
import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.service.IStoreSettingService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StoreSettingServiceImpl implements IStoreSettingService {

  @Autowired
  private StoreSettingEntityMapper storeSettingEntityMapper;

  @Override
  public Integer insert(StoreSettingEntity record){
    return storeSettingEntityMapper.insert(record);
  }

  @Override
  public Integer insertSelective(StoreSettingEntity record){
    return storeSettingEntityMapper.insertSelective(record);
  }

  @Override
  public Integer update(StoreSettingEntity record){
    return storeSettingEntityMapper.update(record);
  }

  @Override
  public Integer updateBySelective(StoreSettingEntity record){
    // Only this update reloads Session's setting info afterwards, so the session sees the new
    // values. insert, insertSelective and update do not reload.
    int count=storeSettingEntityMapper.updateBySelective(record);
    Session.loadSettingInfo();
    return count;
  }

  @Override
  public StoreSettingDto selectOnly(){
    StoreSettingDto storeSettingDto=storeSettingEntityMapper.selectOnly();
    return storeSettingDto;
  }
}
