package standin.cloud;

import com.alibaba.fastjson.JSONObject;
import standin.http.Req;
import standin.http.StandInServer;
import standin.http.Store;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.function.Predicate;

import static standin.cloud.MemberEndpoints.between;
import static standin.cloud.MemberEndpoints.err;
import static standin.cloud.MemberEndpoints.holder;
import static standin.cloud.MemberEndpoints.member;
import static standin.cloud.MemberEndpoints.newestFirst;
import static standin.cloud.MemberEndpoints.num;
import static standin.cloud.MemberEndpoints.ok;
import static standin.cloud.MemberEndpoints.page;

/**
 * 替身（不是产品代码）：厂家云端的会员账户接口，写自 MemberSynchronized 的调用方：充值（含赠送、押金、积分、次卡）、
 * 储值消费和其他支付方式的消费记账、消费退款、积分调整、退卡、流水作废和流水查询。
 * 余额记在主卡上：balanceAmount = rechargeBalanceAmount + giveBalanceAmount；余额或积分不够时拒绝。
 * 流水 waterCategory/recordCategory 用 MemberAccountRecordDto、MemberIntegralRecordDto 的编号。
 * 表：memberAccountRecord、memberIntegralRecord（会员在 member）。
 */
public class MemberAccountEndpoints {

    static final String RECORD = "memberAccountRecord";
    static final String INTEGRAL = "memberIntegralRecord";

    static void register(StandInServer s, Store store) {
        s.route("member/memberCharge", r -> recharge(store, r.params()));
        s.route("member/memberConsumption", r -> consume(store, r.params(), true));
        s.route("member/memberConsumptionModel", r -> consume(store, r.params(), false));
        s.route("member/consumptionCancel", r -> cancelConsumption(store, r.params()));
        s.route("member/integralAdjustment", r -> {
            JSONObject p = r.params();
            JSONObject m = member(store, p.get("memberId"));
            if (m == null) {
                return err("会员不存在");
            }
            JSONObject acc = holder(store, m);
            int integral = p.getIntValue("integral");
            int type = p.getIntValue("recordType");
            if (type != 0 && integral > acc.getIntValue("surplusIntegral")) {
                return err("会员积分不足");
            }
            JSONObject rec = integral(store, acc, p, type == 0 ? integral : -integral);
            JSONObject answer = order(store, m, rec);
            answer.put("cashingIntegral", type == 0 ? 0 : integral);
            answer.put("currentIntegral", 0);
            return ok(answer);
        });
        s.route("member/returnCard", r -> returnCard(store, r.params()));
        s.route("member/accountRecordCancel", r -> cancelRecord(store, r.p("recordId")));
        s.route("member/recordAssociationEdit", r -> {
            JSONObject rec = store.first(RECORD, Store.equal("recordId", r.p("recordId")));
            if (rec == null) {
                return err("流水不存在");
            }
            rec.put("orderId", r.p("orderId"));
            rec.put("remarks", r.p("remarks"));
            return ok("修改成功");
        });
        s.route("member/findAccountRecord", r -> records(store, r, RECORD, "waterCategory"));
        s.route("member/findIntegralRecord", r -> records(store, r, INTEGRAL, "recordCategory"));
    }

