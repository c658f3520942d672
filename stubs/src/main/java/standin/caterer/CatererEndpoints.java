/*
 * Loads the caterer starter file from the working directory, or else its parent, into the shared
 * Store, and maps each catering/web path to a handler that queries or changes Store tables and
 * wraps the outcome with ok, error or records. A consumption draws on principal first and takes
 * the rest from gift. A refund must name an earlier consumption by the same diner and, together
 * with earlier refunds, stay within bill minus subsidy. Sequence numbers join the organisation id,
 * today's date and a counter kept since start; new codes take the largest numeric suffix plus one,
 * padded to six digits.
 */
package standin.caterer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import standin.http.Req;
import standin.http.StandInServer;
import standin.http.Store;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/**
 * 替身（不是产品代码）：助餐服务器（设置 catererPayUrl）的 catering/web/* 接口，写自 MemberCatererSynchronized
 * 和调用它的助餐对话框、面板。应答 ResponseDto {code, message, data}，分页 data:{records, total}。
 * 记录表：catererUsers（老人）、catererLevels（助餐策略）、catererDeliveries（派送人员）、catererBindings（带餐绑定）、
 * catererConsumes（充值、消费、退款流水）、catererReservations（预约订单，可由起步数据 stubs/caterer-data.json 给出）、
 * catererSettings（每个门店的用餐、农行、BMP 配置和农行策略；用餐配置的机构编号也记在云端替身的门店行 pcshop 上）、
 * catererFaces、catererDeliveryExports、catererZones。
 * 支付类接口（contract/*、bmp/*、liuhe/*、update/*）在 CatererPayEndpoints。
 */
public class CatererEndpoints {

    static final String WEB = "catering/web/";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final AtomicLong SEQ = new AtomicLong();

