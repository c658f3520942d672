/*
 * Calls a remote payment gateway to run a barcode payment and to query, refund or cancel an order,
 * and to fetch face-payment info, pay by face and turn an auth code into a sub openid. Every
 * public operation first loads the merchant number, terminal id and access token through getToken.
 * When none are stored, it stops with a "02" result. Otherwise it builds a JSON body and signs a
 * key string ending in "&access_token=<token>" with MD5 into key_sign. It then posts the body and
 * parses the reply. The four SaobeiBarcodepay methods build their signing string by hand and post
 * through tojson, while the face methods post through HttpRequestUtils. Errors come back inside
 * the result instead of being thrown.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.SysApiSweep;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.HardwareUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.MD5;
import com.nortania.acumen.utils.OrderNoGenerator;
import com.nortania.acumen.utils.SensitiveDataUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SaoBeiPayService {
	/**
	 * Base for the barcode pay, query, refund and cancel endpoints, read once at class load; each
	 * caller appends "/lcsw/pay/100/..." to it, whereas facePay_url already ends in "/lcsw", so
	 * with both defaults every endpoint resolves under the same "/lcsw" path.
	 */
	private static String prePay_url = ConfigProperties.getProperty(ConfigProperties.SAOBEI_PAY_URL, "https://pay.lcsw.cn");
	private static String facePay_url = ConfigProperties.getProperty(ConfigProperties.SAOBEI_FACE_PAY_URL, "https://pay.lcsw.cn/lcsw");
	private static String inst_no = ConfigProperties.getProperty("saobei.instNo", "YOUR_INST_NO");
	private static String test_prePay_url = ConfigProperties.getProperty("saobei.testPayUrl", "http://test.lcsw.cn:8024/lcsw");
	private static String test_access_token = ConfigProperties.getProperty("saobei.testAccessToken", "YOUR_TEST_ACCESS_TOKEN");

	
	private static Logger logger = LoggerFactory.getLogger(SaoBeiPayService.class);


	/**
	 * Return code set locally when building, sending or parsing a request throws; it differs from
	 * the "02" used when no payment configuration is stored.
	 */
	public static final String CUSTOM_REQUEST_CODE_ERROR = "-99";

	/**
	 * 该方法从本地获取
	 */
	public SysApiSweep getToken() {
		// A null result means no payment configuration is stored; every caller in this class
		// checks for null before reading the token, merchant number or terminal id.
		return GetSqlite.getSaobeiService().getSweep();
	}
	

	/**
	 * 条码支付
	 * 
	 * @param barcodepay
	 * @return 
	 */
	public SaobeiBarcodepay getBarcodepay(SaobeiBarcodepay barcodepay) {
		// The caller's object is changed in place: pay_ver, service_id, pay_type, terminal_time
		// and terminal_trace are overwritten, so the caller sees the values that were sent.
		SysApiSweep sweep = getToken();
		SaobeiBarcodepay barcodepayre = new SaobeiBarcodepay();
		if(sweep == null) {
			barcodepayre.setReturn_code("02");
			barcodepayre.setReturn_msg("请检查是否配置了支付配置");
			return barcodepayre;
		}
		String token=sweep.getAccessToken();
		String merchantNo=sweep.getMerchantNo();
		String terminalId=sweep.getTerminalId();
		
		String barcodepay_url = prePay_url + "/lcsw/pay/100/barcodepay";

		// A new formatter is built on each call because SimpleDateFormat instances are not
		// thread-safe; the 14-digit timestamp goes into terminal_time and also seeds
		// terminal_trace, so both values in one request come from the same instant.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String time = df.format(new Date(System.currentTimeMillis()));
		String terminal_trace = OrderNoGenerator.next(time);

		barcodepay.setPayVer("100");
		barcodepay.setServiceId("010");
		barcodepay.setPayType("000");
		barcodepay.setTerminalTime(time);
		barcodepay.setTerminalTrace(terminal_trace);
		try {
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("pay_ver", barcodepay.getPayVer());
			jsonParam.put("pay_type", barcodepay.getPayType());
			jsonParam.put("service_id", barcodepay.getServiceId());
			jsonParam.put("merchant_no", merchantNo);
			jsonParam.put("terminal_id", terminalId);
			jsonParam.put("terminal_trace", barcodepay.getTerminalTrace());
			jsonParam.put("terminal_time", barcodepay.getTerminalTime());
			jsonParam.put("total_fee", barcodepay.getTotalFee());
			jsonParam.put("auth_no", barcodepay.getAuthNo());
			jsonParam.put("terminal_ip", HardwareUtils.IPV4);
			// The signing string uses a fixed field order that differs from the JSON key order
			// (auth_no before total_fee here), and reordering it changes the MD5. terminal_ip is
			// sent but not signed. A null field is concatenated as the text "null" and is signed
			// that way.
			String signSource = "pay_ver=" + barcodepay.getPayVer() + "&pay_type=" + barcodepay.getPayType()
					+ "&service_id=" + barcodepay.getServiceId() + "&merchant_no=" + merchantNo + "&terminal_id="
					+ terminalId + "&terminal_trace=" + barcodepay.getTerminalTrace() + "&terminal_time="
					+ barcodepay.getTerminalTime() + "&auth_no=" + barcodepay.getAuthNo() + "&total_fee="
					+ barcodepay.getTotalFee() + "&access_token=" + token;
			// key_sign is added after the digest is computed, so it is never part of its own
			// input.
			String sign = MD5.sign(signSource, "utf-8");
			jsonParam.put("key_sign", sign);

			// tojson returns the raw response body; the variable name notwithstanding, it is
			// parsed as JSON.
			String xmlText = tojson(barcodepay_url, jsonParam.toJSONString());
			
			barcodepayre = JSON.parseObject(xmlText, SaobeiBarcodepay.class);
		} catch (Exception e) {
			// IOException covers connection failures and the connect and read timeouts raised in
			// tojson; any other exception, such as a parse error, has its message passed back.
			barcodepayre.setReturn_code(CUSTOM_REQUEST_CODE_ERROR);
			if (e instanceof IOException) {
				barcodepayre.setReturn_msg("网络连接异常，请检查网络服务");
			} else {
				barcodepayre.setReturn_msg("异常错误:" + e.getMessage());
			}
		}
		return barcodepayre;
	}

	/**
	 * 收银订单查询
	 * 
	 * @param barcodepay
	 * @return
	 */
	public SaobeiBarcodepay getQuery(SaobeiBarcodepay barcodepay) {
		// service_id is forced to "020", but pay_type is taken from the caller unchanged and is
		// both sent and signed.
		SysApiSweep sweep = getToken();
		SaobeiBarcodepay barcodepayre = new SaobeiBarcodepay();
		if(sweep == null) {
			barcodepayre.setReturn_code("02");
			barcodepayre.setReturn_msg("请检查是否配置了支付配置");
			return barcodepayre;
		}
		String token=sweep.getAccessToken();
		String merchantNo=sweep.getMerchantNo();
		String terminalId=sweep.getTerminalId();

		String query_url = prePay_url + "/lcsw/pay/100/query";

		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String time = df.format(new Date(System.currentTimeMillis()));
		String terminal_trace = OrderNoGenerator.next(time);

		barcodepay.setPayVer("100");
		barcodepay.setServiceId("020");
		barcodepay.setTerminalTime(time);
		barcodepay.setTerminalTrace(terminal_trace);
		try {
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("pay_ver", barcodepay.getPayVer());
			jsonParam.put("pay_type", barcodepay.getPayType());
			jsonParam.put("service_id", barcodepay.getServiceId());
			jsonParam.put("merchant_no", merchantNo);
			jsonParam.put("terminal_id", terminalId);
			jsonParam.put("terminal_trace", barcodepay.getTerminalTrace());
			jsonParam.put("terminal_time", barcodepay.getTerminalTime());
			jsonParam.put("out_trade_no", barcodepay.getOut_trade_no());
			// The signing string here includes out_trade_no after terminal_time and before
			// access_token.
			String signSource = "pay_ver=" + barcodepay.getPayVer() + "&pay_type=" + barcodepay.getPayType()
					+ "&service_id=" + barcodepay.getServiceId() + "&merchant_no=" + merchantNo + "&terminal_id="
					+ terminalId + "&terminal_trace=" + barcodepay.getTerminalTrace() + "&terminal_time="
					+ barcodepay.getTerminalTime() + "&out_trade_no=" + barcodepay.getOut_trade_no() + "&access_token="
					+ token;
			String sign = MD5.sign(signSource, "utf-8");
			jsonParam.put("key_sign", sign);
			String xmlText = tojson(query_url, jsonParam.toJSONString());
			barcodepayre = JSON.parseObject(xmlText, SaobeiBarcodepay.class);
			// If parsing yields null, this toString call throws and the catch block below replaces
			// the null result.
			logger.info("支付查询:{}", SensitiveDataUtils.maskPayload(barcodepayre.toString()));
		} catch (Exception e) {
			// This check guards the case where the parsed result was null, so the error code can
			// still be set.
			if (barcodepayre == null) barcodepayre = new SaobeiBarcodepay();
			barcodepayre.setReturn_code(CUSTOM_REQUEST_CODE_ERROR);
			if (e instanceof IOException) {
				barcodepayre.setReturn_msg("网络连接异常，请检查网络服务");
			} else {
				barcodepayre.setReturn_msg("异常错误:" + e.getMessage());
			}
		}
		return barcodepayre;
	}

	/**
	 * 收银订单退款
	 * 
	 * @param barcodepay
	 * @return
	 */
	public SaobeiBarcodepay getRefund(SaobeiBarcodepay barcodepay) {
		// Forces service_id "030" and pay_type "000". refund_fee and out_trade_no come from the
		// caller and are signed in that order, refund_fee first.
		SysApiSweep sweep = getToken();
		SaobeiBarcodepay barcodepayre = new SaobeiBarcodepay();
		if(sweep == null) {
			barcodepayre.setReturn_code("02");
			barcodepayre.setReturn_msg("请检查是否配置了支付配置");
			return barcodepayre;
		}
		String merchantNo=sweep.getMerchantNo();
		String terminalId=sweep.getTerminalId();
		String token=sweep.getAccessToken();

		String refund_url = prePay_url + "/lcsw/pay/100/refund";

		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String time = df.format(new Date(System.currentTimeMillis()));
		String terminal_trace = OrderNoGenerator.next(time);

		barcodepay.setPayVer("100");
		barcodepay.setServiceId("030");
		barcodepay.setTerminalTime(time);
		barcodepay.setTerminalTrace(terminal_trace);
		barcodepay.setPayType("000");
		try {
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("pay_ver", barcodepay.getPayVer());
			jsonParam.put("pay_type", barcodepay.getPayType());
			jsonParam.put("service_id", barcodepay.getServiceId());
			jsonParam.put("merchant_no", merchantNo);
			jsonParam.put("terminal_id", terminalId);
			jsonParam.put("terminal_trace", barcodepay.getTerminalTrace());
			jsonParam.put("terminal_time", barcodepay.getTerminalTime());
			jsonParam.put("refund_fee", barcodepay.getRefund_fee());
			jsonParam.put("out_trade_no", barcodepay.getOut_trade_no());

			String signSource = "pay_ver=" + barcodepay.getPayVer() + "&pay_type=" + barcodepay.getPayType()
					+ "&service_id=" + barcodepay.getServiceId() + "&merchant_no=" + merchantNo + "&terminal_id="
					+ terminalId + "&terminal_trace=" + barcodepay.getTerminalTrace() + "&terminal_time="
					+ barcodepay.getTerminalTime() + "&refund_fee=" + barcodepay.getRefund_fee() + "&out_trade_no="
					+ barcodepay.getOut_trade_no() + "&access_token=" + token;
			String sign = MD5.sign(signSource, "utf-8");
			jsonParam.put("key_sign", sign);
			String xmlText = tojson(refund_url, jsonParam.toJSONString());

			barcodepayre = JSON.parseObject(xmlText, SaobeiBarcodepay.class);
			logger.info("退款申请:{}", SensitiveDataUtils.maskPayload(barcodepayre.toString()));
		} catch (Exception e) {
			if (barcodepayre == null) barcodepayre = new SaobeiBarcodepay();
			barcodepayre.setReturn_code(CUSTOM_REQUEST_CODE_ERROR);
			if (e instanceof IOException) {
				barcodepayre.setReturn_msg("网络连接异常，请检查网络服务");
			} else {
				barcodepayre.setReturn_msg("异常错误:" + e.getMessage());
			}
		}
		return barcodepayre;
	}

	/**
	 * Posts a JSON string to the gateway and returns the response body as one string, or "" when
	 * the response has no entity. It opens a new HTTP client for each call and closes it in the
	 * finally block. Network and timeout exceptions are passed on to the caller.
	 */
	public static String tojson(String gateway, String jsonParam) throws Exception {

		String xmlText = "";
		CloseableHttpClient httpclient = HttpClients.custom().build();
		try {
			// Waits up to 1 s to lease a connection, 5 s to connect and 5 s between reads of the
			// socket.
			RequestConfig requestConfig = RequestConfig.custom().setConnectionRequestTimeout(1000)
					.setConnectTimeout(5000).setSocketTimeout(5000).build();

			logger.info("扫呗参数：{}", SensitiveDataUtils.maskPayload(jsonParam));

			HttpPost httpPost = new HttpPost(gateway);
			httpPost.addHeader("charset", "UTF-8");// 头文件
			StringEntity stentity = new StringEntity(jsonParam, "utf-8");
			stentity.setContentEncoding("UTF-8");
			stentity.setContentType("application/json");
			httpPost.setEntity(stentity);
			httpPost.setConfig(requestConfig);
			CloseableHttpResponse response = httpclient.execute(httpPost);
			try {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					// Lines are joined without separators, so line breaks in the body are dropped;
					// that is harmless for a JSON reply.
					BufferedReader bd = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"));
					String text;
					while ((text = bd.readLine()) != null) {
						xmlText += text;
					}
				}

				// Drains whatever remains of the entity so the response can be closed cleanly.
				EntityUtils.consume(entity);
				logger.info("扫呗返回：{}", SensitiveDataUtils.maskPayload(xmlText));
			} finally {
				response.close();
			}
		} finally {
			httpclient.close();
		}
		return xmlText;
	}

	/**
	 * 撤销 ，错误冲正
	 * 
	 * @param barcodepay
	 * @return
	 */
	public SaobeiBarcodepay getCancel(SaobeiBarcodepay barcodepay) {
		SysApiSweep sweep = getToken();
		SaobeiBarcodepay barcodepayre = new SaobeiBarcodepay();
		if(sweep == null) {
			barcodepayre.setReturn_code("02");
			barcodepayre.setReturn_msg("请检查是否配置了支付配置");
			return barcodepayre;
		}
		// Forces service_id "040". out_trade_no is sent in the body, while the signing string ends
		// at terminal_time followed by access_token.
		String token=sweep.getAccessToken();
		String merchantNo=sweep.getMerchantNo();
		String terminalId=sweep.getTerminalId();
		String cancel_url = prePay_url + "/lcsw/pay/100/cancel";

		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String time = df.format(new Date(System.currentTimeMillis()));
		String terminal_trace = OrderNoGenerator.next(time);

		barcodepay.setPayVer("100");
		barcodepay.setServiceId("040");
		barcodepay.setTerminalTime(time);
		barcodepay.setTerminalTrace(terminal_trace);
		try {
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("pay_ver", barcodepay.getPayVer());
			jsonParam.put("pay_type", barcodepay.getPayType());
			jsonParam.put("service_id", barcodepay.getServiceId());
			jsonParam.put("merchant_no", merchantNo);
			jsonParam.put("terminal_id", terminalId);
			jsonParam.put("terminal_trace", barcodepay.getTerminalTrace());
			jsonParam.put("terminal_time", barcodepay.getTerminalTime());
			jsonParam.put("out_trade_no", barcodepay.getOut_trade_no());

			String signSource = "pay_ver=" + barcodepay.getPayVer() + "&pay_type=" + barcodepay.getPayType()
					+ "&service_id=" + barcodepay.getServiceId() + "&merchant_no=" + merchantNo + "&terminal_id="
					+ terminalId + "&terminal_trace=" + barcodepay.getTerminalTrace() + "&terminal_time="
					+ barcodepay.getTerminalTime() + "&access_token=" + token;
			String sign = MD5.sign(signSource, "utf-8");
			jsonParam.put("key_sign", sign);
			
			logger.debug("saobei cancel request: {}", cancel_url);

			String xmlText = tojson(cancel_url, jsonParam.toJSONString());

			barcodepayre = JSON.parseObject(xmlText, SaobeiBarcodepay.class);
			logger.info("撤销支付:{}", SensitiveDataUtils.maskPayload(barcodepayre.toString()));
		} catch (Exception e) {
			if (barcodepayre == null) barcodepayre = new SaobeiBarcodepay();
			barcodepayre.setReturn_code(CUSTOM_REQUEST_CODE_ERROR);
			if (e instanceof IOException) {
				barcodepayre.setReturn_msg("网络连接异常，请检查网络服务");
			} else {
				barcodepayre.setReturn_msg("异常错误:" + e.getMessage());
			}
		}
		return barcodepayre;
	}

	/**
	 * 自助收银sdk调用刷脸设备获取人脸信息接口
	 * 
	 * @param rawdata
	 * @return
	 */
	public JSONObject getFaceInfo(String rawdata) {
		// Returns the gateway's JSON as it is, or a local object with return_code "02" when no
		// configuration exists or a call throws. An IOException gets a fixed network message; any
		// other exception gets its own message.
		JSONObject jsonObject = new JSONObject();
		SysApiSweep sweep = getToken();
		if(sweep == null) {
			jsonObject.put("return_code", "02");
			jsonObject.put("return_msg", "请检查是否配置了支付配置");
			return jsonObject;
		}
		String merchantNo=sweep.getMerchantNo();
		String terminalId=sweep.getTerminalId();
		String token=sweep.getAccessToken();
		try {
			String url = facePay_url + "/pay/110/faceinfo";
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			String time = df.format(new Date(System.currentTimeMillis()));
			// Unlike the barcode methods, the trace id is a UUID from WXPayUtil, not a value from
			// OrderNoGenerator.
			String uuid = WXPayUtil.generateUUID();

			JSONObject sendJson = new JSONObject();
			sendJson.put("pay_ver", "120");
			sendJson.put("pay_type", "010");
			sendJson.put("merchant_no", merchantNo);
			// This endpoint takes the fields terminal_no and trace_no, where the others use
			// terminal_id and terminal_trace.
			sendJson.put("terminal_no", terminalId);
			sendJson.put("rawdata", rawdata);
			sendJson.put("trace_no", uuid);
			sendJson.put("terminal_time", time);
			// The signature base is whatever WXPayUtil.generateSignature builds from the fields
			// present at this point. The token is then appended and the whole string is hashed
			// with MD5, so fields added after this line are not signed.
			String signature = WXPayUtil.generateSignature(sendJson);
			String lastSignature = signature + "&access_token=" + token;
			String sign = MD5.sign(lastSignature, "utf-8");
			sendJson.put("key_sign", sign);
			logger.info("自助收银SDK调用凭证获取参数:" + SensitiveDataUtils.maskPayload(sendJson.toJSONString()));
			JSONObject httpPost = HttpRequestUtils.httpPost(url, sendJson);
			logger.info("自助收银SDK调用凭证获取返回:" + httpPost.toJSONString());
			return httpPost;
		} catch (Exception e) {
			e.printStackTrace();
			jsonObject.put("return_code", "02");
			if(e instanceof IOException) {
				jsonObject.put("return_msg", "网络连接异常，请检查网络服务");
			}else {
				jsonObject.put("return_msg", e.getMessage());
			}
			return jsonObject;
		}
	}

	/**
	 * 扫呗自助收银支付
	 * 
	 * @param authNo
	 * @param outTradeNo
	 * @param openid
	 * @param totalFee
	 * @param orderBody
	 * @return
	 */
	public JSONObject facePay(String authNo, String outTradeNo, String openid, String totalFee, String orderBody) {
		// Returns the gateway's JSON as it is, or "02" with the exception message when something
		// throws; IOException gets no separate message here.
		JSONObject jsonObject = new JSONObject();
		SysApiSweep sweep = getToken();
		if(sweep == null) {
			jsonObject.put("return_code", "02");
			jsonObject.put("return_msg", "请检查是否配置了支付配置");
			return jsonObject;
		}
		String merchantNo=sweep.getMerchantNo();
		String terminalId=sweep.getTerminalId();
		String token=sweep.getAccessToken();
		try {
			String url = facePay_url + "/pay/110/facepay";
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			String time = df.format(new Date(System.currentTimeMillis()));
			String uuid = WXPayUtil.generateUUID();

			JSONObject sendJson = new JSONObject();
			sendJson.put("pay_ver", "120");
			sendJson.put("pay_type", "010");
			sendJson.put("service_id", "016");
			sendJson.put("merchant_no", merchantNo);
			sendJson.put("terminal_id", terminalId);
			sendJson.put("terminal_trace", uuid);
			sendJson.put("terminal_time", time);
			sendJson.put("auth_no", authNo);
			// out_trade_no, open_id and order_body are added only when non-empty. This keeps empty
			// values out of both the request and the signature base built below.
			if(Utils.isNotEmpty(outTradeNo)) {
				sendJson.put("out_trade_no", outTradeNo);
			}
			if(Utils.isNotEmpty(openid)) {
				sendJson.put("open_id", openid);
			}
			sendJson.put("total_fee", totalFee);
			if(Utils.isNotEmpty(orderBody)) {
				sendJson.put("order_body", orderBody);
			}
			// attach carries authNo as a small JSON string under key "a". It is added before
			// signing, so it is covered by key_sign.
			JSONObject attach = new JSONObject();
			attach.put("a", authNo);
			sendJson.put("attach", attach.toJSONString());
			String signature = WXPayUtil.generateSignature(sendJson);
			String lastSignature = signature + "&access_token=" + token;
			String sign = MD5.sign(lastSignature, "utf-8");
			sendJson.put("key_sign", sign);
			// terminal_ip is added after key_sign is computed, so it is sent but not signed.
			sendJson.put("terminal_ip", HardwareUtils.IPV4);
			logger.info("自助收银支付参数：" + SensitiveDataUtils.maskPayload(sendJson.toJSONString()));
			JSONObject httpPost = HttpRequestUtils.httpPost(url, sendJson);
			logger.info("自助收银支付返回:" + httpPost);
			return httpPost;
		} catch (Exception e) {
			e.printStackTrace();
			jsonObject.put("return_code", "02");
			jsonObject.put("return_msg", e.getMessage());
			return jsonObject;
		}
	}

	/**
	 * Returns the sub_openid for an auth code, or "" when no configuration is stored, when the
	 * gateway reports failure or when the call throws.
	 */
	public String getSubOpenid(String authCode) {
		SysApiSweep sweep = getToken();
		if(sweep == null) {
			return "";
		}
		String url = facePay_url + "/pay/open/authcodetoopenid";
		
		String time = DateUtils.nowDate("yyyyMMddHHmmss");
		String terminal_trace = OrderNoGenerator.next(time);

		String merchantNo=sweep.getMerchantNo();
		String terminalId=sweep.getTerminalId();
		String token=sweep.getAccessToken();
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("pay_ver", "201");
		jsonParam.put("pay_type", "010");
		jsonParam.put("service_id", "080");
		jsonParam.put("merchant_no", merchantNo);
		jsonParam.put("terminal_id", terminalId);
		jsonParam.put("terminal_trace", terminal_trace);
		jsonParam.put("terminal_time", time);
		jsonParam.put("auth_no", authCode);
		
		// Signing runs outside the try block, so an exception here, such as String.concat throwing
		// NullPointerException on a null token, reaches the caller instead of producing "".
		String signature = WXPayUtil.generateSignature(jsonParam);
		String signatureSort = signature.concat("&access_token=").concat(token);
		String sign = MD5.sign(signatureSort, "utf-8");
		jsonParam.put("key_sign", sign);
		try {
			String xmlText = tojson(url, jsonParam.toJSONString());
			JSONObject object = JSON.parseObject(xmlText);
			String returnCode = object.getString("return_code");
			String resultCode = object.getString("result_code");
			// Both codes must equal "01". For example, return_code "01" with result_code "02"
			// yields "", and so does a reply missing either field.
			if(!"01".equals(returnCode) || !"01".equals(resultCode)) 
			{
				//报错
				return "";
			}
			
			return object.getString("sub_openid");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

}
