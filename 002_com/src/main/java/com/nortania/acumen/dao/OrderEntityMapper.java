/*
 * Declares data-access calls for orders, shared by writers and readers of the same rows. Writes
 * take an OrderEntity, an id or a map, and most return an int count. Reads return entities,
 * OrderInfoDto or CallNumberDto lists, either filtered by a search map or paged through a Pages
 * object, with matching count and statistics calls. A separate group tracks upload state per
 * order: listing pending uploads, marking them uploaded, and counting or resetting upload errors.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.CallNumberDto;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.pojo.OrderEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface OrderEntityMapper {
	int saveOrder(OrderEntity orderEntity);
	
	int updateByPrimaryKey(OrderEntity orderEntity);

	List<OrderEntity> selectByParam(Map<String, Object> params);

	OrderEntity selectByPrimaryKey(Integer id);

	int ChangeOrderStatus(Integer orderid, int status);

	int updateOrderPriceById(HashMap<String, String> map);

	List<OrderInfoDto> selectDtoByParmas(Map<String, Object> searchParams);

	List<OrderInfoDto> selectDtoByPages(Pages<?> page);

	Integer selectCountByParams(Map<String, Object> searchParams);

	Map<String, Object> selectStatisticsByParams(Map<String, Object> searchParams);
	
	List<CallNumberDto> selectCallOrderByPages(Pages<?> page);

	List<OrderEntity> getOrderUpload();
	/**
	 * 修改订单上传状态
	 * @param id
	 * @return
	 */
	int updateIsUpload(Integer id);
	
	/**
	 * 根据外部单号查找订单
	 * @param param
	 * @return
	 */
	OrderEntity getOrdersByExternalId(String param);

	List<OrderEntity> selectOrderTableAdditional(@Param("tableId") Integer tableId);
	/**
	 * 根据订单id，修改订单的上传状态
	 * @param map
	 */
	void updateUploadStatus(Map<String, Object> map);

	void addUploadErrorCount(Integer id);

	void resetUploadErrorCount();
}
