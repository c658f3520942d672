/*
 * Forwards order, delivery, refund and store-status actions from this terminal to the main server.
 * Each method builds a JSON body holding epoild, which carries the shop id, plus the order id and
 * any action-specific fields. It posts the body to a path under SERVER_URL and converts the reply
 * to a BaseDto; ZBOrderQuery and ZBOrderAcceptFee return the raw JSONObject instead. Every method
 * except OrderReceive reads the shop id from Session, so a shop must be in Session before those
 * calls.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.utils.HttpRequestUtils;

public class MeituanSynchronized {

	/**
	 * 点餐订单接单
	 * 
	 * @param orderId
	 * @param shopId
	 * @return
	 */
	public static BaseDto OrderReceive(String orderId, String shopId) {
		String url = App.Server.SERVER_URL + "mtback/receive";
		JSONObject obj = new JSONObject();
		// Here epoild is the String the caller passed, so it is sent as a JSON string, while the
		// other methods send Session's Integer as a JSON number.
		obj.put("epoild", shopId);
		obj.put("orderId", orderId);
		obj = HttpRequestUtils.httpPost(url, obj);
		// toJavaObject maps the reply's fields onto BaseDto by name, and reply fields that BaseDto
		// lacks are dropped.
		return obj.toJavaObject(BaseDto.class);
	}

	/**
	 * 点餐订单拒单
	 * 
	 * @param orderId
	 * @param reason
	 * @return
	 */
	public static BaseDto orderRefuse(String orderId, String reason) {
		// The repulse endpoint receives the refusal reason alongside epoild and orderId.
		String url = App.Server.SERVER_URL + "mtback/repulse";
		Integer shopId = Session.getShopId();
		JSONObject data = new JSONObject();
		data.put("epoild", shopId);
		data.put("orderId", orderId);
		data.put("reason", reason);
		data = HttpRequestUtils.httpPost(url, data);
		return data.toJavaObject(BaseDto.class);
	}

	/**
	 * 点餐订单配送中
	 * 
	 * @param orderId
	 * @param courierName
	 * @param courierPhone
	 * @return
	 */
	public static BaseDto OrderDelivery(String orderId, String courierName, String courierPhone) {
		String url = App.Server.SERVER_URL + "mtback/delivering";
		Integer shopId = Session.getShopId();
		System.out.println(shopId + "---" + orderId);
		JSONObject data = new JSONObject();
		data.put("epoild", shopId);
		data.put("orderId", orderId);
		// Courier name and phone are the two extra fields that the delivering endpoint receives.
		data.put("courierName", courierName);
		data.put("courierPhone", courierPhone);
		data = HttpRequestUtils.httpPost(url, data);
		return data.toJavaObject(BaseDto.class);
	}

	/**
	 * 点餐订单已送达
	 * 
	 * @param orderId
	 * @return
	 */
	public static BaseDto OrderCheckout(String orderId) {
		String url = App.Server.SERVER_URL + "mtback/delivered";
		Integer shopId = Session.getShopId();
		JSONObject data = new JSONObject();
		data.put("epoild", shopId);
		data.put("orderId", orderId);
		data = HttpRequestUtils.httpPost(url, data);
		return data.toJavaObject(BaseDto.class);
	}

	/**
	 * 查询众包运单配送员位置配送费等信息
	 * 
	 * @param orderId
	 * @return
	 */
	public static JSONObject ZBOrderQuery(String orderId) {
		// The whole reply is returned, so callers read whatever position and fee fields the server
		// sends directly from it; the reply is also printed to standard output.
		String url = App.Server.SERVER_URL + "mtback/zbDelivering";
		Integer shopId = Session.getShopId();
		JSONObject data = new JSONObject();
		data.put("epoild", shopId);
		data.put("orderId", orderId);
		JSONObject map = HttpRequestUtils.httpPost(url, data);
		System.out.println(map.toJSONString());
		return map;
	}

	/**
	 * 众包运单确认配送费
	 * 
	 * @param orderId
	 * @param shippingFee
	 * @return
	 */
	public static JSONObject ZBOrderAcceptFee(String orderId, String shippingFee) {
		String url = App.Server.SERVER_URL + "mtback/accept";
		Integer shopId = Session.getShopId();
		JSONObject data = new JSONObject();
		// shippingFee is sent exactly as the String passed in, with no numeric parsing or check
		// here.
		data.put("shippingFee", shippingFee);
		data.put("orderId", orderId);
		data.put("epoild", shopId);
		JSONObject map = HttpRequestUtils.httpPost(url, data);
		System.out.println(map.toJSONString());
		return map;
	}

	/**
	 *加小费
	 * 
	 * @param orderId
	 * @param tipAmount
	 * @return
	 */
	public static BaseDto ZBOrderAddTip(String orderId, Double tipAmount) {
		String url = App.Server.SERVER_URL + "mtback/updateTip";
		Integer shopId = Session.getShopId();
		JSONObject data = new JSONObject();
		data.put("epoild", shopId);
		data.put("orderId", orderId);
		// tipAmount is a Double, so it is serialized as a JSON number; a null amount is passed on
		// without a check.
		data.put("tipAmount", tipAmount);
		data = HttpRequestUtils.httpPost(url, data);
		return data.toJavaObject(BaseDto.class);
	}
	
	/**
	 *众包 订单确认配送
	 * 
	 * @param orderId
	 * @return
	 */
	public static BaseDto ZBOrderDispatch(String orderId) {
		// Confirming ZB delivery needs only epoild and orderId; the endpoint path alone selects
		// the action.
		String url = App.Server.SERVER_URL + "mtback/confirmZb";
		Integer shopId = Session.getShopId();
		JSONObject data = new JSONObject();
		data.put("epoild", shopId);
		data.put("orderId", orderId);
		data = HttpRequestUtils.httpPost(url, data);
		return data.toJavaObject(BaseDto.class);
	}
	
	/**
	 *众包 订单取消
	 * 
	 * @param orderId
	 * @return
	 */
	public static BaseDto ZBOrderCancel(String orderId) {
		// Cancelling also sends just orderId and epoild, and the server's reply is returned as a
		// BaseDto without inspection.
		String url = App.Server.SERVER_URL + "mtback/cancel";
		Integer shopId = Session.getShopId();
		JSONObject data = new JSONObject();
		data.put("orderId", orderId);
		data.put("epoild", shopId);
		data = HttpRequestUtils.httpPost(url, data);
		return data.toJavaObject(BaseDto.class);
	}
	
	/**
	 * 同意退款
	 * 
	 * @param orderId
	 * @return
	 */
	public static BaseDto refundsAgreed(String orderId) {
		// Agreeing to and rejecting a refund both send only epoild and orderId; no reason is
		// carried with a rejection.
		String url = App.Server.SERVER_URL + "mtback/agree";
		Integer shopId = Session.getShopId();
		JSONObject data = new JSONObject();
		data.put("orderId", orderId);
		data.put("epoild", shopId);
		data = HttpRequestUtils.httpPost(url, data);
		return data.toJavaObject(BaseDto.class);
	}
	
	/**
	 * 拒绝退款
	 * 
	 * @param orderId
	 * @return
	 */
	public static BaseDto noRefund(String orderId) {
		String url = App.Server.SERVER_URL + "mtback/reject";
		Integer shopId = Session.getShopId();
		JSONObject data = new JSONObject();
		data.put("epoild", shopId);
		data.put("orderId", orderId);
		data = HttpRequestUtils.httpPost(url, data);
		return data.toJavaObject(BaseDto.class);
	}
	
	
	/**
	 * 点餐/外卖订单订单配送
	 * 
	 * @param orderId
	 * @return
	 */
	public static BaseDto mtOrderDispatch(String orderId) {
		// The same two fields go to mtDispatch, a path separate from the ZB dispatch endpoint.
		String url = App.Server.SERVER_URL + "mtback/mtDispatch";
		Integer shopId = Session.getShopId();
		JSONObject data = new JSONObject();
		data.put("epoild", shopId);
		data.put("orderId", orderId);
		data = HttpRequestUtils.httpPost(url, data);
		return data.toJavaObject(BaseDto.class);
	}
	/**
	 * 设置营业时间
	 * 
	 * @param openTime
	 * @return
	 */
	public static BaseDto mtShopSet(String openTime) {
		// Shop settings use the mtodish path rather than mtback, and openTime is forwarded as a
		// plain string whose format is left to the server.
		String url = App.Server.SERVER_URL + "mtodish/setShop";
		Integer shopId = Session.getShopId();
		JSONObject data = new JSONObject();
		data.put("openTime", openTime);
		data.put("epoild", shopId);
		data = HttpRequestUtils.httpPost(url, data);
		return data.toJavaObject(BaseDto.class);
	}
	/**
	 * 营业
	 * 
	 * @return
	 */
	public static BaseDto mtShopOpen() {
		// Opening and closing the shop send only epoild; the path decides which state is
		// requested.
		String url = App.Server.SERVER_URL + "mtodish/businessShop";
		Integer shopId = Session.getShopId();
		JSONObject data = new JSONObject();
		data.put("epoild", shopId);
		data = HttpRequestUtils.httpPost(url, data);
		return data.toJavaObject(BaseDto.class);
	}
	
	/**
	 * 休息
	 * 
	 * @return
	 */
	public static BaseDto mtShopClose() {
		String url = App.Server.SERVER_URL + "mtodish/restShop";
		Integer shopId = Session.getShopId();
		JSONObject data = new JSONObject();
		data.put("epoild", shopId);
		data = HttpRequestUtils.httpPost(url, data);
		return data.toJavaObject(BaseDto.class);
	}
	
}
