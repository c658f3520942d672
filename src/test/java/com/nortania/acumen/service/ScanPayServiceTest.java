/*
 * Runs the program's UnionPay, WeChat Pay and Alipay scan-payment service classes against local
 * gateways that GatewayTestSupport starts once for the class. Each test first gives the gateway a
 * set of merchant credentials, then stores the same values through the GetSqlite services, so that
 * the client signs and identifies itself the way the gateway expects. It then pays with the shared
 * CODE, queries the result and refunds it. For UnionPay and WeChat a second refund, which goes
 * beyond what was paid, is expected to fail.
 */
package com.nortania.acumen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ZFBKey;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.pojo.UnionPayConfigEntity;
import com.nortania.acumen.pojo.WXPayKey;
import com.nortania.acumen.ui.GetSqlite;

import java.io.File;
import java.math.BigDecimal;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.GatewayTestSupport;

/**
 * 银联、微信、支付宝扫码支付经程序自己的服务类对网关替身：付款、查询、退款（不超过已付）。
 * 支付宝（ZFBProductService）写 zfbinfo.properties 时要加载 Config，Config 在类初始化时读屏幕大小，
 * 所以同其他测试一样在 Xvfb 下跑。
 */
public class ScanPayServiceTest {

    /**
     * Payment code that each test presents as scanned from the customer; all three tests reuse it.
     */
    private static final String CODE = "134567890123456789";

    @BeforeClass
    public static void init() throws Exception {
        // Gateways must be listening before any service call, and the shop is opened once for the
        // whole class.
        GatewayTestSupport.startGateways();
        GatewayTestSupport.openShop();
    }

    @Test
    public void unionPayQueryRefund() {
        // The first argument picks the gateway; the name/value pairs after it must equal what is
        // stored locally below, or the gateway will not recognise the merchant.
        GatewayTestSupport.register("unionMerchant", "appid", "400009", "session", "s9", "secretkey", "sk9");
        UnionPayConfigEntity config = new UnionPayConfigEntity();
        config.setAppid("400009");
        config.setSession("s9");
        config.setSecretkey("sk9");
        config.setStatus(0);
        GetSqlite.getUnionPayConfigService().insertConfig(config);

        // The payment amount 1250 comes back unchanged from queryPay, and ordernumber is the key
        // that both the query and the refund use.
        JSONObject paid = UnionPayService.scanPay(1250, CODE).getJSONObject("data");
        assertEquals(Integer.valueOf(2), paid.getInteger("respcode"));
        String order = paid.getString("ordernumber");
        assertEquals(Integer.valueOf(1250), UnionPayService.queryPay(order).getJSONObject("data").getInteger("amount"));

        // The refund amount is given as a negative value: -12.50 uses up the whole payment, so the
        // later -0.01 exceeds what remains and is expected to give "error".
        assertEquals("ok", UnionPayService.unionPayRefund(new BigDecimal("-12.50"), "", paid.toJSONString(), order)
                .getString("returnCode"));
        assertEquals("error", UnionPayService.unionPayRefund(new BigDecimal("-0.01"), "", paid.toJSONString(), order)
                .getString("returnCode"));
    }

    @Test
    public void wechatPayQueryRefund() {
        GatewayTestSupport.register("wxpayMerchant", "sub_mch_id", "1900000009", "key", "wxkey9");
        WXPayKey key = new WXPayKey();
        key.setSubMchId("1900000009");
        key.setApiKey("wxkey9");
        GetSqlite.getWXPayKeyService().updateKeyByShopId(key);

        // Amounts go in as strings. The first refund takes back the full total of 1250, so a
        // second refund of 1 against the same transaction_id is expected to FAIL.
        Map<String, String> paid = WXPayService.microPay(CODE, "1250");
        assertEquals("SUCCESS", paid.get("result_code"));
        String id = paid.get("transaction_id");
        assertEquals("SUCCESS", WXPayService.orderQuery(id).get("trade_state"));

        assertEquals("SUCCESS", WXPayService.refund(id, "1250", "1250").get("result_code"));
        assertEquals("FAIL", WXPayService.refund(id, "1250", "1").get("result_code"));
    }

    /** 退款查询找得到 addRefund 所做的退款；网关另有一对密钥（SDK 不收和应用公钥相同的支付宝公钥） */
    @Test
    public void alipayRefundIsFoundByQuery() throws Exception {
        // The Alipay product service writes this properties file under Config.absolutePath;
        // deleteOnExit removes it when the JVM ends.
        new File(Config.absolutePath, "zfbinfo.properties").deleteOnExit();
        // A separate 2048-bit RSA pair stands for the Alipay side: the gateway signs with its
        // private half and the client verifies with its public half. Requests are signed with
        // GatewayTestSupport's private key and checked against publicKey().
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair alipay = generator.generateKeyPair();
        GatewayTestSupport.register("alipayApp", "app_id", "2021000000000009", "app_public_key", GatewayTestSupport.publicKey(),
                "alipay_private_key", Base64.getEncoder().encodeToString(alipay.getPrivate().getEncoded()));
        ZFBKey key = new ZFBKey();
        key.setAppid("2021000000000009");
        key.setPrivateKey(GatewayTestSupport.privateKey());
        key.setAlipayPublicKey(Base64.getEncoder().encodeToString(alipay.getPublic().getEncoded()));
        GetSqlite.getZFBKeyService().addkey(key);

        // The same trade number ZFB880001 links the payment, the refund and the refund query.
        assertEquals("SUCCESS", ZFBProductService.addProduct("ZFB880001", CODE, "12.50"));
        assertEquals("SUCCESS", ZFBRefundService.addRefund("ZFB880001", "12.50"));
        // No refund request number is passed, so the query is made by trade number alone, and the
        // raw response text is searched for the status.
        assertTrue(ZFBRefundService.queryRefund(null, "ZFB880001").contains("REFUND_SUCCESS"));
    }
}
