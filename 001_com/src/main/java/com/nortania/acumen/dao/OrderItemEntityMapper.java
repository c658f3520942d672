/*
 * Declares persistence for OrderItemEntity: single and batch inserts, updates by item or by order,
 * lookups by item, order and table ids, a map-filtered select, and a query returning
 * ItemDiscountObjDto.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.dto.ItemDiscountObjDto;
import com.nortania.acumen.pojo.OrderItemEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface OrderItemEntityMapper {

	void saveOrderItem(OrderItemEntity orderItemEntity);

	List<OrderItemEntity> getorderByTableId(Integer tableId);

	void deleteOrderItemByOrderId(Integer orderId);

	void changeOrderItemStatus(Integer orderId, int type);

	List<OrderItemEntity> selectByParam(Map<String, Object> params);

	int updateByPrimaryKey(OrderItemEntity record);

	int updateByOrderId(OrderItemEntity orderItem);

	/**
	 * Both ids are bound by name, as oldId and newId, so the statement can tell the old id from
	 * the new one.
	 */
	int updateOrderIdByOld(@Param("oldId") Integer oldId,@Param("newId") Integer newId);

	/**
	 * Takes a list of order ids, not order item ids.
	 */
	int bacthCancelOrder(List<Integer> orderIds);

	List<OrderItemEntity> getOrderItemUpload();

	int updateIsUpload(Integer orderItemId);

	OrderItemEntity selectByPrimaryKey(Integer orderItemId);

	int batchInsertFoodGroupItem(List<OrderItemEntity> setMealOrderItems);

	List<OrderItemEntity> selectOrderItemByOrderId(Integer orderId);

	/**
	 * The discount object arrives as a String bound to discountObj, and the target item is bound
	 * to itemId.
	 */
	int updateItemDiscountObj(@Param(value = "itemId")Integer itemId, @Param(value = "discountObj")String discountObj);

	List<ItemDiscountObjDto> selectItemDiscountByParams(Map<String, Object> parmas);

	List<OrderItemEntity> selectGroupItemByPrimaryKey(Integer orderItemId);
}
