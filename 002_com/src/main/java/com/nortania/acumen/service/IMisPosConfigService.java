/*
 * Declares reading and inserting the MisPosConfigEntity configuration.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.MisPosConfigEntity;

public interface IMisPosConfigService {
    MisPosConfigEntity getConfig();

    void insertConfig(MisPosConfigEntity configEntity);
}
