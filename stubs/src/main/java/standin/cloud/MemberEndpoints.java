/*
 * Answers member requests from a shared Store: each route registered here turns request parameters
 * into reads and writes of JSONObject rows and wraps the result with ok or err, apart from a few
 * routes that build their own answer shape. Deletes only set isDeleted, and the live and member
 * filters skip such rows. view is what callers get back rather than the raw row: a copy of the row
 * with the level's name and discount fields added, and for a secondary card the balances and
 * integrals of the main card named in relationIds. register also passes the same server and store
 * on to the account, card and coupon endpoint classes.
 */
package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import standin.http.Req;
import standin.http.StandInServer;
import standin.http.Store;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

/**
 * 替身（不是产品代码）：厂家云端的会员接口，写自 MemberSynchronized 的调用方：会员档案（新增、修改、停用、删除、
 * 副卡、批量发卡、密码）、会员等级、会员设置和会员短信验证码。账户（充值、消费、积分、退卡、流水）见
 * MemberAccountEndpoints，寄存、次卡、充值方案、礼品见 MemberCardEndpoints，优惠券、企业挂账、常用地址见
 * MemberCouponEndpoints。回答是 {code, msg}，分页时 msg 为 {totalCount, results}。
 * 表：member、memberLevel、memberSetting、smsCode。
 */
public class MemberEndpoints {

    static final String MEMBER = "member";
    static final String LEVEL = "memberLevel";
    static final String SETTING = "memberSetting";

    private static final Random RANDOM = new Random();

    public static void register(StandInServer s, Store store) {
        s.route("member/addMemberInfo", r -> saveMember(store, r.params(), false));
        s.route("member/addMemberSecondary", r -> saveMember(store, r.params(), true));
        s.route("member/findMemberByPage", r -> findMemberByPage(store, r));
        s.route("member/findMemberInfoById", r -> {
            JSONObject m = member(store, r.p("memberId"));
            return m == null ? err("会员不存在") : ok(view(store, m));
        });
        s.route("member/findMemberOne", r -> {
            String key = r.p("phoneOrCardNo");
            JSONObject m = store.first(MEMBER, live(r.p("merchantId"), r.p("shopId")).and(x -> key != null
                    && (key.equals(x.getString("memberPhone")) || key.equals(x.getString("cardNo"))
                    || key.equals(x.getString("wechatCardNo")))));
            return m == null ? err("未查找到会员") : ok(view(store, m));
        });
        s.route("member/updatePassword", r -> {
            JSONObject m = member(store, r.p("memberId"));
            if (m == null) {
                return err("会员不存在");
            }
            m.put("password", r.p("newPwd") == null ? "" : r.p("newPwd"));
            return ok("修改成功");
        });
        s.route("member/memberBatchCard/*", r -> batchCard(store, r));
        s.route("member/findMemberLevelByEnterprise", r -> ok(new JSONArray(new ArrayList<>(
                store.find(LEVEL, Store.eq("merchantId", r.p("merchantId")).and(l -> l.getIntValue("isDeleted") == 0))))));
        s.route("member/InsertMemberLevel", r -> {
            JSONObject level = store.upsert(LEVEL, "levelId", withTime(r.params()));
            JSONObject answer = new JSONObject();
            answer.put("levelId", level.get("levelId"));
            return ok(answer);
        });
        s.route("member/deleteMemberCategory", r -> {
            JSONObject level = store.first(LEVEL, Store.equal("levelId", r.p("levelId")));
            JSONObject answer = new JSONObject();
            if (level == null) {
                answer.put("returnCode", "error");
                answer.put("message", "会员等级不存在");
                return answer;
            }
            level.put("isDeleted", 1);
            answer.put("returnCode", "ok");
            answer.put("message", "删除成功");
            return answer;
        });
        s.route("member/getMemebrSetting", r -> {
            JSONObject setting = store.first(SETTING, Store.eq("merchantId", r.p("merchantId")));
            return setting == null ? err("会员设置不存在") : ok(setting);
        });
        s.route("member/updateMemberSetting", r -> {
            store.upsert(SETTING, "merchantId", r.params());
            return ok("保存成功");
        });
        s.route("merchant/sendVerificationCodeSignature", r -> {
            JSONObject sms = new JSONObject();
            sms.put("phone", r.p("phone"));
            sms.put("merchantId", r.p("merchantId"));
            sms.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            sms.put("createTime", System.currentTimeMillis());
            store.insert("smsCode", null, sms);
            // 短信不真的发出：验证码写在替身的输出里，代替会员手机上收到的那条
            System.out.println("cloud sms to " + sms.getString("phone") + ": " + sms.getString("code"));
            JSONObject answer = new JSONObject();
            answer.put("returnstatus", "Success");
            answer.put("code", sms.getString("code"));
            answer.put("message", "ok");
            return answer;
        });
        MemberAccountEndpoints.register(s, store);
        MemberCardEndpoints.register(s, store);
        MemberCouponEndpoints.register(s, store);
    }