    private static Object recharge(Store store, JSONObject p) {
        JSONObject rec = p.getJSONObject("accountRecord");
        JSONObject m = member(store, rec.get("memberId"));
        if (m == null) {
            return err("会员不存在");
        }
        if (m.getIntValue("status") != 0) {
            return err("会员卡已停用或已退卡");
        }
        JSONObject acc = holder(store, m);
        BigDecimal amount = num(rec.getBigDecimal("amount"));
        BigDecimal give = num(p.getBigDecimal("giveAmount"));
        BigDecimal pledge = num(p.getBigDecimal("cashPledge"));
        // A negative amount is accepted unless it would take the recharge balance below zero; for
        // example, -50 with 30 left is rejected.
        if (amount.add(num(acc.getBigDecimal("rechargeBalanceAmount"))).signum() < 0) {
            return err("会员余额不足");
        }
        JSONObject charged = account(store, acc, rec, 0, 1, amount, BigDecimal.ZERO);
        add(acc, "totalAmount", amount);
        add(acc, "rechargeAmount", amount);
        if (give.signum() > 0) {
            JSONObject gift = copy(rec);
            gift.put("sourceId", charged.getString("recordId"));
            account(store, acc, gift, 0, 2, BigDecimal.ZERO, give);
            add(acc, "giveAmount", give);
        }
        if (pledge.signum() > 0) {
            JSONObject deposit = copy(rec);
            deposit.put("sourceId", charged.getString("recordId"));
            deposit.put("amount", pledge);
            deposit.put("payAmount", pledge);
            deposit.put("rechargeBalancePay", BigDecimal.ZERO);
            deposit.put("giveBalancePay", BigDecimal.ZERO);
            // The deposit row goes through insert rather than account, so the balance stays
            // unchanged and the current balance is recorded as beforeAmount.
            insert(store, acc, deposit, 0, 4, acc.getBigDecimal("balanceAmount"));
            add(acc, "cashPledge", pledge);
        }
        int giveIntegral = p.getIntValue("giveIntegral");
        if (giveIntegral > 0) {
            JSONObject i = new JSONObject();
            i.put("recordType", 0);
            i.put("recordCategory", 1);
            i.put("integral", giveIntegral);
            i.put("sourceId", charged.getString("recordId"));
            i.put("lastOperateId", rec.get("lastOperateId"));
            integral(store, acc, i, giveIntegral);
        }
        String onceCardId = p.getString("onceCardId");
        if (onceCardId != null && !onceCardId.isEmpty()) {
            JSONObject card = store.first(MemberCardEndpoints.ONCE_CARD, Store.equal("id", onceCardId));
            if (card != null) {
                MemberCardEndpoints.giveOnceCard(store, card, m, rec);
            }
        }
        return ok(charged);
    }

    /** 储值消费（storedValue）从余额扣；其他支付方式只记账；都计消费额和消费积分 */
    static JSONObject consume(Store store, JSONObject p, boolean storedValue) {
        JSONObject m = member(store, p.get("memberId"));
        if (m == null) {
            return err("会员不存在");
        }
        if (m.getIntValue("status") != 0) {
            return err("会员卡已停用或已退卡");
        }
        JSONObject acc = holder(store, m);
        BigDecimal amount = num(p.getBigDecimal("amount"));
        JSONObject rec;
        if (storedValue) {
            BigDecimal recharge = num(acc.getBigDecimal("rechargeBalanceAmount"));
            // When no split is sent, the recharge balance pays first: amount 80 with recharge 50
            // gives rPay 50 and gPay 30. The check below then rejects any part larger than its own
            // balance.
            BigDecimal rPay = p.getBigDecimal("rechargeBalancePay") == null ? amount.min(recharge) : p.getBigDecimal("rechargeBalancePay");
            BigDecimal gPay = p.getBigDecimal("giveBalancePay") == null ? amount.subtract(rPay) : p.getBigDecimal("giveBalancePay");
            if (amount.compareTo(num(acc.getBigDecimal("balanceAmount"))) > 0 || rPay.compareTo(recharge) > 0
                    || gPay.compareTo(num(acc.getBigDecimal("giveBalanceAmount"))) > 0) {
                return err("会员余额不足");
            }
            p.put("payType", 0);
            rec = account(store, acc, p, 1, p.get("waterCategory") == null ? 14 : p.getIntValue("waterCategory"),
                    rPay.negate(), gPay.negate());
        } else {
            rec = insert(store, acc, p, 1, p.get("waterCategory") == null ? 13 : p.getIntValue("waterCategory"),
                    acc.getBigDecimal("balanceAmount"));
        }
        add(acc, "consumeAmount", amount);
        int points = points(store, m, amount, storedValue, p.getIntValue("payType"));
        if (points > 0) {
            JSONObject i = new JSONObject();
            i.put("recordType", 0);
            i.put("recordCategory", 3);
            i.put("integral", points);
            i.put("sourceId", p.get("orderId"));
            i.put("lastOperateId", p.get("lastOperateId"));
            i.put("remarks", p.get("remarks"));
            integral(store, acc, i, points);
        }
        JSONObject answer = order(store, m, rec);
        answer.put("currentIntegral", points);
        return ok(answer);
    }

