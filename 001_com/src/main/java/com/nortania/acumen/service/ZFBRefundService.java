/*
 * Issues Alipay refunds and queries payment and refund status for the session merchant. addRefund
 * and queryTrade follow one sequence: fetch the merchant's ZFBKey, write its fields into
 * zfbinfo.properties, load that file with Configs.init, then build a trade service and map its
 * result status to a string. queryRefund instead builds a DefaultAlipayClient directly from the
 * keys. All methods are static and report outcomes as strings, not objects.
 */
package com.nortania.acumen.service;

import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.request.AlipayTradeFastpayRefundQueryRequest;
import com.alipay.api.response.AlipayTradeFastpayRefundQueryResponse;
import com.alipay.api.response.AlipayTradeQueryResponse;
import com.alipay.demo.trade.config.Configs;
import com.alipay.demo.trade.model.builder.AlipayTradeQueryRequestBuilder;
import com.alipay.demo.trade.model.builder.AlipayTradeRefundRequestBuilder;
import com.alipay.demo.trade.model.result.AlipayF2FQueryResult;
import com.alipay.demo.trade.model.result.AlipayF2FRefundResult;
import com.alipay.demo.trade.service.AlipayTradeService;
import com.alipay.demo.trade.service.impl.AlipayTradeServiceImpl;
import com.nortania.acumen.changedata.ZFBKey;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.PropertiesConfig;
import com.nortania.acumen.utils.Utils;


import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

@Service
public class ZFBRefundService {

	/**
	 * 支付宝退款
	 * */
	public static String addRefund(String outTradeNo,String refundAmount) {
		
		// Keys come from the merchant id, and the shop id is used only as the store id on the
		// refund.
		Integer merchantId = Session.getMerchantId();
		
		Integer shopId = Session.getShopId();
		
			ZFBKey key = GetSqlite.getZFBKeyService().getKey(merchantId);
			
			String appid = key.getAppid();
			String alipayPublicKey = key.getAlipayPublicKey();
			String privateKey = key.getPrivateKey();
			String publicKey = key.getPublicKey();
			String pid = key.getPid();
		
		// The properties are written before outTradeNo is checked for null, so they change even
		// when the method returns the invalid-order text.
		PropertiesConfig.writeData("zfbinfo.properties", "pid",pid);
		PropertiesConfig.writeData("zfbinfo.properties", "appid",appid);
		PropertiesConfig.writeData("zfbinfo.properties", "private_key",privateKey);
		PropertiesConfig.writeData("zfbinfo.properties", "public_key",publicKey);
		PropertiesConfig.writeData("zfbinfo.properties", "alipay_public_key", alipayPublicKey);
		
		Log log = LogFactory.getLog("trade_refund");
		if (outTradeNo != null) {
			
			//加载配置文件
			Configs.init("zfbinfo.properties");
			// Configs.init has loaded the file just written, so this service uses this merchant's
			// keys; the write must come first.
			AlipayTradeService tradeService = new AlipayTradeServiceImpl.ClientBuilder().build();
			// The refund request number is the order number, which queryRefund asks for.
			String out_request_no = outTradeNo;
			String refundReason = "买错了";
			// A null session shop id yields the store id "null".
			String storeId = shopId + "";
			
			// refundAmount passes through as the caller's string, and every refund carries the
			// same fixed reason text.
			AlipayTradeRefundRequestBuilder builder = new AlipayTradeRefundRequestBuilder()
					.setOutTradeNo(outTradeNo)
					.setRefundAmount(refundAmount)
					.setRefundReason(refundReason)
					.setOutRequestNo(out_request_no)
					.setStoreId(storeId);
			
		
			AlipayF2FRefundResult result = tradeService.tradeRefund(builder);
			
			if (result.getResponse() != null) {
				String userId = result.getResponse().getBuyerUserId();
				userId = result.getResponse().getBuyerLogonId();
				String fundChange = result.getResponse().getFundChange();
				String trade = result.getResponse().getTradeNo();
			}
			
			
			// The status mapping matches addProduct: SUCCESS, FAILED and UNKNOWN return their
			// names, and anything else returns a fixed error text.
			switch (result.getTradeStatus()) {
			case SUCCESS:
				log.info("支付宝退款成功!!!");
				return "SUCCESS";

			case FAILED:
				log.error("支付宝退款失败!!!");
				return "FAILED";

			case UNKNOWN:
				log.error("系统异常，订单退款状态未知!!!");
				return "UNKNOWN";

			default:
				log.error("不支持的交易状态，交易返回异常!!!");
				return "交易返回异常";
			}
		} else {
			return "订单号无效";
		}
	}
	
	
	/**
	 * 支付宝单笔订单查询
	 * */
	
