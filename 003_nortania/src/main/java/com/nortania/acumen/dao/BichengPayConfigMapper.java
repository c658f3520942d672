package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.BichengPayConfigEntity;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
* 避城支付信息配置
*/
public interface BichengPayConfigMapper  extends Mapper<BichengPayConfigEntity> {
    /**
     * 插入避城支付信息
     * @param config
     */
    void insertConfig(BichengPayConfigEntity config);

    /**
     * 更新避城支付信息
     * @param config
     */
    void updateConfig(BichengPayConfigEntity config);

    /**通过shopId查询配置*/
    BichengPayConfigEntity selectConfig(@Param("shopId") Integer shopId);

    /**删除所有*/
    void deleteConfig();

    /**
     * 添加或更新
     * @param config
     * @return
     */
    int replaceInsert(BichengPayConfigEntity config);
}