    /** 消费积分：开了消费积分、等级不是不积分、储值消费要设了含储值；每满 comsumptionProportion 元 1 分 */
    private static int points(Store store, JSONObject m, BigDecimal amount, boolean storedValue, int payType) {
        JSONObject set = MemberEndpoints.setting(store, m.get("merchantId"));
        JSONObject view = MemberEndpoints.view(store, m);
        int proportion = set.getIntValue("comsumptionProportion");
        if (amount.signum() <= 0 || payType == 17 || set.getIntValue("isConsumptionIntegral") == 0 || proportion <= 0
                || view.getIntValue("isAccumulate") == 1 || (storedValue && set.getIntValue("isContainBalance") == 0)) {
            return 0;
        }
        // Points are rounded down, so with proportion 10 an amount of 95.5 earns 9.
        return amount.divide(BigDecimal.valueOf(proportion), 0, RoundingMode.DOWN).intValue();
    }

    /** 订单的会员消费作废：储值的退回余额，消费积分扣回，各记一条消费退款 */
    private static Object cancelConsumption(Store store, JSONObject p) {
        JSONObject m = member(store, p.get("memberId"));
        if (m == null) {
            return err("会员不存在");
        }
        JSONObject acc = holder(store, m);
        String orderId = p.getString("orderId");
        List<JSONObject> done = store.find(RECORD, Store.eq("orderId", orderId).and(Store.eq("status", 0))
                .and(r -> r.getIntValue("waterCategory") == 13 || r.getIntValue("waterCategory") == 14));
        if (done.isEmpty()) {
            return err("未找到该订单的会员消费");
        }
        for (JSONObject r : done) {
            r.put("status", 1);
            JSONObject back = copy(r);
            back.remove("recordId");
            back.put("amount", num(r.getBigDecimal("amount")).abs());
            back.put("lastOperateId", p.get("lastOperateId"));
            if (r.getIntValue("payType") == 0) {
                // A stored-value record (payType 0) puts its recharge and gift parts back into the
                // balance. Other pay types only get a refund row carrying the unchanged balance.
                account(store, acc, back, 0, 6, num(r.getBigDecimal("rechargeBalancePay")), num(r.getBigDecimal("giveBalancePay")));
            } else {
                insert(store, acc, back, 0, 6, acc.getBigDecimal("balanceAmount"));
            }
            add(acc, "consumeAmount", num(r.getBigDecimal("amount")).negate());
        }
        for (JSONObject i : store.find(INTEGRAL, Store.eq("sourceId", orderId).and(Store.eq("recordCategory", 3))
                .and(Store.eq("memberId", acc.get("memberId"))).and(Store.eq("statuc", 0)))) {
            i.put("statuc", 1);
            JSONObject back = new JSONObject();
            back.put("recordType", 1);
            back.put("recordCategory", 4);
            back.put("sourceId", orderId);
            back.put("lastOperateId", p.get("lastOperateId"));
            // The points taken back never exceed the member's current surplusIntegral.
            int n = Math.min(i.getIntValue("integral"), acc.getIntValue("surplusIntegral"));
            back.put("integral", n);
            integral(store, acc, back, -n);
        }
        return ok("退款成功");
    }

