package com.nortania.acumen.service;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.OrderQueryInfoDto;

import java.util.List;

/**
 * All three queries take a Pages object and return the same OrderQueryInfoDto row type.
 */
public interface IOrderQueryInfoService {
    /**
     * 清单查询
     * @param pages
     * @return
     */
    List<OrderQueryInfoDto> queryOfBill(Pages<?> pages);

    /**
     * 销货查询
     * @param pages
     * @return
     */
    List<OrderQueryInfoDto> queryOfSell(Pages<?> pages);

    /**
     * 收付款查询
     * @param pages
     * @return
     */
    List<OrderQueryInfoDto> queryOfPay(Pages<?> pages);
}
