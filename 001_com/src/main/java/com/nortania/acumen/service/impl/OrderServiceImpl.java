/*
 * Spring service that handles order persistence and lookup by passing each call to
 * OrderEntityMapper, whose queries decide the filtering, paging and update semantics. Only two
 * methods add logic of their own. saveOrder hands back the key from the saved entity.
 * selectDtoByPrimaryKey builds a one-key filter and narrows the list result to a single DTO.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dao.OrderEntityMapper;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.service.IOrderService;
import com.nortania.acumen.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrderServiceImpl implements IOrderService {
    @Autowired
    private OrderEntityMapper orderEntityMapper;

    @Override
    public Integer saveOrder(OrderEntity order) {
        // The id is read back from the same entity after the insert, so it is non-null only when
        // the mapper writes the generated key into the object it was given.
        orderEntityMapper.saveOrder(order);
        return order.getId();
    }

    @Override
    public int ChangeOrderStatus(Integer orderId, int status) {
        return orderEntityMapper.ChangeOrderStatus(orderId,status);
    }

    @Override
    public int updateByPrimaryKey(OrderEntity orderEntity) {
        return orderEntityMapper.updateByPrimaryKey(orderEntity);
    }

    @Override
    public List<OrderEntity> selectByParam(Map<String, Object> params) {
        return orderEntityMapper.selectByParam(params);
    }

    @Override
    public int updateOrderPriceById(HashMap<String, String> hashMap) {
        return orderEntityMapper.updateOrderPriceById(hashMap);
    }

    @Override
    public OrderEntity selectByPrimaryKey(Integer orderId) {
        return orderEntityMapper.selectByPrimaryKey(orderId);
    }

    @Override
    public List<OrderInfoDto> selectDtoByParmas(Map<String, Object> params) {
        return orderEntityMapper.selectDtoByParmas(params);
    }

    @Override
    public List<OrderInfoDto> selectDtoByPages(Pages<?> page) {
        return orderEntityMapper.selectDtoByPages(page);
    }

    @Override
    public OrderInfoDto selectDtoByPrimaryKey(Integer orderId) {
        // Reuses the general DTO query with a single orderId filter rather than a dedicated mapper
        // call, so this key name must match what the mapper's query reads.
        Map<String, Object> params = Utils.getMap("orderId", orderId);
        List<OrderInfoDto> order = selectDtoByParmas(params);
        // No match gives null rather than an empty result; with several matches, the first row in
        // the mapper's order wins.
        if (order == null || order.isEmpty()) {
            return null;
        }
        return  order.get(0);
    }

    @Override
    public List<OrderEntity> getOrderUpload() {
       return  orderEntityMapper.getOrderUpload();
    }

    @Override
    public int updateIsUpload(Integer id) {
        return orderEntityMapper.updateIsUpload(id);
    }

    @Override
    public OrderEntity getOrdersByExternalId(String externalId) {
        return  orderEntityMapper.getOrdersByExternalId(externalId);
    }
}
