/*
 * Takes an order through intake, which picks its externalId (the order's own, then orderInfo's,
 * else a random UUID without dashes) and writes it back into both. intake then publishes the order
 * under the body key from BODY_KEYS and keeps it in onlineOrders together with the returned
 * messageId. Later callbacks find that kept order by externalId, or for platforms by
 * platformOrderId (the orderAddress addressId, else the externalId) plus businessType. record then
 * appends the call to replies and sets a status field under the store's lock. Shop-level routes
 * only upsert rows keyed by shop and food, or by epoild.
 */
package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import standin.http.Req;
import standin.http.StandInServer;
import standin.http.Store;
import standin.mq.OrderPublisher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 替身（不是产品代码）：厂家云端的外卖、扫码点餐和平台订单接口，照程序的调用方（changedata 下 ScanCodeOrder、
 * ScanCodeSynchronized、ElemeSynchronized、MeituanSynchronized）写成。
 * <p>
 * 云端收下顾客的订单后保存并经 RabbitMQ 推给门店（standin.mq.OrderPublisher）。替身没有顾客一方，
 * 由替身自己的入口 POST /standin/orders 收下订单：{"shopId":1,"businessType":"TAKEAWAY_DOWN_ORDER"|"ORDER_DOWN_OR_ADD"
 * |"ELEME_TAKEAWAY_DOWN_ORDER"|"MEITUAN_SERVICE","order":{...}}（order 的样子见 OrderService 的对应处理），回 {code, externalId, messageId}。
 * 程序的接单/拒单、订单回调、平台接单拒单都记在所存订单上（表 onlineOrders 的 replies）；不认识的订单回错误。
 */
public class OnlineOrderEndpoints {

    /** 推送类型 → 消息正文里放订单的键（MQBusinessType 各处理取的键） */
    static final Map<String, String> BODY_KEYS = new LinkedHashMap<>();

    static {
        BODY_KEYS.put("TAKEAWAY_DOWN_ORDER", "selfOperatedTakeOutOrder");
        BODY_KEYS.put("ORDER_DOWN_OR_ADD", "ORDER_DOWN_OR_ADD");
        BODY_KEYS.put("ELEME_TAKEAWAY_DOWN_ORDER", "ELEME_TAKEAWAY_DOWN_ORDER");
        BODY_KEYS.put("MEITUAN_SERVICE", "MEITUAN_SERVICE");
    }

    public static void register(StandInServer s, Store store) {
        s.route("standin/orders", req -> intake(store, req.params()));
        // 扫码点餐（urlPrefix）
        s.route("orderResponse", req -> reply(store, req, req.p("externalId"), "pcStatus", req.p("pcStatus")));
        s.route("orderCallBack", req -> reply(store, req, req.p("externalId"), "orderStatus", req.p("status")));
        s.route("pcToScanCode", req -> pcToScanCode(store, req.params()));
        s.route("shopService/getShopTableOrder", req -> tableOrders(store, req.p("shopId")));
        // 饿了么（serverUrl）
        s.route("elemeOrder/confirmOrderLite", req -> eleme(store, req, "accepted"));
        s.route("elemeOrder/cancelOrderLite", req -> eleme(store, req, "refused"));
        s.route("elemeOrder/batchUpdateStock", req -> {
            JSONObject row = new JSONObject(true);
            row.put("key", req.p("shopId") + "/" + req.p("foodId"));
            row.put("shopId", req.p("shopId"));
            row.put("foodId", req.p("foodId"));
            row.put("foodStock", req.intP("foodStock", 0));
            store.upsert("elemeFoodStock", "key", row);
            return ok("data", "ok");
        });
        // 美团（serverUrl）
        s.route("mtback/receive", req -> meituan(store, req, "accepted"));
        s.route("mtback/repulse", req -> meituan(store, req, "refused"));
        s.route("mtback/delivered", req -> meituan(store, req, "delivered"));
        s.route("mtodish/setShop", req -> meituanShop(store, req, "openTime", req.p("openTime")));
        s.route("mtodish/businessShop", req -> meituanShop(store, req, "open", true));
        s.route("mtodish/restShop", req -> meituanShop(store, req, "open", false));
    }

