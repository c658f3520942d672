/*
 * Looks up WeChat coupons on the main server by coupon code or by member, and redeems a set of
 * coupon codes against an order. Lookups send one query parameter with a GET and parse the reply
 * into BaseDto. Redemption posts a form with the session's merchant and shop ids and maps the
 * reply to BaseDto.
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

/**
 * 微信券同步service
 */
public class WechatCouponSynchronized {

    /**
     * The overloads differ only by parameter type: a String searches by coupon code, an Integer by
     * member.
     */
    public static BaseDto findWechatCoupon(String couponCode) {
        String url = getUrl("coupon/findCouponByCode");
        String resultJsonStr = HttpRequestUtils.doGet(url, Utils.getMap("couponCode",couponCode));
        // The reply is parsed with no check, so the caller reads success or failure from the
        // returned BaseDto.
        BaseDto result = JSONObject.parseObject(resultJsonStr, BaseDto.class);
        return result;
    }

    public static BaseDto findWechatCoupon(Integer memberId){
        String url = getUrl("coupon/findCouponsByMember");
        String resultJsonStr = HttpRequestUtils.doGet(url, Utils.getMap("memberId",memberId));
        BaseDto result = JSONObject.parseObject(resultJsonStr, BaseDto.class);
        return result;
    }

    /**
     * @description 微信优惠券核销接口
     **/
    public static BaseDto writeOffWechat(Integer orderId, Integer memberId, List<String> wechatCoupons){
        String url = getUrl("coupon/writeOffCoupon");
        Map<String, Object> form = new HashMap<>();
        form.put("orderId",orderId);
        form.put("merchantId",Session.getMerchantId());
        form.put("shopId",Session.getShopId());
        // A null memberId is left out of the form entirely rather than sent as null.
        if(memberId!=null){
            form.put("memberId",memberId);
        }
        // The codes are sent as one comma-joined string, and an empty list sends an empty string.
        form.put("couponsCode",String.join(",",wechatCoupons));
        JSONObject result = HttpRequestUtils.httpPost(url,form);
        return result.toJavaObject(BaseDto.class);
    }

    /**
     * Relative paths are appended directly to SERVER_URL, with no separator added.
     */
    private static String getUrl(String url){
        return App.Server.SERVER_URL+url;
    }

}
