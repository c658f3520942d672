/*
 * register wires table, staff and settings routes, CoreFoods and the time-period routes onto the
 * shared Store. Writes either upsert by id or find a row and putAll into it, while single() keeps
 * one row per shopId. tableTaken and userTaken refuse a second record in the same shop or merchant
 * that has an equal tableNo or title, or an equal code, idCardNo or mobile, skipping the record's
 * own id, and same() ignores null or empty values. Passwords are stored as 32-digit lowercase MD5
 * hex, and the adduser reply drops them. Repayment lowers only surplusPaymentAmount and is refused
 * above it.
 */
package standin.cloud;

import com.alibaba.fastjson.JSONObject;
import standin.http.Req;
import standin.http.StandInServer;
import standin.http.Store;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import static standin.cloud.CoreEndpoints.code;
import static standin.cloud.CoreEndpoints.of;
import static standin.cloud.CoreEndpoints.rc;

/**
 * 替身（不是产品代码）：厂家云端的档案写入，先写云端再写本地库的那些（桌台、桌台分类、计时方案、员工、营业时段、
 * 挂账单位、币种、扫呗配置上传、优惠方案、打印分区、桌台预点、标签模板）。收到的记录存进数据交换用的同名表，
 * 下一次数据交换 /date/getDate 就带回去。
 */
class CoreArchives {

    static void register(StandInServer s, Store store) {
        tables(s, store);
        users(s, store);
        settings(s, store);
        CoreFoods.register(s, store);
        // 营业时段
        s.route("timePeriod/pcSet/editTimePeriod", r -> rc(true, "ok", "timePeriod",
                store.upsert("timePeriodEntities", "id", r.params())));
        s.route("timePeriod/pcSet/deleteTimePeriod", r -> {
            JSONObject kept = store.first("timePeriodEntities", Store.eq("id", r.p("id")));
            if (kept != null) {
                kept.put("isDeleted", 1);
            }
            return rc(kept != null, kept != null ? "ok" : "no such period", null, null);
        });
    }

