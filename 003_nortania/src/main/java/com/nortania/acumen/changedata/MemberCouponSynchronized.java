/*
 * Handles member coupons through the server's supermarket client API: receiving, looking up,
 * listing, writing off and issuing, plus spreading a coupon discount over order items. Coupons
 * returned by lookups go through updateProductId, which matches each coupon's productId against
 * local food records from GetSqlite and rewrites its product fields from the match. A null reply
 * becomes a ServiceResult failure, or an empty Pages with total 0 for the list calls. The merchant
 * id always comes from Session.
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
 * 优惠优惠券对接
 */
public class MemberCouponSynchronized {

    private static Logger logger = LoggerFactory.getLogger(MemberCouponSynchronized.class);

    /**
     * Default failure text for receive and search, used when the reply is null or carries no
     * message.
     */
    private static String receiveError = "领取失败";

    public static ServiceResult<List<WechatCouponUserDto>> receiveCoupon(Integer memberId, Integer couponId, Long recordId) {
        Integer merchantId = Session.getMerchantId();
        // recordId is sent only when greater than zero; otherwise the value is empty
        // ("recordId="). The other ids are concatenated as is, so a null shows up as "null".
        String url = App.Server.SERVER_URL + "/supermarket/client-api/receiveCoupon?" +
                "memberId=" + memberId
                + "&couponId=" + couponId
                + "&merchantId=" + merchantId
                + "&recordId=" + (Utils.greaterZero(recordId) ? recordId : "");
        JSONObject data = new JSONObject();
        // All parameters travel in the query string, and the posted body is an empty JSON object.
        JSONObject jsonObject = HttpRequestUtils.httpPost(url, data);
        logger.info("memberBatchCard response:" + jsonObject);
        if (jsonObject == null) {
            return ServiceResult.failure(receiveError);
        }
        // "data" is read as a list. A missing or empty list falls through to the server's
        // "message" or the default text.
        List<WechatCouponUserDto> list = JSONObject.parseArray(jsonObject.getString("data"), WechatCouponUserDto.class);
        if (Utils.isNotEmpty(list)) {
            updateProductId(list);
            return ServiceResult.success(list);
        }
        String msg = jsonObject.getString("message");
        return ServiceResult.failure(Utils.isNotEmpty(msg) ? msg : receiveError);
    }

    /**
     * Changes the coupons in place. Positive productIds are looked up as food ids and replaced
     * with the local entity's id. For example, a coupon with productId 1001 whose local FoodEntity
     * has foodid 1001 and id 12 ends with productId 12, foodId 12 and that entity's name.
     */
    private static void updateProductId(List<WechatCouponUserDto> list) {
        if (Utils.isEmpty(list)) {
            return;
        }

        // Only positive product ids are queried. Every entry must have a non-null
        // getWechatCoupon().
        List<Integer> merchantCommodityIds = list.stream().filter(m -> Utils.greaterZero(m.getWechatCoupon().getProductId())).map(m -> m.getWechatCoupon().getProductId()).collect(Collectors.toList());

        List<FoodEntity> commodityList = GetSqlite.getFoodService().getFoodByFoodid(merchantCommodityIds);
        if (Utils.isEmpty(commodityList)) {
            return;
        }

        // When two entities share a foodid, the later one is kept.
        Map<Integer, FoodEntity> map = commodityList.stream().collect(Collectors.toMap(m -> m.getFoodid(), m -> m, (v1, v2) -> v2));
        // For couponType 7 the matched FoodEntity is also stored as goodsInfo. When nothing
        // matched, goodsInfo is set to null.
        Integer seven = 7;
        list.forEach(c -> {
            Integer id = c.getWechatCoupon().getProductId();
            // Entries without a positive productId are left as received.
            if (Utils.greaterZero(id)) {
                FoodEntity commodity = map.get(id);
                if (commodity != null) {
                    c.getWechatCoupon().setFoodId(commodity.getId());
                    c.getWechatCoupon().setProductId(commodity.getId());
                    c.getWechatCoupon().setProductName(commodity.getName());
                }
                if (seven.equals(c.getWechatCoupon().getCouponType())) {
                    c.setGoodsInfo(commodity);
                }

            }
        });
    }

