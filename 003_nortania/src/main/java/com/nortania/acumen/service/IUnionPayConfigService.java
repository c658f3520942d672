/*
 * Declares storage for one payment configuration: read, clear, insert, update and a data change.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.UnionPayConfigEntity;

public interface IUnionPayConfigService {
    /**
     * Takes a single entity, not a list.
     */
    void dataChange(UnionPayConfigEntity byPrimaryKey);

    UnionPayConfigEntity selectConfig();

    void deleteAll();

    void insertConfig(UnionPayConfigEntity unionPayConfigEntity);

    void updateConfig(UnionPayConfigEntity unionPayConfigEntity);
}
