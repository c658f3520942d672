/*
 * Checks appid, session and the MD5 sign, parses data, then routes on method to pay, journal
 * query, close, refund or refund query against the shared trade records. A successful call answers
 * respcode 2 at once, and the shown code never gives respcode 1 (processing).
 */
package standin.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import standin.http.Req;
import standin.http.StandInServer;

import java.util.TreeMap;

/**
 * 替身（不是产品代码）：银联条码支付开放平台 openapi/rest，调用方 UnionPayService（经 ApiUtil.methodInvoke）。
 * 表单公共参数 appid、method、format、v、session、timestamp、data（业务 JSON）和 sign：
 * sign = MD5(secretkey + 除 sign 外参数按名称升序的 k1v1k2v2… + secretkey) 大写；商户表 unionMerchant
 * （appid、session、secretkey）。回复 {ret, message, data}：ret 0 为受理，data.respcode 1 处理中、2 成功、3 失败；
 * 金额以分计。支付单号 payorderid 即商户的订单号 ordernumber（退款时程序拿记下的订单号同 payorderid 比对）。
 */
class UnionGateway {

    static void register(StandInServer s) {
        s.route("openapi/rest", UnionGateway::handle);
    }

    private static JSONObject handle(Req r) {
        JSONObject p = r.params();
        JSONObject m = Gateways.merchant("unionMerchant", "appid", p.getString("appid"));
        if (m == null || !m.getString("session").equals(p.getString("session"))) {
            return answer(1, "应用或会话无效", null);
        }
        String secret = m.getString("secretkey");
        StringBuilder text = new StringBuilder(secret);
        new TreeMap<>(p).forEach((k, v) -> {
            if (!"sign".equals(k) && v != null) {
                text.append(k).append(v);
            }
        });
        text.append(secret);
        if (!Gateways.md5(text.toString()).toUpperCase().equals(p.getString("sign"))) {
            return answer(1, "签名错误", null);
        }
        JSONObject d;
        try {
            d = JSON.parseObject(p.getString("data"));
        } catch (RuntimeException e) {
            d = null;
        }
        if (d == null) {
            return answer(2, "业务参数无效", null);
        }
        String merchant = m.getString("appid");
        JSONObject t = Gateways.trade("union", merchant, "outNo", d.getString("ordernumber"));
        String method = String.valueOf(p.getString("method"));
        switch (method) {
            case "masget.pay.compay.router.back.pay": {
                JSONObject extra = JSON.parseObject(d.getString("payextraparams"));
                String code = extra == null ? null : extra.getString("authcode");
                long fen = Gateways.fen(String.valueOf(d.get("amount")), false);
                if (!Gateways.validCode(code) || fen <= 0 || d.getString("ordernumber") == null || t != null) {
                    return answer(2, "付款码、金额或订单号无效", null);
                }
                return answer(0, "支付成功", trade(Gateways.pay("union", merchant, d.getString("ordernumber"), code, fen)));
            }
            case "masget.pay.compay.router.paymentjournal.get":
                return t == null ? answer(2, "订单不存在", null) : answer(0, "查询成功", trade(t));
            case "masget.pay.compay.router.close":
                if (t == null || t.getLongValue("refunded") > 0) {
                    return answer(2, t == null ? "订单不存在" : "订单已退款，不能关闭", null);
                }
                t.put("state", "CLOSED");
                return answer(0, "关闭成功", trade(t));
            case "masget.pay.compay.router.refund": {
                JSONObject refund = Gateways.refund(t, d.getString("refundordernumber"),
                        Gateways.fen(String.valueOf(d.get("refundamount")), false));
                if (refund == null) {
                    return answer(2, t == null ? "订单不存在" : "退款金额超过可退金额", null);
                }
                JSONObject a = answer(0, "退款成功", refund(refund));
                a.put("refundordernumber", refund.getString("refundNo"));
                return a;
            }
            case "masget.pay.compay.router.refund.get": {
                JSONObject refund = Gateways.findRefund("union", "refundNo", d.getString("refundordernumber"));
                if (refund == null || !merchant.equals(refund.getString("merchant"))) {
                    return answer(2, "退款单不存在", null);
                }
                JSONObject a = answer(0, "退款成功", refund(refund));
                a.put("refundordernumber", refund.getString("refundNo"));
                return a;
            }
            default:
                return answer(3, "不支持的方法", null);
        }
    }

    private static JSONObject trade(JSONObject t) {
        boolean paid = "PAID".equals(t.getString("state"));
        JSONObject d = new JSONObject();
        d.put("ordernumber", t.getString("outNo"));
        d.put("payorderid", t.getString("outNo"));
        d.put("amount", t.getLongValue("amount"));
        d.put("respcode", paid ? 2 : 3);
        d.put("respmsg", paid ? "支付成功" : "订单已关闭");
        return d;
    }

    private static JSONObject refund(JSONObject refund) {
        JSONObject d = new JSONObject();
        d.put("ordernumber", refund.getString("outNo"));
        d.put("refundordernumber", refund.getString("refundNo"));
        d.put("refundamount", refund.getLongValue("amount"));
        d.put("respcode", 2);
        d.put("respmsg", "退款成功");
        return d;
    }

    private static JSONObject answer(int ret, String message, JSONObject data) {
        JSONObject a = new JSONObject();
        a.put("ret", ret);
        a.put("message", message);
        if (data != null) {
            a.put("data", data);
        }
        return a;
    }
}
