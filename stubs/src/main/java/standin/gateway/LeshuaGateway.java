/*
 * Checks the upper-case MD5 signature made with the merchant key and serves each service value
 * from the shared records. upload_authcode marks the order paid at once for any 10 to 32 digit
 * code, with no pending state.
 */
package standin.gateway;

import com.alibaba.fastjson.JSONObject;
import standin.http.Req;
import standin.http.StandInServer;

/**
 * 替身（不是产品代码）：乐刷支付网关 cgi-bin/lepos_pay_gateway.cgi，调用方 LeshuaPayService。
 * 表单字段 service 选业务（upload_authcode、query_status、close_order、unified_refund、unified_query_refund）；
 * sign 为除 sign 外非空字段升序 k=v&amp;…&amp;key=交易密钥 的 MD5 大写；商户表 leshuaMerchant（merchant_id、key）。
 * 回复 JSON：resp_code 0 为请求受理，result_code 0 为业务成功；交易 status 2 已支付、6 已关闭，
 * 退款 status 11 成功；金额以分计。
 */
class LeshuaGateway {

    static void register(StandInServer s) {
        s.route("cgi-bin/lepos_pay_gateway.cgi", LeshuaGateway::handle);
    }

    private static JSONObject handle(Req r) {
        JSONObject p = r.params();
        JSONObject m = Gateways.merchant("leshuaMerchant", "merchant_id", p.getString("merchant_id"));
        if (m == null) {
            return fail("1", "商户不存在");
        }
        String sign = Gateways.md5(Gateways.sortedPairs(p, "sign") + "&key=" + m.getString("key")).toUpperCase();
        if (!sign.equals(p.getString("sign"))) {
            return fail("1", "签名错误");
        }
        String merchant = m.getString("merchant_id");
        String service = String.valueOf(p.getString("service"));
        JSONObject t = Gateways.trade("leshua", merchant, "tradeNo", p.getString("leshua_order_id"));
        switch (service) {
            case "upload_authcode": {
                long fen = Gateways.fen(String.valueOf(p.getString("amount")), false);
                if (!Gateways.validCode(p.getString("auth_code")) || fen <= 0) {
                    return error("-20001", "付款码或金额无效");
                }
                t = Gateways.pay("leshua", merchant, p.getString("third_order_id"), p.getString("auth_code"), fen);
                return trade(t);
            }
            case "query_status":
                return t == null ? error("-20004", "订单不存在") : trade(t);
            case "close_order":
                if (t == null || t.getLongValue("refunded") > 0) {
                    return error("-20004", t == null ? "订单不存在" : "订单已退款，不能关闭");
                }
                t.put("state", "CLOSED");
                return trade(t);
            case "unified_refund": {
                JSONObject refund = Gateways.refund(t, p.getString("merchant_refund_id"),
                        Gateways.fen(String.valueOf(p.getString("refund_amount")), false));
                if (refund == null) {
                    return error("-20005", t == null ? "订单不存在" : "退款金额超过可退金额");
                }
                return refund(refund);
            }
            case "unified_query_refund": {
                JSONObject refund = Gateways.findRefund("leshua", "refundId", p.getString("leshua_refund_id"));
                return refund == null || !merchant.equals(refund.getString("merchant")) ? error("-20004", "退款单不存在")
                        : refund(refund);
            }
            default:
                return fail("1", "不支持的接口");
        }
    }

    private static JSONObject trade(JSONObject t) {
        JSONObject a = error(null, null);
        a.put("result_code", "0");
        a.put("leshua_order_id", t.getString("tradeNo"));
        a.put("third_order_id", t.getString("outNo"));
        a.put("amount", t.getString("amount"));
        a.put("status", "PAID".equals(t.getString("state")) ? "2" : "6");
        return a;
    }

    private static JSONObject refund(JSONObject refund) {
        JSONObject a = error(null, null);
        a.put("result_code", "0");
        a.put("leshua_order_id", refund.getString("tradeNo"));
        a.put("leshua_refund_id", refund.getString("refundId"));
        a.put("merchant_refund_id", refund.getString("refundNo"));
        a.put("refund_amount", refund.getString("amount"));
        a.put("status", "11");
        return a;
    }

    /** 受理了、业务失败 */
    private static JSONObject error(String code, String msg) {
        JSONObject a = new JSONObject();
        a.put("resp_code", "0");
        a.put("resp_msg", "");
        a.put("result_code", "1");
        a.put("error_code", code);
        a.put("error_msg", msg);
        return a;
    }

    /** 没有受理 */
    private static JSONObject fail(String code, String msg) {
        JSONObject a = new JSONObject();
        a.put("resp_code", code);
        a.put("resp_msg", msg);
        return a;
    }
}
