/*
 * Calls the server's memberGift/pcSet endpoints for member gifts: it lists gifts and exchange
 * records page by page, adds an exchange record and redeems a gift by write-off code. The two list
 * methods add merchant and shop ids from Session to the caller's Pages and post the whole
 * serialized Pages as the body. On a returnCode of ok they copy totalCount into the Pages and map
 * list to entities; any other code gives an empty list. Each reply is logged at info level.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.MemberGiftDetailEntity;
import com.nortania.acumen.pojo.MemberGiftEntity;
import com.nortania.acumen.utils.HttpRequestUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MemberGiftSynchronized {
	private static Logger logger = LoggerFactory.getLogger(MemberGiftSynchronized.class);
	/**
	 * 查询云端会员礼品数据
	 * @param pages
	 * @return
	 */
	public static List<MemberGiftEntity> getMemberGift(Pages<?> pages) {
		//接口地址
		String url = App.Server.SERVER_URL + "memberGift/pcSet/getMerchantGift";
		//传递参数
		Map<String,Object> params = pages.getParams();
		// The shop filter holds 0 and the current shop id, e.g. [0, 7] for shop 7, so the query
		// asks for both shop 0 and the current shop.
		List<Integer> shopIds = new ArrayList<>();
		shopIds.add(0);
		shopIds.add(Session.getShopId());
		pages.putParam("merchantId", Session.getMerchantId());
		pages.putParam("shopIds", shopIds);
		// status is always put as 0 for this query.
		pages.putParam("status", 0);
		pages.setParams(params);
		// Pages is converted through fastjson's bean mapping, written to text and parsed back,
		// giving a JSONObject of its properties that includes the parameters put above.
		JSONObject parseObject = JSON.parseObject(JSON.toJSON(pages).toString());
		JSONObject httpPost = HttpRequestUtils.httpPost(url, parseObject);
		logger.info("获取会员礼品信息："+httpPost);
		String returnCode = httpPost.getString("returnCode");
		// Comparing with the literal first makes a missing returnCode fall through to the empty
		// list instead of throwing.
		if ("ok".equals(returnCode)) {
			JSONArray jsonArray = httpPost.getJSONArray("list");
			Integer totalCount = httpPost.getInteger("totalCount");
			pages.setTotalCount(totalCount);
			return jsonArray.toJavaList(MemberGiftEntity.class);
		}
		return new ArrayList<>();
	}
	
	/**
	 * 查询会员礼品明细记录
	 * @param pages
	 * @return
	 */
	public static List<MemberGiftDetailEntity> getMemberGiftDetail(Pages<?> pages) {
		//接口地址
		String url = App.Server.SERVER_URL + "memberGift/pcSet/memberGiftDetail";
		//传递参数
		Map<String,Object> params = pages.getParams();
		pages.putParam("merchantId", Session.getMerchantId());
		pages.putParam("shopId", Session.getShopId());
		pages.setParams(params);
		JSONObject parseObject = JSON.parseObject(JSON.toJSON(pages).toString());
		JSONObject httpPost = HttpRequestUtils.httpPost(url, parseObject);
		logger.info("获取会员兑换记录："+httpPost);
		String returnCode = httpPost.getString("returnCode");
		if ("ok".equals(returnCode)) {
			JSONArray jsonArray = httpPost.getJSONArray("list");
			Integer totalCount = httpPost.getInteger("totalCount");
			pages.setTotalCount(totalCount);
			return jsonArray.toJavaList(MemberGiftDetailEntity.class);
		}
		return new ArrayList<>();
	}
	
	/**
	 * 新增会员礼品兑换记录
	 * @param memberGiftDetailEntity
	 * @return
	 */
	public static JSONObject insertMemberGiftDetail(MemberGiftDetailEntity memberGiftDetailEntity) {
		// 设置shopId/merchantId
		memberGiftDetailEntity.setMerchantId(Session.getMerchantId());
		memberGiftDetailEntity.setShopId(Session.getShopId());
		// The entity, which now carries the Session ids set above, is turned into a JSONObject by
		// the same round trip, and the raw reply is returned so the caller can inspect returnCode.
		JSONObject parseObject = JSON.parseObject(JSONObject.toJSON(memberGiftDetailEntity).toString());
		String url = App.Server.SERVER_URL + "memberGift/pcSet/memberGiftExchange";
		JSONObject httpPost = HttpRequestUtils.httpPost(url, parseObject);
		logger.info("新增会员礼品兑换记录："+httpPost);
		return httpPost;
	}

	/**
	 * 礼品核销：按核销码核销会员兑换的礼品。
	 * 应答 returnCode 为 "ok" 表示核销成功，message 为提示信息（连不上云端时取 msg）。
	 */
	public static JSONObject giftWriteOff(String writeOffCode, Integer memberId) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("writeOffCode", writeOffCode);
		jsonObject.put("memberId", memberId);
		jsonObject.put("merchantId", Session.getMerchantId());
		jsonObject.put("shopId", Session.getShopId());
		// operatorId records the logged-in user from Session together with the member and the
		// code.
		jsonObject.put("operatorId", Session.getUserId());
		String url = App.Server.SERVER_URL + "memberGift/pcSet/giftWriteOff";
		JSONObject httpPost = HttpRequestUtils.httpPost(url, jsonObject);
		logger.info("礼品核销："+httpPost);
		// When both message and msg are absent, message is still put, with a null value.
		if (httpPost.getString("message") == null) {
			httpPost.put("message", httpPost.getString("msg"));
		}
		return httpPost;
	}
}