    /** 挂账单位、币种、扫呗配置上传（其余支付通道设置见 standin.gateway.PayCloudEndpoints）、优惠方案、打印分区、桌台预点、标签模板 */
    static void settings(StandInServer s, Store store) {
        s.route("company/addOrUpdateCompany", r -> {
            JSONObject c = r.params();
            if (c.get("companyId") == null) {
                c.put("arrearsOrderCount", 0);
                c.put("arrearsTotalAmount", BigDecimal.ZERO);
                c.put("surplusPaymentAmount", BigDecimal.ZERO);
            }
            return code(0, "success", store.upsert("company", "companyId", c));
        });
        s.route("company/findByShopId", r -> code(0, "success", store.find("company", Store.eq("shopId", r.p("shopId")))));
        s.route("company/findByCompanyId", r -> {
            JSONObject c = store.first("company", Store.eq("companyId", r.p("companyId")));
            return c == null ? code(-1, "单位不存在", null) : code(0, "success", c);
        });
        s.route("company/addOrderArrears", r -> {
            JSONObject c = store.first("company", Store.eq("companyId", r.p("companyId")));
            if (c == null) {
                return code(-1, "单位不存在", null);
            }
            BigDecimal amount = new BigDecimal(r.p("arrearsAmount"));
            c.put("arrearsOrderCount", c.getIntValue("arrearsOrderCount") + 1);
            c.put("arrearsTotalAmount", amount(c, "arrearsTotalAmount").add(amount));
            c.put("surplusPaymentAmount", amount(c, "surplusPaymentAmount").add(amount));
            return code(0, "success", c);
        });
        s.route("company/companyRepayment", r -> {
            JSONObject c = store.first("company", Store.eq("companyId", r.p("companyId")));
            if (c == null) {
                return code(-1, "单位不存在", null);
            }
            BigDecimal pay = new BigDecimal(r.p("repaymentAmount"));
            if (pay.compareTo(amount(c, "surplusPaymentAmount")) > 0) {
                return code(-1, "还款金额大于欠款", null);
            }
            c.put("surplusPaymentAmount", amount(c, "surplusPaymentAmount").subtract(pay));
            store.insert("companyRepayment", "id", r.params());
            return code(0, "success", c);
        });
        s.route("monetCategory/insertMoneyCategory", r -> {
            // sort -1 是新增：排在最后；否则按 sort 改那一条
            JSONObject m = r.params();
            JSONObject kept = store.first("moneyCategory", Store.eq("merchantId", m.get("merchantId")).and(Store.eq("sort", m.get("sort"))));
            if (m.getIntValue("sort") < 0) {
                int max = 0;
                for (JSONObject o : store.find("moneyCategory", Store.eq("merchantId", m.get("merchantId")))) {
                    max = Math.max(max, o.getIntValue("sort"));
                }
                m.put("sort", max + 1);
                // isdefault 0 是默认币种（MoneyCategoryPanel）；新增的不是
                m.put("isdefault", 1);
                kept = store.insert("moneyCategory", "id", m);
            } else if (kept == null) {
                return rc(false, "币种不存在", null, null);
            } else {
                kept.putAll(m);
            }
            return rc(true, "ok", null, null).fluentPut("message", kept);
        });
        s.route("monetCategory/deleteMoneyCategory", r -> {
            int n = store.delete("moneyCategory", Store.eq("merchantId", r.p("merchantId")).and(Store.eq("sort", r.p("sort"))));
            return rc(n > 0, n > 0 ? "ok" : "币种不存在", null, null);
        });
        s.route("SaoBeiPay/uploadSweepCfg", r -> code(0, "success", single(store, "sweep", r.params())));
        s.route("discountAll/pcSet/editDiscountAll", r -> rc(true, "ok", "result", single(store, "discountAll", r.params())));
        s.route("discountAll/pcSet/editDiscountPlan", r -> {
            // 送来的是门店的整张方案表（不带编号）：替换这个门店原有的方案
            List<JSONObject> kept = new java.util.ArrayList<>();
            List<JSONObject> plans = CoreEndpoints.rows(r.params().getJSONArray("discountPlan"));
            plans.forEach(d -> store.delete("discountPlanEntities", of(d.get("merchantId"), d.get("shopId"))));
            for (JSONObject d : plans) {
                kept.add(store.insert("discountPlanEntities", "id", d));
            }
            return rc(true, "ok", "result", kept);
        });
        s.route("printArea/pcSet/editPrintArea", r -> rc(true, "ok", "data", store.upsert("printAreaModelEntity", "id", r.params())));
        s.route("tablePrePoint/pcSet/editTablePoint", r -> {
            JSONObject p = r.params();
            JSONObject kept = store.first("tablePrePointEntityList", Store.eq("merchantId", p.get("merchantId")).and(Store.eq("categoryId", p.get("categoryId"))));
            if (kept == null) {
                kept = store.insert("tablePrePointEntityList", "id", p);
            } else {
                kept.putAll(p);
            }
            return rc(true, "ok", "result", kept);
        });
        s.route("supermarket/client-api/printStyleTemplates", r -> {
            List<JSONObject> rows = store.find("printStyleTemplateEntityList", Store.eq("merchantId", r.p("merchantId")));
            JSONObject data = new JSONObject(true);
            data.put("total", rows.size());
            data.put("rows", Store.page(rows, r.intP("page", 1), r.intP("count", 0)));
            return code(0, "success", data);
        });
        s.route("supermarket/client-api/printStyleTemplate/pcSet/delete", r -> {
            int n = store.delete("printStyleTemplateEntityList", Store.eq("id", r.p("id")).and(Store.eq("merchantId", r.p("merchantId"))));
            return n > 0 ? code(0, "success", n) : code(-1, "模板不存在", null);
        });
    }

