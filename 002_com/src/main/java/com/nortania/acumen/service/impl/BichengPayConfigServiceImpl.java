/*
 * Stores the payment configuration as a single row through the mapper. getConfig returns the first
 * row that selectAll gives. The two insertConfig overloads either update that row by primary key
 * or clear the table and insert the given entity.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.BichengPayConfigMapper;
import com.nortania.acumen.pojo.BichengPayConfigEntity;
import com.nortania.acumen.service.IBichengPayConfigService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 必诚付配置（单行配置表）
 */
@Service
public class BichengPayConfigServiceImpl implements IBichengPayConfigService {

    @Resource
    private BichengPayConfigMapper bichengPayConfigMapper;

    /**
     * 本地设置保存：已有配置时按主键更新，没有时新增
     * @return 保存的行数，1 为成功
     */
    @Override
    public int insertConfig(BichengPayConfigEntity entity) {
        // The update path is taken whenever any row exists, so the entity must carry that row's
        // primary key for the update to reach it.
        return insertConfig(entity, getConfig() != null);
    }

    /**
     * @param isUpdate true 按主键更新已有配置；否则清空后写入这一条（云端同步）
     * @return 保存的行数；entity 为 null 时不改动本地配置，返回 0
     */
    @Override
    public int insertConfig(BichengPayConfigEntity entity, Boolean isUpdate) {
        if (entity == null) {
            return 0;
        }
        // Boolean.TRUE.equals sends a null isUpdate down the clear-and-insert path instead of
        // throwing.
        if (Boolean.TRUE.equals(isUpdate)) {
            return bichengPayConfigMapper.updateByPrimaryKeySelective(entity);
        }
        // The delete runs before the insert, so a failed insert can leave no configuration row at
        // all.
        bichengPayConfigMapper.delete(new BichengPayConfigEntity());
        return bichengPayConfigMapper.insertSelective(entity);
    }

    /**
     * @return 唯一的一条配置，没有时返回 null
     */
    @Override
    public BichengPayConfigEntity getConfig() {
        // If several rows exist, only the first in the mapper's order is returned.
        List<BichengPayConfigEntity> configs = bichengPayConfigMapper.selectAll();
        if (configs == null || configs.isEmpty()) {
            return null;
        }
        return configs.get(0);
    }
}
