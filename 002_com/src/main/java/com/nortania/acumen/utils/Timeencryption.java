/*
 * getDaySub parses two date strings with the private parse helper and returns the signed number of
 * days between them. decryption ignores its argument and answers 0.
 */
package com.nortania.acumen.utils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;

/**
 * 门店有效期（到期检查）用的日期。
 * <p>
 * lastchangetime / overduetime 由云端下发的加密串给出，其加密格式不在本工程中，这里无法解开，
 * 也不另造密钥或格式：decryption 对任何解不开的值返回 0，调用方据此按“已到期”处理，检查保持有效。
 */
public class Timeencryption {

	/**
	 * 应解出 yyyyMMdd 形式的日期；0 表示解不开。云端加密格式未知，所以不解码、
	 * 也不接受明文日期：始终返回 0（调用方提示“已经到期”）。
	 */
	public static Integer decryption(String encrypted) {
		return 0;
	}

	/**
	 * 两个日期相差的天数（end - begin）。日期可写成 yyyyMMdd 或 yyyy-MM-dd（其后的时间部分忽略）。
	 */
	public static long getDaySub(String begin, String end) {
		// The result is negative when end is before begin. The first and last day of a 31-day
		// month give 30.
		return ChronoUnit.DAYS.between(parse(begin), parse(end));
	}

	private static LocalDate parse(String date) {
		String d = date.trim();
		try {
			// A dash at index 4 selects the ISO form. Anything else is read from its first 8
			// characters in basic form, so trailing time digits are ignored.
			if (d.length() >= 10 && d.charAt(4) == '-') {
				return LocalDate.parse(d.substring(0, 10), DateTimeFormatter.ISO_LOCAL_DATE);
			}
			return LocalDate.parse(d.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE);
		} catch (DateTimeParseException | StringIndexOutOfBoundsException e) {
			throw new IllegalArgumentException("not a date: " + date, e);
		}
	}
}
