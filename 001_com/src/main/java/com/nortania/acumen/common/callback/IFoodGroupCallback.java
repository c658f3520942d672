package com.nortania.acumen.common.callback;

import com.nortania.acumen.pojo.OrderItemEntity;

import java.util.List;

/**
 * 套餐回调
 */
public interface IFoodGroupCallback {

    /**
     * 接收数据
     *
     * @param foodGroupId
     *            套餐id
     * @param entityList
     *            套餐列表
     */
    void confirm(Integer foodGroupId, List<OrderItemEntity> entityList);
}
