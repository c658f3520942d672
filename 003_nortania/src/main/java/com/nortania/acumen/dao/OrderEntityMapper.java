/*
 * MyBatis operations on orders: saving, updating by primary key or from a price map, queries
 * returning entities or DTOs, and upload tracking. getOrderUpload lists orders for upload,
 * updateIsUpload takes a single order id, and updateUploadStatus covers many orders through a
 * parameter map.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.pojo.OrderEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface OrderEntityMapper {
	/**
	 * 保存订单
	 */
	int saveOrder(OrderEntity order);
	
	/**
	 * 更新订单信息
	 */
	int updateByPrimaryKey(OrderEntity order);
	
	/**
	 * 根据条件查询
	 */
	List<OrderEntity>selectByParam(Map<String,Object>paramMap);

	/**
	 * 通过id查询订单
	 */
	OrderEntity selectByPrimaryKey(Integer id);
	
	/**
	 * 修改订单的状态
	 */
    int ChangeOrderStatus(Integer orderId, int status);
    
    /**
     * 更新订单金额
     */
    int updateOrderPriceById(HashMap<String, String> priceMap);

	/**
	 * dto
	 */
	List<OrderInfoDto> selectDtoByParmas(Map<String,Object> param);

	/**
	 * Paged form of the DTO query; the Pages object is the only parameter, so the mapped SQL reads
	 * its properties by name.
	 */
	List<OrderInfoDto> selectDtoByPages(Pages<?> pages);
	
	/**
	 * 获取可上传订单
	 */
	List<OrderEntity> getOrderUpload();

	/**
	 * 更新isUpload
	 */
	int updateIsUpload(Integer id);

	/**
	 * The external id is looked up as a String and returns at most one OrderEntity.
	 */
	OrderEntity getOrdersByExternalId(String uuid);

	/**查询加菜订单*/
	List<OrderEntity> selectOrderTableAdditional(@Param("tableId") Integer tableId);

	/**
	 * 批量更新状态不上传
	 */
	void updateUploadStatus(Map<String, Object> paramMap);

}
