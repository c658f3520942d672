/*
 * Declares payment-record calls for OrderPayEntity: inserts, updates by key or by order id,
 * map-filtered and per-order queries, deletion, and an upload listing with a per-id updateUpload
 * call.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.OrderPayEntity;

import java.util.List;
import java.util.Map;

/**
 * 支付记录服务接口
 *
 */
@Deprecated
public interface IOrderPayService {

    /**
     * Returns void, unlike insert, so the selective insert passes no row count back to the caller.
     */
    void insertSelective(OrderPayEntity orderPayEntity);

    int updateByPrimaryKeySelective(OrderPayEntity orderPayEntity);

    int updateByOrderId(OrderPayEntity orderPayEntity);

    List<OrderPayEntity> selectByParams(Map<String, Object> params);

    /**
     * 根据销售id获取支付信息
     * @param sellId
     * @return
     */
    public List<OrderPayEntity> selectByOrderId(Integer sellId);

    int deleteByPrimaryKey(Integer id);

    int insert(OrderPayEntity record);

    OrderPayEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKey(OrderPayEntity record);

    List<OrderPayEntity> getOrderPayUpload();

    void updateUpload(Integer id);

}
