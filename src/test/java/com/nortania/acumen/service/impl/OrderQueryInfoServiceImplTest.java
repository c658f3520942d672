/*
 * Builds one checked-out order with four payment records and checks the pay summary against it:
 * one row per payment method, with refunds subtracted, and a final total row. saveOrder and
 * savePayment write the order and the records straight through the services. The order code is
 * unique and is passed as orderCode, which keeps the summary to this order's records.
 */
package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 报表「支付汇总」：按支付方式汇总已结订单的支付记录（退款记负），末行为合计；PaySummaryPanel 读 getPaymentAmount。
 */
public class OrderQueryInfoServiceImplTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.init();
    }

    @Test
    public void paySummaryGroupsByMethodWithRefundsAndTotal() {
        String code = "PS" + DataLayerTestSupport.nextId();
        Integer orderId = saveOrder(code);
        // 现金 30 + 20，银联 50，再退款现金 5
        savePayment(orderId, 0, 0, "30.00");
        savePayment(orderId, 0, 0, "20.00");
        savePayment(orderId, 1, 0, "50.00");
        savePayment(orderId, 0, 1, "5.00");

        Map<String, Object> params = new HashMap<>();
        params.put("orderCode", code);
        List<OrderQueryInfoDto> rows = GetSqlite.getIOrderQueryInfoService().queryOfPaySummary(params);
        // Rows with a null payMode are left out before mapping; toMap throws if two remaining rows
        // share a method, so this also checks there is one row per method.
        Map<Integer, BigDecimal> byMode = rows.stream().filter(r -> r.getPayMode() != null)
                .collect(Collectors.toMap(OrderQueryInfoDto::getPayMode, OrderQueryInfoDto::getPaymentAmount));

        // Three rows: one for each of the two methods, plus the total.
        assertEquals(3, rows.size());
        assertEquals(0, new BigDecimal("45.00").compareTo(byMode.get(0)));
        assertEquals(0, new BigDecimal("50.00").compareTo(byMode.get(1)));
        OrderQueryInfoDto total = rows.get(rows.size() - 1);
        assertEquals("合计", total.getPaymentName());
        assertNotNull(total.getPaymentAmount());
        assertEquals(0, new BigDecimal("95.00").compareTo(total.getPaymentAmount()));
    }

    private static Integer saveOrder(String code) {
        OrderEntity order = new OrderEntity();
        order.setTableId(0);
        // Status 2 is the checked-out state whose payments the summary counts.
        order.setStatus(2);
        order.setOrderType(1);
        order.setOrderSource(0);
        order.setIsDeleted(0);
        order.setOrderCode(code);
        order.setShouldmoney(new BigDecimal("95.00"));
        return GetSqlite.getOrderService().saveOrder(order);
    }

    private static void savePayment(Integer orderId, int method, int recordType, String amount) {
        PaymentRecordEntity record = new PaymentRecordEntity();
        record.setSourceId(orderId);
        record.setSourceType(0);
        // recordType 1 marks the refund; the 45.00 expected for method 0 shows it is subtracted.
        record.setRecordType(recordType);
        record.setStatus(0);
        record.setPaymentMethod(method);
        record.setIsScanPay(0);
        record.setIsDeleted(0);
        record.setIsUpload(0);
        record.setPaymentAmount(new BigDecimal(amount));
        record.setCreateTime(new Date());
        GetSqlite.getPaymentRecordService().insertSelective(record);
    }
}
