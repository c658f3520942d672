/*
 * Declares MyBatis writes for the store settings record and selectOnly, which reads it back as a
 * StoreSettingDto; no method takes a key.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.pojo.StoreSettingEntity;

/**
* @description: 门店信息配置表
*/
public interface StoreSettingEntityMapper{
    
    Integer insert(StoreSettingEntity record);

    Integer insertSelective(StoreSettingEntity record);

    Integer update(StoreSettingEntity record);

    Integer updateBySelective(StoreSettingEntity record);

    StoreSettingDto selectOnly();

}
