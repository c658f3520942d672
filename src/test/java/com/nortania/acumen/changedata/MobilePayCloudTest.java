/*
 * Drives a mobile scan payment through MobilePaySynchronized against a cloud server started once
 * for the class. It pays 1250, reads the order back by the returned snid, refunds the full 1250,
 * then asks for 1 more.
 */
package com.nortania.acumen.changedata;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.GatewayTestSupport;
import standin.StandInTestSupport;
import standin.gateway.MobilePay;

/**
 * 和包扫码支付经云端转发（MobilePaySynchronized）对替身：付款、查单、退款（不超过已付）。
 */
public class MobilePayCloudTest {

    @BeforeClass
    public static void init() throws Exception {
        MobilePay.register(StandInTestSupport.startCloud());
        GatewayTestSupport.openShop();
    }

    @Test
    public void payQueryRefund() {
        JSONObject paid = MobilePaySynchronized.cloudPay("1250", "814567890123456789");
        assertEquals("E00", paid.getString("err_no"));
        String snid = paid.getString("snid");
        assertEquals("S", MobilePaySynchronized.cloudOrder(snid).getString("ordsts"));

        assertEquals("R00", MobilePaySynchronized.cloudRefund(snid, "1250").getString("err_no"));
        // The full 1250 is already refunded, so this extra 1 must come back with a different code.
        assertEquals("R05", MobilePaySynchronized.cloudRefund(snid, "1").getString("err_no"));
    }
}