    /** 收下一张订单，保存并推给门店 */
    static Object intake(Store store, JSONObject sent) throws Exception {
        String type = sent.getString("businessType");
        JSONObject order = sent.getJSONObject("order");
        Object shopId = sent.get("shopId");
        if (!BODY_KEYS.containsKey(type) || order == null || shopId == null) {
            return error("需要 shopId、businessType（" + BODY_KEYS.keySet() + "）和 order");
        }
        JSONObject info = order.getJSONObject("orderInfo");
        String externalId = order.getString("externalId");
        if (externalId == null && info != null) {
            externalId = info.getString("externalId");
        }
        if (externalId == null) {
            externalId = UUID.randomUUID().toString().replace("-", "");
        }
        order.put("externalId", externalId);
        if (info != null) {
            info.put("externalId", externalId);
        }
        if (!order.containsKey("createTime")) {
            order.put("createTime", now());
        }
        JSONObject address = order.getJSONObject("orderAddress");
        JSONObject kept = new JSONObject(true);
        kept.put("externalId", externalId);
        kept.put("platformOrderId", address == null || address.get("addressId") == null ? externalId : address.getString("addressId"));
        kept.put("shopId", String.valueOf(shopId));
        kept.put("businessType", type);
        kept.put("tableId", info == null ? null : info.get("tableId"));
        kept.put("order", order);
        kept.put("replies", new JSONArray());
        JSONObject body = new JSONObject(true);
        body.put(BODY_KEYS.get(type), order);
        kept.put("messageId", OrderPublisher.publish(shopId, type, body));
        kept.put("status", "sent");
        store.insert("onlineOrders", null, kept);
        JSONObject answer = ok("externalId", externalId);
        answer.put("messageId", kept.get("messageId"));
        return answer;
    }

    /** 程序对扫码/自营订单的回复记到订单上 */
    static Object reply(Store store, Req req, String externalId, String field, Object value) {
        JSONObject kept = store.first("onlineOrders", Store.equal("externalId", externalId));
        if (kept == null) {
            return error("订单不存在");
        }
        record(store, kept, req, field, value);
        return ok("returnCode", "ok");
    }

    /** 门店把桌台订单推回扫码端：保存门店一侧的订单和明细 */
    static Object pcToScanCode(Store store, JSONObject sent) {
        String externalId = sent.getString("externalId");
        if (externalId == null || externalId.isEmpty()) {
            JSONObject answer = new JSONObject(true);
            answer.put("returnCode", "error");
            answer.put("message", "缺少 externalId");
            return answer;
        }
        JSONObject row = new JSONObject(true);
        row.put("externalId", externalId);
        row.put("orderInfo", sent.get("orderInfo"));
        row.put("orderItems", sent.get("orderItems"));
        row.put("updateTime", now());
        store.upsert("scanCodeTableOrders", "externalId", row);
        return ok("returnCode", "ok");
    }

    /** 门店桌台上还没被门店接下的扫码订单 {returnCode, result:[{tableId, orderMsg}]} */
    static Object tableOrders(Store store, String shopId) {
        JSONArray result = new JSONArray();
        List<JSONObject> orders = store.find("onlineOrders", Store.eq("shopId", shopId)
                .and(Store.eq("businessType", "ORDER_DOWN_OR_ADD")).and(r -> r.get("tableId") != null && r.get("pcStatus") == null));
        for (JSONObject kept : orders) {
            JSONObject one = new JSONObject(true);
            one.put("tableId", kept.get("tableId"));
            one.put("orderMsg", kept.get("order"));
            result.add(one);
        }
        JSONObject answer = ok("returnCode", "ok");
        answer.put("result", result);
        return answer;
    }

    /** 饿了么接单/取消：成功时没有 error 键 */
    static Object eleme(Store store, Req req, String status) {
        JSONObject kept = platformOrder(store, req.p("orderId"), "ELEME_TAKEAWAY_DOWN_ORDER");
        if (kept == null) {
            JSONObject answer = new JSONObject(true);
            answer.put("error", "订单不存在");
            return answer;
        }
        record(store, kept, req, "platformStatus", status);
        return ok("result", status);
    }

    /** 美团接单/拒单/送达：BaseDto 的样子 */
    static Object meituan(Store store, Req req, String status) {
        JSONObject kept = platformOrder(store, req.p("orderId"), "MEITUAN_SERVICE");
        if (kept == null) {
            return error("订单不存在");
        }
        record(store, kept, req, "platformStatus", status);
        return ok("msg", status);
    }

    static Object meituanShop(Store store, Req req, String field, Object value) {
        JSONObject row = new JSONObject(true);
        row.put("epoild", req.p("epoild"));
        row.put(field, value);
        store.upsert("meituanShop", "epoild", row);
        return ok("msg", "ok");
    }

    static JSONObject platformOrder(Store store, String orderId, String type) {
        return store.first("onlineOrders", Store.equal("platformOrderId", orderId).and(Store.eq("businessType", type)));
    }

    static void record(Store store, JSONObject kept, Req req, String field, Object value) {
        JSONObject entry = new JSONObject(true);
        entry.put("endpoint", req.path());
        entry.put("params", req.params());
        entry.put("time", now());
        synchronized (store) {
            kept.getJSONArray("replies").add(entry);
            kept.put(field, value);
        }
    }

    static JSONObject ok(String key, Object value) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", 0);
        answer.put(key, value);
        return answer;
    }

    static JSONObject error(String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", -1);
        answer.put("msg", msg);
        return answer;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
