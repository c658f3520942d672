/*
 * Calls the server's coupon endpoints to look up coupons by code or by member and to write off
 * coupons for an order. Each method builds its URL from the server base plus a relative path,
 * sends a GET or POST, and converts the JSON reply into a BaseDto. Merchant and shop ids come from
 * Session.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WechatCouponSynchronized {

	public static BaseDto findWechatCoupon(String couponCode) {
		String url = getUrl("coupon/findCouponByCode");

		Map<String, Object> params = Utils.getMap("couponCode", couponCode);
		// A lookup by code is scoped to the current merchant, while the lookup by member sends
		// only the member id.
		params.put("merchantId", Session.getMerchantId());

		String resultJsonStr = HttpRequestUtils.doGet(url, params);
		BaseDto result = JSONObject.parseObject(resultJsonStr, BaseDto.class);

		return result;
	}

	public static BaseDto findWechatCoupon(Integer memberId) {
		String url = getUrl("coupon/findCouponsByMember");

		String resultJsonStr = HttpRequestUtils.doGet(url, Utils.getMap("memberId", memberId));
		BaseDto result = JSONObject.parseObject(resultJsonStr, BaseDto.class);

		return result;
	}

	public static BaseDto writeOffWechat(String orderCode, Integer memberId, List<String> wechatCoupons) {
		String url = getUrl("coupon/writeOffCoupon");

		Map<String, Object> form = new HashMap<>();
		form.put("orderId", orderCode);
		form.put("merchantId", Session.getMerchantId());
		form.put("shopId", Session.getShopId());
		// A null member id leaves the key out of the form entirely.
		if (memberId != null) {
			form.put("memberId", memberId);
		}
		// The codes are sent as one comma-separated value, for example ["A1","B2"] becomes
		// "A1,B2", and an empty list becomes an empty string.
		form.put("couponsCode", String.join(",", wechatCoupons));

		JSONObject result = HttpRequestUtils.httpPost(url, form);

		return result.toJavaObject(BaseDto.class);

	}

	private static String getUrl(String url) {
		// The relative path is appended directly to the base URL with no separator added.
		return App.Server.SERVER_URL + url;
	}

}
