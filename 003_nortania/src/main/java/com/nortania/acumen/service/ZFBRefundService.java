/*
 * Runs Alipay refund, trade query and refund query for the merchant in the current session.
 * addRefund and queryTrade follow the same sequence as ZFBProductService.addProduct: write the
 * merchant's keys into zfbinfo.properties, call Configs.init on that file, then build the trade
 * service, in that order. queryRefund instead builds an Alipay client directly from the keys. A
 * refund's request number is the merchant order number, and queryRefund sends that same value as
 * out_request_no, which is what ties a query to the refund it looks up.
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
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.PropertiesConfig;
import com.nortania.acumen.utils.Utils;


import org.springframework.stereotype.Service;

/**
 * Every method is static, so callers use the class directly and the bean instance holds no state.
 */
@Service
public class ZFBRefundService {
	/**
	 * Refunds refundAmount, a string passed through to Alipay, on the given order. Returns
	 * "SUCCESS", "FAILED" or "UNKNOWN" from the trade status, or a fixed message for a null order
	 * number or an unexpected status.
	 */
	public static String addRefund(String outTradeNo,String refundAmount) {//调用支付宝退款服务
		Integer merchantId = Session.getMerchantId();
		Integer shopId = Session.getShopId();
		 ZFBKey key = GetSqlite.getZFBKeyService().getKey(merchantId);
			String appid = key.getAppid();
			String alipayPublicKey = key.getAlipayPublicKey();
			String privateKey = key.getPrivateKey();
			String publicKey = key.getPublicKey();
			String pid = key.getPid();
			// These writes go to the same file as ZFBProductService and happen before the null
			// check, so they occur on every call.
			PropertiesConfig.writeData("zfbinfo.properties", "pid", pid);
			PropertiesConfig.writeData("zfbinfo.properties", "appid", appid);
			PropertiesConfig.writeData("zfbinfo.properties", "private_key", privateKey);
			PropertiesConfig.writeData("zfbinfo.properties", "public_key", publicKey);
			PropertiesConfig.writeData("zfbinfo.properties", "alipay_public_key", alipayPublicKey);
			
			// A null order number returns a message without contacting Alipay, after the key file
			// has already been rewritten.
			if (outTradeNo != null) {
				// 支付宝当面付2.0服务
				Configs.init("zfbinfo.properties");
				AlipayTradeService tradeService = new AlipayTradeServiceImpl.ClientBuilder().build();
				
				// The refund request number is the order number, which queryRefund asks for.
				String outRequestNo = outTradeNo;//退款请求号
				// The refund reason is fixed, and the shop id from the session becomes the store
				// id.
				String refundReason = "买错了";
				String storeId = shopId+"";
			
					// 创建退款请求builder，设置请求参数
					AlipayTradeRefundRequestBuilder builder = new AlipayTradeRefundRequestBuilder()
							.setOutTradeNo(outTradeNo).setRefundAmount(refundAmount).setRefundReason(refundReason)
							.setOutRequestNo(outRequestNo).setStoreId(storeId);

					// Because the request number equals the order number, every refund of the same
					// order carries the same request number.
					AlipayF2FRefundResult result = tradeService.tradeRefund(builder);
					result.getResponse().getBuyerUserId();
					result.getResponse().getBuyerLogonId();
					result.getResponse().getFundChange();
					result.getResponse().getTradeNo();
					// The status maps to the same literal strings used by ZFBProductService, so
					// callers can compare outcomes the same way.
					switch (result.getTradeStatus()) {
					case SUCCESS:
						return "SUCCESS";
					case FAILED:
						return "FAILED";
					case UNKNOWN:
						return "UNKNOWN";
					default:
						return "交易返回异常";
					}
			} else {
				return "订单号无效";
			}
	}
	
