/*
 * Verifies the request signature, then answers from the shared trade records. trade.pay accepts
 * any 10 to 32 digit auth code and records the payment as paid at once, so it never reports a
 * payment still waiting for the buyer, as the real gateway can. The buyer fields are built from
 * the code rather than from an account.
 */
package standin.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import standin.http.Req;
import standin.http.StandInServer;

/**
 * 替身（不是产品代码）：支付宝开放平台网关 gateway.do（alipay.trade.pay、query、refund、cancel、
 * fastpay.refund.query），调用方 ZFBProductService、ZFBRefundService（经当面付替身和 alipay-sdk-java 客户端）。
 * 请求参数除 sign 外升序 k=v&amp;… 的 SHA256withRSA 须由应用公钥验过；应用表 alipayApp（app_id、app_public_key、
 * alipay_private_key）。回复 {"&lt;方法&gt;_response": {...}, "sign": 网关私钥对该节点原文的签名}；
 * code 10000 成功，40004 业务失败，40002 参数或签名无效；金额以元计。
 */
class AlipayGateway {

    static void register(StandInServer s) {
        s.route("gateway.do", AlipayGateway::handle);
    }

    private static String handle(Req r) throws Exception {
        JSONObject p = r.params();
        String method = String.valueOf(p.getString("method"));
        String node = method.replace('.', '_') + "_response";
        JSONObject m = Gateways.merchant("alipayApp", "app_id", p.getString("app_id"));
        if (m == null) {
            return reply(node, fail("40002", "isv.invalid-app-id", "无效的AppID参数"), null);
        }
        String key = m.getString("alipay_private_key");
        if (!Gateways.rsaVerify(Gateways.sortedPairs(p, "sign"), p.getString("sign"), m.getString("app_public_key"),
                "SHA256withRSA")) {
            return reply(node, fail("40002", "isv.invalid-signature", "验签出错"), key);
        }
        JSONObject b = JSON.parseObject(p.getString("biz_content"));
        if (b == null) {
            return reply(node, fail("40002", "isv.missing-biz-content", "缺少业务参数"), key);
        }
        String merchant = m.getString("app_id");
        JSONObject byOutNo = Gateways.trade("alipay", merchant, "outNo", b.getString("out_trade_no"));
        JSONObject t = byOutNo != null ? byOutNo : Gateways.trade("alipay", merchant, "tradeNo", b.getString("trade_no"));
        switch (method) {
            case "alipay.trade.pay": {
                long fen = Gateways.fen(String.valueOf(b.getString("total_amount")), true);
                if (!Gateways.validCode(b.getString("auth_code")) || fen <= 0 || b.getString("out_trade_no") == null) {
                    return reply(node, fail("40004", "ACQ.PAYMENT_AUTH_CODE_INVALID", "付款码或金额无效"), key);
                }
                if (t != null) {
                    return reply(node, fail("40004", "ACQ.TRADE_HAS_SUCCESS", "交易已被支付"), key);
                }
                JSONObject a = trade(Gateways.pay("alipay", merchant, b.getString("out_trade_no"), b.getString("auth_code"), fen));
                a.put("receipt_amount", a.getString("total_amount"));
                return reply(node, a, key);
            }
            case "alipay.trade.query":
                return reply(node, t == null ? fail("40004", "ACQ.TRADE_NOT_EXIST", "交易不存在") : trade(t), key);
            case "alipay.trade.cancel": {
                if (t == null || t.getLongValue("refunded") > 0) {
                    return reply(node, fail("40004", "ACQ.TRADE_STATUS_ERROR", t == null ? "交易不存在" : "交易已退款"), key);
                }
                t.put("state", "CLOSED");
                JSONObject a = trade(t);
                a.put("action", "refund");
                return reply(node, a, key);
            }
            case "alipay.trade.refund": {
                String requestNo = b.getString("out_request_no");
                if (t != null && requestNo != null && Gateways.STORE.first("refund", x -> "alipay".equals(x.getString("gateway"))
                        && t.getString("tradeNo").equals(x.getString("tradeNo")) && requestNo.equals(x.getString("refundNo"))) != null) {
                    return reply(node, fail("40004", "ACQ.DUPLICATE_REQUEST", "退款请求号重复"), key);
                }
                JSONObject refund = Gateways.refund(t, requestNo, Gateways.fen(String.valueOf(b.getString("refund_amount")), true));
                if (refund == null) {
                    return reply(node, fail("40004", t == null ? "ACQ.TRADE_NOT_EXIST" : "ACQ.REFUND_AMT_NOT_EQUAL_TOTAL",
                            t == null ? "交易不存在" : "退款金额超限"), key);
                }
                JSONObject a = trade(t);
                a.put("fund_change", "Y");
                a.put("refund_fee", Gateways.yuan(t.getLongValue("refunded")));
                return reply(node, a, key);
            }
            case "alipay.trade.fastpay.refund.query": {
                String requestNo = b.getString("out_request_no");
                JSONObject refund = t == null || requestNo == null ? null : Gateways.STORE.first("refund",
                        x -> "alipay".equals(x.getString("gateway")) && t.getString("tradeNo").equals(x.getString("tradeNo"))
                                && requestNo.equals(x.getString("refundNo")));
                JSONObject a = success();
                if (refund != null) {
                    a.put("trade_no", refund.getString("tradeNo"));
                    a.put("out_trade_no", refund.getString("outNo"));
                    a.put("out_request_no", requestNo);
                    a.put("refund_amount", Gateways.yuan(refund.getLongValue("amount")));
                    a.put("total_amount", Gateways.yuan(t.getLongValue("amount")));
                    a.put("refund_status", "REFUND_SUCCESS");
                }
                return reply(node, a, key);
            }
            default:
                return reply(node, fail("40004", "isv.invalid-method", "不支持的接口"), key);
        }
    }

    private static JSONObject trade(JSONObject t) {
        JSONObject a = success();
        a.put("trade_no", t.getString("tradeNo"));
        a.put("out_trade_no", t.getString("outNo"));
        a.put("total_amount", Gateways.yuan(t.getLongValue("amount")));
        a.put("buyer_logon_id", "buyer***");
        a.put("buyer_user_id", "2088" + t.getString("code").substring(0, 10));
        a.put("trade_status", "PAID".equals(t.getString("state")) ? "TRADE_SUCCESS" : "TRADE_CLOSED");
        return a;
    }

    private static JSONObject success() {
        JSONObject a = new JSONObject(true);
        a.put("code", "10000");
        a.put("msg", "Success");
        return a;
    }

    private static JSONObject fail(String code, String subCode, String subMsg) {
        JSONObject a = new JSONObject(true);
        a.put("code", code);
        a.put("msg", "40002".equals(code) ? "Invalid Arguments" : "Business Failed");
        a.put("sub_code", subCode);
        a.put("sub_msg", subMsg);
        return a;
    }

    /** 回复正文；key 为网关私钥，为 null 时不签 */
    private static String reply(String node, JSONObject answer, String key) throws Exception {
        String text = JSON.toJSONString(answer);
        String body = "{\"" + node + "\":" + text;
        if (key != null) {
            body += ",\"sign\":\"" + Gateways.rsaSign(text, key, "SHA256withRSA") + "\"";
        }
        return body + "}";
    }
}
