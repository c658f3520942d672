/*
 * Declares order-item persistence and upload bookkeeping. It covers saving and updating items,
 * looking items up by order, key or parameter map, cancelling by order ids, and reading items for
 * upload, setting an upload flag by id, and raising or resetting an upload error count.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.dto.ItemDiscountObjDto;
import com.nortania.acumen.pojo.OrderItemEntity;

import java.util.List;
import java.util.Map;

public interface IOrderItemService {
	
	Integer saveOrderItem(OrderItemEntity cartEntity);
	List<OrderItemEntity> getOrderByTableId(Integer orderId);
	void deleteOrderItemByOrderId(Integer orderId);
	void changeOrderItemStatus(Integer orderItemId, int foodGroupType);
	List<OrderItemEntity> selectByParam(Map<String, Object> map);
	/**
	 * Takes both order ids, so the items of one order can be moved to another in a single call.
	 */
	Integer updateOrderIdByOld(Integer oldOrderId, Integer newOrderId);
	Integer updateByPrimaryKey(OrderItemEntity entity);
	Integer updateByOrderId(OrderItemEntity entity);
	List<OrderItemEntity> selectByOrderId(Integer orderId);
	/**
	 * Takes a list of order ids, so one call can affect the items of several orders.
	 */
	Integer bacthCancelOrder(List<Integer> orderIdList);
	List<OrderItemEntity> getOrderItemUpload();
	Integer updateIsUpload(Integer id);
	void addUploadErrorCount(Integer id);
	void resetUploadErrorCount();
	OrderItemEntity selectByPrimaryKey(Integer id);
	Integer batchInsertFoodGroupItem(List<OrderItemEntity> oiList);
	List<OrderItemEntity> selectOrderItemByOrderId(Integer id);
	Integer updateItemDiscountObj(Integer orderItemId, String discountObj);
	List<ItemDiscountObjDto> selectItemDiscountByParams(Map<String, Object> params);
	void updateUploadStatus(Map<String, Object> map,Integer foodIsUpload);
	List<OrderItemEntity> selectBarCheckout(String tableNum);
}
