/*
 * Performs Alipay barcode payment and trade cancellation for the session's merchant. addProduct
 * copies the merchant's key fields into zfbinfo.properties and then initialises the face-to-face
 * SDK from that file, so the file write must come before Configs.init. cancelProduct instead
 * builds an AlipayClient directly from the key fields and sends a cancel request. Results come
 * back as strings: SUCCESS, FAILED, UNKNOWN or a localized message, or the raw response body on a
 * successful cancel.
 */
package com.nortania.acumen.service;

import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.request.AlipayTradeCancelRequest;
import com.alipay.api.response.AlipayTradeCancelResponse;
import com.alipay.demo.trade.config.Configs;
import com.alipay.demo.trade.model.ExtendParams;
import com.alipay.demo.trade.model.builder.AlipayTradePayRequestBuilder;
import com.alipay.demo.trade.model.result.AlipayF2FPayResult;
import com.alipay.demo.trade.service.AlipayTradeService;
import com.alipay.demo.trade.service.impl.AlipayTradeServiceImpl;
import com.nortania.acumen.changedata.ZFBKey;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.ShopEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.PropertiesConfig;
import com.nortania.acumen.utils.Utils;

public class ZFBProductService {

	/**
	 * 创建条码支付
	 * 
	 * @param out_trade_no 订单号
	 * @param auth_code    授权码
	 * @param total_amount 金额
	 * @return
	 */
	public static String addProduct(String out_trade_no, String auth_code, String total_amount) {
		// 通过session获取商家
		Integer merchantId = Session.getMerchantId();
		Integer shopId = Session.getShopId();
		ZFBKey key = GetSqlite.getZFBKeyService().getKey(merchantId);
		String appid = key.getAppid();
		String alipayPublicKey = key.getAlipayPublicKey();
		String privateKey = key.getPrivateKey();
		String publicKey = key.getPublicKey();
		String pid = key.getPid();
		// These writes happen on every call, even when out_trade_no is null and no payment is
		// attempted.
		PropertiesConfig.writeData("zfbinfo.properties", "pid", pid);
		PropertiesConfig.writeData("zfbinfo.properties", "appid", appid);
		PropertiesConfig.writeData("zfbinfo.properties", "private_key", privateKey);
		PropertiesConfig.writeData("zfbinfo.properties", "public_key", publicKey);
		PropertiesConfig.writeData("zfbinfo.properties", "alipay_public_key", alipayPublicKey);

		if (out_trade_no != null) {
			// Reloads the SDK configuration from the file just written, so the trade service built
			// next uses this merchant's keys.
			Configs.init("zfbinfo.properties");
			AlipayTradeService tradeService = new AlipayTradeServiceImpl.ClientBuilder().build();
			// 支付场景
			String scene = "bar_code";
			// 查询店铺名称
			ShopEntity shop = GetSqlite.getIShopService().getShopById(shopId);
			System.out.println("---" + shop.getName());
			String subject = shop.getName();
			// 卖家支付宝用户ID
			String seller_id = "";
			// 订单描述
			String body = I18n.t("无");

			// 操作员编号
			String operator_id = "0001";
			// 商户门店编号
			String store_id = shopId + "";
			// 业务扩展参数
			String provider_id = "YOUR_PROVIDER_ID";
			// The shop id from the session is sent as the store id, and the extend params carry
			// only the service provider id.
			ExtendParams extendParams = new ExtendParams();
			extendParams.setSysServiceProviderId(provider_id);
			// 订单可交易时间
			String timeout_express = "5m";

			// 创建扫码支付请求builder，设置请求参数
			AlipayTradePayRequestBuilder builder = new AlipayTradePayRequestBuilder().setOutTradeNo(out_trade_no)
					.setSubject(subject).setAuthCode(auth_code).setTotalAmount(total_amount).setStoreId(store_id)
					.setBody(body).setScene(scene).setExtendParams(extendParams);

			AlipayF2FPayResult result = tradeService.tradePay(builder);
			if (result.getResponse() != null) {
				String buyerLogonId = result.getResponse().getBuyerLogonId(); // 买家账号
				String buyerUserId = result.getResponse().getBuyerUserId(); // 买家支付宝用户号
				String tradeNo = result.getResponse().getTradeNo(); // 支付宝交易号
			}
			// Maps the SDK trade status to a fixed string; any status other than SUCCESS, FAILED
			// or UNKNOWN yields a localized error message.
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
		// Reached only when out_trade_no is null; an empty string still goes through to the
		// payment call.
		return I18n.t("订单号无效");
	}

	/**
	 * 取消交易
	 * 
	 * @param out_trade_no 订单号
	 * @param trade_no     支付宝交易号
	 * @return
	 */
	public static String cancelProduct(String out_trade_no, String trade_no) {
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
		AlipayTradeCancelRequest alipayRequest = new AlipayTradeCancelRequest();
		// Sends both ids when both are non-empty, otherwise whichever one is present; with both
		// empty, no biz content is set. For example, out_trade_no A1 with an empty trade_no gives
		// {"out_trade_no":"A1"  }.
		if (!Utils.isEmpty(out_trade_no) && !Utils.isEmpty(trade_no)) {
			alipayRequest.setBizContent("{" + "\"out_trade_no\":\"" + out_trade_no + "\"," + "\"trade_no\":\"" + trade_no + "\" " + " }");
		} else if (!Utils.isEmpty(out_trade_no)) {
			alipayRequest.setBizContent("{" + "\"out_trade_no\":\"" + out_trade_no + "\" " + " }");
		} else if (!Utils.isEmpty(trade_no)) {
			alipayRequest.setBizContent("{" + "\"trade_no\":\"" + trade_no + "\" " + " }");
		}

		// 请求
		AlipayTradeCancelResponse alipayResponse;
		try {
			alipayResponse = alipayClient.execute(alipayRequest);

			// An unsuccessful response and an AlipayApiException both return FAILED, while success
			// returns the raw JSON body, so callers compare against FAILED to tell them apart.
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
