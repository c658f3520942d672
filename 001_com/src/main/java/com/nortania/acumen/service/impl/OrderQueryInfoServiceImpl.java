/*
 * Report queries over OrderQueryInfoMapper: bill, sales-detail and payment-detail listings, each
 * taking a Pages object and returning the mapper's OrderQueryInfoDto list. The class-level
 * @Transactional makes Spring run each public method in a transaction when it is called through
 * the bean's proxy. Each of the three queries therefore gets its own transaction, unless one is
 * already open on the calling thread.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dao.OrderQueryInfoMapper;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import com.nortania.acumen.service.IOrderQueryInfoService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 订单查询信息服务类
 */
@Service
@Transactional
public class OrderQueryInfoServiceImpl implements IOrderQueryInfoService {

    @Autowired
    private OrderQueryInfoMapper orderQueryInfoMapper;

    /**
     * 账单查询
     */
    @Override
    public List<OrderQueryInfoDto> queryOfBill(Pages<?> pages){
        List<OrderQueryInfoDto> queryOfBill = orderQueryInfoMapper.queryOfBill(pages);
        return queryOfBill;
    }

    /**
     * 销售明细
     */
    @Override
    public List<OrderQueryInfoDto> queryOfSell(Pages<?> pages){
        List<OrderQueryInfoDto> queryOfSell = orderQueryInfoMapper.queryOfSell(pages);
        return queryOfSell;
    }

    /**
     * 支付明细
     */
    @Override
    public List<OrderQueryInfoDto> queryOfPay(Pages<?> pages){
        List<OrderQueryInfoDto> queryOfPay = orderQueryInfoMapper.queryOfPay(pages);
        return queryOfPay;
    }
}
