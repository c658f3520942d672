/*
 * Serves in-memory routes over Store tables for deposits, once-card archives and the projects
 * members hold, recharge schemes, and gifts. List routes read their filters from a nested "params"
 * object, combine merchantId, memberId and a createTime range via common, sort by id descending,
 * and page with curPage and pageSize. A deposit pickup lowers balanceNumber and then inserts a
 * separate record for the quantity taken. A project purchase first charges through
 * MemberAccountEndpoints.consume, which is checked only when payType is 0, and then inserts a
 * project row for each entity. A gift exchange deducts the gift's integral times the quantity from
 * the holder account and stores a random 8-digit code, which giftWriteOff later matches to move
 * exchangeStatus from 1 to 0. giveOnceCard expands an archive's onceCardContent into project rows
 * that expire validTime days ahead.
 */
package standin.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import standin.http.Req;
import standin.http.StandInServer;
import standin.http.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import static standin.cloud.MemberEndpoints.between;
import static standin.cloud.MemberEndpoints.contains;
import static standin.cloud.MemberEndpoints.member;
import static standin.cloud.MemberEndpoints.newestFirst;
import static standin.cloud.MemberEndpoints.rc;
import static standin.cloud.MemberEndpoints.time;
import static standin.cloud.MemberEndpoints.withTime;

/**
 * 替身（不是产品代码）：厂家云端的寄存、次卡、充值方案和会员礼品接口，写自 MemberSynchronized 和
 * MemberGiftSynchronized 的调用方。回答是 {returnCode: "ok"|"error", message}，列表在 list（条数 count 或
 * totalCount），充值方案在 data，次卡档案查询回 {code: "0", results, totalCount}。
 * 表：memberDeposit、memberOnceCard（次卡档案）、memberOnceCardProject（会员的次卡项目）、memberRechargeScheme、
 * memberGift、memberGiftDetail。
 */
public class MemberCardEndpoints {

    static final String DEPOSIT = "memberDeposit";
    static final String ONCE_CARD = "memberOnceCard";
    static final String PROJECT = "memberOnceCardProject";
    static final String GIFT = "memberGift";
    static final String GIFT_DETAIL = "memberGiftDetail";

    private static final Random RANDOM = new Random();

