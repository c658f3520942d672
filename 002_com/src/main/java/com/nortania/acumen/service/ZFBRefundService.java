/*
 * Issues Alipay refunds and queries trades and refunds for the session's merchant. addRefund and
 * queryTrade write the merchant's key fields into zfbinfo.properties and initialise the
 * face-to-face SDK from it before each request, while queryRefund builds an AlipayClient directly
 * from the key fields. The status calls return SUCCESS, FAILED, UNKNOWN or a localized message,
 * and queryRefund returns the raw response body or FAILED.
 */
package com.nortania.acumen.service;

import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.request.AlipayTradeFastpayRefundQueryRequest;
import com.alipay.api.response.AlipayTradeFastpayRefundQueryResponse;
import com.alipay.demo.trade.config.Configs;
import com.alipay.demo.trade.model.builder.AlipayTradeQueryRequestBuilder;
import com.alipay.demo.trade.model.builder.AlipayTradeRefundRequestBuilder;
import com.alipay.demo.trade.model.result.AlipayF2FQueryResult;
import com.alipay.demo.trade.model.result.AlipayF2FRefundResult;
import com.alipay.demo.trade.service.AlipayTradeService;
import com.alipay.demo.trade.service.impl.AlipayTradeServiceImpl;
import com.nortania.acumen.changedata.ZFBKey;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.PropertiesConfig;
import com.nortania.acumen.utils.Utils;


import org.springframework.stereotype.Service;

/**
 * 退款查询
 * 
 *
 */
@Service
public class ZFBRefundService {
	/**
	 * 申请退款
	 * 
	 * @param out_trade_no 订单号
	 * @param total_amount 退款金额
	 * @return
	 */
	public static String addRefund(String out_trade_no, String total_amount) {
		// 通过session获取商家
		Integer merchantId = Session.getMerchantId();
		Integer shopId = Session.getShopId();
		ZFBKey key = GetSqlite.getZFBKeyService().getKey(merchantId);
		String appid = key.getAppid();
		String alipayPublicKey = key.getAlipayPublicKey();
		String privateKey = key.getPrivateKey();
		String publicKey = key.getPublicKey();
		String pid = key.getPid();
		// The file is rewritten on every call, before the null check on out_trade_no.
		PropertiesConfig.writeData("zfbinfo.properties", "pid", pid);
		PropertiesConfig.writeData("zfbinfo.properties", "appid", appid);
		PropertiesConfig.writeData("zfbinfo.properties", "private_key", privateKey);
		PropertiesConfig.writeData("zfbinfo.properties", "public_key", publicKey);
		PropertiesConfig.writeData("zfbinfo.properties", "alipay_public_key", alipayPublicKey);

		if (out_trade_no != null) {
			// Must follow the writes above so the SDK reads this merchant's keys.
			Configs.init("zfbinfo.properties");
			AlipayTradeService tradeService = new AlipayTradeServiceImpl.ClientBuilder().build();
			// 退款请求号：用订单号，queryRefund 按它查询
			String out_request_no = out_trade_no;
			// 退款理由
			String refund_reason = I18n.t("买错了");
			// 商户门店编号
			String store_id = shopId + "";

			// 创建退款请求builder，设置参数
			AlipayTradeRefundRequestBuilder builder = new AlipayTradeRefundRequestBuilder().setOutTradeNo(out_trade_no)
					.setRefundAmount(total_amount).setRefundReason(refund_reason).setOutRequestNo(out_request_no)
					.setStoreId(store_id);
			// 调用tradeRefund方法
			AlipayF2FRefundResult result = tradeService.tradeRefund(builder);
			if (result.getResponse() != null) {
				result.getResponse().getBuyerUserId(); // 买家支付宝用户号
				result.getResponse().getBuyerLogonId(); // 买家账号
				result.getResponse().getFundChange(); // 本次退款是否发生了资金变化
				String tradeNo = result.getResponse().getTradeNo(); // 支付宝交易号
			}

			// Any status outside the three named ones maps to a localized error text.
			switch (result.getTradeStatus()) {
			case SUCCESS:
				return "SUCCESS";
			case FAILED:
				return "FAILED";
			case UNKNOWN:
				return "UNKNOWN";
			default:
				return I18n.t("交易返回异常");
			}

		}
		// Returned only for a null order number; empty strings still reach the refund call.
		return I18n.t("订单号无效");
	}