	public static String queryTrade(String outTradeNo) {
		
		// queryTrade needs only the merchant id; no shop id is read.
		Integer merchantId = Session.getMerchantId();
		
			ZFBKey key = GetSqlite.getZFBKeyService().getKey(merchantId);
			
			String appid = key.getAppid();
			String alipayPublicKey = key.getAlipayPublicKey();
			String privateKey = key.getPrivateKey();
			String publicKey = key.getPublicKey();
			String pid = key.getPid();
		
		// This is the same key-to-properties step as in addRefund, again done before outTradeNo is
		// checked.
		PropertiesConfig.writeData("zfbinfo.properties", "pid",pid);
		PropertiesConfig.writeData("zfbinfo.properties", "appid",appid);
		PropertiesConfig.writeData("zfbinfo.properties", "private_key",privateKey);
		PropertiesConfig.writeData("zfbinfo.properties", "public_key",publicKey);
		PropertiesConfig.writeData("zfbinfo.properties", "alipay_public_key", alipayPublicKey);
		
		Log log = LogFactory.getLog("trade_query");
		// 订单号
		if (outTradeNo != null) {
			// 加载配置文件
			Configs.init("zfbinfo.properties");
			AlipayTradeService tradeService = new AlipayTradeServiceImpl.ClientBuilder().build();
			// The trade is identified by outTradeNo alone.
			AlipayTradeQueryRequestBuilder builder = new AlipayTradeQueryRequestBuilder().setOutTradeNo(outTradeNo);
			AlipayF2FQueryResult result = tradeService.queryTradeResult(builder);
			// The raw response body, when present, is printed before the status is examined.
			if (result.getResponse() != null) {
				String body = result.getResponse().getBody();
				System.out.println(body);
			}
			switch (result.getTradeStatus()) {
			// On SUCCESS, the trade status and fund bill list from the response are logged before
			// returning.
			case SUCCESS:
				log.info("查询返回该订单支付成功!!!");
				AlipayTradeQueryResponse resp = result.getResponse();
				log.info(resp.getTradeStatus());
				log.info(resp.getFundBillList());
				return "SUCCESS";

			case FAILED:
				log.error("查询返回该订单支付失败!!!");
				return "FAILED";

			case UNKNOWN:
				log.error("系统异常，订单支付状态未知!!!");
				return "UNKNOWN";

			default:
				log.error("不支持的交易状态，交易返回异常!!!");
				return "交易返回异常";
			}
		} else {
			return "订单号无效";
		}
	}
	/**
	 * 支付宝退单订单查询
	 * */
	public static String queryRefund(String tradeNo,String outTradeNo){
		
		Integer merchantId = Session.getMerchantId();
		
			ZFBKey key = GetSqlite.getZFBKeyService().getKey(merchantId);
			
			String appid = key.getAppid();
			String alipayPublicKey = key.getAlipayPublicKey();
			String privateKey = key.getPrivateKey();
			
			// Like cancelProduct, this builds a client directly from the key fields with JSON,
			// UTF-8 and RSA2, bypassing the properties file and Configs.
			AlipayClient client = new DefaultAlipayClient("https://openapi.alipay.com/gateway.do", appid, privateKey, "json", "UTF-8", alipayPublicKey, "RSA2");
			AlipayTradeFastpayRefundQueryRequest request = new AlipayTradeFastpayRefundQueryRequest();
			// out_request_no is set to the order number that is being sent, which is the request
			// number addRefund uses. When both ids are empty, no biz content is set and the
			// request still executes.
			if(!Utils.isEmpty(outTradeNo) && !Utils.isEmpty(tradeNo)){
			request.setBizContent("{" +
			"\"trade_no\":\""+tradeNo+"\"," +
			"\"out_trade_no\":\""+outTradeNo+"\"," +
			"\"out_request_no\":\""+outTradeNo+"\"" +
			"}");}
			else if (!Utils.isEmpty(outTradeNo)) {
				request.setBizContent("{" +
				"\"out_trade_no\":\""+outTradeNo+"\"," +
				"\"out_request_no\":\""+outTradeNo+"\"" +
				"}");				
			}
			else if(!Utils.isEmpty(tradeNo)){
				// When only tradeNo is given, out_request_no takes the trade number instead. For
				// example, tradeNo "T9" sends trade_no "T9" and out_request_no "T9".
				request.setBizContent("{" +
				"\"trade_no\":\""+tradeNo+"\"," +
				"\"out_request_no\":\""+tradeNo+"\"" +
				"}");
			}
			AlipayTradeFastpayRefundQueryResponse response;
			try {
				// A successful response returns its raw body for the caller to parse. A
				// non-success response and an AlipayApiException both give "FAILED".
				response = client.execute(request);
				boolean success = response.isSuccess();
				if(success){
					String body = response.getBody();
					System.out.println(body);
			return body;}
			else{
				return "FAILED";
			}
			} catch (AlipayApiException e) {
				e.printStackTrace();
			}
			
		return "FAILED";
	}
}
