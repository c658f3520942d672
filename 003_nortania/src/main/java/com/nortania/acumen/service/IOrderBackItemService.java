/*
 * Declares the contract for order back item records keyed by Integer id, with single-record
 * writes, reads and deletes, an insert built from a BackItemDto, and list queries by map or by
 * order id.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.dto.BackItemDto;
import com.nortania.acumen.pojo.OrderBackItemEntity;

import java.util.List;
import java.util.Map;

public interface IOrderBackItemService {

    Integer deleteByPrimaryKey(Integer id);

    Integer insert(OrderBackItemEntity record);

    Integer insertSelective(OrderBackItemEntity record);

    OrderBackItemEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(OrderBackItemEntity record);

    Integer updateByPrimaryKey(OrderBackItemEntity record);

    /**
     * Takes a BackItemDto rather than an entity, so this insert is shaped differently from insert
     * and insertSelective above.
     */
    Integer insertByOrderId(BackItemDto backItemDto);

    List<OrderBackItemEntity> selectByParams(Map<String, Object> map);

    /**
     * Returns a list, so one order id can match several rows.
     */
    List<OrderBackItemEntity> selectByOrderId(Integer orderId);
}
