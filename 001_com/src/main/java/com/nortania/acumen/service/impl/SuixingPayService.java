/*
 * Sends barcode payments, trade queries, refunds, refund queries and cancellations for the current
 * shop to the Suixing open API. payExecute loads the shop's config, fills a reqData object with
 * the merchant number and org id, and picks one endpoint method by type. Each endpoint moves orgId
 * into a common envelope built by commonBean and hands it to connectPost, which signs the envelope
 * with RSA, posts it and returns the parsed reply. refundExecute chains a refund with refundQuery,
 * which polls until a final status or four attempts. Failures come back as JSON with a code and
 * msg rather than as exceptions.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dto.ApiRequestBean;
import com.nortania.acumen.dto.type.BarcodePayType;
import com.nortania.acumen.pojo.SuixingPayConfigEntity;
import com.nortania.acumen.service.ISuixingPayService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.PayBarcodeUtil;
import com.nortania.acumen.utils.RSASignature;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SuixingPayService implements ISuixingPayService {

	private static Logger logger = LoggerFactory.getLogger(SuixingPayServiceImpl.class);
	/**
	 * Base URL for every endpoint, read once at class load from the suixing.url property, with a
	 * built-in default when it is unset.
	 */
	private static final String OPEN_API = ConfigProperties.getProperty("suixing.url", "https://openapi.tianquetech.com");
	
	/**
	 * Builds the common request envelope. Each call gets a fresh UUID request id and a
	 * yyyyMMddHHmmss timestamp. The orgId argument is set as the envelope org id; a config
	 * saved without one keeps the built-in org id.
	 */
	private ApiRequestBean commonBean(String orgId) {
		ApiRequestBean<JSONObject> reqBean = new ApiRequestBean<>();
		reqBean.setOrgId(Utils.isNotEmpty(orgId) ? orgId : "YOUR_ORG_ID");
		reqBean.setReqId(WXPayUtil.generateUUID());
		reqBean.setSignType("RSA");
		reqBean.setTimestamp(DateUtils.nowDate("yyyyMMddHHmmss"));
		reqBean.setVersion("1.0");
		return reqBean;
	}

	/**
	 * 随行付支付操作
	 * @param amt 实收金额（type=2时，表示退款金额）
	 * @param authCode 付款码（type=2时，表示退款单号）
	 * @param ordNo 订单号（type=2,4时，表示原订单号）
	 * @param type 0:反扫支付 1:交易查询 2:退款 3:退款查询 4:撤销接口
	 */
	@Override
	public JSONObject payExecute(String amt, String authCode, String ordNo, Integer type) {
		// Delegates with scene set to Utils.ONE; the scene only reaches the request for type 0.
		return payExecute(amt, authCode, ordNo, type, Utils.ONE);
	}
	
	@Override
	public JSONObject payExecute(String amt, String authCode, String ordNo, Integer type, Integer scene) {
		
		JSONObject jsonObject = new JSONObject();
		
		// 随行付支付配置
		SuixingPayConfigEntity suixingPayConfigEntity = GetSqlite.getSuixingPayConfigService().selectConfig(Session.getShopId());
		// A missing config, or one whose status equals Utils.ONE, stops here with code 0099 before
		// any network call.
		if (suixingPayConfigEntity == null || Utils.ONE.equals(suixingPayConfigEntity.getStatus())) {
			jsonObject.put("code", "0099");
			jsonObject.put("msg", "未配置随行付或未启用");
			return jsonObject;
		}
		
		JSONObject reqData = new JSONObject();
		reqData.put("mno", suixingPayConfigEntity.getMno());
		// orgId travels inside reqData only so the endpoint methods can lift it into the envelope;
		// each of them removes it from reqData before sending.
		reqData.put("orgId", suixingPayConfigEntity.getOrgId());
		// Any type outside 0 to 4 matches no case and returns the empty JSONObject created above.
		switch (type) {
		case 0: // 反扫接口
			BarcodePayType barcodePayType = PayBarcodeUtil.barcodeCheck(authCode);
			reqData.put("amt", amt);
			// The barcode kind picks the channel: type ONE maps to ALIPAY, TWO to WECHAT, and
			// anything else to UNIONPAY, so a code classified as TWO is sent as WECHAT.
			reqData.put("payType", Utils.ONE.equals(barcodePayType.getType()) ? "ALIPAY" : 
				Utils.TWO.equals(barcodePayType.getType()) ? "WECHAT" : "UNIONPAY");
			reqData.put("authCode", authCode);
			reqData.put("subject", Session.getShopInfo().getShopName());
			reqData.put("scene", scene); // 场景
			if (Utils.isNotEmpty(suixingPayConfigEntity.getStoreNum())) {
				reqData.put("storeNum", suixingPayConfigEntity.getStoreNum());
			}
			// The ordNo argument is not used here; reverseScan generates a new order number and
			// reports it back inside respData.
			jsonObject = reverseScan(reqData);
			break;
		case 1: // 交易查询
			reqData.put("ordNo", ordNo);
			jsonObject = tradeQuery(reqData);
			break;
		case 2: // 退款 authCode退款单号
			// The refund number is authCode when given, else a freshly generated one;
			// refundExecute passes one it generated so it can poll that same number afterwards.
			reqData.put("ordNo", Utils.isNotEmpty(authCode) ? authCode : Utils.orderCode());
			reqData.put("origOrderNo", ordNo);
			reqData.put("amt", amt);
			jsonObject = refund(reqData);
			break;
		case 3: // 退款查询
			reqData.put("ordNo", ordNo);
			jsonObject = refundQuery(reqData);
			break;
		case 4: // 撤销接口
			reqData.put("origOrderNo", ordNo);
			jsonObject = orderCancel(reqData);
			break;
		}
		return jsonObject;
	}
	
	/**
	 * 随行付退款操作
	 * @param amt 实收金额
	 * @param ordNo 订单号
	 */
	@Override
	public JSONObject refundExecute(String amt, String ordNo) {
		JSONObject jsonObject = new JSONObject();
		
		// 生成单号
		String orderCode = Utils.orderCode();
		
		// 申请退款
		JSONObject payExecute = payExecute(amt, orderCode, ordNo, Utils.TWO);
		String code = payExecute.getString("code");
		String msg = payExecute.getString("msg");
		// Only a reply code of 0000 leads to polling; the refund's final state is decided by
		// refundQuery using the generated orderCode, not by this response.
		if ("0000".equals(code)) {
			JSONObject respData = payExecute.getJSONObject("respData");
			respData.getString("bizCode");
			respData.getString("bizMsg");
			return refundQuery(orderCode, Utils.ZERO);
		} else {
			// On failure the message is shown in a dialog and the caller gets code Utils.ONE with
			// no respData.
			ConfirmDialog.prompt(msg);
			jsonObject.put("code", Utils.ONE);
			return jsonObject;
		}
	}
	
	/**
	 * 查询随行付退款订单，退款中时重试，最多查询4次
	 * @param ordNo 退款单号
	 * @param times 已查询次数
	 */
	private JSONObject refundQuery(String ordNo, Integer times) {
		JSONObject jsonObject = new JSONObject();
		try {
			// times is counted before the query, so if the first call passes 0, the fourth request
			// that still sees refund-in-progress or bizCode 2002 returns code ONE with the last
			// respData.
			times++;
			// Each attempt waits 1.5 seconds first, so four attempts hold the calling thread for
			// at least 6 seconds of sleep.
			Thread.sleep(1500);
			
			// Type 3 queries by refund number; payExecute reloads the shop config on every
			// attempt.
			JSONObject payExecute = payExecute(null, null, ordNo, 3);
			String code = payExecute.getString("code");
			String msg = payExecute.getString("msg");
			if (!"0000".equals(code)) {
				ConfirmDialog.prompt(msg);
			} else {
				// connectPost stored respData as a JSON string; fastjson's getJSONObject parses
				// such a string back into an object.
				JSONObject respData = payExecute.getJSONObject("respData");
				String bizCode = respData.getString("bizCode");
				String bizMsg = respData.getString("bizMsg");
				if ("0000".equals(bizCode)) {
					String tranSts = respData.getString("tranSts");
					// RE_TRAN_STS index 0 is handled as refunded and index 2 as still in progress;
					// any other status is shown as a failure.
					if (App.SuiXingPay.RE_TRAN_STS[0].equals(tranSts)) { // 已退款
						jsonObject.put("code", Utils.ZERO);
						jsonObject.put("respData", respData);
						return jsonObject;
					} else if (App.SuiXingPay.RE_TRAN_STS[2].equals(tranSts)) { // 退款中
						if (times >= 4) {
							jsonObject.put("code", Utils.ONE);
							jsonObject.put("respData", respData);
							return jsonObject;
						}
						return refundQuery(ordNo, times);
					} else { // 退款失败
						ConfirmDialog.prompt(bizMsg);
					}
				} else if ("2002".equals(bizCode)) {
					if (times >= 4) {
						jsonObject.put("code", Utils.ONE);
						jsonObject.put("respData", respData);
						return jsonObject;
					}
					return refundQuery(ordNo, times);
				} else {
					ConfirmDialog.prompt(bizMsg);
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Every path that shows a dialog, and an interrupted sleep, ends here with code ONE and no
		// respData.
		jsonObject.put("code", Utils.ONE);
		return jsonObject;
	}
	
	/**
	 * 随行付反扫接口
	 */
	@Override
	public JSONObject reverseScan(JSONObject reqData) {
		try {
			String url = OPEN_API + "/order/reverseScan";
			// commonBean reads orgId before it is removed, so the org id ends up only in the
			// envelope and not in reqData.
			ApiRequestBean apiRequestBean = commonBean(reqData.getString("orgId"));
			reqData.remove("orgId");
			// A new order number is generated per call and passed to connectPost, which echoes it
			// back in respData.
			reqData.put("ordNo", Utils.orderCode());
			reqData.put("tradeSource", "01"); // 交易来源
			reqData.put("trmIp", App.Server.SERVER_IP_INDEX);
			apiRequestBean.setReqData(reqData);
			return connectPost(apiRequestBean, url, reqData.getString("ordNo"));
		} catch (Exception e) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", "0001");
			jsonObject.put("msg", e.getMessage());
			return jsonObject;
		}
	}
	
	/**
	 * 随行付退款接口
	 */
	@Override
	public JSONObject refund(JSONObject reqData) {
		try {
			String url = OPEN_API + "/order/refund";
			ApiRequestBean apiRequestBean = commonBean(reqData.getString("orgId"));
			reqData.remove("orgId");
			apiRequestBean.setReqData(reqData);
			// ordNo here is the refund number set by payExecute and is echoed back in respData on
			// success.
			return connectPost(apiRequestBean, url, reqData.getString("ordNo"));
		} catch (Exception e) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", "0001");
			jsonObject.put("msg", e.getMessage());
			return jsonObject;
		}
	}
	
	/**
	 * 随行付交易查询
	 */
	@Override
	public JSONObject tradeQuery(JSONObject reqData) {
		try {
			String url = OPEN_API + "/query/tradeQuery";
			ApiRequestBean apiRequestBean = commonBean(reqData.getString("orgId"));
			reqData.remove("orgId");
			apiRequestBean.setReqData(reqData);
			// Queries use the two-argument connectPost, so respData is returned without an added
			// ordNo.
			return connectPost(apiRequestBean, url);
		} catch (Exception e) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", "0001");
			jsonObject.put("msg", e.getMessage());
			return jsonObject;
		}
	}
	
	/**
	 * 随行付退款查询
	 */
	@Override
	public JSONObject refundQuery(JSONObject reqData) {
		try {
			String url = OPEN_API + "/query/refundQuery";
			ApiRequestBean apiRequestBean = commonBean(reqData.getString("orgId"));
			reqData.remove("orgId");
			apiRequestBean.setReqData(reqData);
			return connectPost(apiRequestBean, url);
		} catch (Exception e) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", "0001");
			jsonObject.put("msg", e.getMessage());
			return jsonObject;
		} 
	}
	
	/**
	 * 随行付取消支付
	 */
	@Override
	public JSONObject orderCancel(JSONObject reqData) {
		try {
			String url = OPEN_API + "/query/cancel";
			ApiRequestBean apiRequestBean = commonBean(reqData.getString("orgId"));
			reqData.remove("orgId");
			apiRequestBean.setReqData(reqData);
			return connectPost(apiRequestBean, url);
		} catch (Exception e) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", "0001");
			jsonObject.put("msg", e.getMessage());
			return jsonObject;
		} 
	}
	
	/**
	 * Overload for calls whose reply needs no order number added to respData.
	 */
	private synchronized JSONObject connectPost(ApiRequestBean apiRequestBean, String url) throws Exception {
		return connectPost(apiRequestBean, url, "");
	}
	
	/**
	 * Both overloads are synchronized, so requests through this service bean are sent one at a
	 * time.
	 */
	private synchronized JSONObject connectPost(ApiRequestBean apiRequestBean, String url, String ordNo) throws Exception {
		String req = JSONObject.toJSONString(apiRequestBean);
		// The bean is serialized and parsed back into a LinkedHashMap with OrderedField so field
		// order is kept when the sign content is built.
		HashMap reqMap = JSON.parseObject(req, LinkedHashMap.class, Feature.OrderedField);
		// The signature covers every envelope field including reqData and is computed before sign
		// is added, so sign is never part of its own input.
		String signContent = RSASignature.getOrderContent(reqMap);
		// The private key comes from the suixing.privateKey property; the signature bytes are
		// Base64-encoded.
		String sign = RSASignature.encryptBASE64(RSASignature.sign(signContent, ConfigProperties.getProperty("suixing.privateKey", "YOUR_RSA_PRIVATE_KEY")));
		reqMap.put("sign", sign);
		String reqStr = JSON.toJSONString(reqMap);
		// The full signed request, including sign, is written to the log.
		logger.info("请求参数:" + reqStr);
		String resultJson = HttpRequestUtils.connectPostUrl(url, reqStr);
		logger.info("返回信息："+resultJson);
		JSONObject jsonObject = JSON.parseObject(resultJson); 
		// Only a reply with code 0000 has its respData changed: ordNo is inserted and respData is
		// replaced by its JSON string form, so callers find a string under respData.
		if ("0000".equals(jsonObject.getString("code"))) {
			JSONObject respData = jsonObject.getJSONObject("respData");
			if (Utils.isNotEmpty(ordNo)) respData.put("ordNo", ordNo);
			jsonObject.put("respData", JSON.toJSONString(respData));
		}
		return jsonObject;
	}
	
}
