/*
 * Wraps OrderItemEntityMapper for order item storage, mostly forwarding calls unchanged. A few
 * methods add work of their own. Saving defaults a null canteen status and returns the id the
 * mapper sets on the entity. The order lookup excludes item type 5, the group batch insert skips
 * empty lists, and upload bookkeeping fills in or guards parameters. The bar checkout query
 * appends a computed total row. Save, status change and full update are synchronized on this
 * service instance, so those three never run at the same time within it.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.OrderItemEntityMapper;
import com.nortania.acumen.dto.ItemDiscountObjDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.service.IOrderItemService;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrderItemServiceImpl implements IOrderItemService {
    @Autowired
    private OrderItemEntityMapper orderItemEntityMapper;

    @Override
    public synchronized Integer saveOrderItem(OrderItemEntity orderItem) {
        // A null canteen status becomes Utils.ZERO before insert. The id is read back from the
        // entity after the mapper call, which relies on the mapper filling it in.
        Integer canteenStatus = orderItem.getCanteenStatus() == null ? Utils.ZERO : orderItem.getCanteenStatus();
        orderItem.setCanteenStatus(canteenStatus);
        orderItemEntityMapper.saveOrderItem(orderItem);
        return orderItem.getId();
    }

    @Override
    public List<OrderItemEntity> getOrderByTableId(Integer id) {
        return orderItemEntityMapper.getorderByTableId(id);
    }

    @Override
    public void deleteOrderItemByOrderId(Integer orderId) {
        orderItemEntityMapper.deleteOrderItemByOrderId(orderId);
    }

    @Override
    public synchronized void changeOrderItemStatus(Integer orderId, int status) {
        orderItemEntityMapper.changeOrderItemStatus(orderId, status);
    }

    @Override
    public List<OrderItemEntity> selectByParam(Map<String, Object> params) {
        return orderItemEntityMapper.selectByParam(params);
    }
    
    @Override
    public Integer updateOrderIdByOld(Integer oldId, Integer newId){
        return orderItemEntityMapper.updateOrderIdByOld(oldId, newId);
    };
    
    @Override
    public synchronized Integer updateByPrimaryKey(OrderItemEntity record){
        return orderItemEntityMapper.updateByPrimaryKey(record);
    }

    /**
     * 根据订单id查询订单项目
     */
    @Override
    public List<OrderItemEntity> selectByOrderId(Integer orderId){
        /*
        根据传入的订单id 查询订单明细(排除项目类型为5的明细)
         */
        Map<String, Object> params = Utils.getMap("orderId", orderId);
        params.put("notItemType", 5);
        return selectByParam(params);
    }

    /**
     * 批量退单
     */
    @Override
    public Integer bacthCancelOrder(List<Integer> itemsIds) {
        return orderItemEntityMapper.bacthCancelOrder(itemsIds);
    }

    @Override
    public List<OrderItemEntity> getOrderItemUpload() {
        return orderItemEntityMapper.getOrderItemUpload();
    }

    @Override
    public Integer updateIsUpload(Integer id) {
        return orderItemEntityMapper.updateIsUpload(id);
    }

    @Override
    public OrderItemEntity selectByPrimaryKey(Integer id) {
        return orderItemEntityMapper.selectByPrimaryKey(id);
    }
    
    @Override
    public Integer batchInsertFoodGroupItem(List<OrderItemEntity> groupItems) {
        // An empty list returns 0 without calling the mapper, so no batch insert is issued with no
        // rows.
        if (Utils.isEmpty(groupItems)) {
            return 0;
        }
        return orderItemEntityMapper.batchInsertFoodGroupItem(groupItems);
    }

    @Override
    public List<OrderItemEntity> selectOrderItemByOrderId(Integer orderId) {

        return orderItemEntityMapper.selectOrderItemByOrderId(orderId);
    }
    
    @Override
    public Integer updateByOrderId(OrderItemEntity record){
        return orderItemEntityMapper.updateByOrderId(record);
    }
    
    @Override
    public Integer updateItemDiscountObj(Integer itemId, String discountObj){
        return orderItemEntityMapper.updateItemDiscountObj(itemId, discountObj);
    }
    
    @Override
    public List<ItemDiscountObjDto> selectItemDiscountByParams(Map<String, Object> params){
        return orderItemEntityMapper.selectItemDiscountByParams(params);
    }
    
    @Override
    public void updateUploadStatus(Map<String, Object> map, Integer uploaded) {
        // The uploaded flag is written into the caller's own map, overwriting any uploaded entry
        // already there.
        map.put("uploaded", uploaded);
        orderItemEntityMapper.updateUploadStatus(map);
    }
    
    @Override
    public void addUploadErrorCount(Integer id) {
        // A null id is ignored rather than passed to the mapper.
        if (id != null) {
            orderItemEntityMapper.addUploadErrorCount(id);
        }
    }
    
    @Override
    public void resetUploadErrorCount() {
        orderItemEntityMapper.resetUploadErrorCount();
    }

    /**
     * 酒吧结账
     */
    @Override
    public List<OrderItemEntity> selectBarCheckout(String orderId) {
        // An order id that Utils.isEmpty treats as empty returns a new empty list without
        // querying.
        if(Utils.isEmpty(orderId)){
            return new ArrayList<>();
        }
        List<OrderItemEntity> orderItemEntityList = orderItemEntityMapper.selectBarCheckout(orderId);
        if(Utils.isNotEmpty(orderItemEntityList)){

            // When rows exist, one extra entity is built as a total line. It has the localized
            // total label, canteen status 10, item type 0 and the current time as creation time,
            // and its quantity, returned quantity and amount are summed across all rows.
            OrderItemEntity totalItem = new OrderItemEntity();
            totalItem.setQty(BigDecimal.ZERO);
            totalItem.setReturnfoodnumber(BigDecimal.ZERO);
            totalItem.setAmount(BigDecimal.ZERO);
            totalItem.setFoodName(I18n.t("合计"));
            totalItem.setCanteenStatus(10);
            totalItem.setItemType(0);
            totalItem.setCreateTime(new Date());
            // Sums start at zero, so rows with amounts 12.50 and 7.50 give a total amount of
            // 20.00. The creator ends up as that of the last row.
            for (OrderItemEntity orderItemEntity : orderItemEntityList) {
                BigDecimal qty = orderItemEntity.getQty();
                BigDecimal returnfoodnumber = orderItemEntity.getReturnfoodnumber();
                BigDecimal amount = orderItemEntity.getAmount();
                totalItem.setQty(totalItem.getQty().add(qty));
                totalItem.setReturnfoodnumber(totalItem.getReturnfoodnumber().add(returnfoodnumber));
                totalItem.setAmount(totalItem.getAmount().add(amount));
                totalItem.setCreator(orderItemEntity.getCreator());
            }
            // The total row is added to the same list the mapper returned, so callers see it as
            // the last element.
            orderItemEntityList.add(totalItem);
        }
        return orderItemEntityList;
    }
}
