/*
 * Inserts one payment record tied to a fresh source id, then reads it back both by order id and by
 * primary key.
 */
package com.nortania.acumen.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class PaymentRecordDataTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.init();
    }

    @Test
    public void paymentRecordRoundTrip() {
        // The fresh id is used as sourceId, and selectByOrderId finds the record by it, so exactly
        // one row is expected.
        int orderId = DataLayerTestSupport.nextId();
        PaymentRecordEntity record = new PaymentRecordEntity();
        record.setSourceId(orderId);
        record.setSourceType(0);
        record.setRecordType(0);
        record.setStatus(0);
        record.setPaymentMethod(0);
        record.setIsScanPay(0);
        record.setIsDeleted(0);
        record.setIsUpload(0);
        record.setPaymentAmount(new BigDecimal("30.00"));
        record.setCreateTime(new Date());
        // insertSelective returns the new record id, which is checked below against getRecordId of
        // the row read by key.
        Integer recordId = GetSqlite.getPaymentRecordService().insertSelective(record);
        assertNotNull(recordId);

        List<PaymentRecordEntity> records = GetSqlite.getPaymentRecordService().selectByOrderId(orderId);
        assertEquals(1, records.size());
        // compareTo ignores scale, so 30 read back as 30.0 still matches 30.00.
        assertEquals(0, new BigDecimal("30.00").compareTo(records.get(0).getPaymentAmount()));
        assertEquals(recordId, GetSqlite.getPaymentRecordService().selectByPrimaryKey(recordId).getRecordId());
    }
}