    public static void register(StandInServer s, Store store) throws IOException {
        File data = new File("stubs/caterer-data.json");
        store.load(data.isFile() ? data : new File("..", data.getPath()));
        s.route(WEB + "find/seq", r -> ok(nextSeq(r.p("orgId"))));
        s.route(WEB + "find/*", r -> {
            JSONObject u = store.first("catererUsers", Store.eq("id", r.path().substring(r.path().lastIndexOf('/') + 1)));
            return u == null ? error("未找到用户") : ok(diner(store, u));
        });
        s.route(WEB + "find", r -> findDiners(store, r));
        s.route(WEB + "code/find", r -> ok(nextCode(store, "catererUsers", "cardNo", r.p("levelPrefix"))));
        s.route(WEB + "level/code/find", r -> ok(nextCode(store, "catererLevels", "levelCode", "")));
        s.route(WEB + "delivery/code/find", r -> ok(nextCode(store, "catererDeliveries", "userCode", "")));
        s.route(WEB + "add", r -> addDiner(store, r));
        s.route(WEB + "edit", r -> edit(store, "catererUsers", r));
        s.route(WEB + "sync/idCard", r -> {
            JSONObject u = store.first("catererUsers", Store.eq("idCard", r.p("idCard")));
            return u == null ? error("未找到用户") : ok(diner(store, u));
        });
        s.route(WEB + "update/signNo", r -> {
            JSONObject u = store.first("catererUsers", Store.eq("idCard", r.p("idCard")));
            if (u == null) {
                return error("未找到用户");
            }
            u.put("signNo", r.p("signNo"));
            if (r.p("cardType") != null) {
                u.put("cardType", r.intP("cardType", -1));
            }
            return ok(diner(store, u));
        });
        s.route(WEB + "level/find", r -> page(r, store.find("catererLevels", match(r, "levelName", "levelCode")
                .and(Store.eq("id", r.p("levelId"))).and(Store.eq("status", r.p("status")))
                .and(row -> !"1".equals(String.valueOf(row.get("isDeleted")))))));
        s.route(WEB + "level/add", r -> ok(store.insert("catererLevels", "id", withTime(r.params()))));
        s.route(WEB + "level/edit", r -> edit(store, "catererLevels", r));
        s.route(WEB + "delivery/find", r -> findDeliveries(store, r));
        s.route(WEB + "delivery/add", r -> {
            if (r.p("idCard") != null && store.first("catererDeliveries", Store.eq("idCard", r.p("idCard"))) != null) {
                return error("该身份证已登记");
            }
            return ok(store.insert("catererDeliveries", "id", withTime(r.params())));
        });
        s.route(WEB + "delivery/edit", r -> edit(store, "catererDeliveries", r));
        s.route(WEB + "banding/batch", r -> {
            for (String c : r.p("catererIds").split(",")) {
                for (String d : r.p("deliveryIds").split(",")) {
                    store.delete("catererBindings", Store.eq("catererId", c).and(Store.eq("deliveryId", d)));
                    JSONObject b = new JSONObject();
                    b.put("catererId", c);
                    b.put("deliveryId", d);
                    store.insert("catererBindings", null, b);
                }
            }
            return ok(null);
        });
        s.route(WEB + "unbind", r -> store.delete("catererBindings", Store.eq("catererId", r.p("catererId"))
                .and(Store.eq("deliveryId", r.p("deliveryId")))) == 0 ? error("未绑定") : ok(null));
        s.route(WEB + "recharge", r -> recharge(store, r.params()));
        s.route(WEB + "consume", r -> consume(store, r.params()));
        s.route(WEB + "consume/batch", r -> {
            JSONArray out = new JSONArray();
            JSONArray list = r.params().getJSONArray("xfpl");
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject one = list.getJSONObject(i);
                JSONObject answer = consume(store, one);
                JSONObject done = answer.getIntValue("code") == 0 ? answer.getJSONObject("data") : one;
                if (answer.getIntValue("code") != 0) {
                    done.put("isrefund", 1);
                    done.put("bz", answer.getString("message"));
                }
                out.add(done);
            }
            return ok(out);
        });
        s.route(WEB + "query/treatment", r -> treatment(store, r.params()));
        s.route(WEB + "order/find", r -> ok(store.find("catererConsumes", row -> "0".equals(row.getString("kind"))
                && Store.eq("chcp0123", r.p("chcp0123")).test(row) && Store.eq("chce1022", r.p("status")).test(row)
                && between(row.getString("createTime"), r.p("beginTime"), r.p("endTime")))));
        s.route(WEB + "order/push", r -> {
            String from = digits(r.p("chce1023Start"));
            String to = digits(r.p("chce1023End"));
            JSONArray states = r.params().getJSONArray("chce1022");
            List<JSONObject> rows = store.find("catererReservations", Store.eq("axbe9999", r.p("axbe9999"))
                    .and(Store.eq("chcp0123", r.p("chcp0123")))
                    .and(o -> from.isEmpty() || digits(o.getString("chce1023")).compareTo(from) >= 0)
                    .and(o -> to.isEmpty() || digits(o.getString("chce1023")).compareTo(to) <= 0)
                    .and(o -> states == null || states.isEmpty() || states.contains(o.getString("chce1022"))));
            return records(rows, r.intP("current", 0), r.intP("size", 0));
        });
        s.route(WEB + "order/sync", r -> {
            JSONObject o = store.first("catererReservations", Store.eq("chce1001", r.p("chce1001")));
            if (o == null) {
                return error("订单不存在");
            }
            o.put("chce1022", r.p("chce1022"));
            o.put("updateTime", now());
            return ok(o);
        });
        s.route(WEB + "face/add", r -> {
            store.delete("catererFaces", Store.eq("userId", r.p("userId")).and(Store.eq("type", r.p("type"))));
            store.insert("catererFaces", "id", r.params());
            return ok(null);
        });
        // 替身没有人脸比对引擎：只认出与登记时完全相同的图像，其余都是未识别，不报告没有发生的匹配
        s.route(WEB + "face/search", r -> {
            JSONObject face = store.first("catererFaces", Store.eq("type", r.p("type")).and(Store.eq("image", r.p("image"))));
            JSONObject who = face == null ? null : store.first("1".equals(r.p("type")) ? "catererDeliveries" : "catererUsers",
                    Store.eq("id", face.get("userId")));
            return who == null ? error("未识别到人脸") : ok("1".equals(r.p("type")) ? who : diner(store, who));
        });
        s.route(WEB + "zone/find", r -> ok(store.find("catererZones", null)));
        s.route(WEB + "meal/config/edit", r -> {
            // 机构编号记在门店上：数据交换交回的门店行（pcshop）带着它，程序据此设 store_setting.org_id
            JSONObject shop = store.first("pcshop", Store.eq("id", r.p("shopId")).and(Store.eq("merchantId", r.p("merchantId"))));
            if (shop != null) {
                shop.put("orgId", r.p("orgId"));
            }
            return saveSetting(store, r, "catererMealConfig");
        });
        s.route(WEB + "pay/config/edit", r -> saveSetting(store, r, "catererPayConfig"));
        s.route(WEB + "pay/bmp/edit", r -> saveSetting(store, r, "bmpPayConfig"));
        s.route(WEB + "abc/discount/level/edit", r -> ok(store.upsert("catererAbcDiscountLevels", "id", r.params())));
        s.route(WEB + "setting/config/sync", r -> {
            JSONObject set = setting(store, r.p("merchantId"), r.p("shopId"));
            JSONObject out = new JSONObject();
            out.putAll(set);
            out.put("catererAbcDiscountLevels", store.find("catererAbcDiscountLevels", Store.eq("merchantId", r.p("merchantId"))));
            return ok(out);
        });
        s.route(WEB + "find/delivery/export/order", r -> ok(store.find("catererDeliveryExports",
                Store.eq("merchantId", r.p("merchantId")).and(Store.eq("status", r.p("status")))
                        .and(o -> between(o.getString("day"), day(r.p("beginDate")), day(r.p("endDate")))))));
        s.route(WEB + "update/delivery/export/order", r -> {
            JSONObject o = store.first("catererDeliveryExports", Store.eq("id", r.p("id") == null ? "-" : r.p("id")));
            if (o == null) {
                return error("订单不存在");
            }
            o.putAll(r.params());
            return ok(o);
        });
        CatererPayEndpoints.register(s, store);
    }

    // ---------------------------------------------------------------- 老人

    static Object findDiners(Store store, Req r) {
        Predicate<JSONObject> f = Store.eq("merchantId", r.p("merchantId"))
                .and(Store.eq("idCard", r.p("idCard"))).and(Store.eq("levelId", r.p("levelId")))
                .and(match(r, "userName", "idCard", "mobile", "cardNo"))
                .and(u -> between(u.getString("createTime"), r.p("beginTime"), r.p("endTime")));
        if (r.p("signStatus") != null) {
            boolean signed = "1".equals(r.p("signStatus"));
            f = f.and(u -> signed == (u.getString("signNo") != null && !u.getString("signNo").isEmpty()));
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : store.find("catererUsers", f)) {
            out.add(diner(store, u));
        }
        return records(out, r.intP("page", 0), r.intP("pageSize", 0));
    }

    static Object addDiner(Store store, Req r) {
        JSONObject u = withTime(r.params());
        u.remove("isCheckFace");
        u.remove("isCheckWhitelist");
        if (store.first("catererUsers", Store.eq("idCard", u.getString("idCard"))) != null) {
            return error("该身份证已建档");
        }
        u.putIfAbsent("status", 0);
        u.put("principalBalance", BigDecimal.ZERO);
        u.put("giftBalance", BigDecimal.ZERO);
        u.put("cardOpenDate", LocalDate.now().toString());
        return ok(diner(store, store.insert("catererUsers", "id", u)));
    }

    /** 老人记录加上策略、余额和带餐人，成 CatererDto 的样子 */
    static JSONObject diner(Store store, JSONObject u) {
        JSONObject d = new JSONObject();
        d.putAll(u);
        JSONObject level = store.first("catererLevels", Store.eq("id", u.get("levelId") == null ? "-" : u.get("levelId")));
        for (String k : new String[]{"discountAmount", "globalDiscount", "discountLimit", "payAmountGreaterOrEqual",
                "charitableAmount", "govAmount"}) {
            d.put(k, level == null || level.get(k) == null ? BigDecimal.ZERO : level.getBigDecimal(k));
        }
        for (String k : new String[]{"isCustomized", "discountType", "discountTimes", "yearCharitableTimes", "yearGovTimes"}) {
            d.put(k, level == null || level.get(k) == null ? 0 : level.getInteger(k));
        }
        if (level != null) {
            d.put("levelCode", level.get("levelCode"));
            d.put("levelName", level.get("levelName"));
        }
        d.put("accountBalance", money(u, "principalBalance").add(money(u, "giftBalance")));
        List<JSONObject> carriers = new ArrayList<>();
        for (JSONObject b : store.find("catererBindings", Store.eq("catererId", u.get("id")))) {
            carriers.addAll(store.find("catererDeliveries", Store.eq("id", b.get("deliveryId"))));
        }
        joined(d, carriers, "deliveryIds", "id", "deliveryCode", "userCode", "deliveryName", "userName",
                "deliveryIdCard", "idCard", "deliveryMobile", "mobile");
        return d;
    }

    // ---------------------------------------------------------------- 派送人员

    static Object findDeliveries(Store store, Req r) {
        Predicate<JSONObject> f = Store.eq("merchantId", r.p("merchantId")).and(Store.eq("idCard", r.p("idCard")))
                .and(Store.eq("type", r.p("levelType"))).and(match(r, "userName", "idCard", "mobile", "userCode"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject dl : store.find("catererDeliveries", f)) {
            JSONObject d = new JSONObject();
            d.putAll(dl);
            List<JSONObject> diners = new ArrayList<>();
            for (JSONObject b : store.find("catererBindings", Store.eq("deliveryId", dl.get("id")))) {
                diners.addAll(store.find("catererUsers", Store.eq("id", b.get("catererId"))));
            }
            joined(d, diners, "catererIds", "id", "catererName", "userName", "catererCode", "cardNo",
                    "catererIdCard", "idCard", "catererMobile", "mobile");
            out.add(d);
        }
        return records(out, r.intP("page", 0), r.intP("pageSize", 0));
    }

    // ---------------------------------------------------------------- 账户

    /** isrefund 0 充值；1 退充值；5 退卡（退本金，赠送清零） */
    static JSONObject recharge(Store store, JSONObject q) {
        JSONObject u = store.first("catererUsers", Store.eq("idCard", q.getString("idcard")));
        if (u == null) {
            return error("未找到助餐用户");
        }
        BigDecimal money = money(q, "money");
        BigDecimal gift = money(q, "zsje");
        int kind = q.getIntValue("isrefund");
        if (kind == 0) {
            u.put("principalBalance", money(u, "principalBalance").add(money));
            u.put("giftBalance", money(u, "giftBalance").add(gift));
        } else {
            if (money.compareTo(money(u, "principalBalance")) > 0) {
                return error("本金余额不足");
            }
            u.put("principalBalance", money(u, "principalBalance").subtract(money));
            u.put("giftBalance", kind == 5 ? BigDecimal.ZERO : money(u, "giftBalance").subtract(gift).max(BigDecimal.ZERO));
        }
        JSONObject rec = trade(store, q, "recharge");
        rec.put("balance", money(u, "principalBalance").add(money(u, "giftBalance")));
        return ok(rec);
    }

    /** 助餐消费：储值支付 money1 从余额扣（退款 isrefund=1 加回，须是这位老人 oldseq 那笔消费的，连同已退的不超过那笔老人付的），记一笔订单流水 */
    static JSONObject consume(Store store, JSONObject q) {
        JSONObject u = store.first("catererUsers", Store.eq("idCard", q.getString("idcard")));
        if (u == null) {
            return error("未找到助餐用户");
        }
        if ("1".equals(String.valueOf(u.get("status")))) {
            return error("助餐卡已停用");
        }
        BigDecimal paid = money(q, "money1");
        boolean refund = q.getIntValue("isrefund") == 1;
        BigDecimal principal = money(u, "principalBalance");
        BigDecimal gift = money(u, "giftBalance");
        if (refund) {
            JSONObject old = store.first("catererConsumes", Store.equal("seq", q.get("oldseq")).and(Store.equal("chcp0123", q.get("idcard")))
                    .and(r -> "0".equals(r.getString("kind")) && r.getIntValue("isrefund") == 0));
            if (old == null) {
                return error("原消费不存在");
            }
            BigDecimal back = given(q);
            for (JSONObject o : store.find("catererConsumes", Store.equal("oldseq", old.get("seq"))
                    .and(r -> "0".equals(r.getString("kind")) && r.getIntValue("isrefund") == 1))) {
                back = back.add(given(o));
            }
            // 老人付的是实付减补贴
            if (back.compareTo(money(old, "chce1014").subtract(money(old, "chce1015"))) > 0) {
                return error("退款金额超过原消费");
            }
            u.put("principalBalance", principal.add(paid));
        } else {
            if (paid.compareTo(principal.add(gift)) > 0) {
                return error("助餐储值余额不足");
            }
            BigDecimal fromPrincipal = paid.min(principal);
            u.put("principalBalance", principal.subtract(fromPrincipal));
            u.put("giftBalance", gift.subtract(paid.subtract(fromPrincipal)));
        }
        // 补贴是这一单里不由老人付的部分：实付 totalbill 减储值 money1、现金 money3 和其他 money2（送餐 isrefund=2 时 money2 是补贴本身）
        BigDecimal bill = money(q, "totalbill");
        BigDecimal subsidy = bill.subtract(paid).subtract(money(q, "money3"))
                .subtract(q.getIntValue("isrefund") == 2 ? BigDecimal.ZERO : money(q, "money2")).max(BigDecimal.ZERO);
        JSONObject rec = trade(store, q, "0");
        rec.put("chce1001", rec.get("seq"));
        rec.put("chce1002", q.get("cnname"));
        rec.put("chcp0123", q.get("idcard"));
        rec.put("axbe9999", q.get("orgid"));
        rec.put("chce1014", bill);
        rec.put("chce1015", subsidy);
        rec.put("chce1017", BigDecimal.ZERO);
        rec.put("chce1018", BigDecimal.ZERO);
        rec.put("chce1019", BigDecimal.ZERO);
        rec.put("chce1022", "20");
        rec.put("chce1023", LocalDate.now().toString());
        rec.put("isrefund", refund ? 1 : 0);
        JSONObject answer = new JSONObject();
        answer.putAll(q);
        answer.put("seq", rec.get("seq"));
        answer.put("isrefund", q.get("isrefund"));
        return ok(answer);
    }

    /**
     * 非定制策略老人的补贴查询：策略的优惠收银端已按单品扣过，地区补贴规则替身没有，所以各项补贴为 0；
     * 剩余次数和 30 分钟内是否消费过按记下的流水算
     */
    static JSONObject treatment(Store store, JSONObject q) {
        JSONObject u = store.first("catererUsers", Store.eq("idCard", q.getString("rlidcard")));
        if (u == null) {
            return error("未找到助餐用户");
        }
        JSONObject d = diner(store, u);
        String today = LocalDate.now().toString();
        int times = 0;
        boolean recent = false;
        for (JSONObject o : store.find("catererConsumes", Store.eq("chcp0123", u.get("idCard")).and(Store.eq("kind", "0")))) {
            if (o.getString("createTime").startsWith(today) && money(o, "chce1015").signum() > 0) {
                times += o.getIntValue("isrefund") == 1 ? -1 : 1;
            }
            recent |= LocalDateTime.parse(o.getString("createTime"), TIME).isAfter(LocalDateTime.now().minusMinutes(30));
        }
        int maxTimes = d.getIntValue("discountTimes");
        JSONObject out = new JSONObject();
        out.put("orgid", q.get("orgid"));
        out.put("idcard", u.get("idCard"));
        for (String k : new String[]{"orgbt", "qxbt", "jdbt", "sqbt", "qtbt"}) {
            out.put(k, BigDecimal.ZERO);
        }
        out.put("sybtcs", maxTimes > 0 ? Math.max(0, maxTimes - times) : null);
        out.put("xftime", recent ? 1 : 0);
        return ok(out);
    }

    /** 记一笔流水，给它流水号 */
    static JSONObject trade(Store store, JSONObject q, String kind) {
        JSONObject rec = new JSONObject();
        rec.putAll(q);
        if (rec.getString("seq") == null || rec.getString("seq").isEmpty()) {
            rec.put("seq", nextSeq(q.getString("orgid")));
        }
        rec.put("kind", kind);
        rec.put("createTime", now());
        return store.insert("catererConsumes", null, rec);
    }

    // ---------------------------------------------------------------- 设置

    static JSONObject setting(Store store, Object merchantId, Object shopId) {
        JSONObject set = store.first("catererSettings", Store.eq("merchantId", merchantId).and(Store.eq("shopId", shopId)));
        if (set == null) {
            set = new JSONObject();
            set.put("merchantId", merchantId);
            set.put("shopId", shopId);
            store.insert("catererSettings", null, set);
        }
        return set;
    }

    static Object saveSetting(Store store, Req r, String key) {
        JSONObject set = setting(store, r.p("merchantId"), r.p("shopId"));
        JSONObject value = new JSONObject();
        value.putAll(r.params());
        value.put("updateTime", now());
        set.put(key, value);
        return ok(value);
    }

    // ---------------------------------------------------------------- 公用

    /** 绑定的另一方：每对 (目标键, 源键) 写成逗号分隔的列表 */
    static void joined(JSONObject d, List<JSONObject> rows, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            List<String> values = new ArrayList<>();
            for (JSONObject r : rows) {
                values.add(r.getString(pairs[i + 1]) == null ? "" : r.getString(pairs[i + 1]));
            }
            d.put(pairs[i], String.join(",", values));
        }
    }

    static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", 0);
        o.put("message", "success");
        o.put("data", data);
        return o;
    }

    static JSONObject error(String message) {
        JSONObject o = new JSONObject(true);
        o.put("code", 1);
        o.put("message", message);
        o.put("msg", message);
        return o;
    }

    static JSONObject records(List<JSONObject> rows, int pageNo, int pageSize) {
        JSONObject data = new JSONObject(true);
        data.put("records", Store.page(rows, pageNo, pageSize));
        data.put("total", rows.size());
        return ok(data);
    }

    static Object page(Req r, List<JSONObject> rows) {
        return records(rows, r.intP("page", 0), r.intP("pageSize", 0));
    }

    static Object edit(Store store, String table, Req r) {
        if (store.first(table, Store.eq("id", r.p("id") == null ? "-" : r.p("id"))) == null) {
            return error("记录不存在");
        }
        JSONObject row = r.params();
        row.put("updateTime", now());
        return table.equals("catererUsers") ? ok(diner(store, store.upsert(table, "id", row))) : ok(store.upsert(table, "id", row));
    }

    /** search 参数在这些字段里出现（包含）即符合 */
    static Predicate<JSONObject> match(Req r, String... keys) {
        String search = r.p("search");
        if (search == null || search.isEmpty()) {
            return x -> true;
        }
        return x -> {
            for (String k : keys) {
                if (x.getString(k) != null && x.getString(k).contains(search)) {
                    return true;
                }
            }
            return false;
        };
    }

    static boolean between(String time, String begin, String end) {
        if (time == null) {
            return begin == null && end == null;
        }
        return (begin == null || begin.isEmpty() || time.compareTo(begin) >= 0)
                && (end == null || end.isEmpty() || time.compareTo(end.length() == 10 ? end + " 23:59:59" : end) <= 0);
    }

    static JSONObject withTime(JSONObject row) {
        JSONObject r = new JSONObject();
        r.putAll(row);
        r.put("createTime", now());
        return r;
    }

    static String nextCode(Store store, String table, String key, String prefix) {
        String p = prefix == null ? "" : prefix;
        int max = 0;
        for (JSONObject x : store.find(table, null)) {
            String c = x.getString(key);
            if (c != null && c.startsWith(p) && c.substring(p.length()).matches("\\d+")) {
                max = Math.max(max, Integer.parseInt(c.substring(p.length())));
            }
        }
        return p + String.format("%06d", max + 1);
    }

    static String nextSeq(String orgId) {
        return (orgId == null ? "" : orgId) + LocalDate.now().toString().replace("-", "")
                + String.format("%06d", SEQ.incrementAndGet());
    }

    static BigDecimal money(JSONObject o, String key) {
        BigDecimal v = o.getBigDecimal(key);
        return v == null ? BigDecimal.ZERO : v;
    }

    /** 退款退回的：储值 money1、其他 money2、现金 money3 */
    static BigDecimal given(JSONObject o) {
        return money(o, "money1").add(money(o, "money2")).add(money(o, "money3"));
    }

    static String day(String time) {
        return time == null || time.length() < 10 ? time : time.substring(0, 10);
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
