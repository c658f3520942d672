/*
 * Declares order calls on OrderEntity: saving, updating, lookups by key, by map or by external id,
 * a status change, a price update from a string map, OrderInfoDto queries by map, page or key, and
 * an upload listing with an upload flag update.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.pojo.OrderEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface IOrderService {
    Integer saveOrder(OrderEntity orderEntity);

    int updateByPrimaryKey(OrderEntity record);

    List<OrderEntity> selectByParam(Map<String, Object> param);

    OrderEntity selectByPrimaryKey(Integer id);

    int ChangeOrderStatus(Integer id,int type);

    /**
     * The parameter is declared as HashMap<String, String>, so callers must pass a HashMap holding
     * String values, not just any Map.
     */
    int updateOrderPriceById(HashMap<String, String> param);

    List<OrderInfoDto> selectDtoByParmas(Map<String, Object> param);

    List<OrderInfoDto> selectDtoByPages(Pages<?> pages);

    OrderInfoDto selectDtoByPrimaryKey(Integer id);

    List<OrderEntity> getOrderUpload();

    int updateIsUpload(Integer attribute);

    OrderEntity getOrdersByExternalId(String externalId);
}
