/*
 * Spring service for order items; most methods forward to the mapper. saveOrderItem defaults the
 * canteen status before saving and returns the id read back from the entity. The filtered selects
 * build parameter maps, batchInsertFoodGroupItem skips empty input, and selectBarCheckout appends
 * a computed total row to the query result. updateUploadStatus writes into the caller's map before
 * passing it on.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.OrderItemEntityMapper;
import com.nortania.acumen.dto.ItemDiscountObjDto;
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
	public Integer saveOrderItem(OrderItemEntity orderItem) {
		// A null canteen status is replaced by Utils.ZERO, so the saved row never carries null in
		// that field.
		Integer canteenStatus = orderItem.getCanteenStatus() == null ? Utils.ZERO: orderItem.getCanteenStatus();
		orderItem.setCanteenStatus(canteenStatus);
		orderItemEntityMapper.saveOrderItem(orderItem);
		// The id is read from the same object after the insert, so it is set only if the mapper
		// writes the generated key back into it.
		return orderItem.getId();
	}


	@Override
	public List<OrderItemEntity> getOrderByTableId(Integer id) {
		// Mapper method is spelled getorderByTableId; the name differs from the service method
		// only in case.
		return orderItemEntityMapper.getorderByTableId(id);
	}


	@Override
	public void deleteOrderItemByOrderId(Integer orderId) {
		orderItemEntityMapper.deleteOrderItemByOrderId(orderId);
	}

	@Override
	public void changeOrderItemStatus(Integer orderId, int i) {
		// The status value i is passed through unchecked.
		orderItemEntityMapper.changeOrderItemStatus(orderId, i);

	}

	@Override
	public List<OrderItemEntity> selectByParam(Map<String, Object> params) {
		List<OrderItemEntity> orderItemEntities = orderItemEntityMapper.selectByParam(params);
		return orderItemEntities;
	}

	@Override
	public Integer updateOrderIdByOld(Integer oldId,
			Integer newId) {
		return orderItemEntityMapper.updateOrderIdByOld(oldId,newId);
	}

	@Override
	public Integer updateByPrimaryKey(OrderItemEntity record) {
		return orderItemEntityMapper.updateByPrimaryKey(record);
	}

	@Override
	public List<OrderItemEntity> selectByOrderId(Integer orderId) {
		final Map<String, Object> params = Utils.getMap("orderId", orderId);
        // Adds notItemType=5 on top of the orderId filter, so this is narrower than a plain
        // orderId lookup.
        params.put("notItemType", 5);
		return selectByParam(params);
	}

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
		// When Utils.isEmpty reports the list empty, 0 is returned and the mapper is not called.
		if (Utils.isEmpty(groupItems)) {
			return 0;
		}
		return orderItemEntityMapper.batchInsertFoodGroupItem(groupItems);
	}

	@Override
	public List<OrderItemEntity> selectOrderItemByOrderId(Integer orderId) {
		List<OrderItemEntity> orderItemEntities = orderItemEntityMapper.selectOrderItemByOrderId(orderId);
		return orderItemEntities;
	}

	@Override
	public Integer updateByOrderId(OrderItemEntity record) {
		return orderItemEntityMapper.updateByOrderId(record);
	}

	@Override
	public Integer updateItemDiscountObj(Integer itemId,String discountObj) {
		return orderItemEntityMapper.updateItemDiscountObj(itemId,discountObj);
	}

	@Override
	public List<ItemDiscountObjDto> selectItemDiscountByParams(Map<String, Object> params) {
		return orderItemEntityMapper.selectItemDiscountByParams(params);
	}

	@Override
	public void updateUploadStatus(Map<String, Object> map, Integer uploaded) {
		// Mutates the caller's map by adding the uploaded key, so a map that is reused later still
		// holds it.
		map.put("uploaded",uploaded);
		orderItemEntityMapper.updateUploadStatus(map);
	}

	@Override
	public List<OrderItemEntity> selectBarCheckout(String orderId) {
		// A blank order id returns a fresh empty list, never null.
		if(Utils.isEmpty(orderId)) {
			return new ArrayList<>();
		}
		List<OrderItemEntity> orderItemEntityList = orderItemEntityMapper.selectBarCheckout(orderId);
		// An empty result gets no total row, so callers see an empty list.
		if(Utils.isNotEmpty(orderItemEntityList)) {
			OrderItemEntity totalItem=new OrderItemEntity();
			totalItem.setQty(BigDecimal.ZERO);
			totalItem.setReturnfoodnumber(BigDecimal.ZERO);
			totalItem.setAmount(BigDecimal.ZERO);
			//合计
			totalItem.setFoodName("合计");
			// Marker values for the synthetic row: canteen status 10, item type 0 and the current
			// time; no id is set on it.
			totalItem.setCanteenStatus(10);
			//菜品类型0
			totalItem.setItemType(0);
			totalItem.setCreateTime(new Date());
			// Sums qty, returned count and amount across the rows. Example: qty 2 and 1, returned
			// 0 and 1, amount 30 and 15 give totals of 3, 1 and 45. Each row needs non-null values
			// in these three fields for add to work. Creator ends up as the last row's.
			for (OrderItemEntity orderItemEntity : orderItemEntityList) {
				BigDecimal qty = orderItemEntity.getQty();
				BigDecimal returnfoodnumber = orderItemEntity.getReturnfoodnumber();
				BigDecimal amount = orderItemEntity.getAmount();
				totalItem.setQty(totalItem.getQty().add(qty));
				totalItem.setReturnfoodnumber(totalItem.getReturnfoodnumber().add(returnfoodnumber));
				totalItem.setAmount(totalItem.getAmount().add(amount));
				totalItem.setCreator(orderItemEntity.getCreator());
			}
			// The total row is appended last, so the list from the mapper must be modifiable; the
			// row is not saved.
			orderItemEntityList.add(totalItem);
		}
		return orderItemEntityList;
	}

}
