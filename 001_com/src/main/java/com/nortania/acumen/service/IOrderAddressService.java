/*
 * Declares insert, select, update and delete calls for OrderAddressEntity keyed by Integer id, a
 * second lookup and update path keyed by a String Meituan id, and a map-filtered query.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.OrderAddressEntity;

import java.util.List;
import java.util.Map;

public interface IOrderAddressService {

    int deleteByPrimaryKey(Integer id);

    int insert(OrderAddressEntity record);

    int insertSelective(OrderAddressEntity record);

    OrderAddressEntity selectByPrimaryKey(Integer id);

    OrderAddressEntity selectByMeituanId(String meituanId);

    List<OrderAddressEntity> selectByParam(Map<String, Object> param);

    int updateByPrimaryKeySelective(OrderAddressEntity record);

    /**
     * Locates the row through the record's Meituan id instead of through its Integer primary key.
     */
    int updateByMeituanId(OrderAddressEntity orderAddress);

    int updateByPrimaryKey(OrderAddressEntity record);
}
