/*
 * Declares delivery-order export operations: search by a condition map, a status count, paged
 * listing through Pages, bulk insert of a list, and update of one entity.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.CatererDeliveryOrderExport;

import java.util.List;
import java.util.Map;

public interface ICatererDeliveryOrderExportService {

    List<CatererDeliveryOrderExport> selectByCondition(Map<String, Object> searchMap);

    Integer selectStatusCount();

    List<CatererDeliveryOrderExport> findOrderList(Pages<?> pages);

    void insertList(List<CatererDeliveryOrderExport> thirdPartyOrders);

    /**
     * 修改第三方接入订单
     */
    void updateEntity(CatererDeliveryOrderExport entity);
}
