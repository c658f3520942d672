/*
 * Small string helpers: a digit-only test, an integer parse that answers 0 on any failure, and a
 * splitter that cuts text into fixed-length pieces.
 */
package com.nortania.acumen.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具：数字判断、转整数、按长度分行。
 */
public class StringUtil {

	/** 只由数字组成（空串为 false） */
	public static boolean isNumeric(String str) {
		if (str == null || str.isEmpty()) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			// Character.isDigit also accepts digits of other scripts, such as the full-width ０,
			// not only ASCII 0-9.
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** 转整数，空或不是整数时为 0 */
	public static Integer getInteger(String str) {
		if (str == null || str.trim().isEmpty()) {
			return 0;
		}
		try {
			// Decimals like 1.5 and values beyond int range also fail parsing and give 0.
			return Integer.valueOf(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 按 length 个字符一段切开（打印时一段一行），null 为空列表 */
	public static List<String> stringSpilt(String str, int length) {
		List<String> list = new ArrayList<>();
		if (str == null || length <= 0) {
			return list;
		}
		// Example: "abcdefg" with length 3 gives abc, def, g; only the last piece may be shorter.
		for (int i = 0; i < str.length(); i += length) {
			list.add(str.substring(i, Math.min(str.length(), i + length)));
		}
		return list;
	}
}
