/*
 * Spring service that forwards order-address reads and writes to its mapper without changes.
 * Primary-key operations take an order id. updateByMeituanId and selectByMeituanId find rows by a
 * string address id, and selectByParam filters by a map.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.OrderAddressMapper;
import com.nortania.acumen.pojo.OrderAddressEntity;
import com.nortania.acumen.service.IOrderAddressService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrderAddressServiceImpl implements IOrderAddressService {

	@Autowired
	private OrderAddressMapper orderAddressMapper;

	/**
	 * The primary-key parameter here is the order id, not a separate address id.
	 */
	@Override
	public Integer deleteByPrimaryKey(Integer orderId) {
		return orderAddressMapper.deleteByPrimaryKey(orderId);
	}

	@Override
	public Integer insert(OrderAddressEntity record) {
		return orderAddressMapper.insert(record);
	}

	@Override
	public Integer insertSelective(OrderAddressEntity record) {
		return orderAddressMapper.insertSelective(record);
	}

	@Override
	public OrderAddressEntity selectByPrimaryKey(Integer orderId) {
		return orderAddressMapper.selectByPrimaryKey(orderId);
	}

	@Override
	public Integer updateByPrimaryKeySelective(OrderAddressEntity record) {
		return orderAddressMapper.updateByPrimaryKeySelective(record);
	}

	@Override
	public Integer updateByPrimaryKey(OrderAddressEntity record) {
		return orderAddressMapper.updateByPrimaryKey(record);
	}

	/**
	 * Update matched by the Meituan id held in the record rather than the primary key; returns the
	 * mapper's count.
	 */
	@Override
	public Integer updateByMeituanId(OrderAddressEntity record) {
		return orderAddressMapper.updateByMeituanId(record);
	}

	/**
	 * Looks up by a string id and yields a single entity, not a list.
	 */
	@Override
	public OrderAddressEntity selectByMeituanId(String addressId) {
		return orderAddressMapper.selectByMeituanId(addressId);
	}

    /**
     * Unlike the other lookups, this returns a list for an arbitrary filter map.
     */
    @Override
    public List<OrderAddressEntity> selectByParam(Map<String, Object> param) {
        return orderAddressMapper.selectByParam(param);
    }
}
