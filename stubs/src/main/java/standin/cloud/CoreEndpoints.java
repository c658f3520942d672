/*
 * Imitates the vendor cloud's core routes, answering version, data-exchange and upload calls from
 * records kept in the Store and filtered by the caller's merchant and shop, while the activation
 * and login-token routes answer only with a refusal; CoreArchives and CoreShop add their routes
 * after these.
 */
package standin.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.utils.ConfigProperties;
import standin.http.Req;
import standin.http.StandInServer;
import standin.http.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * 替身（不是产品代码）：厂家云端的核心接口。版本检查、许可证部分（一律拒绝）、数据交换 /date/getDate、
 * 后台上传 /date/*；档案写入见 CoreArchives 与 CoreFoods（菜品），门店、日志、发票、扫码等见 CoreShop。
 * 记录按数据交换 ChangeDateBean 的键名存在 Store 里（pcshop、table、tableCategoryAll、userAll …），
 * 每条带 merchantId/shopId，读时按调用方送来的商户、门店过滤。
 */
public class CoreEndpoints {

    /** 数据交换里是一个对象（不是列表）的键 */
    static final String[] SINGLE = {"key", "sweep", "wxkey", "shopModelEntity", "leshuaPayConfigEntity",
            "unionPayConfigEntity", "suixingPayConfigEntity", "bichengPayConfigEntity"};

    /** 数据交换里的列表键（ChangeDateBean） */
    static final String[] LISTS = {"pcshop", "foodgroup", "foodgrouplist", "justFoodByShopId", "tasteall", "sizeall",
            "foodCategoryEntityList", "tableCategoryAll", "table", "taste", "tasteType", "moneyCategory", "userAll",
            "user_shop", "usualAddressEntities", "userThronesList", "setMealItemList", "timePeriodEntities",
            "categoryPromotionEntitys", "memberdayPromotionEntitys", "foodSalesPromotionEntities",
            "printAreaModelEntity", "fullReductionPromotionEntityList", "discountPlanEntities",
            "tableCategoryChargeEntityList", "printStyleTemplateEntityList", "tablePrePointEntityList",
            "shopSortIndexEntities"};

    public static void register(StandInServer s, Store store) {
        // 版本检查：回程序自己的当前版本，不触发升级
        s.route("update/getVersion", r -> ConfigProperties.getCurVersion());
        // 升级日志
        s.route("user/getYcyunVersion", r -> ok(store.find("softLog", null)));
        // 首次登录开通（许可证部分）：一律拒绝
        s.route("user/DownloadUser", r -> "error");
        // 登录令牌（许可证部分）：不发门店资料
        s.route("supermarket/client-api/loginToken/*", r -> refuse());
        s.route("supermarket/client-api/pcLoginToken/*", r -> refuse());
        s.route("supermarket/client-api/dataExchange/*", r -> refuse());
        // 站点数量（许可证部分）：已满
        s.route("shop/onlineQty", r -> onlineQty(store, r));
        // 员工列表（登录页版本相同时取）
        s.route("user/pcSet/getUserAll/*", r -> store.find("userAll", eq("merchantId", last(r))));
        s.route("date/getDate", r -> exchange(store, r));
        // 数据交换后取的字典（1 菜品单位）：/dict/search/{merchantId}/{type}
        s.route("supermarket/client-api/dict/search/*", r -> {
            String[] p = r.path().split("/");
            return ok(store.find("dict", eq("merchantId", p[p.length - 2]).and(eq("type", p[p.length - 1]))));
        });
        uploads(s, store);
        CoreArchives.register(s, store);
        CoreShop.register(s, store);
    }

    /** 数据交换：ChangeDateBean 的各键，按商户、门店过滤 */
    static JSONObject exchange(Store store, Req r) {
        String merchantId = r.p("merchantid");
        String shopId = r.p("shopid");
        JSONObject out = new JSONObject(true);
        for (String k : LISTS) {
            // 回收站里的菜品（isDeleted 1）不发给门店
            out.put(k, store.find(k, of(merchantId, shopId).and(row -> row.getIntValue("isDeleted") == 0 || !"justFoodByShopId".equals(k))));
        }
        for (String k : SINGLE) {
            JSONObject row = store.first(k, of(merchantId, shopId));
            if (row != null) {
                out.put(k, row);
            }
        }
        JSONObject shop = store.first("pcshop", Store.eq("id", shopId));
        if (shop != null) {
            out.put("dayStartTime", shop.get("dayStartTime"));
            out.put("dayStartMinute", shop.get("dayStartMinute"));
        }
        return out;
    }