    /** 新增或修改（有 memberId 时只改送来的字段）；卡号在商户内唯一 */
    private static Object saveMember(Store store, JSONObject p, boolean secondary) {
        JSONObject old = p.get("memberId") == null ? null : member(store, p.getString("memberId"));
        if (p.get("memberId") != null && old == null) {
            return err("会员不存在");
        }
        String merchantId = old == null ? p.getString("merchantId") : old.getString("merchantId");
        String cardNo = p.getString("cardNo");
        if (cardNo != null && store.first(MEMBER, live(merchantId, null).and(x -> cardNo.equals(x.getString("cardNo"))
                && (old == null || !old.get("memberId").equals(x.get("memberId"))))) != null) {
            return err("会员卡号已存在");
        }
        if (old != null) {
            old.putAll(p);
            return ok(view(store, old));
        }
        if (cardNo == null || cardNo.isEmpty()) {
            return err("会员卡号不能为空");
        }
        JSONObject m = newMember(store, p);
        if (secondary) {
            m.put("memberCardType", 1);
        }
        return ok(view(store, store.insert(MEMBER, "memberId", m)));
    }

    /** 新会员：余额、积分从零起，状态正常 */
    static JSONObject newMember(Store store, JSONObject p) {
        JSONObject m = new JSONObject(true);
        for (String k : new String[]{"balanceAmount", "rechargeBalanceAmount", "giveBalanceAmount", "totalAmount",
                "rechargeAmount", "giveAmount", "consumeAmount", "cashPledge"}) {
            m.put(k, BigDecimal.ZERO);
        }
        for (String k : new String[]{"totalIntegral", "surplusIntegral", "consumeIntegral", "status", "isDeleted",
                "memberCardType", "isPermanented", "isValidity"}) {
            m.put(k, 0);
        }
        m.putAll(p);
        m.put("createTime", System.currentTimeMillis());
        return m;
    }

