package com.nortania.acumen.utils;

/**
 * 密码摘要：UTF-8 的 MD5，32 位小写十六进制；null 返回 null。
 */
public class MD5Utils {

	public static String md5(String text) {
		if (text == null) {
			return null;
		}
		return MD5.sign(text, "UTF-8");
	}
}
