/*
 * Service for order items over OrderItemEntityMapper, covering saving, querying, updating,
 * cancelling and upload tracking of an order's items. Most methods forward to the mapper
 * unchanged. saveOrderItem returns the id read back from the saved entity. selectByOrderId narrows
 * selectByParam to one order and excludes an item type. batchInsertFoodGroupItem skips the mapper
 * when the batch is empty. getOrderItemUpload fetches items through the mapper's upload query, and
 * updateIsUpload updates one item by id. No locking or transactions are added here.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.OrderItemEntityMapper;
import com.nortania.acumen.dto.ItemDiscountObjDto;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.service.IOrderItemService;
import com.nortania.acumen.utils.Utils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 订单菜品
 *
 */
@Service
public class OrderItemServiceImpl implements IOrderItemService {

    @Autowired
    private OrderItemEntityMapper orderItemEntityMapper;

    /**
     * 保存订单项
     *
     * @param orderItem 订单项
     */
    @Override
    public Integer saveOrderItem(OrderItemEntity orderItem) {
        orderItemEntityMapper.saveOrderItem(orderItem);
        // The id is taken from the same entity after the mapper call, so it is whatever the save
        // left in that object.
        return orderItem.getId();
    }

    /**
     * 查询某个桌台对应的订单项
     *
     * @param id 桌台id
     */
    @Override
    public List<OrderItemEntity> getOrderByTableId(Integer id) {
        return orderItemEntityMapper.getorderByTableId(id);
    }

    /**
     * 删除订单项
     */
    @Override
    public void deleteOrderItemByOrderId(Integer orderId) {
        orderItemEntityMapper.deleteOrderItemByOrderId(orderId);
    }

    /**
     * 修改订单项的状态
     */
    @Override
    public void changeOrderItemStatus(Integer orderId, int i) {
        // The int status is passed to the mapper unchanged, together with the orderId whose items
        // it applies to.
        orderItemEntityMapper.changeOrderItemStatus(orderId,i);
    }

    @Override
    public List<OrderItemEntity> selectByParam(Map<String, Object> params){
        return orderItemEntityMapper.selectByParam(params);
    }

    @Override
    public int updateOrderIdByOld(Integer oldId, Integer newId){
        // Both ids go to the mapper in the order oldId, newId, and the int returned is the
        // mapper's result.
        return orderItemEntityMapper.updateOrderIdByOld(oldId,newId);
    }

    @Override
    public int updateByPrimaryKey(OrderItemEntity record) {
        return orderItemEntityMapper.updateByPrimaryKey(record);
    }

    @Override
    public List<OrderItemEntity> selectByOrderId(Integer orderId) {
        // Adds notItemType 5 alongside orderId; the mapper's query decides how that key excludes
        // items.
        Map<String,Object> params = Utils.getMap("orderId",orderId);
        params.put("notItemType",5);
        return selectByParam(params);
    }

    @Override
    public int bacthCancelOrder(List<Integer> itemsIds) {
        return orderItemEntityMapper.bacthCancelOrder(itemsIds);
    }

    @Override
    public List<OrderItemEntity> getOrderItemUpload() {
        return orderItemEntityMapper.getOrderItemUpload();
    }

    @Override
    public int updateIsUpload(Integer id) {
        return orderItemEntityMapper.updateIsUpload(id);
    }

    @Override
    public OrderItemEntity selectByPrimaryKey(Integer id) {
        return orderItemEntityMapper.selectByPrimaryKey(id);
    }

    @Override
    public int batchInsertFoodGroupItem(List<OrderItemEntity> groupItems){
        // An empty batch returns 0 without a mapper call.
        if(Utils.isEmpty(groupItems))
            return 0;
        return orderItemEntityMapper.batchInsertFoodGroupItem(groupItems);
    }

    @Override
    public List<OrderItemEntity> selectOrderItemByOrderId(int orderId) {
        List<OrderItemEntity> orderItemEntities = orderItemEntityMapper.selectOrderItemByOrderId(orderId);
        return orderItemEntities;
    }

    @Override
    public int updateByOrderId(OrderItemEntity record) {
        return this.orderItemEntityMapper.updateByOrderId(record);
    }

    @Override
    public int updateItemDiscountObj(Integer itemId, String discountObj){
        // The discount object is passed to the mapper as a String together with the item id.
        return orderItemEntityMapper.updateItemDiscountObj(itemId,discountObj);
    }

    @Override
    public List<ItemDiscountObjDto> selectItemDiscountByParams(Map<String, Object> params){
        return orderItemEntityMapper.selectItemDiscountByParams(params);
    }
}
