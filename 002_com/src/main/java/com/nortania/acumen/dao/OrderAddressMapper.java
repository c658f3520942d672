/*
 * MyBatis mapper for order addresses, keyed by an Integer id and also addressable by a String
 * external id, with a map-filtered list.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.OrderAddressEntity;

import java.util.List;
import java.util.Map;

public interface OrderAddressMapper {
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(OrderAddressEntity record);

    Integer insertSelective(OrderAddressEntity record);

    OrderAddressEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(OrderAddressEntity record);

    Integer updateByPrimaryKey(OrderAddressEntity record);

    /**
     * Updates by the external id carried in the record and returns the affected-row count, so zero
     * means no match.
     */
    Integer updateByMeituanId(OrderAddressEntity record);

    /**
     * Returns null when no row has that external id.
     */
    OrderAddressEntity selectByMeituanId(String meituanId);

    List<OrderAddressEntity> selectByParam(Map<String ,Object> params);
}
