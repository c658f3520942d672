/*
 * Holds the MIS POS configuration: getConfig returns the first row from selectAll, or null when
 * there are none. insertConfig runs the mapper's delete with a new, empty entity and then inserts
 * the given one.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.MisPosConfigMapper;
import com.nortania.acumen.pojo.MisPosConfigEntity;
import com.nortania.acumen.service.IMisPosConfigService;
import com.nortania.acumen.utils.Utils;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class MisPosConfigServiceImpl implements IMisPosConfigService {

    @Resource
    private MisPosConfigMapper mapper;

    @Override
    public MisPosConfigEntity getConfig() {
        final List<MisPosConfigEntity> misPosConfigEntities = mapper.selectAll();
        // An empty result gives null instead of an exception from get(0).
        if (Utils.isEmpty(misPosConfigEntities)) {
            return null;
        }
        return misPosConfigEntities.get(0);
    }

    @Override
    public void insertConfig(MisPosConfigEntity configEntity) {
        // The delete comes before the insert so the new entity is written after the existing rows
        // are removed.
        mapper.delete(new MisPosConfigEntity());
        mapper.insertSelective(configEntity);
    }
}
