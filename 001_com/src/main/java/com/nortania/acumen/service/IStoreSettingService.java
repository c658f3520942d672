/*
 * Declares insert and update calls for StoreSettingEntity, each in a full and a selective form,
 * plus a no-argument read that returns a StoreSettingDto.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.pojo.StoreSettingEntity;

public interface IStoreSettingService {
    public int insert(StoreSettingEntity entity);

    /**
     * 通过实体内容插入
     * @param entity
     * @return
     */
    public int insertSelective(StoreSettingEntity entity);

    public int update(StoreSettingEntity entity);

    /**
     * 通过实体选择更新
     * @param entity
     * @return
     */
    public int updateBySelective(StoreSettingEntity entity);

    /**
     * Takes no key and returns a single StoreSettingDto rather than a list.
     */
    public StoreSettingDto selectOnly();
}
