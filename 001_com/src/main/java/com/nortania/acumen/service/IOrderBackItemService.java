/*
 * Declares Integer-keyed insert, select, update and delete calls for OrderBackItemEntity, an
 * insert driven by a BackItemDto, a map-filtered query, and a listing of back items for an order
 * id.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.dto.BackItemDto;
import com.nortania.acumen.pojo.OrderBackItemEntity;

import java.util.List;
import java.util.Map;

public interface IOrderBackItemService {
    int deleteByPrimaryKey(Integer id);

    int insert(OrderBackItemEntity record);

    int insertSelective(OrderBackItemEntity record);

    OrderBackItemEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(OrderBackItemEntity record);

    int updateByPrimaryKey(OrderBackItemEntity record);

    /**
     * Accepts a BackItemDto rather than an OrderBackItemEntity, so the mapping from the DTO to
     * stored rows happens inside the implementation.
     */
    public int insertByOrderId(BackItemDto backItemDto);

    List<OrderBackItemEntity> selectByParams(Map<String, Object> params);

    /**
     * 通过销售订单获取数据
     * @param orderId
     * @return
     */
    public List<OrderBackItemEntity> selectByOrderId(Integer orderId);
}
