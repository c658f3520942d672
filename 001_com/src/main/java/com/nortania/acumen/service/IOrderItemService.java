/*
 * Declares order-line calls on OrderItemEntity: saving, lookups by table, by order or by key,
 * status changes, moving items from one order id to another, batch cancellation, upload tracking,
 * batch insert of set-meal sub-items, and per-item discount strings with a matching DTO query.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.dto.ItemDiscountObjDto;
import com.nortania.acumen.pojo.OrderItemEntity;

import java.util.List;
import java.util.Map;

public interface IOrderItemService  {
    Integer saveOrderItem(OrderItemEntity orderItem);

    List<OrderItemEntity> getOrderByTableId(Integer tableId);

    void deleteOrderItemByOrderId(Integer id);

    void changeOrderItemStatus(Integer orderId,int type);

    List<OrderItemEntity> selectByParam(Map<String, Object> param);

    /**
     * Moves items from oldOrderId to orderId; swapping the two arguments would move the items the
     * other way.
     */
    int updateOrderIdByOld(Integer oldOrderId, Integer orderId);

    int updateByPrimaryKey(OrderItemEntity record);

    int updateByOrderId(OrderItemEntity record);

    List<OrderItemEntity> selectByOrderId(Integer id);

    /**
     * Takes a list of order ids, so a single call can cancel items across several orders.
     */
    int bacthCancelOrder(List<Integer> orderIds);

    List<OrderItemEntity> getOrderItemUpload();

    int updateIsUpload(Integer attribute);

    OrderItemEntity selectByPrimaryKey(Integer id);

    /**
     * 批量插入套餐子项菜品
     * @param items
     * @return
     */
    int batchInsertFoodGroupItem(List<OrderItemEntity> items);

    /**
     * Takes a primitive int, so passing a null Integer fails with a NullPointerException during
     * unboxing.
     */
    List<OrderItemEntity> selectOrderItemByOrderId(int orderId);

    /**
     * 更新订单项的优惠方案
     * @param itemId
     * @param discountObj
     * @return
     */
    int updateItemDiscountObj(Integer itemId, String discountObj);

    /**
     * Returns ItemDiscountObjDto objects; it pairs with updateItemDiscountObj, which stores the
     * discount as a String.
     */
    List<ItemDiscountObjDto> selectItemDiscountByParams(Map<String, Object> params);
}
