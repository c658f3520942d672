/*
 * Statements for order items. Items are saved, looked up by table, order or id, and updated one at
 * a time or by order id. updateOrderIdByOld reassigns items from oldId to newId, and a list of ids
 * is cancelled in one batch. getOrderItemUpload, updateIsUpload and updateUploadStatus track items
 * for upload.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.dto.ItemDiscountObjDto;
import com.nortania.acumen.pojo.OrderItemEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface OrderItemEntityMapper {
	/**
	 * 保存订单项
	 */
	void saveOrderItem(OrderItemEntity OrderItemEntity);
	
	/**
	 * 根据桌台查询订单项
	 */
	List<OrderItemEntity> getorderByTableId(Integer tableid);
	
	/**
	 * 删除订单
	 */
	void deleteOrderItemByOrderId(Integer orderid);
	
	/**
	 * 修改订单项
	 */
	void changeOrderItemStatus(Integer id, int status);
	
	/**
	 * 根据条件查询
	 */
	List<OrderItemEntity>selectByParam(Map<String,Object>paramMap);
	
	/**
	 * 更新orderItem
	 */
	int updateByPrimaryKey(OrderItemEntity orderItemEntity);
	
	/**
	 * 根据orderId更新订单项状态
	 */
	int updateByOrderId(OrderItemEntity orderItemEntity);

	/**
	 * 根据旧id更新订单orderId
	 */
	int updateOrderIdByOld(@Param("oldId") Integer oldId, @Param("newId") Integer newId);
	
	
	/**
	 * 批量退单
	 */
	int bacthCancelOrder(List<Integer> list);

	/**
	 * 获取可上传订单项
	 */
	List<OrderItemEntity> getOrderItemUpload();
	
	/**
	 * 更新订单项是否需要上传
	 */
	int updateIsUpload(Integer id);

	/**
	 * Returns a single item, whereas selectGroupItemByPrimaryKey below takes the same kind of id
	 * but returns a list.
	 */
	OrderItemEntity selectByPrimaryKey(Integer id);
	
	/**
	 * 批量插入套餐订单项
	 */
	int batchInsertFoodGroupItem(List<OrderItemEntity> items);

	/**
	 * 查询订单项
	 */
	List<OrderItemEntity> selectOrderItemByOrderId(Integer orderId);
	
	/**
	 * 更新优惠对象
	 */
	int updateItemDiscountObj(@Param("itemId") Integer itemId, @Param("discountObj") String discountObj);

	/**
	 * 按条件查询item的优惠信息
	 */
	List<ItemDiscountObjDto> selectItemDiscountByParams(Map<String,Object>paramMap);

	List<OrderItemEntity> selectGroupItemByPrimaryKey(Integer id);
	
	/**
	 * 批量不上传
	 */
	void updateUploadStatus(Map<String, Object> paramMap);

	/**
	 * orderId is a String bound by name here, while the other order-id parameters in this mapper
	 * are Integer.
	 */
	List<OrderItemEntity>selectBarCheckout(@Param("orderId") String orderId);
}
