/*
 * Signs and checks login token strings with HMAC-SHA256 when the configuration selects it and
 * supplies a key, and with the legacy MD5.sign digest otherwise. sign and verify both call
 * isHmacEnabled, which rereads the configuration on every call.
 */
package com.nortania.acumen.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class TokenSigner {

	private static final String HMAC_SHA256 = "HmacSHA256";
	private static final String ALGORITHM_HMAC = "hmac-sha256";
	private static final String DEFAULT_ALGORITHM = "md5";
	private static final String CHARSET = "UTF-8";

	private TokenSigner() {
	}

	public static String sign(String str) {
		if (str == null) {
			return "";
		}
		if (isHmacEnabled()) {
			return hmacSha256Hex(str,
					ConfigProperties.getProperty(
							ConfigProperties.LOGIN_TOKEN_HMAC_KEY, ""));
		}
		return legacyMd5(str);
	}

	public static boolean verify(String str, String sign) {
		if (Utils.isEmpty(str) || Utils.isEmpty(sign)) {
			return false;
		}
		// The given signature is trimmed and lower-cased because the hex produced here is
		// lower-case.
		String given = sign.trim().toLowerCase();
		
		// A legacy match counts only while HMAC is off. Otherwise, or on a mismatch, any
		// configured key is tried with HMAC.
		if (!isHmacEnabled() && given.equals(legacyMd5(str))) {
			return true;
		}
		
		String key = ConfigProperties
				.getProperty(ConfigProperties.LOGIN_TOKEN_HMAC_KEY, "");
		return Utils.isNotEmpty(key) && given.equals(hmacSha256Hex(str, key));
	}

	public static boolean isHmacEnabled() {
		String algorithm = ConfigProperties.getProperty(
				ConfigProperties.LOGIN_TOKEN_ALGORITHM, DEFAULT_ALGORITHM);
		// Both the algorithm "hmac-sha256" (any case, trimmed) and a non-empty key are needed. The
		// default "md5" keeps the legacy path.
		if (!ALGORITHM_HMAC.equalsIgnoreCase(
				algorithm == null ? "" : algorithm.trim())) {
			return false;
		}
		String key = ConfigProperties
				.getProperty(ConfigProperties.LOGIN_TOKEN_HMAC_KEY, "");
		return Utils.isNotEmpty(key);
	}

	public static String legacyMd5(String str) {
		return MD5.sign(str, CHARSET);
	}

	public static String hmacSha256Hex(String str, String key) {
		if (Utils.isEmpty(key)) {
			return legacyMd5(str);
		}
		try {
			Mac mac = Mac.getInstance(HMAC_SHA256);
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8),
					HMAC_SHA256));
			byte[] bytes = mac.doFinal(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				// Masking with 0xFF drops the sign, so byte -1 gives "ff", and single digits are
				// padded, so 0x0a gives "0a". The 32 bytes make 64 characters.
				String hex = Integer.toHexString(b & 0xFF);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (Exception e) {
			return legacyMd5(str);
		}
	}
}
