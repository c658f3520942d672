/*
 * Runs Alipay face-to-face barcode payment and trade cancel for the merchant in the current
 * session. addProduct loads the merchant's keys, writes them into zfbinfo.properties, and only
 * then calls Configs.init on that file and builds the trade service. The write must precede the
 * init, or the service is built with whatever keys the file held before. cancelProduct skips the
 * file and builds an Alipay client directly from the keys.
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
import com.nortania.acumen.pojo.ShopEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.PropertiesConfig;
import com.nortania.acumen.utils.Utils;

public class ZFBProductService {
	/**
	 * Returns "SUCCESS", "FAILED" or "UNKNOWN" from the trade status, or a fixed message for a
	 * null order number or an unexpected status. authCode is the customer's payment code and
	 * totalAmount is passed to Alipay as a string unchanged.
	 */
	public static String addProduct(String outTradeNo,String authCode,String totalAmount) {//调用支付宝支付模块
		Integer merchantId = Session.getMerchantId();
		Integer shopId = Session.getShopId();
        ZFBKey key = GetSqlite.getZFBKeyService().getKey(merchantId);
		String appid = key.getAppid();
		String alipayPublicKey = key.getAlipayPublicKey();
		String privateKey = key.getPrivateKey();
		String publicKey = key.getPublicKey();
		String pid = key.getPid();
		// The keys are written to the same file that ZFBRefundService writes and reads. This
		// happens before the order-number check, so it occurs even when the call then returns
		// early.
		PropertiesConfig.writeData("zfbinfo.properties", "pid", pid);
		PropertiesConfig.writeData("zfbinfo.properties", "appid", appid);
		PropertiesConfig.writeData("zfbinfo.properties", "private_key", privateKey);
		PropertiesConfig.writeData("zfbinfo.properties", "public_key", publicKey);
		PropertiesConfig.writeData("zfbinfo.properties", "alipay_public_key", alipayPublicKey);
		
			if (outTradeNo != null) {
				// 支付宝当面付2.0服务
		        Configs.init("zfbinfo.properties");
				AlipayTradeService tradeService = new AlipayTradeServiceImpl.ClientBuilder().build();
				
				String scene = "bar_code";
				// The shop is looked up by the session's shop id, and its name becomes the order
				// subject.
				ShopEntity shop = GetSqlite.getIShopService().getShopById(shopId);
				System.out.println("---" + shop.getName());
				String subject = shop.getName();//订单标题
				String sellerId = "";
				String body = "无";
				String operatorId = "0001";
				String storeId = shopId+"";
					String providerId = "YOUR_PROVIDER_ID";
					ExtendParams extendParams = new ExtendParams();
					extendParams.setSysServiceProviderId(providerId);
					String timeoutExpress = "5m";

					// 创建条码支付请求builder，设置请求参数
					AlipayTradePayRequestBuilder builder = new AlipayTradePayRequestBuilder()
							.setOutTradeNo(outTradeNo).setSubject(subject).setAuthCode(authCode)
							.setTotalAmount(totalAmount).setStoreId(storeId).setBody(body)
							.setScene(scene).setExtendParams(extendParams);

					// The builder carries the order number, subject, auth code, amount, shop id as
					// store id, body, scene and extend params.
					AlipayF2FPayResult result = tradeService.tradePay(builder);
					result.getResponse().getBuyerLogonId();
					result.getResponse().getBuyerUserId();
					result.getResponse().getTradeNo();
					// Callers receive these literal strings, so comparing against them is how a
					// caller detects the outcome.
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
	 * @param outTradeNo  商户订单
	 * @param tradeNo     支付宝交易流水号
	 */
	public static String cancelProduct(String outTradeNo, String tradeNo) {
		// Keys come from the merchant of the current session, as in addProduct.
		Integer merchantId = Session.getMerchantId();
		ZFBKey key = GetSqlite.getZFBKeyService().getKey(merchantId);
		String appid = key.getAppid();
		String alipayPublicKey = key.getAlipayPublicKey();
		String privateKey = key.getPrivateKey();
        String serverUrl = "https://openapi.alipay.com/gateway.do";
        // The client is built per call with JSON format, UTF-8 and RSA2 signing.
        AlipayClient alipayClient = new DefaultAlipayClient(serverUrl, appid, privateKey, "json", "UTF-8", alipayPublicKey, "RSA2");

        AlipayTradeCancelRequest request = new AlipayTradeCancelRequest();

        // Both numbers are sent when present, otherwise whichever one is non-empty. When both are
        // empty, no biz content is set and the request is still executed.
        if (!Utils.isEmpty(outTradeNo) && !Utils.isEmpty(tradeNo)) {
            request.setBizContent("{" +
                    "\"out_trade_no\":\"" + outTradeNo + "\"," +
                    "\"trade_no\":\"" + tradeNo + "\"" +
                    "  }");
        } else if(!Utils.isEmpty(outTradeNo)){
            request.setBizContent("{" +
                    "\"out_trade_no\":\"" + outTradeNo + "\"" +
                    "  }");
        } else if(!Utils.isEmpty(tradeNo)){
            request.setBizContent("{" +
                    "\"trade_no\":\"" + tradeNo + "\"" +
                    "  }");
        }

        try {
            // On success the raw response body is returned. A non-success response and an
            // AlipayApiException both end as "FAILED", so callers cannot tell them apart.
            AlipayTradeCancelResponse response = (AlipayTradeCancelResponse) alipayClient.execute(
                    request);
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
