/*
 * Creates an open order carrying a 20.00 cash pledge and writes a matching payment record with
 * status 10 whose sourceId is that order. The record is then read back through the deposit-detail
 * query, filtered by the order's code. The code is made unique with nextId, so rows from other
 * tests in the shared database don't match and exactly one row is expected.
 */
package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 报表「押金明细」：开台收的押金（状态 10）按单号查得，带回记录类型，CashPledgePanel 用它分收入与退款。
 */
public class CashPledgeRecordTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.init();
    }

    @Test
    public void depositDetailCarriesRecordType() {
        String code = "YJ" + DataLayerTestSupport.nextId();
        OrderEntity order = new OrderEntity();
        order.setTableId(0);
        order.setStatus(1);
        order.setOrderType(0);
        order.setOrderSource(0);
        order.setIsDeleted(0);
        order.setOrderCode(code);
        order.setCashPledge(new BigDecimal("20.00"));
        Integer orderId = GetSqlite.getOrderService().saveOrder(order);

        // 如 PaymentMethodPanel.callPayment 与 CashPledgePayDialog 写押金
        PaymentRecordEntity pledge = new PaymentRecordEntity();
        pledge.setCreateTime(new Date());
        pledge.setPaymentAmount(new BigDecimal("20.00"));
        pledge.setIsScanPay(0);
        pledge.setRecordType(0);
        pledge.setPaymentMethod(0);
        pledge.setSourceType(0);
        pledge.setSourceId(orderId);
        // Status 10 is the value the deposit-detail query selects on; recordType 0 set above is
        // the value the row must carry back.
        pledge.setStatus(10);
        GetSqlite.getPaymentRecordService().insertSelective(pledge);

        // Page 1 with size 10 leaves room for the single expected row, and orderCode is the only
        // filter.
        Pages<OrderQueryInfoDto> pages = new Pages<>();
        pages.setCurPage(1);
        pages.setPageSize(10);
        pages.putParam("orderCode", code);
        List<OrderQueryInfoDto> rows = GetSqlite.getIOrderQueryInfoService().selectCashPledgeRecord(pages);
        assertEquals(1, rows.size());
        assertEquals(Integer.valueOf(0), rows.get(0).getRecordType());
        // The pledge amount is compared by value, so a stored 20 and 20.00 both pass.
        assertEquals(0, new BigDecimal("20.00").compareTo(rows.get(0).getPayAmount()));
    }
}