    public static ServiceResult<List<WechatCouponUserDto>> searchCoupon(Integer memberId, String couponUserId, String couponCode, Long recordId) {
        Integer merchantId = Session.getMerchantId();
        // couponUserId and couponCode are sent as given (null appears as "null"). ignoreMember=1
        // is always added.
        String url = App.Server.SERVER_URL + "/supermarket/client-api/searchCoupon?" +
                "memberId=" + memberId
                + "&couponCode=" + couponCode
                + "&merchantId=" + merchantId
                + "&couponUserId=" + couponUserId
                + "&ignoreMember=1";
        JSONObject data = new JSONObject();
        JSONObject jsonObject = HttpRequestUtils.httpPost(url, data);
        logger.info("searchCoupon response:" + jsonObject);
        if (jsonObject == null) {
            return ServiceResult.failure(receiveError);
        }
        // Here "data" is a single object. If it is missing, the method fails with the not-found
        // text rather than receiveError.
        WechatCouponUserDto couponUserDTO = JSONObject.parseObject(jsonObject.getString("data"), WechatCouponUserDto.class);
        if (couponUserDTO == null) {
            return ServiceResult.failure("优惠券不存在");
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

    public static Pages<WechatCouponDto> findCouponList(Integer memberId, Integer page, Integer pageSize) {
        // The query window is today only: begin and end are both today's date in yyyy-MM-dd.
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
        // The signature string built from data is the form body posted below.
        String signature = Utils.generateSignature(data);
        String url = App.Server.SERVER_URL + "/supermarket/client-api/getCouponMemberIsGet";
        JSONObject jsonObject = HttpRequestUtils.httpPost(url,  signature, HttpRequestUtils.FORM_DATA, 0);
        logger.info("memberBatchCard response:" + jsonObject);
        Pages<WechatCouponDto> pages = new Pages<>();
        pages.setResults(new ArrayList<>());
        // Only the reply's "results" array is read, so the page total stays at the 0 set here.
        pages.setTotalCount(0);
        if (jsonObject == null) {
            return pages;
        }
        List<WechatCouponDto> list = JSONObject.parseArray(jsonObject.getString("results"), WechatCouponDto.class);
        if (list != null) {
            pages.setResults(list);
        }
        return pages;
    }

    public static Pages<WechatCouponUserDto> findMemberCoupon(Integer memberId, Integer state, Integer page, Integer pageSize) {
        String beginTime = DateUtils.nowDate("yyyy-MM-dd");
        String endTime = beginTime;
        Integer merchantId = Session.getMerchantId();
        // Paging and the today-only window travel in the query string; the posted body is empty.
        String url = App.Server.SERVER_URL + "/supermarket/client-api/findMemberCoupon?" +
                "memberId=" + memberId
                + "&beginTime=" + beginTime
                + "&state=" + state
                + "&merchantId=" + merchantId
                + "&page=" + page
                + "&pageSize=" + pageSize
                + "&endTime=" + endTime;

        JSONObject data = new JSONObject();
        JSONObject jsonObject = HttpRequestUtils.httpPost(url, data);
        logger.info("memberBatchCard response:" + jsonObject);
        Pages<WechatCouponUserDto> pages = new Pages<>();
        pages.setResults(new ArrayList<>());
        pages.setTotalCount(0);
        if (jsonObject == null) {
            return pages;
        }
        List<WechatCouponUserDto> list = JSONObject.parseArray(jsonObject.getString("data"), WechatCouponUserDto.class);
        if (list != null) {
            // updateProductId runs only when state is null, zero or negative. For positive states
            // the coupons keep the server's product ids.
            if (!Utils.greaterZero(state)) {
                updateProductId(list);
            }
            pages.setResults(list);
        }
        return pages;
    }

    private static int getSuperposition(WechatCouponDto couponDTO) {
        // Gives the coupon's superposition when it is positive, and 1 otherwise. For example, null
        // or 0 gives 1.
        return Utils.greaterZero(couponDTO.getSuperposition()) ? couponDTO.getSuperposition() : 1;
    }

    /**
     * left padding
     * @param s
     * @param len
     * @param pad
     * @return
     */
    public static String leftPad(String s, int len, String pad) {
        // Prepends the whole pad until the length reaches len, so a longer pad can overshoot.
        // leftPad("7",3,"0") gives "007", while leftPad("7",4,"00") gives "00007".
        while (s.length() < len) {
            s = pad + s;
        }
        return s;
    }

    /**
     * 分配商品优惠金额 返回剩下优惠金额
     * @param discountAmount
     * @param g
     * @param c
     */
    public static BigDecimal assignGoodsCoupon(BigDecimal discountAmount, OrderItemEntity g, WechatCouponUserDto c) {
        // temp is the room left on the item, max minus the amount already applied. For example,
        // with max 10 and applied 4, temp is 6. A discount of 8 fills the item to 10 and returns
        // 2, while a discount of 5 sets it to 9 and returns 0. Both item amounts must be non-null
        // for this subtraction.
        discountAmount = Utils.initValue(discountAmount);
        BigDecimal temp = g.getMaxCouponAmount().subtract(g.getCouponAmount());
        // When no room is left (temp zero or below), the whole discount is returned untouched for
        // the next item.
        if (!Utils.greaterZero(temp)) {
            return discountAmount;
        }
        if (temp.compareTo(discountAmount) >= 0) {
            g.setCouponAmount(Utils.initValue(g.getCouponAmount()).add(discountAmount));
            discountAmount = BigDecimal.ZERO;
        } else {
            g.setCouponAmount(Utils.initValue(g.getMaxCouponAmount()));
            discountAmount = discountAmount.subtract(temp);
        }
        return discountAmount;
    }

    public static ServiceResult<String> witeOffCoupon(List<CouponWriteOffDto> list) {
        // A null or empty list succeeds without any request.
        if (Utils.isEmpty(list)) {
            return ServiceResult.success();
        }
        String url = App.Server.SERVER_URL + "/supermarket/client-api/couponWriteOff";
        Session.getMerchantId();
        if (Utils.isEmpty(list)) {
            return ServiceResult.success();
        }
        // The list is serialised to a JSON array and posted as the body.
        JSONArray data = (JSONArray) JSONObject.toJSON(list);
        JSONObject jsonObject = HttpRequestUtils.httpPost(url, data);
        if (jsonObject == null) {
            return ServiceResult.failure("服务器异常");
        }
        if (Utils.ZERO.equals(jsonObject.getInteger("code"))) {
            return ServiceResult.success();
        }
        // Error text is chosen in order: "message", then "msg", then "服务器异常:" plus the code. For
        // example, code 5 with neither field gives "服务器异常:5".
        String msg = jsonObject.getString("msg");
        String message = jsonObject.getString("message");
        if (Utils.isNotEmpty(message)) {
            msg = message;
        }
        if (Utils.isEmpty(msg)) {
            msg = "服务器异常:" + jsonObject.getInteger("code");
        }
        return ServiceResult.failure(msg);
    }

    public static ServiceResult<String> couponSend(OrderEntity order  ) {
        // A null order, a non-positive member id and a non-positive realitymoney all fail with the
        // same text, and no request is sent.
        if (order == null) {
            return ServiceResult.failure("不符合出券要求");
        }
        if (!Utils.greaterZero(order.getMemberId())) {
            return ServiceResult.failure("不符合出券要求");
        }
        if (!Utils.greaterZero(order.getRealitymoney())) {
            return ServiceResult.failure("不符合出券要求");
        }
        // The order amount goes into the query via its toString(), and the posted body is empty.
        String url = App.Server.SERVER_URL + "/supermarket/client-api/couponSend?" +
                "memberId=" + order.getMemberId()
                + "&merchantId=" + Session.getMerchantId()
                + "&orderAmount=" + order.getRealitymoney();
        JSONObject data = new JSONObject();
        JSONObject jsonObject = HttpRequestUtils.httpPost(url, data);
        if (jsonObject == null) {
            return ServiceResult.failure("服务器异常");
        }
        if (Utils.ZERO.equals(jsonObject.getInteger("code"))) {
            return ServiceResult.success();
        }
        String msg = jsonObject.getString("msg");
        String message = jsonObject.getString("message");
        if (Utils.isNotEmpty(message)) {
            msg = message;
        }
        if (Utils.isEmpty(msg)) {
            msg = "服务器异常:" + jsonObject.getInteger("code");
        }
        return ServiceResult.failure(msg);
    }

}
