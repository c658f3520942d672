/*
 * Declares three Pages-driven queries that return lists of OrderQueryInfoDto, so queryOfBill,
 * queryOfSell and queryOfPay share one result type.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.OrderQueryInfoDto;

import java.util.List;

public interface OrderQueryInfoMapper {

	List<OrderQueryInfoDto> queryOfBill(Pages<?> pages);

	List<OrderQueryInfoDto> queryOfSell(Pages<?> pages);

	List<OrderQueryInfoDto> queryOfPay(Pages<?> pages);
}
