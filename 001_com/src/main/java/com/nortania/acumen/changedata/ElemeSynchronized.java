/*
 * Wraps the server's elemeOrder/ endpoints. Each static method puts its arguments into a
 * JSONObject, posts it to App.Server.SERVER_URL plus the endpoint name through
 * HttpRequestUtils.httpPost, and returns the reply JSON unchanged. No method checks the reply,
 * keeps state or depends on another being called first. Every shop id comes from the caller, not
 * from Session.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.utils.HttpRequestUtils;

import java.util.List;

public class ElemeSynchronized {

    /**
     * 解绑饿了么
     *
     * @param shopId
     * @return
     */
    public static JSONObject unbindEleme (Integer shopId) {
        // Only the shop id is sent. The reply comes back as is, so callers must read any success
        // flag from it themselves.
        String url = App.Server.SERVER_URL + "elemeOrder/unbindEleme";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 获取订单详情
     *
     * @param shopId
     * @param orderId
     * @return
     */
    public static JSONObject getOrder (Integer shopId, String orderId) {
        // The shop id is stored under the key epoild, not shopId as in every other method here.
        // Changing that key changes what this endpoint receives.
        String url = App.Server.SERVER_URL + "elemeOrder/getOrder";

        JSONObject obj = new JSONObject();
        obj.put("epoild", shopId);
        obj.put("orderId", orderId);

        return HttpRequestUtils.httpPost(url, obj);
    }

    /**
     * 批量获取订单
     *
     * @param shopId
     * @param orderIds
     * @return
     */
    public static JSONObject mgetOrders (Integer shopId, List<String> orderIds) {
        // All ids go in one request under orderIds. The list is placed in the body as given, with
        // no check for empty or null.
        String url = App.Server.SERVER_URL + "elemeOrder/mgetOrders";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderIds", orderIds);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 确认收单
     *
     * @param shopId
     * @param orderId
     * @return
     */
    public static JSONObject confirmOrderLite (Integer shopId, String orderId) {

        // The body carries shopId and orderId. Nothing here stops a repeated call from posting the
        // same acceptance again.
        String url = App.Server.SERVER_URL + "elemeOrder/confirmOrderLite";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderId", orderId);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 取消订单
     *
     * @param shopId
     * @param orderId
     * @param reason
     * @return
     */
    public static JSONObject cancelOrderLite (Integer shopId, String orderId, String reason) {
        // The free-text reason is added next to the order id, with no default supplied when it is
        // null.
        String url = App.Server.SERVER_URL + "elemeOrder/cancelOrderLite";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderId", orderId);
        json.put("reason", reason);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 订单退款
     *
     * @param shopId
     * @param orderId
     * @return
     */
    public static JSONObject agreeRefundLite (Integer shopId, String orderId) {
        // The body is identical to the one disagreeRefundLite sends. Only the endpoint path tells
        // agreement from refusal.
        String url = App.Server.SERVER_URL + "elemeOrder/agreeRefundLite";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderId", orderId);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 订单不退款
     *
     * @param shopId
     * @param orderId
     * @return
     */
    public static JSONObject disagreeRefundLite (Integer shopId, String orderId) {
        // Counterpart of agreeRefundLite with the same two keys, so the payload alone cannot show
        // which of the two was called.
        String url = App.Server.SERVER_URL + "elemeOrder/disagreeRefundLite";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderId", orderId);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 获取订单配送状态
     *
     * @param shopId
     * @param orderId
     * @return
     */
    public static JSONObject getDeliveryStateRecord (Integer shopId, String orderId) {
        // Looks up one order. batchGetDeliveryStates below sends several ids in a single request
        // instead.
        String url = App.Server.SERVER_URL + "elemeOrder/getDeliveryStateRecord";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderId", orderId);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 批量获取订单配送状态
     *
     * @param shopId
     * @param orderIds
     * @return
     */
    public static JSONObject batchGetDeliveryStates (Integer shopId, List<String> orderIds) {
        // List form of getDeliveryStateRecord. Every id travels under orderIds in one body.
        String url = App.Server.SERVER_URL + "elemeOrder/batchGetDeliveryStates";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderIds", orderIds);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 确认订单配送（自配送）
     *
     * @param shopId
     * @param orderId
     * @return
     */
    public static JSONObject deliveryBySelfLite (Integer shopId, String orderId) {
        // Sends no phone number, unlike startDeliveryBySelf and completeDeliveryBySelf.
        String url = App.Server.SERVER_URL + "elemeOrder/deliveryBySelfLite";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderId", orderId);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 联系配送骑手撤销订单
     *
     * @param shopId
     * @param orderId
     * @return
     */
    public static JSONObject noMoreDeliveryLite (Integer shopId, String orderId) {
        // Only shopId and orderId are sent, and the reply is handed back as the raw JSONObject.
        String url = App.Server.SERVER_URL + "elemeOrder/noMoreDeliveryLite";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderId", orderId);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 商户开始配送（自配送）
     *
     * @param shopId
     * @param orderId
     * @param phone
     * @return
     */
    public static JSONObject startDeliveryBySelf (Integer shopId, String orderId, String phone) {
        // The phone string goes in unchanged, with no format check on this side.
        String url = App.Server.SERVER_URL + "elemeOrder/startDeliveryBySelf";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderId", orderId);
        json.put("phone", phone);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 商户完成配送（自配送）
     *
     * @param shopId
     * @param orderId
     * @param phone
     * @return
     */
    public static JSONObject completeDeliveryBySelf (Integer shopId, String orderId, String phone) {
        // Same three keys as startDeliveryBySelf. Nothing here checks that the start call came
        // first.
        String url = App.Server.SERVER_URL + "elemeOrder/completeDeliveryBySelf";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderId", orderId);
        json.put("phone", phone);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 回复催单
     *
     * @param shopId
     * @param remindId
     * @param content
     * @return
     */
    public static JSONObject replyReminder (Integer shopId, String remindId, String content) {
        // A reminder is addressed by remindId, not by order id, and the reply text travels under
        // content.
        String url = App.Server.SERVER_URL + "elemeOrder/replyReminder";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("remindId", remindId);
        json.put("content", content);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 获取订单商品
     *
     * @param shopId
     * @param orderId
     * @return
     */
    public static JSONObject getCommodities (Integer shopId, String orderId) {
        // Single-order lookup. mgetCommodities below covers several orders per request.
        String url = App.Server.SERVER_URL + "elemeOrder/getCommodities";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderId", orderId);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 批量获取订单商品
     *
     * @param shopId
     * @param orderIds
     * @return
     */
    public static JSONObject mgetCommodities (Integer shopId, List<String> orderIds) {
        // Uses the same orderIds list shape as mgetOrders and mgetRefundOrders.
        String url = App.Server.SERVER_URL + "elemeOrder/mgetCommodities";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderIds", orderIds);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 获取退款单
     *
     * @param shopId
     * @param orderId
     * @return
     */
    public static JSONObject getRefundOrder (Integer shopId, String orderId) {
        // Needs an order id. getRefundOrders further down lists refunds by shop id alone.
        String url = App.Server.SERVER_URL + "elemeOrder/getRefundOrder";
        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderId", orderId);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 批量获取退款单
     *
     * @param shopId
     * @param orderIds
     * @return
     */
    public static JSONObject mgetRefundOrders (Integer shopId, List<String> orderIds) {
        // Batch form of getRefundOrder, with the ids under orderIds.
        String url = App.Server.SERVER_URL + "elemeOrder/mgetRefundOrders";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderIds", orderIds);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 取消配送
     *
     * @param shopId
     * @param orderId
     * @return
     */
    public static JSONObject cancelDelivery (Integer shopId, String orderId) {
        // Takes only shopId and orderId. No fee or tip value is part of this request.
        String url = App.Server.SERVER_URL + "elemeOrder/cancelDelivery";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderId", orderId);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 呼叫运单
     *
     * @param shopId
     * @param orderId
     * @param fee
     * @return
     */
    public static JSONObject callDelivery (Integer shopId, String orderId, Integer fee) {
        // The fee Integer is sent unchanged, with no scaling or rounding before the post.
        String url = App.Server.SERVER_URL + "elemeOrder/callDelivery";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderId", orderId);
        json.put("fee", fee);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 获取催单列表
     *
     * @param shopId
     * @return
     */
    public static JSONObject getUnreplyReminders (Integer shopId) {
        // Shop-wide query. The body holds only shopId, so no paging or filter is passed.
        String url = App.Server.SERVER_URL + "elemeOrder/getUnreplyReminders";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 获取未处理的订单列表
     *
     * @param shopId
     * @return
     */
    public static JSONObject getUnprocessOrders (Integer shopId) {
        // Same shop-only body as the other list queries. The endpoint path alone selects
        // unprocessed orders.
        String url = App.Server.SERVER_URL + "elemeOrder/getUnprocessOrders";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 获取取消单列表
     *
     * @param shopId
     * @return
     */
    public static JSONObject getCancelOrders (Integer shopId) {
        // Shop-only body. The endpoint path alone picks cancelled orders.
        String url = App.Server.SERVER_URL + "elemeOrder/getCancelOrders";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 获取退款列表
     *
     * @param shopId
     * @return
     */
    public static JSONObject getRefundOrders (Integer shopId) {
        // Shop-only body, unlike getRefundOrder, which also needs an order id.
        String url = App.Server.SERVER_URL + "elemeOrder/getRefundOrders";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 获取所有订单列表
     *
     * @param shopId
     * @return
     */
    public static JSONObject getAllOrders (Integer shopId) {
        // No date range or page is sent, so the size of the reply is set entirely by the endpoint.
        String url = App.Server.SERVER_URL + "elemeOrder/getAllOrders";

        JSONObject json = new JSONObject();
        json.put("shopId", shopId);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 查询当前支持赔付的订单
     *
     * @param shopId
     * @param orderIds
     * @return
     */
    public static JSONObject querySupportedCompensationOrders (Integer shopId, List<String> orderIds) {
        // Candidate ids go under orderIds. The full reply is returned, and callers pick out the
        // qualifying orders from it.
        String url = App.Server.SERVER_URL + "elemeOrder/querySupportedCompensationOrders";
        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderIds", orderIds);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 批量申请赔付
     *
     * @param shopId
     * @param orderId
     * @param description
     * @param reason
     * @return
     */
    public static JSONObject batchApplyCompensations (Integer shopId, String orderId, String description, String reason) {
        // The body holds one orderId string, together with the description and reason texts.
        String url = App.Server.SERVER_URL + "elemeOrder/batchApplyCompensations";
        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderId", orderId);
        json.put("description", description);
        json.put("reason", reason);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 查询赔付申请信息
     *
     * @param shopId
     * @param orderIds
     * @return
     */
    public static JSONObject queryCompensationOrders (Integer shopId, List<String> orderIds) {
        // Reads back requests for the listed ids, using the same list shape that
        // querySupportedCompensationOrders sends.
        String url = App.Server.SERVER_URL + "elemeOrder/queryCompensationOrders";
        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderIds", orderIds);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 获取众包配送费
     *
     * @param shopId
     * @param orderId
     * @return
     */
    public static JSONObject getDeliveryFeeForCrowd (Integer shopId, String orderId) {
        // One order per request. The fee stays inside the returned JSON and is not extracted here.
        String url = App.Server.SERVER_URL + "elemeOrder/getDeliveryFeeForCrowd";
        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderId", orderId);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 批量获取配送费小费信息
     *
     * @param shopId
     * @param orderIds
     * @return
     */
    public static JSONObject mgetDeliveryTipInfos (Integer shopId, List<String> orderIds) {
        // Batch lookup with the ids under orderIds. addDeliveryTipByOrderId below sets the tip for
        // one order.
        String url = App.Server.SERVER_URL + "elemeOrder/mgetDeliveryTipInfos";
        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderIds", orderIds);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 为配送费设置小费金额
     *
     * @param shopId
     * @param orderId
     * @param tip
     * @return
     */
    public static JSONObject addDeliveryTipByOrderId (Integer shopId, String orderId, Integer tip) {
        // The tip Integer is sent unchanged, and no bound is enforced before posting.
        String url = App.Server.SERVER_URL + "elemeOrder/addDeliveryTipByOrderId";
        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderId", orderId);
        json.put("tip", tip);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 标记订单已打包
     *
     * @param shopId
     * @param orderId
     * @return
     */
    public static JSONObject setOrderPrepared (Integer shopId, String orderId) {
        // Flags a single order. getPreparedTimesByOrderIds below reads that time back.
        String url = App.Server.SERVER_URL + "elemeOrder/setOrderPrepared";
        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderId", orderId);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 批量获取订单已打包时间
     *
     * @param shopId
     * @param orderId
     * @param tip
     * @return
     */
    public static JSONObject getPreparedTimesByOrderIds (Integer shopId, String orderId, Integer tip) {
        // The body holds shopId and a single orderId string.
        String url = App.Server.SERVER_URL + "elemeOrder/getPreparedTimesByOrderIds";
        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("orderId", orderId);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 批量更新商品库存
     *
     * @param shopId
     * @param foodId
     * @param foodStock
     * @return
     */
    public static JSONObject batchUpdateStock (Integer shopId, String foodId, Integer foodStock) {
        // Carries one foodId with its new foodStock count, so each food needs its own call.
        String url = App.Server.SERVER_URL + "elemeOrder/batchUpdateStock";
        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("foodId", foodId);
        json.put("foodStock", foodStock);

        return HttpRequestUtils.httpPost(url, json);
    }

    /**
     * 获取生效的服务包合同
     *
     * @param shopId
     * @return
     */
    public static JSONObject getEffectServicePackContract (Integer shopId) {
        // Shop-only body. The contract data comes back as raw JSON, with no parsing here.
        String url = App.Server.SERVER_URL + "elemeOrder/getEffectServicePackContract";
        JSONObject json = new JSONObject();
        json.put("shopId", shopId);

        return HttpRequestUtils.httpPost(url, json);
    }
}
