/*
 * Declares Integer-keyed calls on one OrderAddressEntity row and a map-filtered select, plus a
 * second path: a select keyed by a String order id and an update that takes the whole entity.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.OrderAddressEntity;

import java.util.List;
import java.util.Map;

public interface OrderAddressMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(OrderAddressEntity record);

    int insertSelective(OrderAddressEntity record);

    OrderAddressEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(OrderAddressEntity record);

    int updateByPrimaryKey(OrderAddressEntity record);

	int updateByMeituanId(OrderAddressEntity address);

	 OrderAddressEntity selectByMeituanId(String meituanOrderId);

	List<OrderAddressEntity> selectByParam(Map<String, Object> params);

}