	/**
	 * Looks up a trade by merchant order number only. Uses the same key-file and init sequence as
	 * addRefund and returns the same status strings.
	 */
	public static String queryTrade(String outTradeNo) {//调用支付宝查询交易服务
		Integer merchantId = Session.getMerchantId();
		 ZFBKey key = GetSqlite.getZFBKeyService().getKey(merchantId);
			String appid = key.getAppid();
			String alipayPublicKey = key.getAlipayPublicKey();
			String privateKey = key.getPrivateKey();
			String publicKey = key.getPublicKey();
			String pid = key.getPid();
			PropertiesConfig.writeData("zfbinfo.properties", "pid", pid);
			PropertiesConfig.writeData("zfbinfo.properties", "appid", appid);
			PropertiesConfig.writeData("zfbinfo.properties", "private_key", privateKey);
			PropertiesConfig.writeData("zfbinfo.properties", "public_key", publicKey);
			PropertiesConfig.writeData("zfbinfo.properties", "alipay_public_key", alipayPublicKey);
			if (outTradeNo != null) {
				// 支付宝当面付2.0服务
				Configs.init("zfbinfo.properties");
				AlipayTradeService tradeService = new AlipayTradeServiceImpl.ClientBuilder().build();
				AlipayTradeQueryRequestBuilder builder = new AlipayTradeQueryRequestBuilder().setOutTradeNo(outTradeNo);
				AlipayF2FQueryResult result = tradeService.queryTradeResult(builder);
				// The raw response body is printed to standard output and is not returned; only
				// the mapped status reaches the caller.
				String body = result.getResponse().getBody();
				System.out.println(body);

				// 判断Trade状态
				switch (result.getTradeStatus()) {
				case SUCCESS:
					result.getResponse();
					return "SUCCESS";
				case FAILED:
					return "FAILED";
				case UNKNOWN:
					return "UNKNOWN";
				default:
					return "交易返回异常";
				}
			} else {
				return "订单号无效";
			}
	}
	/**
	 * Takes tradeNo first and outTradeNo second, the reverse of cancelProduct's order. Returns the
	 * raw response body on success, otherwise "FAILED".
	 */
	public static String queryRefund(String tradeNo,String outTradeNo) {
		Integer merchantId = Session.getMerchantId();
		 ZFBKey key = GetSqlite.getZFBKeyService().getKey(merchantId);
			String appid = key.getAppid();
			String alipayPublicKey = key.getAlipayPublicKey();
			String privateKey = key.getPrivateKey();
	        String serverUrl = "https://openapi.alipay.com/gateway.do";
	        AlipayClient alipayClient = new DefaultAlipayClient(serverUrl, appid, privateKey, "json", "UTF-8", alipayPublicKey, "RSA2");

	        AlipayTradeFastpayRefundQueryRequest request = new AlipayTradeFastpayRefundQueryRequest();
	        // The order number doubles as out_request_no to match how addRefund numbers its
	        // refunds. When only tradeNo is given, it is sent as out_request_no as well. When both
	        // are empty, no biz content is set.
	        if (!Utils.isEmpty(outTradeNo) && !Utils.isEmpty(tradeNo)) {
	            request.setBizContent("{" +
	                    "\"trade_no\":\"" + tradeNo + "\"," +
	                    "\"out_trade_no\":\"" + outTradeNo + "\"," +
	                    "\"out_request_no\":\"" + outTradeNo + "\"" +
	                    "}");
	        } else if(!Utils.isEmpty(outTradeNo)){
	            request.setBizContent("{" +
	                    "\"out_trade_no\":\"" + outTradeNo + "\"," +
	                    "\"out_request_no\":\"" + outTradeNo + "\"" +
	                    "}");
	        } else if(!Utils.isEmpty(tradeNo)){
	            request.setBizContent("{" +
	                    "\"trade_no\":\"" + tradeNo + "\"," +
	                    "\"out_request_no\":\"" + tradeNo + "\"" +
	                    "}");
	        }
	        // A non-success response and an AlipayApiException both end as "FAILED".
	        try {
		        AlipayTradeFastpayRefundQueryResponse response = (AlipayTradeFastpayRefundQueryResponse) alipayClient.execute(request);
		        if(response.isSuccess()){
		        	String body = response.getBody();
		     	    System.out.println(body);
		            return body;
		        }else {
		            return "FAILED";
		        }
	        } catch (AlipayApiException e) {
	            e.printStackTrace();
	        }
	        return "FAILED";
	}
}
