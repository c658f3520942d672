/*
 * Reads order query lists (bills, sales, payments, cash-pledge records) by passing a Pages object
 * straight to OrderQueryInfoMapper, and builds a payment summary on top of the payment query.
 * queryOfPaySummary wraps the filter map in one large page and fetches payment rows through
 * queryOfPay. It then sums amounts per pay mode, or per other-method name for pay mode 9, and
 * appends a total row. Every public method runs inside the class-level Spring transaction.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dao.OrderQueryInfoMapper;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import com.nortania.acumen.service.IOrderQueryInfoService;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class OrderQueryInfoServiceImpl implements IOrderQueryInfoService {
    @Autowired
    private OrderQueryInfoMapper orderQueryInfoMapper;
    @Override
    public List<OrderQueryInfoDto> queryOfBill(Pages<?> pages) {
      List<OrderQueryInfoDto>  queryOfBill=orderQueryInfoMapper.queryOfBill(pages);
        return queryOfBill;
    }

    @Override
    public List<OrderQueryInfoDto> queryOfSell(Pages<?> pages) {
        List<OrderQueryInfoDto>  queryOfSell=orderQueryInfoMapper.queryOfSell(pages);
        return queryOfSell;
    }

    @Override
    public List<OrderQueryInfoDto> queryOfPay(Pages<?> pages) {
        List<OrderQueryInfoDto>  queryOfPay=orderQueryInfoMapper.queryOfPay(pages);
        return queryOfPay;
    }

    @Override
    public List<OrderQueryInfoDto> selectCashPledgeRecord(Pages<?> pages) {
        List<OrderQueryInfoDto>  queryOfPay=orderQueryInfoMapper.selectCashPledgeRecord(pages);
        return queryOfPay;
    }

    @Override
    public List<OrderQueryInfoDto> queryOfPaySummary(Map<String, Object> params) {
        // Pages is built from the raw params so the summary can reuse queryOfPay with a single
        // page of up to 9999 rows starting at Utils.ZERO; rows beyond that page are not part of
        // the sums.
        Pages<Object> pages = new Pages<>();
        pages.setParams(params);
        pages.setCurPage(Utils.ZERO);

        //查询出支付记录数据
        pages.setPageSize(9999);
        List<OrderQueryInfoDto>orderQueryInfoDtos=queryOfPay(pages);
        //分组统计支付以及净销售
        Map<Integer,BigDecimal>paySummary=
                orderQueryInfoDtos.stream().filter(r->r.getPayMode().compareTo(9)!=0)
                        .collect(Collectors
                                .groupingBy(OrderQueryInfoDto::getPayMode,Collectors
                                        .reducing(BigDecimal.ZERO, OrderQueryInfoDto::getPaymentAmount, BigDecimal::add))
                        );
        // Rows with pay mode 9 are kept out of paySummary and grouped here by their other-method
        // name, so each named method gets its own row. Both groupings need non-null keys and
        // amounts, since groupingBy and BigDecimal::add reject null. Example: pay mode 1 rows of
        // 10.00 and 5.00 plus a mode-9 row named X of 3.00 give paySummary {1=15.00} and
        // otherSummary {X=3.00}.
        Map<String,BigDecimal>otherSummary=
                orderQueryInfoDtos.stream().filter(r->r.getPayMode().compareTo(9)==0)
                        .collect(Collectors
                                .groupingBy(OrderQueryInfoDto::getOtherMethodName,Collectors
                                        .reducing(BigDecimal.ZERO, OrderQueryInfoDto::getPaymentAmount, BigDecimal::add))
                        );
        //合计净销售
        BigDecimal totalAmount=BigDecimal.ZERO;
        // Summary rows reuse OrderQueryInfoDto with only paymentName and payAmount set. Pay-mode
        // rows come before named rows, and within each group the order follows map key iteration,
        // which groupingBy does not guarantee.
        List<OrderQueryInfoDto>infoDtos=new ArrayList<>();
        Set<Integer>payMethods=paySummary.keySet();
        for(Integer payMethod:payMethods){
            BigDecimal amount=paySummary.get(payMethod);
            OrderQueryInfoDto orderQueryInfoDto=new OrderQueryInfoDto();
            // The row's label is looked up in Common.PAY_MOTHOD_TEXT by pay mode.
            orderQueryInfoDto.setPaymentName(Common.PAY_MOTHOD_TEXT.get(payMethod));
            orderQueryInfoDto.setPayAmount(amount);
            infoDtos.add(orderQueryInfoDto);
            // totalAmount accumulates across both loops; in the example it is 15.00 after this
            // loop and 18.00 after the next.
            totalAmount=totalAmount.add(amount);
        }
        Set<String>otherNames=otherSummary.keySet();
        for(String otherName:otherNames){
            BigDecimal amount=otherSummary.get(otherName);
            OrderQueryInfoDto orderQueryInfoDto=new OrderQueryInfoDto();
            orderQueryInfoDto.setPaymentName(otherName);
            orderQueryInfoDto.setPayAmount(amount);
            infoDtos.add(orderQueryInfoDto);
            totalAmount=totalAmount.add(amount);
        }
        //如果合计金额大于于0，则自动做合计
        if(totalAmount.compareTo(BigDecimal.ZERO)==1){
            OrderQueryInfoDto orderQueryInfoDto=new OrderQueryInfoDto();
            orderQueryInfoDto.setPaymentName("合计：");
            orderQueryInfoDto.setPayAmount(totalAmount);
            infoDtos.add(orderQueryInfoDto);
        }
        return infoDtos;
    }
}
