/*
 * Declares storage for a single payment configuration entity: two ways to write it and one read
 * that takes no key.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.BichengPayConfigEntity;

public interface IBichengPayConfigService {
    int insertConfig(BichengPayConfigEntity entity);

    /**
     * The flag is a boxed Boolean, so callers may pass null; what that means is left to the
     * implementation.
     */
    int insertConfig(BichengPayConfigEntity entity, Boolean isUpdate);

    /**
     * Takes no key and returns one entity, so callers cannot choose among several stored
     * configurations.
     */
    BichengPayConfigEntity getConfig();
}
