/*
 * Builds the canonical string that payment parameters are signed over, and signs text with an RSA
 * private key using SHA1 or SHA256. The pieces chain together: content comes from getOrderContent,
 * raw signature bytes from sign or signSha256, and text from encryptBASE64. Both public sign
 * methods share one private routine that differs only in the algorithm name.
 */
package com.nortania.acumen.utils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import com.alibaba.fastjson.JSON;

/**
 * 支付接口的 RSA 签名。私钥由调用方传入（Base64 编码的 PKCS#8），这里不保存任何密钥。
 */
public class RSASignature {

	/** 待签名串：参数按名称升序排列，跳过 sign 和空值，写成 k1=v1&amp;k2=v2（对象值写成 JSON） */
	@SuppressWarnings("rawtypes")
	public static String getOrderContent(HashMap params) {
		// TreeMap orders keys by natural String order, so {b=2, a=1} becomes a=1&b=2.
		Map<String, Object> sorted = new TreeMap<>();
		for (Object o : params.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			Object value = e.getValue();
			String key = String.valueOf(e.getKey());
			if (value == null || "sign".equals(key)) {
				continue;
			}
			// Non-string values are written as fastjson text, for example a list as [...]. A
			// String that is empty is dropped like a null.
			String text = value instanceof String ? (String) value : JSON.toJSONString(value);
			if (!text.isEmpty()) {
				sorted.put(key, text);
			}
		}
		StringBuilder sb = new StringBuilder();
		// The ampersand is added only once the builder holds text, so the result has no leading
		// separator.
		sorted.forEach((k, v) -> sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(v));
		return sb.toString();
	}

	/** SHA1withRSA 签名 */
	public static byte[] sign(String content, String privateKey) throws Exception {
		return sign(content, privateKey, "SHA1withRSA");
	}

	/** SHA256withRSA 签名 */
	public static byte[] signSha256(String content, String privateKey) throws Exception {
		return sign(content, privateKey, "SHA256withRSA");
	}

	public static String encryptBASE64(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	private static byte[] sign(String content, String privateKey, String algorithm) throws Exception {
		// PEM header and footer lines are removed, and the MIME decoder skips the leftover line
		// breaks. Both a bare Base64 key and a PEM block therefore decode to the same PKCS#8
		// bytes.
		byte[] keyBytes = Base64.getMimeDecoder().decode(privateKey.replaceAll("-----[A-Z ]+-----", ""));
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
		Signature signature = Signature.getInstance(algorithm);
		signature.initSign(key);
		// Content is signed as UTF-8 bytes, so a verifier must hash the same encoding.
		signature.update(content.getBytes(StandardCharsets.UTF_8));
		return signature.sign();
	}
}
