package com.nortania.acumen.service;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.OrderQueryInfoDto;

import java.util.List;
import java.util.Map;

/**
 * 订单相关查询接口
 *
 */
public interface IOrderQueryInfoService {

    /**
     * 订单菜品信息查询
     *
     * @param pages
     * @return
     */
    List<OrderQueryInfoDto> queryOfBill(Pages<?> pages);

    /**
     * 订单菜品信息_记录条数
     * @param pages
     * @return
     */
    Integer countOfBill(Pages<?> pages);

    /**
     * 订单菜品信息_订单金额合计
     * @param pages
     * @return
     */
    Map<String,Object>statisticsOfBill(Pages<?> pages);

    /**
     * 商品销售信息查询
     *
     * @param pages
     * @return
     */
    List<OrderQueryInfoDto> queryOfSell(Pages<?> pages);

    /**
     * 商品销售信息_记录条数
     * @param pages
     * @return
     */
    Integer countOfSell(Pages<?> pages);

    /**
     * 商品销售信息_订单金额合计
     * @param pages
     * @return
     */
    Map<String,Object> statisticsOfSell(Pages<?> pages);

    /**
     * 订单支付信息查询
     *
     * @param pages
     * @return
     */
    List<OrderQueryInfoDto> queryOfPay(Pages<?> pages);

    /**
     * 订单支付信息_记录条数
     * @param pages
     * @return
     */
    Integer countOfPay(Pages<?> pages);

    /**
     * 订单支付信息_订单金额合计
     * @param pages
     * @return
     */
    Map<String,Object>statisticsOfPay(Pages<?> pages);
    
    
    /**
     * Paged through the same Pages type as the bill, sell and pay queries above.
     */
    List<OrderQueryInfoDto> selectCashPledgeRecord(Pages<?> pages);

	/**
	 * Unlike every other query here, this takes a plain parameter map, so no Pages object reaches
	 * it.
	 */
	List<OrderQueryInfoDto> queryOfPaySummary(Map<String , Object> params);
}