    private static Object findMemberByPage(Store store, Req r) {
        JSONObject q = r.params().getJSONObject("params");
        JSONObject p = q == null ? new JSONObject() : q;
        String text = p.getString("nameOrPhoneOrCard");
        String right = p.getString("rightSearch");
        Predicate<JSONObject> f = live(p.getString("merchantId"), p.getString("shopId"))
                .and(Store.eq("levelId", p.get("levelId")))
                .and(Store.eq("payOpenid", p.get("payOpenid")))
                .and(Store.eq("memberId", p.get("memberId")))
                .and(m -> text == null || text.isEmpty() || contains(m, "memberName", text)
                        || contains(m, "memberPhone", text) || contains(m, "cardNo", text))
                .and(m -> right == null || right.isEmpty() || m.getString("cardNo").endsWith(right)
                        || (m.getString("memberPhone") != null && m.getString("memberPhone").endsWith(right)));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : store.find(MEMBER, f)) {
            rows.add(view(store, m));
        }
        return page(rows, r);
    }

    /** 批量发卡：startNo..endNo，已有的卡号回在 data 里 */
    private static Object batchCard(Store store, Req r) {
        JSONObject p = r.params();
        String merchantId = r.path().substring(r.path().lastIndexOf('/') + 1);
        long start = Long.parseLong(p.getString("startNo"));
        long end = Long.parseLong(p.getString("endNo"));
        JSONArray taken = new JSONArray();
        int made = 0;
        for (long no = start; no <= end; no++) {
            String cardNo = String.valueOf(no);
            if (store.first(MEMBER, live(merchantId, null).and(Store.eq("cardNo", cardNo))) != null) {
                taken.add(cardNo);
                continue;
            }
            JSONObject m = new JSONObject();
            m.put("merchantId", merchantId);
            m.put("shopId", p.get("shopId"));
            m.put("employeeId", p.get("employeeId"));
            m.put("cardNo", cardNo);
            m.put("memberName", cardNo);
            m.put("levelId", p.get("levelId"));
            m.put("isPermanented", p.get("isPermanented"));
            m.put("validityTime", p.get("validityTime"));
            m.put("sex", 0);
            m = newMember(store, m);
            store.insert(MEMBER, "memberId", m);
            // 起始余额和积分记成开卡流水（开卡、开卡赠送积分）
            BigDecimal amount = num(p.getBigDecimal("startAmount"));
            if (amount.signum() > 0) {
                JSONObject rec = new JSONObject();
                rec.put("shopId", p.get("shopId"));
                rec.put("lastOperateId", p.get("employeeId"));
                rec.put("amount", amount);
                MemberAccountEndpoints.account(store, m, rec, 0, 0, amount, BigDecimal.ZERO);
                m.put("totalAmount", amount);
                m.put("rechargeAmount", amount);
            }
            int integral = p.getIntValue("startIntegral");
            if (integral > 0) {
                JSONObject i = new JSONObject();
                i.put("recordType", 0);
                i.put("recordCategory", 0);
                i.put("integral", integral);
                i.put("lastOperateId", p.get("employeeId"));
                MemberAccountEndpoints.integral(store, m, i, integral);
            }
            made++;
        }
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("message", "发卡" + made + "张");
        answer.put("data", taken);
        return answer;
    }

    // ---------------------------------------------------------------- 会员模块共用

    /** 商户里未删除的会员；shopId 不为空时只要本店的 */
    static Predicate<JSONObject> live(String merchantId, String shopId) {
        return Store.eq("merchantId", merchantId).and(Store.eq("shopId", shopId))
                .and(m -> m.getIntValue("isDeleted") == 0);
    }

    static JSONObject member(Store store, Object memberId) {
        return memberId == null ? null : store.first(MEMBER, Store.eq("memberId", memberId).and(m -> m.getIntValue("isDeleted") == 0));
    }

    /** 记账的会员：副卡记在主卡（relationIds）上 */
    static JSONObject holder(Store store, JSONObject m) {
        if (m != null && m.getIntValue("memberCardType") == 1 && m.getString("relationIds") != null) {
            JSONObject main = member(store, m.getString("relationIds"));
            return main == null ? m : main;
        }
        return m;
    }

    /** 调用方读的会员：档案加等级，副卡带主卡的余额和积分 */
    static JSONObject view(Store store, JSONObject m) {
        JSONObject v = new JSONObject(true);
        v.putAll(m);
        JSONObject account = holder(store, m);
        if (account != m) {
            for (String k : new String[]{"balanceAmount", "rechargeBalanceAmount", "giveBalanceAmount", "totalAmount",
                    "rechargeAmount", "giveAmount", "consumeAmount", "totalIntegral", "surplusIntegral", "consumeIntegral"}) {
                v.put(k, account.get(k));
            }
        }
        JSONObject level = store.first(LEVEL, Store.equal("levelId", m.get("levelId")));
        if (level != null) {
            v.put("categoryName", level.get("categoryName"));
            v.put("discount", level.get("discount"));
            v.put("discountType", level.get("discountType"));
            v.put("isAccumulate", level.getBigDecimal("isAccumulate") == null ? 0 : level.getBigDecimal("isAccumulate").intValue());
        }
        return v;
    }

    /** 员工的名字（云端员工表 userAll 的 nickname），没有时为 null */
    static String userName(Store store, Object userId) {
        JSONObject u = userId == null ? null : store.first("userAll", Store.eq("id", userId));
        return u == null ? null : u.getString("nickname");
    }

    /** 门店的名字（pcshop 的 name），没有时为 null */
    static String shopName(Store store, Object shopId) {
        JSONObject shop = shopId == null ? null : store.first("pcshop", Store.eq("id", shopId));
        return shop == null ? null : shop.getString("name");
    }

    static JSONObject setting(Store store, Object merchantId) {
        JSONObject s = store.first(SETTING, Store.eq("merchantId", merchantId));
        return s == null ? new JSONObject() : s;
    }

    static JSONObject withTime(JSONObject row) {
        if (row.get("createTime") == null) {
            row.put("createTime", System.currentTimeMillis());
        }
        return row;
    }

    static boolean contains(JSONObject row, String key, String text) {
        String v = row.getString(key);
        return v != null && v.contains(text);
    }

    static BigDecimal num(BigDecimal v) {
        return v == null ? BigDecimal.ZERO : v;
    }

    /** 毫秒数、数字串或日期串 → 毫秒；空时为 null */
    static Long time(Object v) {
        if (v == null || "".equals(v)) {
            return null;
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        return TypeUtils.castToDate(v).getTime();
    }

    /** createTime（或 key）落在 beginTime 当天起、endTime 当天止之间 */
    static Predicate<JSONObject> between(String key, Object begin, Object end) {
        Long b = time(begin);
        Long e = time(end);
        return r -> {
            Long t = time(r.get(key));
            return t == null || ((b == null || t >= b) && (e == null || t < e + 86400000L));
        };
    }

    /** 新的在前（按 idKey 倒序） */
    static List<JSONObject> newestFirst(List<JSONObject> rows, String idKey) {
        rows.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue(idKey)).reversed());
        return rows;
    }

    /** {code:0, msg:{totalCount, results}}，页码取 curPage/pageSize */
    static JSONObject page(List<JSONObject> rows, Req r) {
        JSONObject msg = new JSONObject();
        msg.put("totalCount", rows.size());
        msg.put("results", Store.page(rows, r.intP("curPage", 0), r.intP("pageSize", 0)));
        return ok(msg);
    }

    static JSONObject ok(Object msg) {
        JSONObject j = new JSONObject();
        j.put("code", 0);
        j.put("msg", msg);
        return j;
    }

    static JSONObject err(String msg) {
        JSONObject j = new JSONObject();
        j.put("code", -1);
        j.put("msg", msg);
        return j;
    }

    /** {returnCode, message}，returnCode 为 ok 或 error */
    static JSONObject rc(boolean ok, String message) {
        JSONObject j = new JSONObject();
        j.put("returnCode", ok ? "ok" : "error");
        j.put("message", message);
        return j;
    }
}
