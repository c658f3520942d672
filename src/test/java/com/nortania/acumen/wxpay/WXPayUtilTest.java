/*
 * Checks the rules that payment and cloud requests rely on. WXPayUtil.generateSignature turns a
 * map into a "name=value&…" string: keys are sorted in ASCII order, null and empty values are
 * dropped, and values are written unencoded. WXPay.sign adds "&key=" plus the key to that kind of
 * string and takes an upper-case MD5. WXPay.mapToXml and WXPay.xmlToMap must round-trip a map
 * unchanged. Expected signatures come from the local md5Upper helper, so the expected values never
 * depend on the code under test.
 */
package com.nortania.acumen.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/**
 * 支付与云端请求所依赖的规则：参数串按名称升序、空值不参与、值不编码；签名在参数串后接密钥取 MD5 大写；
 * 微信报文 XML 与 Map 互转不丢失内容。
 */
public class WXPayUtilTest {

    @Test
    public void parametersAreSortedByNameAndEmptyValuesLeftOut() {
        // "Body" must sort before "amount" because 'B' (66) is below 'a' (97). The empty "attach"
        // and the null "limit_pay" must both be absent from the result.
        JSONObject params = new JSONObject();
        params.put("nonce_str", "N1");
        params.put("amount", 100);
        params.put("Body", "午餐&饮料");
        params.put("attach", "");
        params.put("limit_pay", null);
        // ASCII order puts upper case first; values are written as they are, without URL encoding
        assertEquals("Body=午餐&饮料&amount=100&nonce_str=N1", WXPayUtil.generateSignature(params));
    }

    @Test
    public void signAddedAfterSigningIsPartOfTheFormButNotOfItsOwnInput() {
        JSONObject params = new JSONObject();
        params.put("service", "get_tdcode");
        params.put("merchant_id", "M1");
        String base = WXPayUtil.generateSignature(params);
        // The sign is computed from the parameter string the way a caller would, with "&key=K"
        // appended before hashing.
        String sign = md5Upper(base + "&key=K");
        params.put("sign", sign);
        assertEquals("merchant_id=M1&service=get_tdcode", base);
        // generateSignature does not treat "sign" specially. It sorts after "service" because "se"
        // comes before "si", so it lands at the end of the string.
        assertEquals(base + "&sign=" + sign, WXPayUtil.generateSignature(params));
    }

    @Test
    public void amountsAndNestedValuesAreWrittenAsPlainText() {
        Map<String, Object> params = new HashMap<>();
        // BigDecimal 1E+2 must be written as "100", not in scientific form. The JSONArray must
        // appear as compact JSON "[1,2]" and the Boolean as "true".
        params.put("total", new BigDecimal("1E+2"));
        params.put("ids", JSONArray.parseArray("[1,2]"));
        params.put("open", Boolean.TRUE);
        assertEquals("ids=[1,2]&open=true&total=100", WXPayUtil.generateSignature(params));
    }

    @Test
    public void nonceAndUuidAreThirtyTwoCharactersAndDiffer() {
        String nonce = WXPayUtil.generateNonceStr();
        String uuid = WXPayUtil.generateUUID();
        // The nonce may use mixed-case letters and digits. The UUID must be 32 lower-case hex
        // digits, which means no hyphens.
        assertTrue(nonce.matches("[0-9A-Za-z]{32}"));
        assertTrue(uuid.matches("[0-9a-f]{32}"));
        // Two calls in a row must give different values, so neither generator returns a fixed or
        // cached string.
        assertNotEquals(nonce, WXPayUtil.generateNonceStr());
        assertNotEquals(uuid, WXPayUtil.generateUUID());
    }

    @Test
    public void wechatSignCoversSortedNonEmptyParametersExceptSignThenKey() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("total_fee", "1");
        params.put("appid", "wx1");
        params.put("sub_mch_id", "");
        // The map is put in insertion order, with total_fee first, so sorting is really tested.
        // The stale "sign" value and the empty sub_mch_id must both be left out of the hashed
        // text.
        params.put("sign", "OLD");
        assertEquals(md5Upper("appid=wx1&total_fee=1&key=KEY"), WXPay.sign(params, "KEY"));
    }

    @Test
    public void xmlRoundTripKeepsEveryValue() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        // The body contains <, > and &, which must be escaped in the XML and restored when read
        // back. The empty return_msg must come back as "", not be dropped or turned into null.
        params.put("body", "门店<A>&B");
        params.put("total_fee", "1250");
        params.put("return_msg", "");
        String xml = WXPay.mapToXml(params);
        assertTrue(xml.startsWith("<xml>"));
        assertEquals(params, WXPay.xmlToMap(xml));
    }

    private static String md5Upper(String text) {
        try {
            // The digest is taken over UTF-8 bytes. "%02X" writes each of the 16 bytes as two
            // upper-case hex digits, giving 32 characters. Checked exceptions are rethrown
            // unchecked so the tests can call this inline.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
