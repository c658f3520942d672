/*
 * Masks secrets in text meant for logs: values of known payment and credential fields, in JSON or
 * key=value form, and mobile numbers are each cut to a prefix, a mask and a suffix, and the text
 * is then length-capped. maskPayload runs these passes in a fixed order. The field maskers build
 * one regex per field name and pass each match to mask through replaceGroups. On a regex failure a
 * field masker falls back to truncation, while the mobile pass returns its input.
 */
package com.nortania.acumen.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SensitiveDataUtils {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(SensitiveDataUtils.class);
	private static final String MASK = "***";
	private static final int DEFAULT_PREFIX = 3;
	private static final int DEFAULT_SUFFIX = 4;
	public static final int DEFAULT_MAX_LENGTH = 200;
	/**
	 * Each name is tried both as a quoted JSON key and as a key=value key, matched literally and
	 * case-sensitively.
	 */
	private static final String[] PAY_FIELDS = { "openid", "sub_openid",
			"buyerId", "buyer_id", "user_id", "userId", "auth_no", "authNo",
			"auth_code", "authCode", "access_token", "accessToken", "token",
			"api_key", "apiKey", "keySign", "key_sign" };
	/**
	 * The digit lookarounds stop these 11 digits from being taken out of a longer run of digits.
	 */
	private static final Pattern MOBILE_PATTERN = Pattern
			.compile("(?<!\\d)(1[3-9]\\d{9})(?!\\d)");

	private SensitiveDataUtils() {
	}

	public static String mask(String s) {
		return mask(s, DEFAULT_PREFIX, DEFAULT_SUFFIX);
	}

	public static String mask(String s, int prefix, int suffix) {
		if (s == null) {
			return null;
		}
		int p = Math.max(prefix, 0);
		int q = Math.max(suffix, 0);
		// A value too short to keep both ends loses all of it: with 3 and 4, anything up to 7
		// characters becomes just the mask, and an empty value stays empty. "13812345678" gives
		// "138***5678".
		if (s.length() <= p + q) {
			return s.isEmpty() ? s : MASK;
		}
		return s.substring(0, p) + MASK + s.substring(s.length() - q);
	}

	public static String maskJsonFields(String s, String... fieldNames) {
		if (s == null || s.isEmpty() || fieldNames == null
				|| fieldNames.length == 0) {
			return s;
		}
		String result = s;
		for (String field : fieldNames) {
			if (field == null || field.isEmpty()) {
				continue;
			}
			try {
				// Only string values match, and a value ends at the first quote. So
				// {"token":"abcdefgh"} becomes {"token":"abc***efgh"}, while numbers and nested
				// objects pass unchanged.
				Pattern p = Pattern.compile("(\"" + Pattern.quote(field)
						+ "\"\\s*:\\s*\")([^\"]*)(\")");
				result = replaceGroups(p, result, 1, 2, 3);
			} catch (RuntimeException e) {
				LOGGER.warn("敏感字段脱敏失败，退化为截断打印（field={}）",
						field, e);
				result = truncate(s, DEFAULT_MAX_LENGTH);
			}
		}
		return result;
	}

	public static String maskKeyValueFields(String s, String... fieldNames) {
		if (s == null || s.isEmpty() || fieldNames == null
				|| fieldNames.length == 0) {
			return s;
		}
		String result = s;
		for (String field : fieldNames) {
			if (field == null || field.isEmpty()) {
				continue;
			}
			try {
				// The value runs to the next comma, ']' or line end, so "token=abcdefghij, x=1"
				// gives "token=abc***ghij, x=1". The leading word boundary keeps "token" from
				// matching inside "access_token".
				Pattern p = Pattern.compile("(\\b" + Pattern.quote(field)
						+ "\\s*=\\s*)([^,\\]\\r\\n]*)");
				result = replaceGroups(p, result, 1, 2, 0);
			} catch (RuntimeException e) {
				LOGGER.warn("敏感字段脱敏失败，退化为截断打印（field={}）",
						field, e);
				result = truncate(s, DEFAULT_MAX_LENGTH);
			}
		}
		return result;
	}

	private static String replaceGroups(Pattern pattern, String s,
			int prefixGroup, int valueGroup, int suffixGroup) {
		Matcher m = pattern.matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			StringBuilder replacement = new StringBuilder();
			replacement.append(m.group(prefixGroup));
			replacement.append(mask(m.group(valueGroup)));
			// A suffix group of 0 means there is none, because group 0 would append the whole
			// match again.
			if (suffixGroup > 0 && suffixGroup <= m.groupCount()) {
				replacement.append(m.group(suffixGroup));
			}
			// quoteReplacement keeps any '$' or '\' in the kept text from being read as a group
			// reference.
			m.appendReplacement(sb,
					Matcher.quoteReplacement(replacement.toString()));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public static String maskMobile(String s) {
		if (s == null || s.isEmpty()) {
			return s;
		}
		try {
			Matcher m = MOBILE_PATTERN.matcher(s);
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				m.appendReplacement(sb,
						Matcher.quoteReplacement(mask(m.group(1))));
			}
			m.appendTail(sb);
			return sb.toString();
		} catch (RuntimeException e) {
			LOGGER.warn("手机号脱敏失败，原样返回", e);
			return s;
		}
	}

	public static String truncate(String s) {
		return truncate(s, DEFAULT_MAX_LENGTH);
	}

	public static String truncate(String s, int maxLen) {
		if (s == null) {
			return null;
		}
		int lim = Math.max(maxLen, 1);
		if (s.length() <= lim) {
			return s;
		}
		return s.substring(0, lim) + "...(截断, 原长度=" + s.length() + ")";
	}

	public static String maskPayload(String payload) {
		if (payload == null) {
			return null;
		}
		// Truncation runs last, so the length cap applies to text that is already masked.
		String s = maskJsonFields(payload, PAY_FIELDS);
		s = maskKeyValueFields(s, PAY_FIELDS);
		s = maskMobile(s);
		s = truncate(s);
		return s;
	}
}
