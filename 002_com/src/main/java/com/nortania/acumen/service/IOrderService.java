/*
 * Declares the order service: saving, updating and querying orders as entities or DTOs (by map, by
 * page or by key), upload status tracking, and checkout flows fed by JSON payloads, including
 * reverse checkout and returning items. The paging queries take a Pages wrapper, while the plain
 * queries take a parameter map.
 */
package com.nortania.acumen.service;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.CallNumberDto;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface IOrderService {
    Integer saveOrder(OrderEntity order);

    Integer updateByPrimaryKey(OrderEntity order);

    List<OrderEntity> selectByParam(Map<String, Object> map);

    OrderEntity selectByPrimaryKey(Integer id);

    Integer ChangeOrderStatus(Integer boothId, int i);

    /**
     * Takes a HashMap of strings rather than a Map, so callers must pass that concrete type.
     */
    Integer updateOrderPriceById(HashMap<String, String> input);
  
    List<OrderInfoDto> selectDtoByParmas(Map<String, Object> params);

    List<OrderInfoDto> selectDtoByPages(Pages<?> pages);
    
    /**
     * Takes the same kind of parameter map as selectDtoByParmas and selectStatisticsByParams, so
     * the list, count and totals can be built from one set of filters.
     */
    Integer selectCountByParams(Map<String, Object> params);

    Map<String,Object> selectStatisticsByParams(Map<String, Object> params);

    List<CallNumberDto> selectCallOrderByPages(Pages<?> pages);

    OrderInfoDto selectDtoByPrimaryKey(Integer id);
    
    List<OrderEntity> getOrderUpload();

    Integer updateIsUpload(Integer id);
    
    OrderEntity getOrdersByExternalId(String externalId);

    void updateUploadStatus(Map<String, Object> map, Integer orderIsUpload);

    void addUploadErrorCount(Integer id);

    void resetUploadErrorCount();

    /**
     * 自助结账（支付完成）
     *
     * @param data
     */
	void selfServiceCheckout(JSONObject data);
	/**
	 * 同步餐台订单信息到主体柜台端
	 * @param data
	 */
    void synTableOrder(JSONObject data);
    /**
     * 订单反结算
     * @param orderCode 单据编号
     * @param reducePayLessAccount 减免常差金额
     * @param type 类型
     * @return
     */
    Boolean ordersReverseCheckout(String orderCode, Integer reducePayLessAccount, String type);
    
    /**
     * 退货功能
     *
     * @param orderVO 订单实体
     * @param orderItemList 选中的退货菜品(返回)
     * @return
     */
	OrderEntity returnFoodBack(OrderEntity orderVO, List<OrderItemEntity> orderItemList);
}
