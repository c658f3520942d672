/*
 * Routes read and change bookOrders rows in the shared Store. The list compares createTime with
 * beginTime and endTime as plain strings and matches pickTime by prefix. Check and cancel reach
 * only the row whose id matches and whose orderStatus is 1.
 */
package standin.cloud;

import com.alibaba.fastjson.JSONObject;
import standin.http.Req;
import standin.http.StandInServer;
import standin.http.Store;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.function.Predicate;

import static standin.cloud.CoreEndpoints.code;
import static standin.cloud.CoreEndpoints.match;
import static standin.cloud.CoreEndpoints.of;

/**
 * 替身（不是产品代码）：厂家云端的预定商品订单接口（book-orders/*），写自 BookOrdersSynchronized 和送餐中心的
 * 预定商品页（BookOrdersPanel、BookOrdersDetailDialog）。订单在表 bookOrders（TBookOrderEntity 的字段，
 * 起步数据在 stubs/caterer-data.json，助餐替身起来时读入同一份记录）：列表按门店、订单号、取货码、状态、
 * 下单时间和取货日筛选分页，核销凭取货码把待取货（1）改为已取货（2），退款把待取货改为已退款（3）。
 */
public class BookOrderEndpoints {

    static final String ORDERS = "bookOrders";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static void register(StandInServer s, Store store) {
        s.route("book-orders/shop/list", r -> {
            Predicate<JSONObject> f = of(r.p("merchantId"), r.p("shopId")).and(o -> match(o, "orderNo", r.p("orderNo")))
                    .and(o -> match(o, "pickCode", r.p("pickCode"))).and(o -> match(o, "orderStatus", r.p("orderStatus")))
                    .and(o -> from(o, "createTime", r.p("beginTime")) && to(o, "createTime", r.p("endTime")))
                    .and(o -> r.p("pickTime") == null || String.valueOf(o.get("pickTime")).startsWith(r.p("pickTime")));
            List<JSONObject> rows = store.find(ORDERS, f);
            JSONObject data = new JSONObject(true);
            data.put("list", Store.page(rows, r.intP("page", 0), r.intP("pageSize", 0)));
            data.put("total", rows.size());
            return code(0, "success", data);
        });
        s.route("book-orders/api/detail", r -> {
            JSONObject o = r.p("orderNo") == null ? null
                    : store.first(ORDERS, Store.eq("orderNo", r.p("orderNo")).and(of(null, r.p("shopId"))));
            return o == null ? code(-1, "订单不存在", null) : code(0, "success", o);
        });
        s.route("book-orders/check/code", r -> {
            JSONObject o = waiting(store, r);
            if (o == null) {
                return code(-1, "订单不存在或不是待取货", null);
            }
            if (!String.valueOf(o.get("pickCode")).equals(r.p("pickCode"))) {
                return code(-1, "取货码不正确", null);
            }
            o.put("orderStatus", 2);
            o.put("updateTime", LocalDateTime.now().format(TIME));
            return code(0, "核销成功", o);
        });
        s.route("book-orders/cancel", r -> {
            JSONObject o = waiting(store, r);
            if (o == null) {
                return code(-1, "订单不存在或不是待取货", null);
            }
            o.put("orderStatus", 3);
            o.put("updateTime", LocalDateTime.now().format(TIME));
            return code(0, "退款成功", o);
        });
    }

    /** 参数 id 的待取货订单，没有时为 null */
    private static JSONObject waiting(Store store, Req r) {
        return r.p("id") == null ? null : store.first(ORDERS, Store.eq("id", r.p("id")).and(Store.eq("orderStatus", 1)));
    }

    private static boolean from(JSONObject o, String key, String begin) {
        return begin == null || begin.isEmpty() || String.valueOf(o.get(key)).compareTo(begin) >= 0;
    }

    private static boolean to(JSONObject o, String key, String end) {
        return end == null || end.isEmpty() || String.valueOf(o.get(key)).compareTo(end) <= 0;
    }
}
