/*
 * MyBatis mapper for device payment configuration, read and updated per shop through an Integer
 * shopId bound under the name shopId.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.DevicePayConfigEntity;

import org.apache.ibatis.annotations.Param;

public interface DevicePayConfigMapper {
    /**清除表*/
    void delete();

    /**插入设备支付配置*/
    void insertSelective(DevicePayConfigEntity configEntity);

    /**通过shopId查询设备支付配置*/
    DevicePayConfigEntity selectByPrimaryKey(@Param("shopId") Integer shopId);

    /**更新*/
    void updateByPrimaryKeySelective(DevicePayConfigEntity configEntity);
}
