/*
 * Declares read-only order reporting queries, each returning a list of OrderQueryInfoDto. Four
 * take a Pages query, covering bills, sales, payments and cash pledge records, and the payment
 * summary takes a parameter map.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.OrderQueryInfoDto;

import java.util.List;
import java.util.Map;

public interface IOrderQueryInfoService {

    List<OrderQueryInfoDto> queryOfBill(Pages<?> pages);

    List<OrderQueryInfoDto> queryOfSell(Pages<?> pages);

    List<OrderQueryInfoDto> queryOfPay(Pages<?> pages);

    List<OrderQueryInfoDto> selectCashPledgeRecord(Pages<?> pages);

    /**
     * Takes a plain map rather than Pages, so the summary is not paged through this signature.
     */
    List<OrderQueryInfoDto> queryOfPaySummary(Map<String, Object> parasMap);

}
