/*
 * Declares operations on order item rows. Rows are saved singly or as a group batch, read by
 * table, order, primary key, parameter map or bar code, and moved between orders. Other methods
 * change status, cancel items in bulk, track upload state and record an item discount string.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.dto.ItemDiscountObjDto;
import com.nortania.acumen.pojo.OrderItemEntity;

import java.util.List;
import java.util.Map;

public interface IOrderItemService {

    Integer saveOrderItem(OrderItemEntity orderItem);

    List<OrderItemEntity> getOrderByTableId(Integer tableID);


    void deleteOrderItemByOrderId(Integer orderID);


    /**
     * Status is a primitive int, so callers cannot pass null here.
     */
    void changeOrderItemStatus(Integer orderId, int status);

    List<OrderItemEntity> selectByParam(Map<String, Object> map);

    /**
     * Moves items from one order id to another and returns an Integer.
     */
    Integer updateOrderIdByOld(Integer oldOrderId, Integer newOrderId);

    Integer updateByPrimaryKey(OrderItemEntity record);

    Integer updateByOrderId(OrderItemEntity record);

    List<OrderItemEntity> selectByOrderId(Integer id);

    /**
     * Takes a list of Integer ids even though the parameter is named stringList.
     */
    Integer bacthCancelOrder(List<Integer> stringList);

    /**
     * Takes no arguments; rows are chosen by their upload state inside the implementation.
     */
    List<OrderItemEntity> getOrderItemUpload();

    /**
     * Upload marking for a single id; updateUploadStatus below takes a map filter and an explicit
     * flag value.
     */
    Integer updateIsUpload(Integer id);

    OrderItemEntity selectByPrimaryKey(Integer orderItemID);

    Integer batchInsertFoodGroupItem(List<OrderItemEntity> orderItemEntityList);

    /**
     * Same input and output types as selectByOrderId above.
     */
    List<OrderItemEntity> selectOrderItemByOrderId(Integer orderId);

    /**
     * Stores the item discount as a raw String against one item id.
     */
    Integer updateItemDiscountObj(Integer id, String itemDiscountObj);

    List<ItemDiscountObjDto> selectItemDiscountByParams(Map<String, Object> map);

    void updateUploadStatus(Map<String, Object> map, Integer isUpload);

    /**
     * Looks items up by a bar code string and returns a list.
     */
    List<OrderItemEntity> selectBarCheckout(String barCode);
}
