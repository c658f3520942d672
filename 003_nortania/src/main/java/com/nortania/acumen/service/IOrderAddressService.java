/*
 * Declares the contract for order address records, reachable two ways: by Integer primary key or
 * by a meituanId string. Each key has its own read and update methods, and a map-filtered list
 * query is also available.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.OrderAddressEntity;

import java.util.List;
import java.util.Map;

public interface IOrderAddressService {

    Integer deleteByPrimaryKey(Integer id);

    Integer insert(OrderAddressEntity record);

    Integer insertSelective(OrderAddressEntity record);

    OrderAddressEntity selectByPrimaryKey(Integer id);

    /**
     * Looks up by the meituanId string instead of the primary key and returns one record.
     */
    OrderAddressEntity selectByMeituanId(String meituanId);

    List<OrderAddressEntity> selectByParam(Map<String, Object> map);

    Integer updateByPrimaryKeySelective(OrderAddressEntity record);

    /**
     * Updates by meituanId, so the record passed in must carry that value rather than, or as well
     * as, its primary key.
     */
    Integer updateByMeituanId(OrderAddressEntity record);

    Integer updateByPrimaryKey(OrderAddressEntity record);
}
