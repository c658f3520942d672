/*
 * Static client for the coupon endpoints on SERVER_URL, covering receiving, searching, listing,
 * member coupon lists, write-off and order-based coupon sending. Coupons returned by receive,
 * search and the member list pass through updateProductId. That step swaps the server's product id
 * for the id of the matching local food record loaded through GetSqlite, and fills in its name.
 * assignGoodsCoupon spreads a discount onto one order item up to that item's cap and returns the
 * part left over. Results are ServiceResult values, with the server's message or a translated
 * fallback on failure.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.ServiceResult;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.CouponWriteOffDto;
import com.nortania.acumen.dto.WechatCouponDto;
import com.nortania.acumen.dto.WechatCouponUserDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 会员优惠券
 */
public class MemberCouponSynchronized {
	private static Logger logger = LoggerFactory.getLogger(MemberCouponSynchronized.class);
	/**
	 * The fallback text is translated once, when the class loads.
	 */
	private static String receiveError = I18n.t("领取失败");

	/**
	 * 领取优惠券
	 */
	public static ServiceResult<List<WechatCouponUserDto>> receiveCoupon(Integer memberId, Integer couponId, Long recordId) {
		Integer merchantId = Session.getMerchantId();
		// All arguments travel in the query string. recordId is sent only when positive; otherwise
		// the parameter is present but empty.
		String url = App.Server.SERVER_URL + "/supermarket/client-api/receiveCoupon?memberId=" + memberId
				+ "&couponId=" + couponId + "&merchantId=" + merchantId + "&recordId=" + (Utils.greaterZero(recordId) ? recordId : "");
		JSONObject data = new JSONObject();
		JSONObject jsonObject = HttpRequestUtils.httpPost(url, data);
		logger.info("memberBatchCard response:" + jsonObject);
		if (jsonObject == null) {
			return ServiceResult.failure(I18n.t("领取失败"));
		}
		// When data is missing or empty, the list is null or empty, so the method falls through to
		// the server message.
		List<WechatCouponUserDto> list = JSONObject.parseArray(jsonObject.getString("data"),
				WechatCouponUserDto.class);
		if (Utils.isNotEmpty(list)) {
			// Local ids are written into the coupons before they reach the caller.
			updateProductId(list);
			return ServiceResult.success(list);
		}
		String msg = jsonObject.getString("message");
		return ServiceResult.failure(Utils.isNotEmpty(msg) ? msg : receiveError);
	}
	
	/**
	 * Collects the positive product ids and loads the food records whose foodid matches. For each
	 * coupon with a positive product id, the id is replaced by the local record's primary id. For
	 * example, server product 501 whose local record has foodid 501 and id 12 becomes foodId and
	 * productId 12.
	 */
	private static void updateProductId(List<WechatCouponUserDto> list) {
		if (Utils.isEmpty(list)) {
			return;
		}
		List<Integer> merchantCommodityIds = list.stream().filter(m -> Utils.greaterZero(m.getWechatCoupon().getProductId()))
				.map(m -> m.getWechatCoupon().getProductId()).collect(Collectors.toList());
		List<FoodEntity> commodityList = GetSqlite.getFoodService().getFoodByFoodid(merchantCommodityIds);
		if (Utils.isEmpty(commodityList)) {
			return;
		}
		Map<Integer, FoodEntity> map = commodityList.stream()
				.collect(Collectors.toMap(m -> m.getFoodid(), m -> m, (v1, v2) -> v2));
		Integer seven = 7;
		list.forEach(c -> {
			Integer id = c.getWechatCoupon().getProductId();
			if (Utils.greaterZero(id)) {
				FoodEntity commodity = map.get(id);
				if(commodity != null) {
					c.getWechatCoupon().setFoodId(commodity.getId());
					c.getWechatCoupon().setProductId(commodity.getId());
					c.getWechatCoupon().setProductName(commodity.getName());
				}
				// Coupons of type 7 get the matched record as goodsInfo, or null when no local
				// record matched.
				if (seven.equals(c.getWechatCoupon().getCouponType())) {
					c.setGoodsInfo(commodity);
				}
			}
		});
	}

