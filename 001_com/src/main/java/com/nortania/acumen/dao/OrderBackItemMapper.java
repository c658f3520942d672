/*
 * Declares Integer-keyed calls on one OrderBackItemEntity row, a map-filtered select, and
 * insertByOrderId, which builds its insert from a BackItemDto instead of an entity.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.dto.BackItemDto;
import com.nortania.acumen.pojo.OrderBackItemEntity;

import java.util.List;
import java.util.Map;

public interface OrderBackItemMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(OrderBackItemEntity record);

    int insertSelective(OrderBackItemEntity record);

    OrderBackItemEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(OrderBackItemEntity record);

    int updateByPrimaryKey(OrderBackItemEntity record);

	int insertByOrderId(BackItemDto backDto);

	List<OrderBackItemEntity> selectByParams(Map<String, Object> params);
}
