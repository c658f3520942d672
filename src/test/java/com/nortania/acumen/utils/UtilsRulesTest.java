/*
 * Pins down static helpers in Utils, DoubleUtils, Timeencryption, DateUtils, MD5 and MD5Utils
 * using fixed inputs and exact expected values. No test touches the database or depends on another
 * test.
 */
package com.nortania.acumen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;

/**
 * Rules the checkout, printing and sync jobs rest on: amount rounding and summing, dates,
 * MD5 signing and the form body sent to the server.
 */
public class UtilsRulesTest {

	@Test
	public void moneyIsShownWithTwoDecimalsRoundedHalfUp() {
		// HALF_UP to two places: 12.345 gives 12.35 and 12.344 gives 12.34. -0.005 rounds away
		// from zero to -0.01, and null is shown as 0.00.
		assertEquals("12.35", Utils.formatMoney(new BigDecimal("12.345")));
		assertEquals("12.34", Utils.formatMoney(new BigDecimal("12.344")));
		assertEquals("-0.01", Utils.formatMoney(new BigDecimal("-0.005")));
		assertEquals("0.00", Utils.formatMoney(null));
	}

	@Test
	public void prettyNumberDropsTrailingZerosWithoutExponent() {
		// Trailing zeros are stripped but the text stays plain: 100.00 gives "100", not the "1E+2"
		// that stripTrailingZeros alone would give.
		assertEquals("100", Utils.getPrettyNumber(new BigDecimal("100.00")).toString());
		assertEquals("12.5", Utils.getPrettyNumber(new BigDecimal("12.50")).toString());
		assertEquals("0", Utils.getPrettyNumber(new BigDecimal("0.000")).toString());
		assertNull(Utils.getPrettyNumber(null));
	}

	@Test
	public void bigSumSkipsNullAmounts() {
		List<BigDecimal> amounts = Arrays.asList(new BigDecimal("0.10"), null, new BigDecimal("0.20"));
		// Nulls are skipped, and 0.10 + 0.20 = 0.30 keeps scale 2, which matters because
		// BigDecimal.equals compares scale. With the mapper each element is doubled first, so 0.20
		// + 0.40 = 0.60. An empty list yields BigDecimal.ZERO.
		assertEquals(new BigDecimal("0.30"), Utils.bigSum(amounts));
		assertEquals(new BigDecimal("0.60"), Utils.bigSum(amounts, a -> a.add(a)));
		assertEquals(BigDecimal.ZERO, Utils.bigSum(new ArrayList<BigDecimal>()));
	}

	@Test
	public void doubleArithmeticHasNoBinaryError() {
		// The comparison is exact (delta 0) because the sums must equal the decimal result; plain
		// doubles give 0.1 + 0.2 = 0.30000000000000004.
		assertEquals(0.3, DoubleUtils.add(0.1, 0.2), 0.0);
		assertEquals(0.9, DoubleUtils.sub(1.0, 0.1), 0.0);
		// getInt rounds 2.5 up to 3 rather than truncating it to 2.
		assertEquals(3, DoubleUtils.getInt(2.5));
	}

	@Test
	public void positiveAndZeroChecks() {
		assertTrue(Utils.greaterZero(new BigDecimal("0.01")));
		assertFalse(Utils.greaterZero(BigDecimal.ZERO));
		// A null Integer is not greater than zero. notToZero is true for any non-zero value,
		// negatives included, and false for 0.00.
		assertFalse(Utils.greaterZero((Integer) null));
		assertFalse(Utils.notToZero(new BigDecimal("0.00")));
		assertTrue(Utils.notToZero(new BigDecimal("-1")));
	}

	@Test
	public void dayDifferenceAcceptsBothDateForms() {
		// Both yyyyMMdd and yyyy-MM-dd forms are parsed, and a time part is ignored. The result is
		// the second day minus the first in days: 15 here, and -1 when the second day is one
		// earlier.
		assertEquals(15, Timeencryption.getDaySub("20260101", "2026-01-16"));
		assertEquals(-1, Timeencryption.getDaySub("2026-03-01 10:00:00", "20260228"));
	}

	@Test
	public void unknownExpiryValuesCountAsExpired() {
		// decryption returns 0 both for this plain date string and for null, so values it cannot
		// read count as expired.
		assertEquals(Integer.valueOf(0), Timeencryption.decryption("20991231"));
		assertEquals(Integer.valueOf(0), Timeencryption.decryption(null));
	}

	@Test
	public void localDateHelpersFormatAndConvert() {
		LocalDate day = LocalDate.of(2026, 2, 3);
		assertEquals("20260203", DateUtils.localDateToStr(day, "yyyyMMdd"));
		// A null date formats as the empty string instead of throwing.
		assertEquals("", DateUtils.localDateToStr(null, "yyyy-MM-dd"));
		// Converting to Date and back gives the same day.
		assertEquals(day, DateUtils.toLocalDate(DateUtils.localDateToDate(day)));
		assertEquals(LocalDate.now().withDayOfMonth(1).toString(), DateUtils.getMonthFirst("yyyy-MM-dd"));
	}

	@Test
	public void md5IsLowerCaseHexOfTheGivenCharset() {
		// Lower-case hex: the MD5 of "abc" in UTF-8 must match this known digest exactly.
		// MD5Utils.md5 must equal MD5.sign with UTF-8, and it returns null for null.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.sign("abc", "utf-8"));
		assertEquals(MD5.sign("中文", "UTF-8"), MD5Utils.md5("中文"));
		assertNull(MD5Utils.md5(null));
	}

	@Test
	public void signatureFormIsSortedEncodedAndSigned() {
		JSONObject params = new JSONObject();
		params.put("shopId", 7);
		params.put("name", "a b");
		params.put("empty", "");
		String form = Utils.generateSignature(params);
		// In the expected form, keys are sorted (name before shopId) and the empty value is
		// dropped. The signature is computed over the unencoded text and upper-cased, while the
		// body URL-encodes values, so the space becomes +.
		String sign = MD5.sign("name=a b&shopId=7", "UTF-8").toUpperCase();
		assertEquals("name=a+b&shopId=7&sign=" + sign, form);
	}

	@Test
	public void deepCopyGivesIndependentObjects() {
		List<String> src = new ArrayList<>(Arrays.asList("a", "b"));
		List<String> copy = Utils.deepCopy(src);
		// Adding to the copy leaves the source at 2 elements. For the 2D array, the inner array is
		// a new object holding the same values.
		copy.add("c");
		assertEquals(2, src.size());
		String[][] grid = { { "1", "2" } };
		String[][] gridCopy = Utils.deepCopy(grid);
		assertNotSame(grid[0], gridCopy[0]);
		assertEquals("2", gridCopy[0][1]);
	}
}
