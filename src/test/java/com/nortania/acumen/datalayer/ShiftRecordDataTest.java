/*
 * Inserts one shift record through the shift record service. It then checks the generated id, the
 * committed amount, the exact end time, and that the record is listed among records not yet
 * uploaded.
 */
package com.nortania.acumen.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.pojo.ShiftRecordEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

public class ShiftRecordDataTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.init();
    }

    @Test
    public void shiftRecordRoundTrip() {
        Date now = new Date();
        ShiftRecordEntity record = new ShiftRecordEntity();
        record.setMerchantId(1);
        record.setShopId(1);
        record.setEmployeeId(1);
        // The shift starts 3,600,000 ms (one hour) before now.
        record.setShiftStartTime(new Date(now.getTime() - 3_600_000L));
        record.setShiftEndTime(now);
        record.setBeforeShiftSurplus(BigDecimal.ZERO);
        record.setShiftCashAmount(new BigDecimal("100.00"));
        record.setCommitAmount(new BigDecimal("80.00"));
        // The surplus of 20 is the cash of 100 minus the 80 committed.
        record.setSurplusAmount(new BigDecimal("20.00"));
        record.setCashDetailText("{}");
        record.setPaymentDetailText("{}");
        record.setIsUpload(0);
        record.setIsDeleted(0);
        record.setCreateTime(now);
        // The return value is not used; the non-null getShiftId checked next shows that the
        // generated key is written back into the entity.
        GetSqlite.getShiftRecordService().insertSelective(record);
        assertNotNull(record.getShiftId());

        ShiftRecordEntity saved = GetSqlite.getShiftRecordService().selectByPrimaryKey(record.getShiftId());
        assertEquals(0, new BigDecimal("80.00").compareTo(saved.getCommitAmount()));
        // Comparing getTime of both dates checks that the end time is kept to the millisecond.
        assertEquals(now.getTime(), saved.getShiftEndTime().getTime());
        // isUpload was set to 0 above, so selectNotUpload must list this shift id.
        assertTrue(GetSqlite.getShiftRecordService().selectNotUpload().stream().anyMatch(r -> record.getShiftId().equals(r.getShiftId())));
    }
}
