/*
 * MyBatis mapper for OrderPayEntity rows, with single-row CRUD, a filtered list, an update keyed
 * by order, and an upload read and mark pair.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.OrderPayEntity;

import java.util.List;
import java.util.Map;

public interface OrderPayMapper {
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(OrderPayEntity record);

    Integer insertSelective(OrderPayEntity record);

    OrderPayEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(OrderPayEntity record);

    Integer updateByPrimaryKey(OrderPayEntity record);

    List<OrderPayEntity> selectByParams(Map<String,Object> params);

    Integer updateByOrderId(OrderPayEntity record);


    /**
     * Takes no arguments, so the mapped SQL alone decides which rows are returned.
     */
    List<OrderPayEntity> getOrderPayUpload();

    /**
     * Returns void, so the caller gets no row count to confirm that the update happened.
     */
    void updateUpload(Integer id);
}
