/*
 * Checks maskPayload on JSON and on key=value text. Sensitive values keep their first 3 and last 4
 * characters around ***, and values too short for that become *** entirely. Long text is cut to
 * DEFAULT_MAX_LENGTH with the original length appended, and null passes through.
 */
package com.nortania.acumen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 扫呗支付日志脱敏（SaoBeiPayService 打印请求与返回前调用 maskPayload）
 */
public class SensitiveDataUtilsTest {

	@Test
	public void maskPayloadHidesPayFieldsAndMobiles() {
		String json = "{\"auth_no\":\"286512345678901234\",\"total_fee\":\"100\",\"mobile\":\"13812345678\"}";
		String masked = SensitiveDataUtils.maskPayload(json);
		// auth_no and mobile are masked while total_fee is untouched; for example "13812345678"
		// becomes "138***5678".
		assertEquals("{\"auth_no\":\"286***1234\",\"total_fee\":\"100\",\"mobile\":\"138***5678\"}", masked);

		String kv = "Barcodepay[openid=oAbCdEfGh12345, total_fee=100]";
		// The same rule applies in key=value form: openid keeps "oAb" and "2345".
		assertEquals("Barcodepay[openid=oAb***2345, total_fee=100]", SensitiveDataUtils.maskPayload(kv));
	}

	@Test
	public void maskPayloadTruncatesLongTextAndKeepsShortValues() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 300; i++) {
			sb.append('x');
		}
		String out = SensitiveDataUtils.maskPayload(sb.toString());
		// 300 characters exceed DEFAULT_MAX_LENGTH, so the output begins with that many characters
		// and ends with a note giving the length 300.
		assertTrue(out.startsWith(sb.substring(0, SensitiveDataUtils.DEFAULT_MAX_LENGTH)));
		assertTrue(out.endsWith("原长度=300)"));
		// 短于前后保留位数的值整体打码，不泄露原文
		assertEquals("{\"token\":\"***\"}", SensitiveDataUtils.maskPayload("{\"token\":\"abc\"}"));
		// Digits in free text with no field name stay unmasked.
		assertFalse(SensitiveDataUtils.maskPayload("订单号 123456789012345").contains("***"));
		assertEquals(null, SensitiveDataUtils.maskPayload(null));
	}
}