    static void register(StandInServer s, Store store) {
        // 寄存
        s.route("memberDeposit/selectDepositRecord", r -> {
            JSONObject p = params(r.params());
            long now = System.currentTimeMillis();
            Predicate<JSONObject> f = common(p).and(d -> d.getIntValue("isDelete") == 0)
                    .and(d -> p.get("balanceNumber") == null || d.getIntValue("balanceNumber") > p.getIntValue("balanceNumber"))
                    .and(d -> p.get("goodsLike") == null || contains(d, "goods", p.getString("goodsLike")))
                    .and(d -> p.get("afterValidTime") == null || d.get("validTime") == null || time(d.get("validTime")) >= now)
                    .and(d -> p.get("beforeValidTime") == null || (d.get("validTime") != null && time(d.get("validTime")) < now));
            return list(newestFirst(store.find(DEPOSIT, f), "id"), r, "count");
        });
        s.route("memberDeposit/insertDepositRecord", r -> {
            if (member(store, r.p("memberId")) == null) {
                return rc(false, "会员不存在");
            }
            JSONObject d = withTime(r.params());
            d.put("shopName", MemberEndpoints.shopName(store, d.get("shopId")));
            d.put("initShopName", d.get("shopName"));
            d.put("operatorName", MemberEndpoints.userName(store, d.get("operatorId")));
            store.insert(DEPOSIT, "id", d);
            return rc(true, "寄存成功");
        });
        s.route("memberDeposit/updateDepositRecord", r -> {
            JSONObject p = r.params();
            JSONObject d = p.get("id") != null ? store.first(DEPOSIT, Store.eq("id", p.get("id")))
                    : store.first(DEPOSIT, Store.eq("goodsCode", p.getString("goodsCode")).and(x -> x.getIntValue("getNumber") == 0));
            if (d == null) {
                return rc(false, "寄存记录不存在");
            }
            int get = p.getIntValue("getNumber");
            if (get <= 0) {
                d.putAll(p);
                return rc(true, "修改成功");
            }
            if (get > d.getIntValue("balanceNumber")) {
                return rc(false, "领取数量不能大于剩余数量");
            }
            d.put("balanceNumber", d.getIntValue("balanceNumber") - get);
            d.put("updateTime", System.currentTimeMillis());
            JSONObject taken = new JSONObject(true);
            taken.putAll(d);
            taken.remove("id");
            taken.put("depositNumber", get);
            taken.put("getNumber", get);
            taken.put("balanceNumber", 0);
            taken.put("remark", p.get("remark"));
            taken.put("operatorId", p.get("operatorId"));
            taken.put("operatorName", MemberEndpoints.userName(store, p.get("operatorId")));
            taken.put("createTime", System.currentTimeMillis());
            store.insert(DEPOSIT, "id", taken);
            return rc(true, "领取成功");
        });

        // 次卡档案和会员的次卡项目
        s.route("memberOnceCard/pcSet/insertMemberProject", r -> {
            JSONObject card = withTime(r.params());
            card.put("isDelete", 0);
            store.insert(ONCE_CARD, "id", card);
            return rc(true, "新增成功");
        });
        s.route("memberOnceCard/pcSet/selectMemberProject", r -> {
            JSONObject p = params(r.params());
            List<JSONObject> rows = store.find(ONCE_CARD, Store.eq("merchantId", p.get("merchantId"))
                    .and(Store.eq("status", p.get("status"))).and(c -> c.getIntValue("isDelete") == 0));
            JSONObject answer = new JSONObject();
            answer.put("code", "0");
            answer.put("totalCount", rows.size());
            answer.put("results", Store.page(rows, r.intP("curPage", 0), r.intP("pageSize", 0)));
            return answer;
        });
        s.route("memberDeposit/insertMemberProjectBach", r -> {
            JSONObject rec = r.params().getJSONObject("accountRecordEntity");
            JSONObject m = member(store, rec.get("memberId"));
            if (m == null) {
                return rc(false, "会员不存在");
            }
            if (rec.getIntValue("payType") == 0) {
                JSONObject paid = MemberAccountEndpoints.consume(store, rec, true);
                if (paid.getIntValue("code") != 0) {
                    return rc(false, paid.getString("msg"));
                }
            } else {
                MemberAccountEndpoints.consume(store, rec, false);
            }
            JSONArray list = new JSONArray();
            JSONArray entity = r.params().getJSONArray("entity");
            for (int i = 0; entity != null && i < entity.size(); i++) {
                list.add(project(store, entity.getJSONObject(i), m));
            }
            JSONObject answer = rc(true, "购买成功");
            answer.put("list", list);
            return answer;
        });
        s.route("memberDeposit/selectOnceCardRecord", r -> list(projects(store, params(r.params())), r, "count"));
        s.route("memberDeposit/selectOnceCardRecordParams", r -> {
            JSONObject answer = rc(true, "ok");
            answer.put("list", projects(store, r.params()));
            return answer;
        });
        s.route("memberDeposit/insertOnceCardRecord", r -> {
            JSONObject pr = store.first(PROJECT, Store.equal("id", r.p("id")));
            if (pr == null) {
                return rc(false, "次卡项目不存在");
            }
            int use = -r.params().getIntValue("userCount");
            if (use <= 0 || use > pr.getIntValue("balaceCount")) {
                return rc(false, "剩余次数不足");
            }
            Long expire = time(pr.get("expireTime"));
            if (pr.getIntValue("validTime") > 0 && expire != null && expire < System.currentTimeMillis() - 86400000L) {
                return rc(false, "次卡已过期");
            }
            pr.put("balaceCount", pr.getIntValue("balaceCount") - use);
            pr.put("userCount", pr.getIntValue("userCount") + use);
            pr.put("remark", r.p("remark"));
            pr.put("updateTime", System.currentTimeMillis());
            return rc(true, "消费成功");
        });
        s.route("memberDeposit/onceCard/extension", r -> {
            JSONObject pr = store.first(PROJECT, Store.equal("id", r.p("id")));
            JSONObject answer = new JSONObject();
            if (pr == null) {
                answer.put("code", -1);
                answer.put("message", "次卡项目不存在");
                return answer;
            }
            for (String k : new String[]{"expireTime", "validTime", "remark"}) {
                if (r.params().get(k) != null) {
                    pr.put(k, r.params().get(k));
                }
            }
            answer.put("code", 0);
            answer.put("message", "延期成功");
            return answer;
        });

        // 充值方案
        s.route("memberRechargeScheme/getRechargeScheme", r -> {
            JSONObject answer = rc(true, "ok");
            answer.put("data", store.find("memberRechargeScheme", Store.eq("merchantId", r.p("useMerchantId"))));
            return answer;
        });

        // 礼品
        s.route("memberGift/pcSet/getMerchantGift", r -> {
            JSONObject p = params(r.params());
            JSONArray shops = p.getJSONArray("shopIds");
            List<JSONObject> rows = store.find(GIFT, Store.eq("merchantId", p.get("merchantId")).and(Store.eq("status", p.get("status")))
                    .and(g -> shops == null || g.get("shopId") == null || shops.contains(g.getInteger("shopId"))));
            return list(rows, r, "totalCount");
        });
        s.route("memberGift/pcSet/memberGiftDetail", r -> {
            JSONObject p = params(r.params());
            Predicate<JSONObject> f = common(p).and(d -> p.get("goods") == null || contains(d, "goods", p.getString("goods")));
            return list(newestFirst(store.find(GIFT_DETAIL, f), "id"), r, "totalCount");
        });
        s.route("memberGift/pcSet/memberGiftExchange", r -> {
            JSONObject d = r.params();
            JSONObject m = member(store, d.get("memberId"));
            if (m == null) {
                return rc(false, "会员不存在");
            }
            JSONObject gift = store.first(GIFT, Store.eq("id", d.get("giftId") == null ? "-" : d.get("giftId")));
            if (gift == null) {
                return rc(false, "礼品不存在");
            }
            if (d.getIntValue("giftNumber") <= 0) {
                return rc(false, "兑换数量必须大于0");
            }
            JSONObject acc = MemberEndpoints.holder(store, m);
            // 兑换用的积分是礼品的积分乘数量，不取调用方送来的
            int integral = gift.getIntValue("integral") * d.getIntValue("giftNumber");
            d.put("integral", integral);
            if (integral > acc.getIntValue("surplusIntegral")) {
                return rc(false, "会员积分不足");
            }
            JSONObject i = new JSONObject();
            i.put("recordType", 1);
            i.put("recordCategory", 11);
            i.put("integral", integral);
            i.put("remarks", "礼品兑换：" + d.getString("goods"));
            MemberAccountEndpoints.integral(store, acc, i, -integral);
            d.put("balanceIntegral", acc.getIntValue("surplusIntegral"));
            // 0 已完成（店内兑换当场领走），1 待核销（凭兑换码再领）
            d.put("exchangeStatus", d.getIntValue("exchangeType") == 0 ? 0 : 1);
            d.put("exchangeCode", String.format("%08d", RANDOM.nextInt(100000000)));
            store.insert(GIFT_DETAIL, "id", withTime(d));
            return rc(true, "兑换成功");
        });
        s.route("memberGift/pcSet/giftWriteOff", r -> {
            JSONObject d = store.first(GIFT_DETAIL, Store.equal("exchangeCode", r.p("writeOffCode"))
                    .and(Store.eq("memberId", r.p("memberId"))).and(Store.eq("exchangeStatus", 1)));
            if (d == null) {
                return rc(false, "核销码无效或礼品已核销");
            }
            d.put("exchangeStatus", 0);
            d.put("updateTime", System.currentTimeMillis());
            return rc(true, "核销成功");
        });
    }