    /** 本门店只有一份的设置：按 shopId 替换 */
    static JSONObject single(Store store, String table, JSONObject row) {
        JSONObject kept = store.first(table, Store.eq("shopId", row.get("shopId")));
        if (kept == null) {
            return store.insert(table, "id", row);
        }
        kept.putAll(row);
        return kept;
    }

    static BigDecimal amount(JSONObject row, String key) {
        BigDecimal v = row.getBigDecimal(key);
        return v == null ? BigDecimal.ZERO : v;
    }

    /** 桌台、桌台分类、计时方案 */
    static void tables(StandInServer s, Store store) {
        s.route("yun/addTableBack", r -> {
            JSONObject t = r.params();
            t.remove("id");
            if (tableTaken(store, t, null)) {
                return rc(false, "exist", null, null);
            }
            return rc(true, "ok", "result", store.insert("table", "id", t));
        });
        s.route("yun/edittable", r -> {
            JSONObject t = r.params();
            JSONObject kept = store.first("table", Store.eq("id", t.get("id")));
            if (kept == null) {
                return "error";
            }
            if (tableTaken(store, t, t.get("id"))) {
                return "exist";
            }
            for (String k : t.keySet()) {
                if (t.get(k) != null) {
                    kept.put(k, t.get(k));
                }
            }
            return "success";
        });
        s.route("yun/deletetable", r -> store.delete("table", Store.eq("id", r.body().trim())) > 0 ? "success" : "error");
        s.route("yun/batchAddTable", r -> {
            JSONObject b = r.params();
            int from = b.getIntValue("s");
            int to = b.getIntValue("e");
            JSONObject added = rc(true, null, "tableList", null);
            List<JSONObject> list = new java.util.ArrayList<>();
            for (int no = from; no <= to; no++) {
                JSONObject t = new JSONObject(true);
                t.put("merchantId", b.get("merchantid"));
                t.put("shopId", b.get("shopid"));
                t.put("tableNo", String.valueOf(no));
                t.put("title", String.valueOf(no));
                t.put("category", b.get("categoryid"));
                t.put("seatNum", b.get("sum"));
                t.put("status", 0);
                t.put("floor", 1);
                if (!tableTaken(store, t, null)) {
                    list.add(store.insert("table", "id", t));
                }
            }
            added.put("tableList", list);
            added.put("message", "成功添加" + list.size() + "个桌台");
            return added;
        });
        s.route("tableCategory/insertTableCategory", r -> {
            JSONObject c = r.params();
            c.remove("title");
            JSONObject kept = store.upsert("tableCategoryAll", "id", c);
            JSONObject out = rc(true, "ok", "categoryId", kept.get("id"));
            out.put("result", kept);
            return out;
        });
        s.route("tableCategory/deleteTableCategory", r -> {
            if (store.first("table", of(null, r.p("shopId")).and(Store.eq("category", r.p("id")))) != null) {
                return rc(false, "该分类下还有桌台", null, null);
            }
            int n = store.delete("tableCategoryAll", Store.eq("id", r.p("id")));
            return rc(n > 0, n > 0 ? "ok" : "no such category", null, null);
        });
        s.route("tableCategory/pcSet/editTimeCharge", r -> rc(true, "ok", "result",
                store.upsert("tableCategoryChargeEntityList", "id", r.params())));
        s.route("tableCategory/pcSet/updateTimeStatus", r -> keepFields(store, "tableCategoryChargeEntityList", r));
        s.route("tableCategory/pcSet/delTimeStatus", r -> {
            int n = store.delete("tableCategoryChargeEntityList", Store.eq("id", r.p("id")));
            return rc(n > 0, n > 0 ? "ok" : "no such plan", null, null);
        });
        s.route("tableCategory/pcSet/batchUpdateTimeCharge", r -> {
            int n = 0;
            for (JSONObject c : CoreEndpoints.rows(r.params().getJSONArray("list"))) {
                store.upsert("tableCategoryAll", "id", c);
                n++;
            }
            return rc(true, "ok", "count", n);
        });
    }

