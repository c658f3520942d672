package com.nortania.acumen.dao;

import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.pojo.StoreSettingEntity;

/**
 * Settings mapper; insert/update write all fields, the Selective variants only the set ones.
 */
public interface StoreSettingEntityMapper {
    /**
     * 全插
     * @param record StoreSettingEntity
     * @return int
     */
    int insert(StoreSettingEntity record);

    /**
     * 动态插
     * @param record StoreSettingEntity
     * @return int
     */
    int insertSelective(StoreSettingEntity record);


    /**
     * 全更新
     * @param record StoreSettingEntity
     * @return int
     */
    int update(StoreSettingEntity record);

    /**
     * 动态更新
     * @param record StoreSettingEntity
     * @return int
     */
    int updateBySelective(StoreSettingEntity record);

    /**
     * Expects at most one row; more than one makes MyBatis throw TooManyResultsException, none
     * gives null.
     */
    StoreSettingDto selectOnly();
}
