/*
 * AES/ECB/PKCS5Padding encryption and decryption of strings with a caller-supplied key. Encryption
 * returns lowercase hex. Decryption accepts hex or Base64, and both forms are read as UTF-8 text.
 * Each call builds a new Cipher, so there is no shared cipher state between calls. A null or empty
 * key fails before any crypto work.
 */
package com.nortania.acumen.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 会员 IC 卡数据的 AES/ECB/PKCS5Padding 加解密（写卡为十六进制）。
 * 程序里不带密钥：AES_ECB_KEY 取自设置项 cardAesKey（16/24/32 个字符）；
 * 未设置时加解密抛出异常，读写卡按失败处理。
 */
public class AesEncryption {

	/** 设置项 cardAesKey 的值，未设置时为 "" */
	public static final String AES_ECB_KEY = ConfigProperties.getProperty("cardAesKey", "");

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private static Cipher cipher(int mode, String key) throws Exception {
		if (key == null || key.isEmpty()) {
			throw new IllegalStateException("card AES key (cardAesKey) is not set");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The key is used as its UTF-8 bytes, so it must encode to 16, 24 or 32 bytes; any other
		// length makes init throw.
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return cipher;
	}

	/** 加密，结果为小写十六进制 */
	public static String encryptEcb(String data, String key) throws Exception {
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
		// Any spaces are removed from the printHexString output and it is lowercased, giving a
		// contiguous hex string.
		return Utils.printHexString(encrypted).replace(" ", "").toLowerCase();
	}

	/** 解密十六进制密文 */
	public static String desEncryptEcb(String hexData, String key) throws Exception {
		// Surrounding whitespace is trimmed before the hex is parsed.
		byte[] plain = cipher(Cipher.DECRYPT_MODE, key).doFinal(Utils.hexToByteArr(hexData.trim()));
		return new String(plain, StandardCharsets.UTF_8);
	}

	/** 解密 Base64 密文 */
	public static String desEncryptBase64Ecb(String base64Data, String key) throws Exception {
		// The MIME decoder skips line breaks and other characters outside the Base64 alphabet in
		// the input.
		byte[] plain = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(base64Data.trim()));
		return new String(plain, StandardCharsets.UTF_8);
	}
}