    /** 后台上传（WorkTask、Upload、OrderDetailPanel2 的重新上传）：表单参数 json，存下后回 "1" */
    static void uploads(StandInServer s, Store store) {
        String[][] tables = {{"order", "id"}, {"orderitem", "id"}, {"orderpay", "id"}, {"paymentRecord", "recordId"},
                {"operateLog", "logId"}, {"employeeCommission", "id"}, {"shiftRecord", "shiftId"}, {"table", "id"},
                {"foodSalesPromotion", "promotionId"}};
        for (String[] t : tables) {
            s.route("date/" + t[0], r -> {
                JSONObject row = JSON.parseObject(r.p("json"));
                if (row == null) {
                    return "0";
                }
                if ("table".equals(t[0])) {
                    // 桌台状态（uploadTable）：只改云端已有桌台的状态字段
                    JSONObject kept = store.first("table", Store.equal("id", row.get("id")));
                    if (kept == null) {
                        return "0";
                    }
                    for (String k : new String[]{"status", "operateStatus", "joinTableId", "lockStatus", "roomFeeStatus", "stopWatchTime"}) {
                        if (row.containsKey(k)) {
                            kept.put(k, row.get(k));
                        }
                    }
                    return "1";
                }
                // 单品促销存进数据交换的 foodSalesPromotionEntities，下次交换带回
                store.upsert("foodSalesPromotion".equals(t[0]) ? "foodSalesPromotionEntities" : t[0], t[1], row);
                return "1";
            });
        }
    }

    static Object onlineQty(Store store, Req r) {
        JSONObject shop = store.first("pcshop", Store.eq("id", r.p("shopId")));
        int seats = shop == null ? 1 : Math.max(1, shop.getIntValue("shopOnlineNumber"));
        JSONObject data = new JSONObject(true);
        data.put("onlineQty", seats);
        data.put("shopOnlineNumber", seats);
        return code(0, "ok", data);
    }

    static JSONObject refuse() {
        return code(-1, "门店授权不由本机替身签发", null);
    }

    // ------------------------------------------------------------------ 公共小工具

    /** {code, message, msg, data}：ResponseDto 读 message，BaseDto 读 msg */
    static JSONObject code(int code, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        o.put("msg", data != null && code == 0 ? JSON.parse(JSON.toJSONString(data)) : message);
        o.put("data", data);
        return o;
    }

    static JSONObject ok(Object data) {
        return code(0, "success", data);
    }

    /** {returnCode: ok|error, message, key: value} */
    static JSONObject rc(boolean ok, String message, String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put("returnCode", ok ? "ok" : "error");
        o.put("message", message);
        if (key != null) {
            o.put(key, value);
        }
        return o;
    }

    /** 记录属于这个商户、门店（记录没有该键时不按它过滤） */
    static Predicate<JSONObject> of(Object merchantId, Object shopId) {
        return r -> match(r, "merchantId", merchantId) && match(r, "shopId", shopId);
    }

    static boolean match(JSONObject r, String key, Object v) {
        return v == null || "".equals(v) || r.get(key) == null || String.valueOf(v).equals(String.valueOf(r.get(key)));
    }

    static Predicate<JSONObject> eq(String key, Object value) {
        return Store.eq(key, value);
    }

    /** 路径最后一段 */
    static String last(Req r) {
        String p = r.path();
        return p.substring(p.lastIndexOf('/') + 1);
    }

    /** 送来的 JSON 数组正文或参数里的数组 */
    static List<JSONObject> rows(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        if (a != null) {
            for (int i = 0; i < a.size(); i++) {
                out.add(a.getJSONObject(i));
            }
        }
        return out;
    }
}