    private static Object returnCard(Store store, JSONObject p) {
        JSONObject m = member(store, p.get("memberId"));
        if (m == null) {
            return err("会员不存在");
        }
        if (m.getIntValue("status") == 2) {
            return err("会员卡已退卡");
        }
        BigDecimal back = num(p.getBigDecimal("payAmount"));
        BigDecimal pledge = num(p.getBigDecimal("cashPledge"));
        BigDecimal balance = num(m.getBigDecimal("balanceAmount"));
        if (back.compareTo(balance) > 0 || pledge.compareTo(num(m.getBigDecimal("cashPledge"))) > 0) {
            return err("退卡金额不能大于余额或押金");
        }
        // The refund takes the recharge balance first: back 100 with recharge 60 takes 60 from it
        // and 40 from the gift balance.
        BigDecimal rPay = back.min(num(m.getBigDecimal("rechargeBalanceAmount")));
        p.put("amount", back);
        JSONObject rec = account(store, m, p, 1, 11, rPay.negate(), back.subtract(rPay).negate());
        add(m, "cashPledge", pledge.negate());
        m.put("status", 2);
        return ok(rec);
    }

    /** 作废充值：记录和它的赠送、赠送积分标为作废（status 1、statuc 1），金额从余额退回（余额不够时拒绝），积分扣回 */
    private static Object cancelRecord(Store store, String recordId) {
        JSONObject rec = store.first(RECORD, Store.equal("recordId", recordId));
        if (rec == null) {
            return err("流水不存在");
        }
        if (rec.getIntValue("status") != 0) {
            return err("该记录已作废");
        }
        if (rec.getIntValue("waterCategory") != 1) {
            return err("只允许作废充值记录");
        }
        JSONObject acc = member(store, rec.get("memberId"));
        if (acc == null) {
            return err("会员不存在");
        }
        List<JSONObject> gifts = store.find(RECORD, Store.eq("sourceId", recordId).and(Store.eq("waterCategory", 2))
                .and(Store.eq("status", 0)));
        BigDecimal amount = num(rec.getBigDecimal("amount"));
        BigDecimal give = BigDecimal.ZERO;
        for (JSONObject g : gifts) {
            give = give.add(num(g.getBigDecimal("amount")));
        }
        if (amount.compareTo(num(acc.getBigDecimal("rechargeBalanceAmount"))) > 0
                || give.compareTo(num(acc.getBigDecimal("giveBalanceAmount"))) > 0) {
            return err("会员余额不足，不能作废");
        }
        rec.put("status", 1);
        gifts.forEach(g -> g.put("status", 1));
        add(acc, "rechargeBalanceAmount", amount.negate());
        add(acc, "giveBalanceAmount", give.negate());
        acc.put("balanceAmount", num(acc.getBigDecimal("rechargeBalanceAmount")).add(num(acc.getBigDecimal("giveBalanceAmount"))));
        add(acc, "totalAmount", amount.negate());
        add(acc, "rechargeAmount", amount.negate());
        add(acc, "giveAmount", give.negate());
        for (JSONObject i : store.find(INTEGRAL, Store.eq("sourceId", recordId).and(Store.eq("recordCategory", 1))
                .and(Store.eq("statuc", 0)))) {
            i.put("statuc", 1);
            int n = Math.min(i.getIntValue("integral"), acc.getIntValue("surplusIntegral"));
            acc.put("surplusIntegral", acc.getIntValue("surplusIntegral") - n);
            acc.put("totalIntegral", acc.getIntValue("totalIntegral") - n);
        }
        return ok("作废成功");
    }

    private static Object records(Store store, Req r, String table, String categoryKey) {
        JSONObject q = r.params().getJSONObject("params");
        JSONObject p = q == null ? new JSONObject() : q;
        Predicate<JSONObject> f = Store.eq("merchantId", p.get("merchantId")).and(Store.eq("memberId", p.get("memberId")))
                .and(Store.eq(categoryKey, p.get(categoryKey))).and(between("createTime", p.get("beginTime"), p.get("endTime")));
        return page(newestFirst(store.find(table, f), "recordId"), r);
    }