	/**
	 * 搜索服务器优惠券
	 */
	public static ServiceResult<List<WechatCouponUserDto>> searchCoupon(Integer memberId, String couponUserId,
			String couponCode, Long recordId) {
		Integer merchantId = Session.getMerchantId();
		// Every argument goes into the query string, with ignoreMember fixed to 1.
		String url = App.Server.SERVER_URL + "/supermarket/client-api/searchCoupon?memberId=" + memberId
				+ "&couponCode=" + couponCode + "&merchantId=" + merchantId + "&couponUserId="+couponUserId + "&ignoreMember=1";
		JSONObject data = new JSONObject();
		JSONObject jsonObject = HttpRequestUtils.httpPost(url, data);
		logger.info("searchCoupon response:" + jsonObject);
		if (jsonObject == null) {
			return ServiceResult.failure(receiveError);
		}
		// The endpoint returns one coupon, not a list. It is wrapped in a one-element list so the
		// shared id remapping can be reused.
		WechatCouponUserDto couponUserDTO = JSONObject.parseObject(jsonObject.getString("data"),
				WechatCouponUserDto.class);
		if (couponUserDTO == null) {
			return ServiceResult.failure(I18n.t("优惠券不存在"));
		}
		List<WechatCouponUserDto> list = new ArrayList<>();
		list.add(couponUserDTO);
		if (Utils.isNotEmpty(list)) {
			updateProductId(list);
			return ServiceResult.success(list);
		}
		String msg = jsonObject.getString("message");
		return ServiceResult.failure(Utils.isNotEmpty(msg) ? msg : receiveError);
	}

	/**
	 * 获取优惠券列表
	 */
	public static Pages<WechatCouponDto> findCouponList(Integer memberId, Integer page, Integer pageSize) {
		// The date window is today only, since begin and end are the same yyyy-MM-dd date.
		String beginTime = DateUtils.nowDate("yyyy-MM-dd");
		String endTime = beginTime;
		Integer merchantId = Session.getMerchantId();
		JSONObject params = new JSONObject();
		params.put("beginTime", beginTime);
		params.put("endTime", endTime);
		JSONObject data = new JSONObject();
		data.put("curPage", page);
		data.put("pageSize", pageSize);
		data.put("condition", params);
		data.put("memberId", memberId);
		data.put("merchantId", merchantId);
		// Unlike the other calls, this body is signed with generateSignature and posted as form
		// data.
		String signature = Utils.generateSignature(data);
		String url = App.Server.SERVER_URL + "/supermarket/client-api/getCouponMemberIsGet";
		JSONObject jsonObject = HttpRequestUtils.httpPost(url, signature, HttpRequestUtils.FORM_DATA, 0);
		logger.info("memberBatchCard response:" + jsonObject);
		// The total count is never read from the response, so it stays 0 even on success. A null
		// response yields an empty page.
		Pages<WechatCouponDto> pages = new Pages<>();
		pages.setResults(new ArrayList<>());
		pages.setTotalCount(0);
		if (jsonObject == null) {
			return pages;
		}
		// This endpoint's list is read from results rather than data.
		List<WechatCouponDto> list = JSONObject.parseArray(jsonObject.getString("results"), WechatCouponDto.class);
		if (list != null) {
			pages.setResults(list);
		}
		return pages;
	}

	/**
	 * 获取会员优惠券列表
	 */
	public static Pages<WechatCouponUserDto> findMemberCoupon(Integer memberId, Integer state, Integer page, Integer pageSize) {
		String beginTime = DateUtils.nowDate("yyyy-MM-dd");
		String endTime = beginTime;
		Integer merchantId = Session.getMerchantId();
		
		String url = App.Server.SERVER_URL + "/supermarket/client-api/findMemberCoupon?memberId="+memberId+"&beginTime="+beginTime
				 +"&state="+state+"&merchantId="+merchantId+"&page="+page+"&pageSize="+pageSize+"&endTime="+endTime;
		JSONObject data = new JSONObject();
		JSONObject jsonObject = HttpRequestUtils.httpPost(url, data);
		logger.info("memberBatchCard response:" + jsonObject);
		Pages<WechatCouponUserDto> pages = new Pages<>();
		pages.setResults(new ArrayList<>());
		pages.setTotalCount(0);
		if (jsonObject == null) {
			return pages;
		}
		List<WechatCouponUserDto> list = JSONObject.parseArray(jsonObject.getString("data"),
				WechatCouponUserDto.class);
		if (list != null) {
			// Product ids are remapped only when state is null or not positive.
			if(!Utils.greaterZero(state)) {
				updateProductId(list);
			}
			pages.setResults(list);
		}
		return pages;
	}

	private static int getSuperposition(WechatCouponDto couponDTO) {
		// A missing or non-positive superposition counts as 1.
		return Utils.greaterZero(couponDTO.getSuperposition()) ? couponDTO.getSuperposition() : 1;
	}

	/**
	 * 左侧补齐字符串至指定长度
	 */
	public static String leftPad(String s, int len, String pad) {
		// The whole pad string is prepended each time, so a multi-character pad can overshoot. For
		// example, leftPad("7", 4, "ab") gives "ab7" and then "abab7", five characters.
		while (s.length() < len) {
			s = pad + s;
		}
		return s;
	}

