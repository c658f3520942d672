/*
 * Declares data-access calls for order items. Items are saved one by one or in batches and looked
 * up by id, order id, table id or a search map. They can be moved from one order id to another,
 * cancelled in a batch, and given a discount stored as a String. Upload bookkeeping mirrors the
 * order mapper: listing pending items, marking them uploaded, and tracking error counts.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.dto.ItemDiscountObjDto;
import com.nortania.acumen.pojo.OrderItemEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface OrderItemEntityMapper {

	void  saveOrderItem(OrderItemEntity orderItem);
	
	List<OrderItemEntity>getorderByTableId(Integer id);
	
	void deleteOrderItemByOrderId(Integer id);

	void changeOrderItemStatus(Integer itemid, int status);
	
	List<OrderItemEntity> selectByParam(Map<String, Object> searchParams);

	Integer updateByPrimaryKey(OrderItemEntity orderItemEntity);

	Integer updateByOrderId(OrderItemEntity orderItemEntity);

	Integer updateOrderIdByOld(@Param("oldId") Integer oldId, @Param("newId")Integer newId);

	Integer bacthCancelOrder(List<Integer> items);

	/**
	 * 查找待上传的订单详情
	 * @return
	 */
	List<OrderItemEntity> getOrderItemUpload();
	
	/**
	 * 修改订单详情上传状态
	 * @param id
	 * @return
	 */
	Integer updateIsUpload(Integer id);

	void addUploadErrorCount(Integer id);

	void resetUploadErrorCount();

	OrderItemEntity selectByPrimaryKey(Integer id);

	Integer batchInsertFoodGroupItem(List<OrderItemEntity> subItems);
 	
	List<OrderItemEntity> selectOrderItemByOrderId(Integer orderId);

	/**
	 * The discount is passed already serialised as a String and bound as discountObj, next to the
	 * item id bound as itemId.
	 */
	Integer updateItemDiscountObj(@Param("itemId") Integer id,@Param("discountObj") String discountObjsString);

	List<ItemDiscountObjDto> selectItemDiscountByParams(Map<String, Object> searchParams);

	List<OrderItemEntity> selectGroupItemByPrimaryKey(Integer param); 
	
	void updateUploadStatus(Map<String, Object> map);

	/**
	 * Unlike the other lookups here, the order id is passed as a String and bound under the name
	 * orderId.
	 */
	List<OrderItemEntity> selectBarCheckout(@Param("orderId") String orderId);

}
