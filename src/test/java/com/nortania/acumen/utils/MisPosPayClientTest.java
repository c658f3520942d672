/*
 * Runs a consume and then refunds against the payment gateways started once by GatewayTestSupport.
 * It checks that refunds cannot go beyond the consumed amount.
 */
package com.nortania.acumen.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.dto.mispos.ConsumeRequest;
import com.nortania.acumen.dto.mispos.RefundRequest;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.GatewayTestSupport;

/**
 * MIS POS 助手的 HTTP 接口（MisPaymentClient.execute）对替身：消费，再退货，退货不超过消费额。
 */
public class MisPosPayClientTest {

    @BeforeClass
    public static void init() throws Exception {
        GatewayTestSupport.startGateways();
    }

    @Test
    public void consumeThenRefundAtMostWhatWasPaid() {
        ConsumeRequest consume = new ConsumeRequest();
        // The amount is 12 zero-padded digits, so 1500 becomes "000000001500"; order numbers are
        // 32 zero-padded digits.
        consume.setAmt(String.format("%012d", 1500));
        consume.setTransOrderNo(String.format("%032d", 20261217001L));
        assertTrue(MisPaymentClient.execute(consume).isSuccessCode());

        RefundRequest refund = new RefundRequest();
        refund.setAmt(String.format("%012d", 1500));
        // The refund points back to the consume through the consume's order number.
        refund.setOrgRefNo(consume.getTransOrderNo());
        refund.setTransOrderNo(String.format("%032d", 20261217002L));
        assertTrue(MisPaymentClient.execute(refund).isSuccessCode());
        // Sends the same refund again with amount 1. The full 1500 has already been refunded, so
        // this one must be refused.
        refund.setAmt(String.format("%012d", 1));
        assertFalse(MisPaymentClient.execute(refund).isSuccessCode());
    }
}
