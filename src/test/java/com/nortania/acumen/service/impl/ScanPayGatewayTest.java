/*
 * Gateway servers are started and the shop is opened once. Each scan-pay test then stores merchant
 * settings through the program's own service or config call, pays with one fixed auth code and
 * queries by the returned trade number. It refunds the amount paid and checks that a further
 * refund is refused. Two extra cases check that an unset payment status still finds the record,
 * and that an offline network makes a payment report failure.
 */
package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.pojo.BichengPayConfigEntity;
import com.nortania.acumen.pojo.DevicePayConfigEntity;
import com.nortania.acumen.pojo.LeshuaPayConfigEntity;
import com.nortania.acumen.pojo.LeshuaPayEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
import com.nortania.acumen.pojo.SuixingPayConfigEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.NetworkSwitchManager;
import com.nortania.acumen.utils.SuixingPayUtils;

import java.math.BigDecimal;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.GatewayTestSupport;

/**
 * 扫码支付（扫呗、乐刷、小草、随行付、必诚付）经程序自己的服务类对网关替身：付款、查询、退款（不超过已付）。
 * 商户配置按程序取得它们的方式写入（设置对话框或数据交换所调的服务方法）。
 */
public class ScanPayGatewayTest {

    /**
     * One auth code is shared by every payment request in the class.
     */
    private static final String CODE = "134567890123456789";

    @BeforeClass
    public static void init() throws Exception {
        GatewayTestSupport.startGateways();
        GatewayTestSupport.openShop();
    }

    /** 结账保存的扫码支付记录不设 status；反结账按 status 0 找它来退款 */
    @Test
    public void scanPaymentSavedAtCheckoutIsFoundForRefund() {
        PaymentRecordEntity record = new PaymentRecordEntity();
        record.setSourceId(880001);
        record.setSourceType(0);
        record.setRecordType(0);
        record.setPaymentMethod(4);
        record.setPaymentAmount(new BigDecimal("50"));
        GetSqlite.getPaymentRecordService().insertSelective(record);
        // Exactly one record is expected, so source id 880001 must not be used anywhere else in
        // the database.
        assertEquals(1, GetSqlite.getPaymentRecordService().selectByOrderId(880001).size());
    }

    @Test
    public void saobeiPayQueryRefund() {
        GatewayTestSupport.registerSaobei("852100000009", "30059", "tok9");
        SaoBeiPayService service = new SaoBeiPayService();

        SaobeiBarcodepay pay = new SaobeiBarcodepay();
        pay.setAuthNo(CODE);
        // The fee is sent and read back as the same text "1250", so the query returns what the
        // payment sent.
        pay.setTotalFee("1250");
        SaobeiBarcodepay paid = service.getBarcodepay(pay);
        assertEquals("01", paid.getResult_code());
        SaobeiBarcodepay query = new SaobeiBarcodepay();
        query.setOut_trade_no(paid.getOut_trade_no());
        assertEquals("01", service.getQuery(query).getResult_code());
        assertEquals("1250", service.getQuery(query).getTotalFee());

        SaobeiBarcodepay refund = new SaobeiBarcodepay();
        refund.setOut_trade_no(paid.getOut_trade_no());
        refund.setRefund_fee("1000");
        // The first refund of 1000 fits within 1250, but the next 300 would bring the total to
        // 1300, so it returns "02".
        assertEquals("01", service.getRefund(refund).getResult_code());
        refund.setRefund_fee("300");
        assertEquals("02", service.getRefund(refund).getResult_code());

        // 撤销另付的一笔：发撤销的 service_id，网关才撤销
        SaobeiBarcodepay cancel = new SaobeiBarcodepay();
        // Paying again with the same request yields a new trade number, and it is that second
        // payment that gets cancelled.
        cancel.setOut_trade_no(service.getBarcodepay(pay).getOut_trade_no());
        assertEquals("01", service.getCancel(cancel).getResult_code());
    }

    @Test
    public void leshuaPayQueryRefund() {
        GatewayTestSupport.register("leshuaMerchant", "merchant_id", "07700001", "key", "YOUR_TRANSACTION_KEY");
        LeshuaPayConfigEntity config = new LeshuaPayConfigEntity();
        config.setLeshuaMerchantId("07700001");
        // exchangeConfigMsg stores the merchant id that authcodePay then signs with.
        GetSqlite.getLeshuaPayService().exchangeConfigMsg(config);

        LeshuaPayEntity pay = new LeshuaPayEntity();
        pay.setAuthCode(CODE);
        pay.setAmount("880");
        JSONObject paid = GetSqlite.getLeshuaPayService().authcodePay(pay);
        assertEquals("2", paid.getString("status"));
        pay.setLeshuaOrderId(paid.getString("leshua_order_id"));
        assertEquals("880", GetSqlite.getLeshuaPayService().queryPay(pay).getString("amount"));

        pay.setRefundAmount("880");
        // The full 880 is refunded with status "11"; the later refund of 1 exceeds what is left
        // and returns result_code "1".
        assertEquals("11", GetSqlite.getLeshuaPayService().refundPay(pay).getString("status"));
        pay.setRefundAmount("1");
        assertEquals("1", GetSqlite.getLeshuaPayService().refundPay(pay).getString("result_code"));
    }

