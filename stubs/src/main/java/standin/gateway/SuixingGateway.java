/*
 * Parses the body with ordered fields so that reqData, written back to JSON for the signed text,
 * keeps the caller's key order. The orgId and mno must match a suixingMerchant row before the
 * SHA1withRSA check. After verification every action answers code 0000, and its outcome is carried
 * only in respData.bizCode. Pay, query, cancel, refund and refund query all act on the shared
 * trade records, and a payment succeeds at once.
 */
package standin.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import standin.http.Req;
import standin.http.StandInServer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 替身（不是产品代码）：随行付开放平台 order/reverseScan、query/tradeQuery、order/refund、query/refundQuery、
 * query/cancel，调用方 SuixingPayUtils。请求 JSON {orgId, reqId, signType, timestamp, version, reqData, sign}：
 * sign 为除 sign 外字段升序 k=v&amp;…（reqData 写成 JSON）的 SHA1withRSA（Base64）；机构表 suixingMerchant
 * （orgId、publicKey、mno）。回复 {code, msg, respData}：code 0000 为受理，respData.bizCode 0000 成功；
 * 交易 tranSts SUCCESS、退款 tranSts REFUNDSUC；金额 amt 以元计。
 */
class SuixingGateway {

    static void register(StandInServer s) {
        s.route("order/reverseScan", r -> handle(r, "pay"));
        s.route("query/tradeQuery", r -> handle(r, "query"));
        s.route("order/refund", r -> handle(r, "refund"));
        s.route("query/refundQuery", r -> handle(r, "refundQuery"));
        s.route("query/cancel", r -> handle(r, "cancel"));
    }

    @SuppressWarnings("unchecked")
    private static JSONObject handle(Req r, String action) {
        Map<String, Object> req;
        try {
            req = JSON.parseObject(r.body(), LinkedHashMap.class, Feature.OrderedField);
        } catch (RuntimeException e) {
            req = null;
        }
        if (req == null || !(req.get("reqData") instanceof JSONObject)) {
            return answer("0001", "请求格式错误", null);
        }
        JSONObject d = (JSONObject) req.get("reqData");
        String orgId = String.valueOf(req.get("orgId"));
        JSONObject m = Gateways.STORE.first("suixingMerchant",
                t -> orgId.equals(t.getString("orgId")) && t.getString("mno").equals(d.getString("mno")));
        if (m == null) {
            return answer("0001", "机构或商户不存在", null);
        }
        Map<String, String> texts = new LinkedHashMap<>();
        req.forEach((k, v) -> texts.put(k, v instanceof String ? (String) v : JSON.toJSONString(v)));
        if (!Gateways.rsaVerify(Gateways.sortedPairs(texts, "sign"), String.valueOf(req.get("sign")),
                m.getString("publicKey"), "SHA1withRSA")) {
            return answer("0002", "验签失败", null);
        }
        String merchant = m.getString("mno");
        switch (action) {
            case "pay": {
                long fen = Gateways.fen(String.valueOf(d.getString("amt")), true);
                if (!Gateways.validCode(d.getString("authCode")) || fen <= 0 || d.getString("ordNo") == null
                        || Gateways.trade("suixing", merchant, "outNo", d.getString("ordNo")) != null) {
                    return answer("0000", "成功", biz("2010", "付款码、金额或订单号无效"));
                }
                return answer("0000", "成功", trade(Gateways.pay("suixing", merchant, d.getString("ordNo"),
                        d.getString("authCode"), fen)));
            }
            case "query": {
                JSONObject t = Gateways.trade("suixing", merchant, "outNo", d.getString("ordNo"));
                return answer("0000", "成功", t == null ? biz("2011", "订单不存在") : trade(t));
            }
            case "cancel": {
                JSONObject t = Gateways.trade("suixing", merchant, "outNo", d.getString("origOrderNo"));
                if (t == null || t.getLongValue("refunded") > 0) {
                    return answer("0000", "成功", biz("2011", t == null ? "订单不存在" : "订单已退款，不能撤销"));
                }
                t.put("state", "CANCELLED");
                return answer("0000", "成功", trade(t));
            }
            case "refund": {
                JSONObject t = Gateways.trade("suixing", merchant, "outNo", d.getString("origOrderNo"));
                if (d.getString("ordNo") == null || Gateways.findRefund("suixing", "refundNo", d.getString("ordNo")) != null) {
                    return answer("0000", "成功", biz("2010", "退款订单号无效"));
                }
                JSONObject refund = Gateways.refund(t, d.getString("ordNo"), Gateways.fen(String.valueOf(d.getString("amt")), true));
                return answer("0000", "成功", refund == null ? biz("2012", t == null ? "原订单不存在" : "退款金额超过可退金额")
                        : refund(refund));
            }
            default: {
                JSONObject refund = Gateways.findRefund("suixing", "refundNo", d.getString("ordNo"));
                return answer("0000", "成功", refund == null || !merchant.equals(refund.getString("merchant"))
                        ? biz("2011", "退款订单不存在") : refund(refund));
            }
        }
    }

    private static JSONObject trade(JSONObject t) {
        boolean paid = "PAID".equals(t.getString("state"));
        JSONObject d = biz("0000", paid ? "交易成功" : "交易已撤销");
        d.put("tranSts", paid ? "SUCCESS" : "CANCELED");
        d.put("tradeMsg", d.getString("bizMsg"));
        d.put("ordNo", t.getString("outNo"));
        d.put("sxfUuid", t.getString("tradeNo"));
        d.put("uuid", t.getString("tradeNo"));
        d.put("amt", Gateways.yuan(t.getLongValue("amount")));
        return d;
    }

    private static JSONObject refund(JSONObject refund) {
        JSONObject d = biz("0000", "退款成功");
        d.put("tranSts", "REFUNDSUC");
        d.put("tradeMsg", "退款成功");
        d.put("ordNo", refund.getString("refundNo"));
        d.put("origOrderNo", refund.getString("outNo"));
        d.put("sxfUuid", refund.getString("refundId"));
        d.put("amt", Gateways.yuan(refund.getLongValue("amount")));
        return d;
    }

    private static JSONObject biz(String code, String msg) {
        JSONObject d = new JSONObject();
        d.put("bizCode", code);
        d.put("bizMsg", msg);
        return d;
    }

    private static JSONObject answer(String code, String msg, JSONObject respData) {
        JSONObject a = new JSONObject();
        a.put("code", code);
        a.put("msg", msg);
        if (respData != null) {
            a.put("respData", respData);
        }
        return a;
    }
}
