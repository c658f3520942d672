/*
 * Declares the order operations. These cover saving and updating OrderEntity records, and finding
 * them by id, parameter map, external id or page. They also cover reading orders as OrderInfoDto
 * views, tracking upload state, handling JSON checkout callbacks and reverse checkout. Most write
 * methods return an Integer, while reverse checkout reports its outcome as a boolean.
 */
package com.nortania.acumen.service;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.pojo.OrderEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface IOrderService {

    /**
     * 保存订单
     */
    Integer saveOrder(OrderEntity order);

    /**
     * 修改订单
     */
    Integer updateByPrimaryKey(OrderEntity order);

    /**
     * 查询订单
     */
    List<OrderEntity> selectByParam(Map<String, Object> params);

    /**
     * 单个查订单
     */
    OrderEntity selectByPrimaryKey(Integer id);

    /**
     * 改变订单状态
     */
    Integer ChangeOrderStatus(Integer orderId, int status);

    /**
     * Takes its arguments as a HashMap of String to String, unlike the Object-valued maps that the
     * query methods take.
     */
    Integer updateOrderPriceById(HashMap<String, String> params);

    List<OrderInfoDto> selectDtoByParmas(Map<String, Object> params);

    List<OrderInfoDto> selectDtoByPages(Pages<?> pages);

    OrderInfoDto selectDtoByPrimaryKey(Integer id);
    
    List<OrderEntity> getOrderUpload();

    Integer updateIsUpload(Integer id);
    /**
     * 根据外卖实体获取本地订单实体
     */
    OrderEntity getOrdersByExternalId(String msg);

	/**
	 * The filter map and the new upload flag are passed as separate arguments, and nothing is
	 * returned.
	 */
	void updateUploadStatus(Map<String, Object> param, Integer isUploaded);
	/**
	 *自助结账回调
	 */
	void selfServiceCheckout(JSONObject casherObj);
	/**
	 *订单回调
	 */
	void synTableOrder(JSONObject casherObj);
	/**
     * 反结账
     * @param orderId 订单id
     * @param username 用户编号
     * @param reason 反结账原因
     * @return 操作结果
     */
    boolean ordersReverseCheckout(String orderId,Integer username,String reason);
}