    /** 次卡档案里的项目（onceCardContent: [{projectCode, projectName, projectTimes}]）记到会员名下 */
    static void giveOnceCard(Store store, JSONObject card, JSONObject m, JSONObject rec) {
        JSONArray content = JSON.parseArray(card.getString("onceCardContent"));
        for (int i = 0; content != null && i < content.size(); i++) {
            JSONObject c = content.getJSONObject(i);
            JSONObject pr = new JSONObject();
            pr.put("onceCardCode", card.get("onceCardCode"));
            pr.put("projectCode", c.get("projectCode"));
            pr.put("projectName", c.get("projectName"));
            pr.put("totalCount", c.getIntValue("projectTimes"));
            pr.put("balaceCount", c.getIntValue("projectTimes"));
            pr.put("validTime", card.getIntValue("validTime"));
            if (card.getIntValue("validTime") > 0) {
                pr.put("expireTime", System.currentTimeMillis() + card.getIntValue("validTime") * 86400000L);
            }
            pr.put("shopId", rec.get("shopId"));
            pr.put("operatorId", rec.get("lastOperateId"));
            project(store, pr, m);
        }
    }

    private static JSONObject project(Store store, JSONObject pr, JSONObject m) {
        JSONObject row = new JSONObject(true);
        row.putAll(pr);
        row.put("merchantId", m.get("merchantId"));
        row.put("memberId", m.get("memberId"));
        row.put("userCount", 0);
        row.put("isDelete", 0);
        if (row.get("balaceCount") == null) {
            row.put("balaceCount", row.get("totalCount"));
        }
        row.put("createTime", System.currentTimeMillis());
        row.remove("id");
        return store.insert(PROJECT, "id", row);
    }

    private static List<JSONObject> projects(Store store, JSONObject p) {
        String like = p.getString("onceCardLike") != null ? p.getString("onceCardLike") : p.getString("projectLike");
        Predicate<JSONObject> f = common(p).and(x -> x.getIntValue("isDelete") == 0)
                .and(Store.eq("projectCode", p.get("projectCode")))
                .and(x -> p.get("balanceCount") == null || x.getIntValue("balaceCount") > p.getIntValue("balanceCount"))
                .and(x -> like == null || like.isEmpty() || contains(x, "projectName", like));
        return newestFirst(store.find(PROJECT, f), "id");
    }

    /** 商户、会员和 beginTime..endTime（createTime）的条件 */
    private static Predicate<JSONObject> common(JSONObject p) {
        return Store.eq("merchantId", p.get("merchantId")).and(Store.eq("memberId", p.get("memberId")))
                .and(between("createTime", p.get("beginTime"), p.get("endTime")));
    }

    private static JSONObject params(JSONObject body) {
        JSONObject p = body.getJSONObject("params");
        return p == null ? new JSONObject() : p;
    }

    private static JSONObject list(List<JSONObject> rows, Req r, String countKey) {
        JSONObject answer = rc(true, "ok");
        answer.put(countKey, rows.size());
        answer.put("list", Store.page(new ArrayList<>(rows), r.intP("curPage", 0), r.intP("pageSize", 0)));
        return answer;
    }
}
