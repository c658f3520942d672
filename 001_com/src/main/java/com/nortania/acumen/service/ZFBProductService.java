/*
 * Runs Alipay barcode payments and trade cancellations for the session merchant, using keys from
 * the ZFBKey store. addProduct copies the keys into zfbinfo.properties and loads that file through
 * Configs before it builds the trade service, so the file is shared state between those steps.
 * cancelProduct instead passes the keys straight to a DefaultAlipayClient. Both methods report
 * their outcome as a plain string.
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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ZFBProductService {

	/**
	 * 发起支付宝交易
	 * */
	public static String addProduct(String outTradeNo, String authCode,String totalAmount) {
		
		// Keys are looked up by merchant id, while the shop id supplies the payment title and the
		// store id.
		Integer merchantId = Session.getMerchantId();
		
		Integer shopId = Session.getShopId();
		
		ZFBKey key = GetSqlite.getZFBKeyService().getKey(merchantId);
		
		String appid = key.getAppid();
		String alipayPublicKey = key.getAlipayPublicKey();
		String privateKey = key.getPrivateKey();
		String publicKey = key.getPublicKey();
		String pid = key.getPid();
		
		// These writes come before the order-number check, so the properties file is updated even
		// when the method then returns the invalid-order text.
		PropertiesConfig.writeData("zfbinfo.properties", "pid",pid);
		PropertiesConfig.writeData("zfbinfo.properties", "appid",appid);
		PropertiesConfig.writeData("zfbinfo.properties", "private_key",privateKey);
		PropertiesConfig.writeData("zfbinfo.properties", "public_key",publicKey);
		PropertiesConfig.writeData("zfbinfo.properties", "alipay_public_key", alipayPublicKey);
		
		Log log = LogFactory.getLog("trade_pay");
		//订单号
		if (outTradeNo != null) {
			
			//加载配置文件
			Configs.init("zfbinfo.properties");
			// Configs.init has just loaded the file written above, so the service built here takes
			// the keys stored for this merchant. The write must come first.
			AlipayTradeService tradeService = new AlipayTradeServiceImpl.ClientBuilder().build();
			String scene = "bar_code";
			// 支付标题
			ShopEntity shop = GetSqlite.getIShopService().getShopById(shopId);
			System.out.println("---"+shop.getName());
			String subject = shop.getName();
			String sellerId = "";
			String body = "无";
			String operatorId = "0001";
			// A shop id of 12 becomes "12", and a null shop id becomes "null".
			String storeId = shopId + "";
			/**
			 * 系统商PID(可为null)
			 */
			String sysServiceProviderId = "SYS_SERVICE_PROVIDER_PID";
			ExtendParams extendParams = new ExtendParams();
			extendParams.setSysServiceProviderId(sysServiceProviderId);
			String timeoutExpress = "5m";
			
			// The caller's order number, auth code and amount go into the request unchanged;
			// totalAmount stays the string the caller formatted.
			AlipayTradePayRequestBuilder builder = new AlipayTradePayRequestBuilder()
					.setOutTradeNo(outTradeNo).setSubject(subject)
					.setAuthCode(authCode).setTotalAmount(totalAmount)
					.setStoreId(storeId).setBody(body).setScene(scene)
					.setExtendParams(extendParams);
			AlipayF2FPayResult result = tradeService.tradePay(builder);
			
			if (result.getResponse() != null) {
				String userId = result.getResponse().getBuyerLogonId();
				userId = result.getResponse().getBuyerUserId();
				userId = result.getResponse().getTradeNo();
			}
			
			
			// SUCCESS, FAILED and UNKNOWN return their names, and any other status returns a fixed
			// error text. Callers compare on these strings.
			switch (result.getTradeStatus()) {
			case SUCCESS:
				log.info("支付宝支付成功!!!");
				return "SUCCESS";

			case FAILED:
				log.error("支付宝支付失败!!!");
				return "FAILED";

			case UNKNOWN:
				log.error("系统异常，订单状态未知!!!");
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
	 * 取消订单交易    关闭交易
	 * */
	public static String cancelProduct(String outTradeNo,String tradeNo){
		
		Integer merchantId = Session.getMerchantId();
		ZFBKey key = GetSqlite.getZFBKeyService().getKey(merchantId);
		
		String appid = key.getAppid();
		String alipayPublicKey = key.getAlipayPublicKey();
		String privateKey = key.getPrivateKey();
		
		// This client is built from the key fields with JSON, UTF-8 and RSA2 signing, and the
		// properties file is never touched.
		AlipayClient client = new DefaultAlipayClient("https://openapi.alipay.com/gateway.do", appid, privateKey, "json", "UTF-8", alipayPublicKey, "RSA2");
		AlipayTradeCancelRequest request = new AlipayTradeCancelRequest();
		// Both ids are used when present, otherwise whichever one is non-empty. For example,
		// outTradeNo "A1" with an empty tradeNo sends only out_trade_no "A1". When both are empty,
		// no content is set and the request still executes.
		if (!Utils.isEmpty(outTradeNo) && !Utils.isEmpty(tradeNo)) {
			request.setBizContent("{" +
			"\"out_trade_no\":\""+ outTradeNo +"\"," +
			"\"trade_no\":\""+ tradeNo +"\"  }");
		}
		else if(!Utils.isEmpty(outTradeNo)){
			request.setBizContent("{" +"\"out_trade_no\":\""+ outTradeNo +"\"  }");
		}
		else if(!Utils.isEmpty(tradeNo)){
			request.setBizContent("{" +"\"trade_no\":\""+ tradeNo +"\"  }");
		}
		AlipayTradeCancelResponse response;
		try {
			response = client.execute(request);
			Boolean success = response.isSuccess();
			// Only a successful response returns its raw body. A non-success response and an
			// AlipayApiException both return "FAILED".
			if (success) {
				String body = response.getBody();
				System.out.println(body);
				return body;
			}
			return "FAILED";
		} catch (AlipayApiException e) {
			e.printStackTrace();
		}
        return "FAILED";
	}
}
