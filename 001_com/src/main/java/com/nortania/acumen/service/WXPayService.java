/*
 * Static facade over the WXPay client, scoped to the session shop's sub-merchant id. The client,
 * sub-merchant id and the shop id they were built for are shared static state filled by loadKeys.
 * Each public method calls loadKeys first, so a shop change rebuilds the client. Each public
 * method catches any exception, prints it, and returns null, so callers must treat null as
 * failure.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.WXPayKey;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.wxpay.WXPay;
import com.nortania.acumen.wxpay.WXPayConfigImpl;

import java.util.Map;
import java.util.Random;

public class WXPayService {
	
	private static WXPay pay = null;
	private static String subMchId = null;
	/**
	 * Holds the shop id, as a string, that pay and subMchId were built for; loadKeys compares
	 * against it to decide whether to reload.
	 */
	private static String loadedShopId = null;

	static {
		// The key is read for the session shop at class load time and again whenever the
		// session's shop changes. If this block throws, pay and subMchId stay null.
		try {
			loadKeys();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static synchronized void loadKeys() throws Exception {
		String shopId = String.valueOf(Session.getShopId());
		// The client is rebuilt only when none exists yet or the session shop differs. A null
		// session shop id becomes the string "null" and is compared like any other value.
		if (pay != null && shopId.equals(loadedShopId)) {
			return;
		}
		WXPayKey wxkey = GetSqlite.getWXPayKeyService().getKeyByShopId(Session.getShopId());
		subMchId = wxkey.getSubMchId();
		String apiKey = wxkey.getApiKey();
		WXPayConfigImpl instance = WXPayConfigImpl.getInstance(apiKey);
		pay = new WXPay(instance);
		// loadedShopId is set last, so if any step above throws, the next call retries the whole
		// load.
		loadedShopId = shopId;
	}
	
	/**
	 * 微信刷卡支付
	 * */
	public static Map<String, String> microPay(String auth_code,String total_fee){
		//产生订单号
		String dateTime = DateUtils.nowDate("yyyyMMddHHmmss");
		// The order number is the 14-digit timestamp plus nextInt(899)+100, a suffix from 100 to
		// 998, so it is always 17 characters long.
		Random random = new Random();
		int i = random.nextInt(899);
		i = i + 100;
		String out_trade_no = dateTime+i;
		
		String shopName = Session.getShopInfo().getShopName();
		Map<String,String> microPay = null;
		try {
			loadKeys();
			microPay = pay.microPay(auth_code, out_trade_no, total_fee, shopName, subMchId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return microPay;
	}
	
	/**
	 * 微信订单查询
	 * */
	public static Map<String, String> orderQuery(String transaction_id){
		Map<String,String> orderQuery = null;
		try {
			loadKeys();
			orderQuery = pay.orderQuery(transaction_id, subMchId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderQuery;
	}
	
	/**
	 * 冲正
	 * */
	public static Map<String, String> reverse(String transaction_id){
		Map<String,String> reverse = null;
		try {
			loadKeys();
			reverse = pay.reverse(transaction_id, subMchId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reverse;
	}
	
	/**
	 * 微信退款
	 * @param 必填-transaction_id-----------订单号
	 * @param 必填-total_fee----------------退款总金额
	 * @param 必填-refund_fee---------------本次退款总金额
	 * */
	public static Map<String,String> refund(String transaction_id,String total_fee,String refund_fee){
		//产生订单号
		String dateTime = DateUtils.nowDate("yyyyMMddHHmmss");
		// The refund request number is built the same way as the order number in microPay.
		Random random = new Random();
		int i = random.nextInt(899);
		i = i + 100;
		String out_refund_no = dateTime+i;
		
		Map<String, String> refund=null;
		try {
			loadKeys();
			refund = pay.refund(transaction_id, total_fee, refund_fee, out_refund_no, subMchId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return refund;
	}
	
	/**
	 *微信退款查询 
	 * */
	public static Map<String, String> refundQuery(String refund_id){
		Map<String,String> refundQuery = null;
		try {
			loadKeys();
			refundQuery = pay.refundQuery(refund_id, subMchId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return refundQuery;
	}
}
