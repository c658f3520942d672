/*
 * Adds, subtracts and rounds doubles through BigDecimal.valueOf, which uses each double's shortest
 * decimal text, so add(0.1, 0.2) gives 0.3.
 */
package com.nortania.acumen.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * double 运算：用 BigDecimal 计算，避免 0.1 + 0.2 这类二进制误差。
 */
public class DoubleUtils {

	/** a + b */
	public static Double add(double a, double b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
	}

	/** a - b */
	public static Double sub(double a, double b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
	}

	/** 四舍五入取整 */
	public static int getInt(double value) {
		// HALF_UP rounds ties away from zero, so 2.5 gives 3 and -2.5 gives -3, while Math.round
		// gives -2.
		return BigDecimal.valueOf(value).setScale(0, RoundingMode.HALF_UP).intValue();
	}
}
