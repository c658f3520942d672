/*
 * Hands out per-day sequence values from static lists: single digits that end timestamp order
 * codes, four-digit order codes with a date prefix, and three-digit brand codes. initialization
 * empties the lists and then, on a pooled thread and only outside server mode, refills them from
 * the start values GetSqlite returns. getOrderCode and getBrandCode take values from the front
 * under each list's own lock, and the generate methods refill them.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.util.LinkedList;

import main.ThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 当日自增数据
 * </p>
 */
public class TodayAutoValue {
	private static Logger logger = LoggerFactory.getLogger(TodayAutoValue.class);
	/**
	 * Start values loaded from the local store; initialization passes them to generateOrderCode
	 * and generateBrandCode.
	 */
	private Integer autoOrderCode;// 自增订单号
	private Integer autoBrandCode;// 自增品牌码

	private static LinkedList<String> autoOrderCodes = new LinkedList<String>();// 自增订单号
	private static LinkedList<String> autoNumber = new LinkedList<String>();// 自增序号
	private static LinkedList<String> autoBrandCodes = new LinkedList<String>();

	public void setAutoOrderCode(Integer autoOrderCode) {
		this.autoOrderCode = autoOrderCode;
	}

	public void setAutoBrandCode(Integer autoBrandCode) {
		this.autoBrandCode = autoBrandCode;
	}

	/**
	 * 阿里支付订单号
	 */
	public synchronized static String getAiliPayOutTradeNo() {
		// A 15-digit timestamp to the millisecond, followed by the shop id run through
		// Utils.fillZero with width 6.
		return com.nortania.acumen.utils.DateUtils.nowDate("yyMMddHHmmssSSS")
				.concat(Utils.fillZero(Session.getShopId(), 6, 0));
	}

	/**
	 * <p>
	 * 初始化当日自增数据
	 * </p>
	 */
	public static void initialization() {
		// The refill below runs asynchronously, so the lists can be empty until it finishes. In
		// server mode they stay empty.
		autoOrderCodes = new LinkedList<String>();
		synchronized (autoNumber) {
			// Cleared in place, so the object getOrderCode locks on stays the same.
			autoNumber.clear();
		}
		ThreadPool.instance().execute(() -> {
			if (!SystemInfo.getisServer()) {
				TodayAutoValue todayAutoValue = GetSqlite.getTodayAutoValue();
				generateOrderCode(todayAutoValue.autoOrderCode);
				generateAutoNumber();
				generateBrandCode(todayAutoValue.autoBrandCode);
			}
		});
	}

	/**
	 * 获取订单号
	 */
	public static String getOrderCode() {
		synchronized (autoNumber) {
			String orderCode = null;
			try {
				// Digits come out in order from 0 to 9. Taking "9" appends a fresh 0–9 run, so the
				// digits keep cycling.
				String first = autoNumber.removeFirst();
				if ("9".equals(first)) {
					generateAutoNumber();
				}
				orderCode = com.nortania.acumen.utils.DateUtils.nowDate("yyMMddHHmmssSSS").concat(first);
			} catch (Exception e) {
				logger.error("getOrderCode:" + e.getMessage());
				// Reached when the list is empty, such as before the first refill, because
				// removeFirst then throws.
				orderCode = Utils.orderCode();
			}
			return orderCode;
		}
	}

	public static String getBrandCode() {
		synchronized (autoBrandCodes) {
			return autoBrandCodes.removeFirst();
		}
	}

	/**
	 * <p>
	 * 移除订单号
	 * </p>
	 */
	public static Boolean removeOrderCodes(Integer beginOrderCodes) {
		// Rebuilds today's code from the number; for example, 20 becomes the date followed by
		// 0020. It reports whether that code was still in the list.
		return autoOrderCodes.remove(String.format("%s%04d", com.nortania.acumen.utils.DateUtils.nowDate("yyyyMMdd"), beginOrderCodes));
	}

	/**
	 * <p>
	 * 生成订单号
	 * </p>
	 *
	 * @param begin 初始值
	 */
	public synchronized static void generateOrderCode(int begin) {
		if (!SystemInfo.getisServer()) {
			if (autoOrderCodes == null) {
				autoOrderCodes = new LinkedList<String>();
			} else {
				autoOrderCodes.clear();
			}
			String codePrefix = com.nortania.acumen.utils.DateUtils.nowDate("yyyyMMdd");
			// Fills from begin up to 9999. Begin 37 gives 9963 codes, and 10000 or more leaves the
			// list empty.
			while (begin < 10000) {
				autoOrderCodes.add(String.format("%s%04d", codePrefix, begin++));
			}
		}
	}

	public static void generateAutoNumber() {
		if (!SystemInfo.getisServer()) {
			if (autoNumber == null) {
				autoNumber = new LinkedList<String>();
			}
			// Locks the list getOrderCode takes from (not the class, which getOrderCode would
			// take second).
			synchronized (autoNumber) {
			for (int i = 0; i < 10; i++) {
				autoNumber.add(String.valueOf(i));
			}
			}
		}
	}

	public synchronized static void generateBrandCode(int begin) {
		if (!SystemInfo.getisServer()) {
			synchronized (autoBrandCodes) {
			// The list is cleared in place, so the object getBrandCode locks on stays the same.
			autoBrandCodes.clear();
			// 1000 wraps to 1. The list then holds begin..999 followed by a full 001..999 run, for
			// example 998, 999, 001, ..., 999.
			if (begin == 1000) {
				begin = 1;
			}
			while (begin < 1000) {
				autoBrandCodes.add(String.format("%03d", begin++));
			}
			// 顺便生成三位数的
			for (int i = 1; i < 1000; i++) {
				autoBrandCodes.add(String.format("%03d", i));
			}
			}
		}
	}
}
