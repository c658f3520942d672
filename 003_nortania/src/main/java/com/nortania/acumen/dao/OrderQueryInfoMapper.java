/*
 * Report queries, each taking a Pages object and returning OrderQueryInfoDto rows for bills,
 * sales, payments and deposit records.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.OrderQueryInfoDto;

import java.util.List;

public interface OrderQueryInfoMapper {
	/**
	 * 根据付款时间查询账单
	 */
	List<OrderQueryInfoDto> queryOfBill(Pages<?> pages);
	
	/**
	 * 根据订单时间查询订单
	 */
	List<OrderQueryInfoDto> queryOfSell(Pages<?> pages);

	/**
	 * 付款查询
	 */
	List<OrderQueryInfoDto> queryOfPay(Pages<?> pages);

	/**
	 * 预定清台查询
	 */
	List<OrderQueryInfoDto> selectCashPledgeRecord(Pages<?> pages);

}
