package com.nortania.acumen.service;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.pojo.SuixingPayConfigEntity;

import org.apache.ibatis.annotations.Param;

/**
 * selectConfig takes a shop id, but insertConfig and deleteConfig take none. The create flag of
 * editConfigAndUpload is a boxed Boolean and may arrive as null.
 */
public interface ISuixingPayConfigService {
    /**
     * 插入首行
     *
     * @param entity
     */
    public void insertConfig(SuixingPayConfigEntity entity);

    /**
     * 更新数据
     *
     * @param entity
     */
    public void updateConfig(SuixingPayConfigEntity entity);

    /**
     * 获取首行数据
     *
     * @return
     */
    public SuixingPayConfigEntity selectConfig(@Param("shopId") Integer shopId);

    /**
     * 清空所有数据
     */
    public void deleteConfig();

    /**
     * 替换数据
     * @param entity
     */
    public void dataChange(SuixingPayConfigEntity entity);

    /**
     *
     * @param entity
     * @param create 是否创建
     * @return
     */
    public JSONObject editConfigAndUpload(SuixingPayConfigEntity entity, Boolean create);
}
