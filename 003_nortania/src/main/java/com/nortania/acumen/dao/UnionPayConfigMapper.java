/*
 * Reads, clears, inserts and updates UnionPayConfigEntity; selectConfig takes no key and returns
 * one entity.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.UnionPayConfigEntity;

/**
* 银联支付配置
*/
public interface UnionPayConfigMapper {
    UnionPayConfigEntity selectConfig();

    void deleteAll();

    void insertConfig(UnionPayConfigEntity unionPayConfigEntity);

    void updateConfig(UnionPayConfigEntity unionPayConfigEntity);

}
