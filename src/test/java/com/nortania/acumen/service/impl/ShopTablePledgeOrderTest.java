/*
 * Builds a table with one open order whose PAYID points at a payment record, then reads the table
 * list through selectDtoByParam and checks what that read does to the order and table status.
 * payment() inserts the record first and tableWithOrder() then inserts the table and the order,
 * because the order needs both the payment id and the table id. The test runs this once with a
 * deposit record and once with a normal payment.
 */
package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;

import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 桌台列表读取时按订单的 PAYID 判断“已支付”：开台押金（支付记录 status 10）不算已支付，桌台保持点餐中直到结账；
 * PAYID 指向正常支付记录（status 0）的未结订单改为已结账并空出桌台。
 */
public class ShopTablePledgeOrderTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.init();
    }

    /**
     * Inserts a 20.00 payment record with the given status and returns the id from
     * insertSelective; the order then stores that id as PAYID.
     */
    private static Integer payment(int status) {
        PaymentRecordEntity record = new PaymentRecordEntity();
        record.setSourceType(0);
        record.setRecordType(0);
        record.setStatus(status);
        record.setPaymentMethod(0);
        record.setIsScanPay(0);
        record.setIsDeleted(0);
        record.setPaymentAmount(new BigDecimal("20.00"));
        record.setCreateTime(new Date());
        return GetSqlite.getPaymentRecordService().insertSelective(record);
    }

    /**
     * Returns {tableId, orderId}. The table starts at status 3 and the order at status 1, with a
     * 20.00 cash pledge, so only the payment's status decides what the list read changes.
     */
    private static Integer[] tableWithOrder(Integer payid) {
        ShopTableEntity table = new ShopTableEntity();
        table.setTitle("P" + DataLayerTestSupport.nextId());
        table.setShopId(1);
        table.setTableNo(1);
        table.setStatus(3);
        table.setSeatNum(4);
        Integer tableId = GetSqlite.getShopTableService().insertBySelective(table);
        OrderEntity order = new OrderEntity();
        order.setTableId(tableId);
        order.setStatus(1);
        order.setOrderType(0);
        order.setIsDeleted(0);
        order.setOrderCode("T" + DataLayerTestSupport.nextId());
        order.setShouldmoney(new BigDecimal("28.80"));
        order.setCashPledge(new BigDecimal("20.00"));
        order.setPayid(payid);
        return new Integer[] {tableId, GetSqlite.getOrderService().saveOrder(order)};
    }

    @Test
    public void depositKeepsTableOpenPaymentClosesOrder() {
        Integer[] pledged = tableWithOrder(payment(10));
        // The list read is the step under test: it must report this order as the table's current
        // order and leave both statuses as they were.
        List<TableInfoDto> tables = GetSqlite.getShopTableService().selectDtoByParam(Utils.getMap("id", pledged[0]));
        assertEquals(pledged[1], tables.get(0).getOrderId());
        assertEquals(Integer.valueOf(1), GetSqlite.getOrderService().selectByPrimaryKey(pledged[1]).getStatus());
        assertEquals(Integer.valueOf(3), GetSqlite.getShopTableService().selectByPrimaryKey(pledged[0]).getStatus());

        Integer[] paid = tableWithOrder(payment(0));
        // The result is ignored because the read is called only for its side effect. The order's
        // PAYID is a normal payment (status 0), so the order must move to 2 and the table back to
        // 0.
        GetSqlite.getShopTableService().selectDtoByParam(Utils.getMap("id", paid[0]));
        assertEquals(Integer.valueOf(2), GetSqlite.getOrderService().selectByPrimaryKey(paid[1]).getStatus());
        assertEquals(Integer.valueOf(0), GetSqlite.getShopTableService().selectByPrimaryKey(paid[0]).getStatus());
    }
}
