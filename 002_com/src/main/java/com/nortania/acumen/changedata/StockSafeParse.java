/*
 * Parses stock-server replies without throwing, giving callers a {code: 1} object or null in place
 * of an exception, and turns status codes into text with a numeric fallback.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.utils.Utils;

public class StockSafeParse {

	public static boolean isJson(String text) {
		if (Utils.isEmpty(text)) return false;
		String trimmed = text.trim();
		return trimmed.startsWith("{") || trimmed.startsWith("[");
	}

	/**
	 * Text that is empty, does not start with { or [, or fails to parse yields a fresh object
	 * holding only code 1.
	 */
	public static JSONObject parse(String text) {
		if (isJson(text)) {
			try {
				return JSON.parseObject(text.trim());
			} catch (Exception ignored) {
			}
		}
		JSONObject fail = new JSONObject();
		fail.put("code", 1);
		return fail;
	}

	public static <T> T parseBean(String text, Class<T> clazz) {
		if (isJson(text)) {
			try {
				return JSON.parseObject(text.trim(), clazz);
			} catch (Exception ignored) {
			}
		}
		return null;
	}

	/**
	 * Out-of-range indexes fall back to the number, e.g. status 3 with two labels gives "3"; a
	 * null status gives an empty string.
	 */
	public static String safeStatusText(String[] statusText, Integer status) {
		if (status == null) return "";
		if (statusText == null) return String.valueOf(status);
		if (status < 0 || status >= statusText.length) return String.valueOf(status);
		return statusText[status];
	}
}
