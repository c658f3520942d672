/*
 * Declares storage for one kind of payment configuration record: insert, update, read by shop id
 * (bound as shopId), and delete.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.SuixingPayConfigEntity;

import org.apache.ibatis.annotations.Param;

public interface SuixingPayConfigMapper {

    public void insertConfig(SuixingPayConfigEntity po);

    public void updateConfig(SuixingPayConfigEntity po);

    public SuixingPayConfigEntity selectConfig(@Param("shopId") Integer shopId);

    public void deleteConfig();
}
