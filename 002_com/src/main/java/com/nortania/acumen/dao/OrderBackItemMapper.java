/*
 * MyBatis mapper for OrderBackItemEntity rows, with single-row CRUD, a filtered list and an insert
 * driven by a BackItemDto.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.dto.BackItemDto;
import com.nortania.acumen.pojo.OrderBackItemEntity;

import java.util.List;
import java.util.Map;

public interface OrderBackItemMapper {
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(OrderBackItemEntity record);

    Integer insertSelective(OrderBackItemEntity record);

    OrderBackItemEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(OrderBackItemEntity record);

    Integer updateByPrimaryKey(OrderBackItemEntity record);

    /**
     * Inserts from a BackItemDto rather than an OrderBackItemEntity; the Integer is the
     * affected-row count.
     */
    Integer insertByOrderId(BackItemDto record);

    List<OrderBackItemEntity> selectByParams(Map<String ,Object> params);

}