    /** 本门店已有同编号或同名的另一张桌台 */
    static boolean tableTaken(Store store, JSONObject t, Object selfId) {
        return store.first("table", r -> String.valueOf(r.get("shopId")).equals(String.valueOf(t.get("shopId")))
                && !String.valueOf(r.get("id")).equals(String.valueOf(selfId))
                && (same(r, t, "tableNo") || same(r, t, "title"))) != null;
    }

    static boolean same(JSONObject a, JSONObject b, String key) {
        return b.get(key) != null && !"".equals(b.get(key)) && String.valueOf(b.get(key)).equals(String.valueOf(a.get(key)));
    }

    /** 按 id 找到记录，改送来的其余字段 */
    static JSONObject keepFields(Store store, String table, Req r) {
        JSONObject kept = store.first(table, Store.eq("id", r.p("id")));
        if (kept != null) {
            kept.putAll(r.params());
        }
        return rc(kept != null, kept != null ? "ok" : "not found", "result", kept);
    }

    /** 员工与权限：云端存 MD5 密码，和数据交换带回的一样 */
    static void users(StandInServer s, Store store) {
        s.route("yun/getUserMaxCode", r -> {
            int max = 0;
            for (JSONObject u : store.find("userAll", Store.eq("merchantId", r.p("merchantId")))) {
                try {
                    max = Math.max(max, Integer.parseInt(u.getString("code")));
                } catch (NumberFormatException e) {
                    // 不是数字的编号不算
                }
            }
            return rc(true, String.valueOf(max + 1), null, null);
        });
        s.route("yun/adduser", r -> {
            JSONObject u = r.params();
            String taken = userTaken(store, u);
            if (taken != null) {
                return code(-1, taken, null);
            }
            JSONObject rights = u.getJSONObject("userThronesEntity");
            u.remove("userThronesEntity");
            u.put("password", md5(u.getString("password")));
            JSONObject kept = store.insert("userAll", "id", u);
            JSONObject reply = kept.clone();
            if (rights != null) {
                rights.put("userId", kept.get("id"));
                reply.put("userThronesEntity", store.insert("userThronesList", "id", rights));
            }
            reply.remove("password");
            return code(0, "success", reply);
        });
        s.route("yun/edituser", r -> {
            JSONObject u = r.params();
            JSONObject kept = store.first("userAll", Store.eq("id", u.get("id")));
            if (kept == null) {
                return "nouser";
            }
            String taken = userTaken(store, u);
            if (taken != null) {
                return taken;
            }
            JSONObject rights = u.getJSONObject("userThronesEntity");
            u.remove("userThronesEntity");
            if (u.get("password") != null) {
                u.put("password", md5(u.getString("password")));
            }
            for (String k : u.keySet()) {
                if (u.get(k) != null) {
                    kept.put(k, u.get(k));
                }
            }
            if (rights != null) {
                rights.put("userId", kept.get("id"));
                JSONObject had = store.first("userThronesList", Store.eq("userId", kept.get("id")));
                if (had != null && rights.get("id") == null) {
                    rights.put("id", had.get("id"));
                }
                store.upsert("userThronesList", "id", rights);
            }
            return "success";
        });
        s.route("user/updatePwd", r -> {
            JSONObject kept = store.first("userAll", Store.eq("id", r.p("userId")));
            if (kept == null) {
                return code(-1, "用户不存在", null);
            }
            kept.put("password", md5(r.p("newPwd")));
            return code(0, "success", null);
        });
    }

    /** 同商户另一个员工已用这个编号或手机号时回调用方认得的 codeexist / mobileexist */
    static String userTaken(Store store, JSONObject u) {
        for (JSONObject o : store.find("userAll", Store.eq("merchantId", u.get("merchantId")))) {
            if (String.valueOf(o.get("id")).equals(String.valueOf(u.get("id")))) {
                continue;
            }
            if (same(o, u, "code") || same(o, u, "idCardNo")) {
                return "codeexist";
            }
            if (same(o, u, "mobile")) {
                return "mobileexist";
            }
        }
        return null;
    }

    static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