	/**
	 * 分摊优惠到每个商品上
	 * 
	 * @param discountAmount 优惠金额
	 * @param g              需要分摊的商品
	 * @return
	 */
	public static BigDecimal assignGoodsCoupon(BigDecimal discountAmount, OrderItemEntity g, WechatCouponUserDto c) {
		discountAmount = Utils.initValue(discountAmount);
		// room is the room left on this item. With a max of 10 and 4 already applied, room is 6. A
		// discount of 8 then fills the item to 10 and returns 2, while a discount of 3 makes it 7
		// and returns 0.
		BigDecimal room = g.getMaxCouponAmount().subtract(g.getCouponAmount());
		// An item with no room left absorbs nothing, and the whole discount is passed back.
		if(!Utils.greaterZero(room)) {
			return discountAmount;
		}
		// When room equals the discount, the item reaches its cap exactly and nothing is left
		// over.
		if (room.compareTo(discountAmount)>=0) {
			g.setCouponAmount(Utils.initValue(g.getCouponAmount()).add(discountAmount));
			discountAmount = BigDecimal.ZERO;
		} else {
			// The item is set to its cap, and only the part it could not absorb is returned.
			g.setCouponAmount(Utils.initValue(g.getMaxCouponAmount()));
			discountAmount = discountAmount.subtract(room);
		}
		return discountAmount;
	}

	/**
	 * 优惠券核销
	 * @param list
	 * @return
	 */
	public static ServiceResult<String> witeOffCoupon(List<CouponWriteOffDto> list) {
		// An empty or null list succeeds without any server call.
		if(Utils.isEmpty(list)) {
			return ServiceResult.success();
		}
		String url = App.Server.SERVER_URL + "/supermarket/client-api/couponWriteOff";
		Session.getMerchantId();
		if(Utils.isEmpty(list)) {
			return ServiceResult.success();
		}
		// The write-off records are sent as a JSON array body.
		JSONArray data = (JSONArray) JSONObject.toJSON(list);
		JSONObject jsonObject = HttpRequestUtils.httpPost(url, data);
		if(jsonObject == null) {
			return ServiceResult.failure("服务器异常");
		}
		// Success requires a code equal to Utils.ZERO. A missing code falls through to the failure
		// path.
		if(Utils.ZERO.equals(jsonObject.getInteger("code"))) {
			return ServiceResult.success();
		}
		// message takes precedence over msg. If both are empty, the code is appended to the
		// generic text, for example "服务器异常:500".
		String msg = jsonObject.getString("msg");
		String message = jsonObject.getString("message");
		if(Utils.isNotEmpty(message)) {
			msg = message;
		}
		if(Utils.isEmpty(msg)) {
			msg = "服务器异常:" +  jsonObject.getInteger("code");
		}
		return ServiceResult.failure(msg);
	}

	/**
	 * 优惠卷赠送
	 * @param order
	 * @return
	 */
	public static ServiceResult<String> couponSend(OrderEntity order) {
		// A null order, a non-positive member id and a non-positive paid amount all fail with the
		// same message, before any request is made.
		if(order == null) {
			return ServiceResult.failure(I18n.t("不符合出券要求"));
		}
		if(!Utils.greaterZero(order.getMemberId())) {
			return ServiceResult.failure(I18n.t("不符合出券要求"));
		}
		if(!Utils.greaterZero(order.getRealitymoney())) {
			return ServiceResult.failure(I18n.t("不符合出券要求"));
		}
		// The paid amount is passed in the query string, and the request body is empty.
		String url = App.Server.SERVER_URL + "/supermarket/client-api/couponSend?memberId=" + order.getMemberId()
		+ "&merchantId=" + Session.getMerchantId() + "&orderAmount="+order.getRealitymoney();
		JSONObject data = new JSONObject();
		JSONObject jsonObject = HttpRequestUtils.httpPost(url, data);
		if(jsonObject == null) {
			return ServiceResult.failure("服务器异常");
		}
		// A response is handled the same way as in witeOffCoupon: code equal to Utils.ZERO is
		// success, and otherwise message, msg or the code is reported.
		if(Utils.ZERO.equals(jsonObject.getInteger("code"))) {
			return ServiceResult.success();
		}
		String msg = jsonObject.getString("msg");
		String message = jsonObject.getString("message");
		if(Utils.isNotEmpty(message)) {
			msg = message;
		}
		if(Utils.isEmpty(msg)) {
			msg = "服务器异常:" +  jsonObject.getInteger("code");
		}
		return ServiceResult.failure(msg);
	}


}
