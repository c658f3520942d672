/*
 * Declares report queries for bills, sales and payments, plus cash pledge records. Each report
 * kind has a paged list query, a row count and a statistics map, all taking the same Pages object
 * so the three stay consistent.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.OrderQueryInfoDto;

import java.util.List;
import java.util.Map;

public interface OrderQueryInfoMapper {

	List<OrderQueryInfoDto> queryOfBill(Pages<?> page);

	Integer countOfBill(Pages<?> page);

	Map<String, Object> statisticsOfBill(Pages<?> page);

	List<OrderQueryInfoDto> queryOfSell(Pages<?> page);

	Integer countOfSell(Pages<?> page);

	Map<String, Object> statisticsOfSell(Pages<?> page);

	List<OrderQueryInfoDto> queryOfPay(Pages<?> page);

	/**
	 * 按照查询参数统计支付记录行数
	 * @param page
	 * @return
	 */
	Integer countOfPay(Pages<?> page);

	/**
	 * 按照查询参数统计支付记录中的类目
	 * @param page
	 * @return
	 */
	Map<String, Object> statisticsOfPay(Pages<?> page);
	
	List<OrderQueryInfoDto> selectCashPledgeRecord(Pages<?> page);

    /**
     * Unlike the paged report calls, this one takes a plain map and returns one map per group row.
     */
    List<Map<String, Object>> queryOfPaySummaryGroup(Map<String, Object> map);
}