	/**
	 * 查询交易
	 * 
	 * @param out_trade_no 系统订单号
	 * @return
	 */
	public static String queryTrade(String out_trade_no) {
		// 通过session获取商家
		Integer merchantId = Session.getMerchantId();
		ZFBKey key = GetSqlite.getZFBKeyService().getKey(merchantId);
		String appid = key.getAppid();
		String alipayPublicKey = key.getAlipayPublicKey();
		String privateKey = key.getPrivateKey();
		String publicKey = key.getPublicKey();
		String pid = key.getPid();
		// Same key-to-file step as addRefund, repeated here since each method reloads the SDK
		// configuration itself.
		PropertiesConfig.writeData("zfbinfo.properties", "pid", pid);
		PropertiesConfig.writeData("zfbinfo.properties", "appid", appid);
		PropertiesConfig.writeData("zfbinfo.properties", "private_key", privateKey);
		PropertiesConfig.writeData("zfbinfo.properties", "public_key", publicKey);
		PropertiesConfig.writeData("zfbinfo.properties", "alipay_public_key", alipayPublicKey);

		if (out_trade_no != null) {
			Configs.init("zfbinfo.properties");
			AlipayTradeService tradeService = new AlipayTradeServiceImpl.ClientBuilder().build();
			// 创建查询请求builder，设置请求参数
			AlipayTradeQueryRequestBuilder builder = new AlipayTradeQueryRequestBuilder().setOutTradeNo(out_trade_no);
			// Queries by merchant order number only; the response body is printed when a response
			// is present.
			AlipayF2FQueryResult result = tradeService.queryTradeResult(builder);
			if (result.getResponse() != null) {
				String body = result.getResponse().getBody(); // 返回字符串
				System.out.println(body);
			}

			// The returned string carries only the status; trade details from the response are not
			// passed back.
			switch (result.getTradeStatus()) {
			case SUCCESS:
				result.getResponse();
				return "SUCCESS";
			case FAILED:
				return "FAILED";
			case UNKNOWN:
				return "UNKNOWN";
			default:
				return I18n.t("交易返回异常");
			}
		}
		return I18n.t("订单号无效");
	}

	/**
	 * 查询退款
	 * 
	 * @param trade_no     支付宝交易号
	 * @param out_trade_no 商户订单号
	 * @return
	 */
	public static String queryRefund(String trade_no, String out_trade_no) {
		// 通过session获取商家
		Integer merchantId = Session.getMerchantId();
		ZFBKey key = GetSqlite.getZFBKeyService().getKey(merchantId);
		String appid = key.getAppid();
		String alipayPublicKey = key.getAlipayPublicKey();
		String privateKey = key.getPrivateKey();
		// 获得初始化的AlipayClient
		AlipayClient alipayClient = new DefaultAlipayClient(ConfigProperties.getProperty("alipay.gatewayUrl", "https://openapi.alipay.com/gateway.do"), appid, privateKey, "json",
				"UTF-8", alipayPublicKey, "RSA2");

		// 设置请求参数
		AlipayTradeFastpayRefundQueryRequest alipayRequest = new AlipayTradeFastpayRefundQueryRequest();
		// out_request_no is the order number whenever one is given, matching the number addRefund
		// sends; with only trade_no, e.g. T9, the content becomes
		// {"trade_no":"T9","out_request_no":"T9"}. With both ids empty, no biz content is set.
		if (!Utils.isEmpty(out_trade_no) && !Utils.isEmpty(trade_no)) {
			alipayRequest.setBizContent("{" + "\"trade_no\":\"" + trade_no + "\"," + "\"out_trade_no\":\"" + out_trade_no + "\","
					+ "\"out_request_no\":\"" + out_trade_no + "\"" + "}");
		} else if (!Utils.isEmpty(out_trade_no)) {
			alipayRequest.setBizContent("{" + "\"out_trade_no\":\"" + out_trade_no + "\"," + "\"out_request_no\":\"" + out_trade_no + "\"}");
		} else if (!Utils.isEmpty(trade_no)) {
			alipayRequest.setBizContent("{" + "\"trade_no\":\"" + trade_no + "\"," + "\"out_request_no\":\"" + trade_no + "\"}");
		}
		// 请求
		AlipayTradeFastpayRefundQueryResponse alipayResponse;
		try {
			alipayResponse = alipayClient.execute(alipayRequest);
			// FAILED covers both an unsuccessful response and an SDK exception; on success the
			// caller gets the raw JSON body to parse.
			if (!alipayResponse.isSuccess()) {
				return "FAILED";
			}
			String body = alipayResponse.getBody(); // 返回字符串
			System.out.println(body);
			return body;
		} catch (AlipayApiException e) {
			e.printStackTrace();
			return "FAILED";
		}
	}
}