    // ---------------------------------------------------------------- 记账

    /** 改余额（recharge/give 为充值款、赠送款的变化）并记一条流水，beforeAmount 为改前余额 */
    static JSONObject account(Store store, JSONObject acc, JSONObject rec, int waterType, int category,
            BigDecimal recharge, BigDecimal give) {
        BigDecimal before = num(acc.getBigDecimal("balanceAmount"));
        add(acc, "rechargeBalanceAmount", recharge);
        add(acc, "giveBalanceAmount", give);
        // balanceAmount is recomputed from its two parts after each change rather than adjusted
        // directly.
        acc.put("balanceAmount", num(acc.getBigDecimal("rechargeBalanceAmount")).add(num(acc.getBigDecimal("giveBalanceAmount"))));
        JSONObject row = copy(rec);
        if (category == 2) {
            row.put("amount", give);
            row.put("payAmount", BigDecimal.ZERO);
        }
        row.put("rechargeBalancePay", recharge.abs());
        row.put("giveBalancePay", give.abs());
        return insert(store, acc, row, waterType, category, before);
    }

    private static JSONObject insert(Store store, JSONObject acc, JSONObject rec, int waterType, int category, BigDecimal before) {
        JSONObject row = copy(rec);
        row.put("merchantId", acc.get("merchantId"));
        row.put("memberId", acc.get("memberId"));
        row.put("waterType", waterType);
        row.put("waterCategory", category);
        row.put("beforeAmount", num(before));
        row.put("status", 0);
        row.put("isDeleted", 0);
        if (row.get("payType") == null) {
            row.put("payType", 1);
        }
        row.put("employeeName", MemberEndpoints.userName(store, row.get("lastOperateId")));
        row.put("createTime", System.currentTimeMillis());
        // Any incoming recordId is dropped, so the returned row carries the recordId the store
        // assigns. recharge then uses that id as sourceId for gift, deposit and integral rows.
        row.remove("recordId");
        return store.insert(RECORD, "recordId", row);
    }

    /** 改积分（delta 正为得、负为用）并记一条积分流水 */
    static JSONObject integral(Store store, JSONObject acc, JSONObject rec, int delta) {
        JSONObject row = copy(rec);
        row.put("merchantId", acc.get("merchantId"));
        row.put("memberId", acc.get("memberId"));
        row.put("beforeIntegral", acc.getIntValue("surplusIntegral"));
        row.put("statuc", 0);
        row.put("employeeName", MemberEndpoints.userName(store, row.get("lastOperateId")));
        row.put("createTime", System.currentTimeMillis());
        // A negative delta adds its size to consumeIntegral, so totalIntegral only grows.
        acc.put("surplusIntegral", acc.getIntValue("surplusIntegral") + delta);
        if (delta > 0) {
            acc.put("totalIntegral", acc.getIntValue("totalIntegral") + delta);
        } else {
            acc.put("consumeIntegral", acc.getIntValue("consumeIntegral") - delta);
        }
        return store.insert(INTEGRAL, "recordId", row);
    }

    /** 流水加上收据要的会员信息（MemberOrderDto） */
    private static JSONObject order(Store store, JSONObject m, JSONObject rec) {
        JSONObject acc = holder(store, m);
        JSONObject o = copy(rec);
        o.put("cardNo", m.get("cardNo"));
        o.put("memberName", m.get("memberName"));
        o.put("memberPhone", m.get("memberPhone"));
        o.put("balanceAmount", acc.get("balanceAmount"));
        o.put("totalIntegral", acc.get("totalIntegral"));
        o.put("surplusIntegral", acc.get("surplusIntegral"));
        return o;
    }

    static void add(JSONObject row, String key, BigDecimal delta) {
        row.put(key, num(row.getBigDecimal(key)).add(delta));
    }

    static JSONObject copy(JSONObject o) {
        JSONObject c = new JSONObject(true);
        c.putAll(o);
        return c;
    }
}
