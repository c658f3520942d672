/*
 * Hashes a string with MD5 in the given charset, falling back to UTF-8 when the charset is null or
 * empty. The 16-byte digest is hex-encoded as two lowercase characters per byte.
 */
package com.nortania.acumen.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 签名：按指定字符集取字节，返回 32 位小写十六进制。
 */
public class MD5 {

	public static String sign(String text, String charset) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes(charset == null || charset.isEmpty() ? "UTF-8" : charset));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// b >> 4 sign-extends negative bytes, so the 0x0F mask is needed. Byte 0xAB yields
				// 'a' then 'b', high nibble first.
				sb.append(Character.forDigit((b >> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Checked failures such as an unknown charset name become an unchecked exception that
			// carries the charset.
			throw new IllegalArgumentException("MD5 sign failed, charset: " + charset, e);
		}
	}
}