    @Test
    public void devicePayQueryRefund() {
        GatewayTestSupport.register("deviceMerchant", "store_id", "ST9", "store_key", "k9");
        DevicePayConfigEntity config = new DevicePayConfigEntity();
        config.setShopId(1);
        config.setStoreId("ST9");
        config.setCashierId("C1");
        config.setStoreKey("k9");
        GetSqlite.getDevicePayConfigService().insertSelective(config);
        // Mode 0 with "scan_pay" pays with the auth code; mode 1 with "order_query" looks up the
        // trade number it returns.
        JSONObject paid = GetSqlite.getDevicePayConfigService().orderPay(0, "scan_pay", CODE, "15.00", null, null, null);
        assertEquals("SUCCESS", paid.getString("result_code"));
        String no = paid.getString("out_trade_no");
        assertEquals("15.00", GetSqlite.getDevicePayConfigService().orderPay(1, "order_query", null, null, no, null, null)
                .getString("total_amount"));

        // Refund amounts are passed as negatives: -15.00 covers the whole 15.00, so the extra
        // -0.01 is refused with return_code "FALL".
        assertEquals("SUCCESS", GetSqlite.getDevicePayConfigService().devicePayRefund("", no, new BigDecimal("-15.00"))
                .getString("result_code"));
        assertEquals("FALL", GetSqlite.getDevicePayConfigService().devicePayRefund("", no, new BigDecimal("-0.01"))
                .getString("return_code"));
    }

    @Test
    public void suixingPayQueryAndRefundOnReverseCheckout() {
        GatewayTestSupport.register("suixingMerchant", "orgId", "YOUR_ORG_ID", "mno", "399000000009",
                "publicKey", GatewayTestSupport.publicKey());
        SuixingPayConfigEntity config = new SuixingPayConfigEntity();
        config.setShopId(1);
        config.setMerchantId(1);
        config.setMno("399000000009");
        config.setStatus(0);
        GetSqlite.getSuixingPayConfigService().insertConfig(config);

        // payExecute pays when given an amount and code with mode 0, and queries by order number
        // with mode 1.
        JSONObject paid = SuixingPayUtils.payExecute("12.50", CODE, null, 0);
        JSONObject respData = paid.getJSONObject("respData");
        assertEquals("0000", respData.getString("bizCode"));
        JSONObject query = SuixingPayUtils.payExecute(null, null, respData.getString("ordNo"), 1);
        assertEquals("SUCCESS", query.getJSONObject("respData").getString("tranSts"));

        // The refund is sent as "12.5" and comes back as amt "12.50", so the assertion depends on
        // that two-place format.
        JSONObject refund = GetSqlite.getSuixingPayService().refundExecute("12.5", respData.getString("ordNo"));
        assertEquals(Integer.valueOf(0), refund.getInteger("code"));
        assertEquals("12.50", refund.getJSONObject("respData").getString("amt"));
    }

    @Test
    public void bichengPayQueryRefund() {
        GatewayTestSupport.register("bichengMerchant", "appId", "YOUR_APP_ID", "userId", "U9",
                "publicKey", GatewayTestSupport.publicKey());
        BichengPayConfigEntity config = new BichengPayConfigEntity();
        config.setUserId("U9");
        GetSqlite.getBichengPayConfigService().insertConfig(config);

        JSONObject paid = GetSqlite.getBichengPayService().reverseScan(new BigDecimal("9.99"), CODE).getJSONObject("content");
        assertEquals("SUCCESS", paid.getString("status"));
        JSONObject query = GetSqlite.getBichengPayService().tradeQuery(paid.getString("outTradeNo")).getJSONObject("content");
        // The query reports fen: 9.99 × 100 = 999.
        assertEquals("999", query.getString("totalFee"));

        assertEquals("SUCCESS", GetSqlite.getBichengPayService().refund(paid.getString("outTradeNo"), new BigDecimal("9.99"))
                .getString("returnCode"));
        // The full 9.99 is already refunded, so refunding 0.01 more must not return SUCCESS.
        assertNotEquals("SUCCESS", GetSqlite.getBichengPayService().refund(paid.getString("outTradeNo"), new BigDecimal("0.01"))
                .getString("returnCode"));
    }

    /** 断网收银时扫码付款：必诚付回复失败（content.returnCode FAIL），付款框照常提示 */
    @Test
    public void bichengPayWhileOfflineFails() {
        NetworkSwitchManager network = NetworkSwitchManager.getInstance();
        // Both offline flags are set here and restored in finally, so later tests in this run get
        // the network back even if the assertion fails.
        network.setManuallySwitchedToOffline(true);
        network.setNetworkEnabled(false);
        try {
            assertEquals("FAIL", GetSqlite.getBichengPayService().reverseScan(new BigDecimal("5"), CODE)
                    .getJSONObject("content").getString("returnCode"));
        } finally {
            network.setNetworkEnabled(true);
            network.setManuallySwitchedToOffline(false);
        }
    }
}
