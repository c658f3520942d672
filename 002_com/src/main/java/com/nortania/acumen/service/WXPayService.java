/*
 * Wraps WeChat Pay calls for micropay, order query, reversal, refund and refund query behind
 * static methods. One WXPay client and sub-merchant id are held in static fields and built by
 * loadKeys from the key record of the session's shop. Each call runs loadKeys first, so switching
 * shops rebuilds the client before the request goes out. Exceptions from key loading and the WXPay
 * call are caught and the method returns null, so callers must treat null as a failed call.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.WXPayKey;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.OrderNoGenerator;
import com.nortania.acumen.wxpay.WXPay;
import com.nortania.acumen.wxpay.WXPayConfigImpl;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WXPayService {
	private static final Logger logger = LoggerFactory.getLogger(WXPayService.class);

	/**
	 * The client, the sub-merchant id and the shop id they were loaded for are changed together,
	 * only inside loadKeys.
	 */
	private static WXPay pay = null;
	private static String subMchId = null;
	private static String loadedShopId = null;

	static {
		try {
			// Keys are read for the session's shop when the class loads and again whenever the
			// session's shop changes.
			loadKeys();
		} catch (Exception e) {
			// A failure here leaves pay null, so the first payment call retries loading.
			e.printStackTrace();
		}
	}

	/**
	 * Returns early when a client exists and was built for the current shop id; otherwise it reads
	 * the key, builds a new config and client. loadedShopId is written last, so if building the
	 * client throws, the next call still sees a mismatch and retries.
	 */
	private static synchronized void loadKeys() throws Exception {
		String shopId = String.valueOf(Session.getShopId());
		if (pay != null && shopId.equals(loadedShopId)) {
			return;
		}
		WXPayKey wxkey = GetSqlite.getWXPayKeyService().getKeyByShopId(Session.getShopId());
		subMchId = wxkey.getSubMchId();
		String apiKey = wxkey.getApiKey();
		WXPayConfigImpl config = WXPayConfigImpl.getInstance(apiKey);
		pay = new WXPay(config);
		loadedShopId = shopId;
	}

	/**
	 * 刷卡支付
	 * 
	 * @param auth_code
	 * @param total_fee
	 * @return
	 */
	public static Map<String, String> microPay(String auth_code, String total_fee) {
		String dateTime = DateUtils.nowDate("yyyyMMddHHmmss");
		String out_trade_no = OrderNoGenerator.nextLegacy(dateTime);
		// Read outside the try block, so an exception here reaches the caller instead of becoming
		// a null result.
		String shopName = Session.getShopInfo().getShopName();
		Map<String, String> microPay = null;
		try {
			loadKeys();
			microPay = pay.microPay(auth_code, out_trade_no, total_fee, shopName, subMchId);
		} catch (Exception e) {
			logger.error("刷卡支付(microPay)调用异常 out_trade_no={}", out_trade_no, e);
		}
		return microPay;
	}

	/**
	 * 查询订单
	 * 
	 * @param transaction_id
	 * @return
	 */
	public static Map<String, String> orderQuery(String transaction_id) {
		Map<String, String> orderQuery = null;
		try {
			loadKeys();
			orderQuery = pay.orderQuery(transaction_id, subMchId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderQuery;
	}

	/**
	 * 撤销订单接口
	 * 
	 * @param transaction_id
	 * @return
	 */
	public static Map<String, String> reverse(String transaction_id) {
		Map<String, String> reverse = null;
		try {
			loadKeys();
			reverse = pay.reverse(transaction_id, subMchId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reverse;
	}

	/**
	 * 申请退款
	 * 
	 * @param transaction_id
	 * @param total_fee
	 * @param refund_fee
	 * @return
	 */
	public static Map<String, String> refund(String transaction_id, String total_fee, String refund_fee) {
		// Each refund call generates a new refund number from the current timestamp, so retrying
		// the same refund sends a different out_refund_no.
		String dateTime = DateUtils.nowDate("yyyyMMddHHmmss");
		String out_refund_no = OrderNoGenerator.nextLegacy(dateTime);
		Map<String, String> refund = null;
		try {
			loadKeys();
			refund = pay.refund(transaction_id, total_fee, refund_fee, out_refund_no, subMchId);
		} catch (Exception e) {
			logger.error("申请退款(refund)调用异常 transaction_id={} out_refund_no={}", transaction_id, out_refund_no, e);
		}
		return refund;
	}

	/**
	 * 查询退款
	 * 
	 * @param refund_id
	 * @return
	 */
	public static Map<String, String> refundQuery(String refund_id) {
		Map<String, String> refundQuery = null;
		try {
			loadKeys();
			refundQuery = pay.refundQuery(refund_id, subMchId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return refundQuery;
	}
}
