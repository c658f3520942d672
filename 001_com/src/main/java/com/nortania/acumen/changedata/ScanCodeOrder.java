/*
 * Pushes scan-to-order and table events from the PC client to the server. longUrlToShortUrl and
 * the two DineInScanCode methods call the server on the calling thread and return its reply.
 * pcToScanCode, the change, merge and break-up table methods, and orderCallBack build their body
 * first and then send it through ThreadPool, so they return before the server answers. Some bodies
 * are posted as JSON; others go through WXPayUtil.generateSignature and are sent as form data.
 * pcToScanCode may also assign an externalId and save it to the local order store.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

import main.ThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScanCodeOrder {

	private static Logger logger = LoggerFactory.getLogger(ScanCodeOrder.class);

	/**
	 * Returns shortUrl when returnCode is "ok", the server's message for any other returnCode, and
	 * the literal "error" when the reply is empty or not JSON; the result is a URL only in the ok
	 * case.
	 */
	public static String longUrlToShortUrl(String longUrl) {
		// longUrl is URL-encoded so any '&' or '#' inside it stays part of the parameter.
		String encodedLongUrl;
		try {
			encodedLongUrl = URLEncoder.encode(longUrl, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the raw string. UTF-8 is a charset every Java platform must support,
			// so this branch is not expected to run.
			encodedLongUrl = longUrl;
		}
		String url=App.Server.SERVER_URL+"longToShort/generateShortUrl?longUrl="+encodedLongUrl;
		String doGet = HttpRequestUtils.doGet(url);
		logger.info("长链接转短链接:"+doGet);	
		if(Utils.isNotEmpty(doGet)&& Utils.isJsonValue(doGet)){
			JSONObject parseObject = JSON.parseObject(doGet);
			String returnCode = parseObject.getString("returnCode");
			String shortUrl;
			if("ok".equals(returnCode)) {
				shortUrl = parseObject.getString("shortUrl");
				return shortUrl;
			}else {
				shortUrl = parseObject.getString("message");
				return shortUrl;
			}
		}
		return "error";
	}
	
	
	/**
	 * 手机端点餐更新桌台状态
	 */
	public static JSONObject DineInScanCodeOrder(Integer shopId,Integer tableId) {
		// Posts shopId and tableId as JSON to URL_PREFIX plus removeTableMsg and returns the reply
		// unchanged.
		String url=App.Server.URL_PREFIX+"removeTableMsg";
		JSONObject json=new JSONObject();
		json.put("shopId", shopId);
		json.put("tableId", tableId);
		JSONObject httpPost = HttpRequestUtils.httpPost(url, json);
		return httpPost;
	}
	/**
	 * 取消扫码点餐返回空闲状态
	 */
	public static JSONObject DineInScanCodeStatus(Integer shopId,Integer tableId) {
		String url=App.Server.URL_PREFIX+"updateStatus";
		JSONObject json=new JSONObject();
		json.put("shopId", shopId);
		json.put("tableId", tableId);
		JSONObject httpPost = HttpRequestUtils.httpPost(url, json);
		return httpPost;
	}
	/**
	 * PC端发送订单的信息(点餐模式)
	 */
	public static void pcToScanCode(OrderEntity orderEntity ,List<OrderItemEntity> orderItemEntities,String externalId) {
		String url=App.Server.URL_PREFIX+"pcToScanCode";
		JSONObject json=new JSONObject();
			// The session's shop id is written into the caller's order before the order is put
			// into the body.
			orderEntity.setShopid(Session.getShopId());
			json.put("orderInfo", orderEntity);
			json.put("orderItems", orderItemEntities);
			json.put("externalId", externalId);

			// When no externalId is given, one is built from a 14-digit yyyyMMddHHmmss stamp
			// followed by nextInt(899)+100, a number from 100 to 998, giving 17 digits in all.
			if (Utils.isEmpty(externalId)) {
				String nowDate = DateUtils.nowDate("yyyyMMddHHmmss");
				Integer random = new Random().nextInt(899) + 100;
				externalId = nowDate.concat(random.toString());
				orderEntity.setExternalId(externalId);
				// The order is saved locally before the push so that the local row holds the same
				// externalId that is sent.
				GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
				// The key is re-put so that the body carries the generated id instead of the empty
				// value put above.
				json.put("externalId", orderEntity.getExternalId());
				json.put("orderInfo", orderEntity);
			}
		// The post runs on ThreadPool after this method has returned, and it serializes json and
		// orderEntity only at that point.
		ThreadPool.execute(()->{
			JSONObject httpPost = HttpRequestUtils.httpPost(url, json);
			// An error code in the reply is logged together with the externalId, the order and the
			// items; otherwise only a returnCode of "error" is logged.
			if (httpPost.containsKey("code") && httpPost.getIntValue("code") == BaseDto.ERROR_CODE) {
				logger.error(String.format("Donation order push request error result is[%s]", httpPost.getString("msg")));
				logger.error(String.format("Request parameters: externalId[%s], orderInfo[%s], orderItems[%s]",
						orderEntity.getExternalId(), JSON.toJSONString(orderEntity), JSON.toJSONString(orderItemEntities)));
			} else {
				String returnCode = httpPost.getString("returnCode");
				if ("error".equals(returnCode)) {
					logger.error(httpPost.getString("message"));
				}
			}
		});			
	}
	
	/**
	 * 转台
	 */
	public static void pcChangeTable(Integer oldTableId,Integer newTableId) {
		String url=App.Server.URL_PREFIX+"shopTable/pcChangeTable";
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("shopId", Session.getShopId());
		jsonObject.put("oldTableId", oldTableId);
		jsonObject.put("newTableId", newTableId);
		// The signed string is computed before the hand-off, so the pooled task only sends it and
		// logs the reply.
		String signature = WXPayUtil.generateSignature(jsonObject);
		ThreadPool.execute(()->{
			JSONObject httpPost = HttpRequestUtils.httpPost(url,signature,HttpRequestUtils.FORM_DATA, 1);
			logger.info("微信转台："+httpPost);	
		});
	}
	/**
	 * 并台
	 */
	public static void pcMergeTable(JSONArray jsonArray,Integer type) {
		String url=App.Server.URL_PREFIX+"shopTable/pcMergeTable";
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("shopId", Session.getShopId());
		jsonObject.put("type", type);
		jsonObject.put("tableIds", jsonArray);
		// Unlike change and break-up, merge posts the JSONObject as JSON rather than as a signed
		// form body.
		ThreadPool.execute(()->{
			JSONObject httpPost = HttpRequestUtils.httpPost(url,jsonObject);
			logger.info("微信并台:"+httpPost);				
		});
	}
	/**
	 * 拆台
	 */
	public static void pcBreakUpTable(Integer tableId,String title,Integer type,Integer mainTable) {
		String url=App.Server.URL_PREFIX+"shopTable/pcBreakUpTable";
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("shopId", Session.getShopId());
		jsonObject.put("type", type);
		jsonObject.put("tableId", tableId);
		jsonObject.put("title", title);
		jsonObject.put("mainTable", mainTable);
		String signature = WXPayUtil.generateSignature(jsonObject);
		ThreadPool.execute(()->{
			JSONObject httpPost = HttpRequestUtils.httpPost(url,signature,HttpRequestUtils.FORM_DATA, 1);
			logger.info("微信拆台:"+httpPost);				
		});
	}

	/**
	 * PC端出单或打印呼叫订单
	 */
	public static void orderCallBack(String externalId,Integer orderStatus,String addrStatus,String payModel) {
		String url=App.Server.URL_PREFIX+"orderCallBack";
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("externalId", externalId);
		jsonObject.put("status", orderStatus);
		// addrStatus and payModel are added only when non-empty, so the server sees them as absent
		// rather than blank.
		if(Utils.isNotEmpty(addrStatus)) {
			jsonObject.put("addrStatus", addrStatus);
		}
		if(Utils.isNotEmpty(payModel)) {
		//点餐付款标识
			jsonObject.put("payModel", payModel);
		}
		String signature = WXPayUtil.generateSignature(jsonObject);
        // Fire-and-forget: the reply is neither checked nor logged.
        ThreadPool.instance().execute(()->{
			HttpRequestUtils.httpPost(url,signature,HttpRequestUtils.FORM_DATA, 1);
        });
	}
}
