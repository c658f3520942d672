/*
 * Declares the contract for order payment records keyed by Integer id, with single-record writes,
 * reads and deletes, updates and reads by order id, a map-filtered query, and upload tracking.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.OrderPayEntity;

import java.util.List;
import java.util.Map;

/**
 * Marked deprecated, so the compiler warns at every use of this type.
 */
@Deprecated
public interface IOrderPayService {

    /**
     * Returns void, while insert further down returns an Integer.
     */
    void insertSelective(OrderPayEntity record);

    Integer updateByPrimaryKeySelective(OrderPayEntity orderPayEntity);

    /**
     * Updates by order id rather than primary key, so one call can match several payment rows.
     */
    Integer updateByOrderId(OrderPayEntity orderPayEntity);

    List<OrderPayEntity> selectByParams(Map<String, Object> map);

    List<OrderPayEntity> selectByOrderId(Integer orderId);

    Integer deleteByPrimaryKey(Integer id);

    Integer insert(OrderPayEntity record);

    OrderPayEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKey(OrderPayEntity record);

    /**
     * Takes no arguments; rows are chosen by their upload state inside the implementation, and
     * updateUpload marks a single id.
     */
    List<OrderPayEntity> getOrderPayUpload();

    void updateUpload(Integer id);
}
