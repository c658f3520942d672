/*
 * Declares insert and update calls for store settings, plus a single read.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.pojo.StoreSettingEntity;

public interface IStoreSettingService {
    Integer insert(StoreSettingEntity record);

    Integer insertSelective(StoreSettingEntity record);

    Integer update(StoreSettingEntity record);

    Integer updateBySelective(StoreSettingEntity record);

    /**
     * Takes no key and returns one StoreSettingDto.
     */
    StoreSettingDto selectOnly();
}
