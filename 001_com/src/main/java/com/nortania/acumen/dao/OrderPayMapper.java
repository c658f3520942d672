/*
 * Declares Integer-keyed calls on one OrderPayEntity row, a map-filtered select, an update keyed
 * by order rather than by row, and an upload list that takes no argument with a void update per
 * row.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.OrderPayEntity;

import java.util.List;
import java.util.Map;

public interface OrderPayMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(OrderPayEntity record);

    int insertSelective(OrderPayEntity record);

    OrderPayEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(OrderPayEntity record);

    int updateByPrimaryKey(OrderPayEntity record);

	List<OrderPayEntity> selectByParams(Map<String, Object> params);

	int updateByOrderId(OrderPayEntity orderPay);

	List<OrderPayEntity> getOrderPayUpload();

	void updateUpload(Integer orderPayId);
}
