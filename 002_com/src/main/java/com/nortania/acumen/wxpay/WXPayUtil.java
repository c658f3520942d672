/*
 * Builds the sorted key=value parameter string used as form content and signature source, and
 * makes random strings for nonces and request numbers.
 */
package com.nortania.acumen.wxpay;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 参数串、随机串工具（云端接口与各支付通道共用）
 */
public class WXPayUtil {

    /**
     * 62 symbols, so each nonce character carries about 5.95 bits and 32 characters about 190
     * bits.
     */
    private static final String SYMBOLS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private static final SecureRandom RANDOM = new SecureRandom();

    private WXPayUtil() {
    }

    /**
     * 把参数按名称 ASCII 升序拼成 k1=v1&amp;k2=v2...，值为 null 或空串的参数不参与，值不做 URL 编码。
     * 结果既是表单内容，也是各通道签名的原串（调用方在其后追加 &amp;key=...、&amp;access_token=... 再做 MD5）。
     * 已放入的 sign 等字段照常参与，调用方须在签名之后再放。
     * 非字符串、非数值的值（数组、对象）按 JSON 文本写入。
     */
    public static String generateSignature(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        // TreeMap orders keys by String.compareTo, which matches ASCII order for ASCII names.
        Map<String, Object> sorted = new TreeMap<>();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) {
                continue;
            }
            String value = valueText(e.getValue());
            // Skips values whose text is empty, such as ""; an empty list becomes "[]" and still
            // appears.
            if (value.isEmpty()) {
                continue;
            }
            sorted.put(e.getKey(), value);
        }
        // Example: {b=2, a=1, c="", d=null} gives "a=1&b=2".
        for (Map.Entry<String, Object> e : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    private static String valueText(Object value) {
        if (value instanceof CharSequence || value instanceof Character || value instanceof Boolean) {
            return value.toString();
        }
        if (value instanceof BigDecimal) {
            // toPlainString avoids exponent form: new BigDecimal("1E+2") gives "100", where
            // toString would give "1E+2".
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof Number) {
            return value.toString();
        }
        // Example: a List holding 1 and 2 becomes [1,2].
        return JSON.toJSONString(value);
    }

    /**
     * 32 位随机串（数字与大小写字母）
     */
    public static String generateNonceStr() {
        char[] chars = new char[32];
        for (int i = 0; i < chars.length; i++) {
            // SecureRandom.nextInt(62) is uniform over 0 to 61, so every symbol is equally likely.
            chars[i] = SYMBOLS.charAt(RANDOM.nextInt(SYMBOLS.length()));
        }
        return new String(chars);
    }

    /**
     * 去掉连字符的 UUID，32 位小写十六进制（流水号、请求号）
     */
    public static String generateUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Map 转 JSON 文本
     */
    public static String mapObjceToJson(Map<String, ?> map) {
        return JSON.toJSONString(map);
    }
}
