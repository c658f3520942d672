/*
 * Serves in-memory routes for coupon definitions (wechatCoupon), the coupons issued to members
 * (wechatCouponUser), company arrears accounts and usual addresses. refusal gates every issue by
 * stock, by the per-member singleQuantity limit and by an endTime that passed more than a day ago.
 * give then decrements stock and inserts a coupon with a random 12-digit wechatCode. The two
 * write-off routes look up every requested coupon before marking any as used, so one missing or
 * used coupon leaves the whole batch untouched. Coupons are returned through view, which attaches
 * their definition. Arrears add to both the total and the outstanding amount, and a repayment may
 * not exceed what is outstanding.
 */
package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import standin.http.Req;
import standin.http.StandInServer;
import standin.http.Store;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static standin.cloud.MemberAccountEndpoints.add;
import static standin.cloud.MemberEndpoints.err;
import static standin.cloud.MemberEndpoints.num;
import static standin.cloud.MemberEndpoints.ok;
import static standin.cloud.MemberEndpoints.time;

/**
 * 替身（不是产品代码）：厂家云端的优惠券（MemberCouponSynchronized、WechatCouponSynchronized）、企业挂账
 * （CompanyInfoSychronized）和常用地址（UsualAddressSynchronized）接口，写自它们的调用方。
 * 券的定义在 wechatCoupon（WechatCouponDto 的字段），发给会员的券在 wechatCouponUser（id、memberId、couponId、
 * wechatCode、state 0 未用/1 已用、expireTime），回答时带上定义 wechatCoupon。
 * 表：wechatCoupon、wechatCouponUser、company、usualAddress。
 */
public class MemberCouponEndpoints {

    static final String COUPON = "wechatCoupon";
    static final String USER_COUPON = "wechatCouponUser";
    static final String COMPANY = "company";

    private static final Random RANDOM = new Random();

