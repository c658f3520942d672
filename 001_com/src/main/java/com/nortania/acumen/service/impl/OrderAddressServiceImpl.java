/*
 * Service over OrderAddressMapper for order addresses, keyed by an Integer orderId for the
 * standard CRUD methods. It also offers a lookup and an update keyed by a String address id, plus
 * a query driven by a parameter map. Each of these delegates straight to the mapper and returns
 * its result unchanged, with no validation, locking or transaction of its own.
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

    @Override
    public int deleteByPrimaryKey(Integer orderId) {
        return orderAddressMapper.deleteByPrimaryKey(orderId);
    }

    @Override
    public int insert(OrderAddressEntity record) {
        return orderAddressMapper.insert(record);
    }

    @Override
    public int insertSelective(OrderAddressEntity record) {
        return orderAddressMapper.insertSelective(record);
    }

    @Override
    public OrderAddressEntity selectByPrimaryKey(Integer orderId) {
        return orderAddressMapper.selectByPrimaryKey(orderId);
    }

    @Override
    public int updateByPrimaryKeySelective(OrderAddressEntity record) {
        return orderAddressMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(OrderAddressEntity record) {
        return orderAddressMapper.updateByPrimaryKey(record);
    }

    /**
     * Which field the record is matched on is set by the mapper's own statement, not by the
     * orderId primary key that updateByPrimaryKey uses.
     */
    @Override
    public int updateByMeituanId(OrderAddressEntity record){
        return orderAddressMapper.updateByMeituanId(record);
    }

    /**
     * Takes a String address id, unlike the Integer orderId that selectByPrimaryKey takes.
     */
    @Override
    public OrderAddressEntity selectByMeituanId(String addressId){
        return orderAddressMapper.selectByMeituanId(addressId);
    }

    @Override
    public List<OrderAddressEntity> selectByParam(Map<String,Object> param){
        return orderAddressMapper.selectByParam(param);
    }
}
