/*
 * Keeps two shared queues of ready-made codes and hands them out from the front: order codes made
 * of today's date plus four digits, and three-digit brand codes. On a non-server machine,
 * initialization reads the starting numbers from GetSqlite and fills both queues, the generate
 * methods refill them and the get methods take from the front. On a server the queues are never
 * created and stay null.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.util.LinkedList;

//生成今天的订单号和牌号
public class TodayAutoValue {

	private  Integer autoOrderCode;
	/**牌号*/
	private  Integer autoBrandCode;
	private static LinkedList<String> autoOrderCodes;
	/**牌号*/
	private static LinkedList<String> autoBrandCodes;
	public void setAutoOrderCode(Integer autoOrderCode) {
		this.autoOrderCode = autoOrderCode;
	}
	public void setAutoBrandCode(Integer autoBrandCode) {
		this.autoBrandCode = autoBrandCode;
	}
	/**
	 * Builds a trade number from the current time to the millisecond followed by the shop id
	 * passed through Utils.fillZero, and the class-level lock makes callers take turns.
	 */
	public synchronized static String getAiliPayOutTradeNo() {
		return DateUtils.nowDate("yyyyMMddHHmmssSSS").concat(Utils.fillZero(Session.getShopId(), 6, 0));
	}
	public static void initialization(){
		if(!SystemInfo.getisServer()) {
			autoOrderCodes=new LinkedList<>();
			TodayAutoValue getTodayAutoValue=GetSqlite.getTodayAutoValue();
			generateOrderCode(getTodayAutoValue.autoOrderCode);
			generateBrandCode(getTodayAutoValue.autoBrandCode);
		}
	}
	
	public static String  getOrderCode() {
		// Locks on the queue itself, the same object the generator locks, so a refill and a take
		// cannot interleave. An empty queue throws NoSuchElementException.
		synchronized(autoOrderCodes) {
			return autoOrderCodes.removeFirst();
		}
	}
	public static String  getBrandCode() {
		synchronized(autoBrandCodes) {
			return autoBrandCodes.removeFirst();
		}
	}
	public static Boolean removeOrderCodes(Integer beginOrderCodes) {
		// Removes today's code for the given number, so 12 becomes the date followed by 0012, and
		// reports whether that code was still queued.
		return autoOrderCodes.remove(String.format("%s%04d", DateUtils.nowDate("yyyyMMdd"), beginOrderCodes));
	}
	public synchronized static void generateOrderCode(int begin) {
		if(!SystemInfo.getisServer()) {
			if(autoOrderCodes==null) {
				autoOrderCodes=new LinkedList<String>();
			}
			synchronized(autoOrderCodes) {
				autoOrderCodes.clear();
			String codePrefix = DateUtils.nowDate("yyyyMMdd");
			// Runs from begin up to 9999, so begin 1 queues 9999 codes and begin 10000 or more
			// queues none. The date prefix is read once for the whole batch.
			for (; begin < 10000; begin++) {
				autoOrderCodes.add(String.format("%s%04d", codePrefix, begin));
			}
			}
		}
	}
	public synchronized static void generateBrandCode(int begin) {

		if(!SystemInfo.getisServer()) {
			if(autoBrandCodes==null) {
				autoBrandCodes=new LinkedList<String>();
			}
			synchronized(autoBrandCodes) {
			autoBrandCodes.clear();
			//到1000后从1重新开始
			begin=begin==1000?1:begin;
			// The queue holds the rest of the current cycle and then one full cycle from 001 to
			// 999, so begin 998 yields 998, 999, 001, 002 and so on.
			for (; begin < 1000; begin++) {
				autoBrandCodes.add(String.format("%03d", begin));
			}
			for (int i =1; i < 1000; i++) {
				autoBrandCodes.add(String.format("%03d", i));
			}
			}
		}

	}

}