    static void register(StandInServer s, Store store) {
        // 扫码查券、会员的券、核销（WechatCouponSynchronized，回 {code, msg}）
        s.route("coupon/findCouponByCode", r -> {
            JSONObject c = store.first(USER_COUPON, Store.equal("wechatCode", r.p("couponCode")));
            return c == null ? err("优惠券不存在") : ok(view(store, c));
        });
        s.route("coupon/findCouponsByMember", r -> ok(views(store, store.find(USER_COUPON,
                Store.eq("memberId", r.p("memberId")).and(Store.eq("state", 0))))));
        s.route("coupon/writeOffCoupon", r -> {
            List<JSONObject> used = new ArrayList<>();
            for (String code : String.valueOf(r.p("couponsCode")).split(",")) {
                JSONObject c = store.first(USER_COUPON, Store.equal("wechatCode", code).and(Store.eq("state", 0)));
                if (c == null) {
                    return err("优惠券" + code + "不存在或已使用");
                }
                used.add(c);
            }
            used.forEach(c -> writeOff(c, r.p("orderId")));
            return ok("核销成功");
        });

        // 会员优惠券（MemberCouponSynchronized：领取、搜索、列表回 data/results，核销和赠送回 {code, message}）
        s.route("supermarket/client-api/receiveCoupon", r -> {
            JSONObject def = store.first(COUPON, Store.equal("id", r.p("couponId")));
            JSONObject answer = new JSONObject();
            String refused = def == null ? "优惠券不存在" : refusal(store, def, r.p("memberId"));
            if (refused != null) {
                answer.put("message", refused);
                return answer;
            }
            answer.put("data", views(store, List.of(give(store, def, r.p("memberId")))));
            return answer;
        });
        s.route("supermarket/client-api/searchCoupon", r -> {
            String code = r.p("couponCode");
            String id = r.p("couponUserId");
            JSONObject c = store.first(USER_COUPON, u -> (code != null && !code.isEmpty() && !"null".equals(code)
                    && code.equals(u.getString("wechatCode"))) || (id != null && id.equals(u.getString("id"))));
            JSONObject answer = new JSONObject();
            if (c == null) {
                answer.put("message", "优惠券不存在");
            } else {
                answer.put("data", view(store, c));
            }
            return answer;
        });
        s.route("supermarket/client-api/findMemberCoupon", r -> {
            JSONObject answer = new JSONObject();
            List<JSONObject> rows = store.find(USER_COUPON, Store.eq("memberId", r.p("memberId")).and(Store.eq("state", r.p("state"))));
            answer.put("data", views(store, Store.page(rows, r.intP("page", 0), r.intP("pageSize", 0))));
            answer.put("totalCount", rows.size());
            return answer;
        });
        s.route("supermarket/client-api/getCouponMemberIsGet", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject def : store.find(COUPON, Store.eq("merchantId", r.p("merchantId")).and(Store.eq("isReceive", 1)))) {
                JSONObject v = new JSONObject(true);
                v.putAll(def);
                // true：会员已领过这张券或不能再领（领取页显示“已领取”）
                v.put("memberCanHave", refusal(store, def, r.p("memberId")) != null || store.first(USER_COUPON,
                        Store.eq("memberId", r.p("memberId")).and(Store.eq("couponId", def.get("id")))) != null);
                rows.add(v);
            }
            JSONObject answer = new JSONObject();
            answer.put("results", Store.page(rows, r.intP("curPage", 0), r.intP("pageSize", 0)));
            answer.put("totalCount", rows.size());
            return answer;
        });
        s.route("supermarket/client-api/couponWriteOff", r -> {
            JSONArray list = r.array() == null ? new JSONArray() : r.array();
            List<JSONObject> used = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                JSONObject c = store.first(USER_COUPON, Store.equal("id", list.getJSONObject(i).get("memberCouponId")).and(Store.eq("state", 0)));
                if (c == null) {
                    return codeMessage(-1, "优惠券不存在或已使用");
                }
                used.add(c);
            }
            for (int i = 0; i < used.size(); i++) {
                writeOff(used.get(i), list.getJSONObject(i).getString("orderId"));
                used.get(i).put("discountAmount", list.getJSONObject(i).get("discountAmount"));
            }
            return codeMessage(0, "核销成功");
        });
        s.route("supermarket/client-api/couponSend", r -> {
            BigDecimal amount = num(new BigDecimal(r.p("orderAmount")));
            int sent = 0;
            for (JSONObject def : store.find(COUPON, Store.eq("merchantId", r.p("merchantId")).and(Store.eq("autoVoucher", 1)))) {
                if (amount.compareTo(num(def.getBigDecimal("voucherMoney"))) >= 0 && refusal(store, def, r.p("memberId")) == null) {
                    give(store, def, r.p("memberId"));
                    sent++;
                }
            }
            return sent > 0 ? codeMessage(0, "已赠送" + sent + "张优惠券") : codeMessage(-1, "不符合出券要求");
        });

        // 企业挂账
        s.route("company/addOrUpdateCompany", r -> {
            JSONObject c = r.params();
            if (c.get("companyId") == null) {
                c.put("arrearsOrderCount", 0);
                c.put("arrearsTotalAmount", BigDecimal.ZERO);
                c.put("surplusPaymentAmount", BigDecimal.ZERO);
            }
            return ok(store.upsert(COMPANY, "companyId", c));
        });
        s.route("company/addOrderArrears", r -> {
            JSONObject c = store.first(COMPANY, Store.equal("companyId", r.p("companyId")));
            if (c == null) {
                return err("挂账企业不存在");
            }
            BigDecimal amount = num(r.params().getBigDecimal("arrearsAmount"));
            c.put("arrearsOrderCount", c.getIntValue("arrearsOrderCount") + 1);
            add(c, "arrearsTotalAmount", amount);
            add(c, "surplusPaymentAmount", amount);
            return ok(c);
        });
        s.route("company/companyRepayment", r -> {
            JSONObject c = store.first(COMPANY, Store.equal("companyId", r.p("companyId")));
            if (c == null) {
                return err("挂账企业不存在");
            }
            BigDecimal amount = num(r.params().getBigDecimal("repaymentAmount"));
            if (amount.compareTo(num(c.getBigDecimal("surplusPaymentAmount"))) > 0) {
                return err("还款金额不能大于未还金额");
            }
            add(c, "surplusPaymentAmount", amount.negate());
            if (r.params().getBooleanValue("flag")) {
                // 反结账撤销挂账
                add(c, "arrearsTotalAmount", amount.negate());
                c.put("arrearsOrderCount", Math.max(0, c.getIntValue("arrearsOrderCount") - 1));
            }
            return ok(c);
        });
        s.route("company/findByShopId", r -> ok(new JSONArray(new ArrayList<>(store.find(COMPANY, Store.eq("shopId", r.p("shopId")))))));
        s.route("company/findByCompanyId", r -> {
            JSONObject c = store.first(COMPANY, Store.equal("companyId", r.p("companyId")));
            return c == null ? err("挂账企业不存在") : ok(c);
        });

        // 常用地址
        s.route("usual/insertAddr", r -> ok(store.upsert("usualAddress", "shopAddressId", r.params())));
        s.route("usual/updateUsualAddr", r -> ok(store.upsert("usualAddress", "shopAddressId", r.params())));
        s.route("usual/getUsualAddressAll", (Req r) -> {
            JSONObject answer = new JSONObject();
            answer.put("data", "ok");
            answer.put("message", store.find("usualAddress", Store.eq("merchantId", r.p("merchantId")).and(Store.eq("shopId", r.p("shopId")))));
            return answer;
        });
    }

    /** 不能领时的原因：库存为零、超过每人限领张数、已过期 */
    private static String refusal(Store store, JSONObject def, String memberId) {
        if (def.get("couponStock") != null && def.getIntValue("couponStock") <= 0) {
            return "优惠券已领完";
        }
        int limit = def.getIntValue("singleQuantity");
        if (limit > 0 && store.find(USER_COUPON, Store.eq("memberId", memberId).and(Store.eq("couponId", def.get("id")))).size() >= limit) {
            return "已达到领取上限";
        }
        Long end = time(def.get("endTime"));
        if (end != null && end + 86400000L < System.currentTimeMillis()) {
            return "优惠券已过期";
        }
        return null;
    }

    private static JSONObject give(Store store, JSONObject def, String memberId) {
        if (def.get("couponStock") != null) {
            def.put("couponStock", def.getIntValue("couponStock") - 1);
        }
        JSONObject c = new JSONObject(true);
        c.put("memberId", Integer.valueOf(memberId));
        c.put("couponId", def.get("id"));
        c.put("merchantId", def.get("merchantId"));
        c.put("state", 0);
        c.put("wechatCode", String.format("%012d", (long) (RANDOM.nextDouble() * 1e12)));
        c.put("createTime", System.currentTimeMillis());
        c.put("expireTime", def.get("endTime"));
        return store.insert(USER_COUPON, "id", c);
    }

    private static void writeOff(JSONObject c, String orderId) {
        c.put("state", 1);
        c.put("orderId", orderId);
        c.put("useTime", System.currentTimeMillis());
    }

    private static JSONObject view(Store store, JSONObject c) {
        JSONObject v = new JSONObject(true);
        v.putAll(c);
        v.put("wechatCoupon", store.first(COUPON, Store.equal("id", c.get("couponId"))));
        return v;
    }

    private static JSONArray views(Store store, List<JSONObject> rows) {
        JSONArray a = new JSONArray();
        rows.forEach(c -> a.add(view(store, c)));
        return a;
    }

    private static JSONObject codeMessage(int code, String message) {
        JSONObject j = new JSONObject();
        j.put("code", code);
        j.put("message", message);
        return j;
    }
}
