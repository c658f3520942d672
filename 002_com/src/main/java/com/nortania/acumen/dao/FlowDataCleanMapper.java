package com.nortania.acumen.dao;

import java.util.Map;

/**
 * 流水数据清理DAO
 */
public interface FlowDataCleanMapper {

	/**
	 * 删除过期的订单
	 * @return 影响行数
	 */
	int deleteExpiredOrders(Map<String, Object> params);

	/**
	 * 删除过期的订单项
	 * @return 影响行数
	 */
	int deleteExpiredOrderItems(Map<String, Object> params);

	/**
	 * 删除过期的支付记录
	 * @return 影响行数
	 */
	int deleteExpiredPaymentRecords(Map<String, Object> params);

	/**
	 * 删除过期的操作日志
	 * @return 影响行数
	 */
	int deleteExpiredOperateLogs(Map<String, Object> params);

	/**
	 * 删除过期的打印任务
	 * @return 影响行数
	 */
	int deleteExpiredPrintJobs(Map<String, Object> params);

	/**
	 * 删除过期的预订订单
	 * @return 影响行数
	 */
	int deleteExpiredCatererReservationOrders(Map<String, Object> params);

	/**
	 * 删除过期的预订菜品明细
	 * @return 影响行数
	 */
	int deleteExpiredCatererFoodDetails(Map<String, Object> params);

}
