/*
 * Declares order persistence: saving and updating OrderEntity, lookups by Integer id, by external
 * String id and by table, map- and Pages-driven queries returning OrderInfoDto, and a
 * getOrderUpload and updateIsUpload pair.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.pojo.OrderEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface OrderEntityMapper {
	// 保存订单数据
	int saveOrder(OrderEntity orderEntity);

	// 更新订单
	int updateByPrimaryKey(OrderEntity orderEntity);

	// 根据条件查询订单信息
	List<OrderEntity> selectByParam(Map<String, Object> params);

	OrderEntity selectByPrimaryKey(Integer orderId);

	int ChangeOrderStatus(Integer orderId, int status);

	// 修改订单价格
	int updateOrderPriceById(HashMap<String, String> paramMap);

	List<OrderInfoDto> selectDtoByParmas(Map<String, Object> paramMap);

	List<OrderInfoDto> selectDtoByPages(Pages<?> pages);

	List<OrderEntity> getOrderUpload();

	int updateIsUpload(Integer orderId);

	OrderEntity getOrdersByExternalId(String externalId);

	/**
	 * 获取该桌台下的加时订单
	 * @param tableId
	 * @return
	 */
	List<OrderEntity> selectOrderTableAdditional(@Param("tableId")Integer tableId);
}
