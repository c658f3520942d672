/*
 * Each reply echoes pay_type, merchant_no, terminal_id, terminal_trace and terminal_time from the
 * request. An unknown merchant or terminal, a bad key_sign or a wrong service_id gives return_code
 * 02 with no result_code, while business failures keep return_code 01 with result_code 02. Payment
 * succeeds at once against the shared trade records, and a refund uses terminal_trace as its
 * refund number.
 */
package standin.gateway;

import com.alibaba.fastjson.JSONObject;
import standin.http.Req;
import standin.http.StandInServer;

/**
 * 替身（不是产品代码）：扫呗支付网关 lcsw/pay/100/barcodepay、query、refund、cancel，调用方 SaoBeiPayService。
 * 请求是 JSON，key_sign 为固定字段顺序的 k=v&amp;…&amp;access_token=令牌 的 MD5；商户表 saobeiMerchant
 * （merchant_no、terminal_id、access_token）。回复 return_code 01 为请求成功，result_code 01 成功、02 失败，
 * 金额 total_fee、refund_fee 以分计。service_id 须合接口：010 付款、020 查询、030 退款、040 撤销，不合的不办。
 */
class SaobeiGateway {

    static final String[] COMMON = {"pay_ver", "pay_type", "service_id", "merchant_no", "terminal_id", "terminal_trace",
            "terminal_time"};

    static void register(StandInServer s) {
        s.route("lcsw/pay/100/barcodepay", r -> handle(r, "barcodepay", "010", "auth_no", "total_fee"));
        s.route("lcsw/pay/100/query", r -> handle(r, "query", "020", "out_trade_no"));
        s.route("lcsw/pay/100/refund", r -> handle(r, "refund", "030", "refund_fee", "out_trade_no"));
        s.route("lcsw/pay/100/cancel", r -> handle(r, "cancel", "040"));
    }

    private static JSONObject handle(Req r, String action, String serviceId, String... signed) {
        JSONObject p = r.params();
        JSONObject m = Gateways.STORE.first("saobeiMerchant", t -> t.getString("merchant_no") != null
                && t.getString("merchant_no").equals(p.getString("merchant_no"))
                && t.getString("terminal_id").equals(p.getString("terminal_id")));
        if (m == null) {
            return answer(p, "02", "商户或终端不存在", null);
        }
        StringBuilder text = new StringBuilder();
        for (String k : COMMON) {
            text.append(text.length() == 0 ? "" : "&").append(k).append('=').append(p.get(k));
        }
        for (String k : signed) {
            text.append('&').append(k).append('=').append(p.get(k));
        }
        text.append("&access_token=").append(m.getString("access_token"));
        if (!Gateways.md5(text.toString()).equalsIgnoreCase(p.getString("key_sign"))) {
            return answer(p, "02", "签名错误", null);
        }
        if (!serviceId.equals(p.getString("service_id"))) {
            return answer(p, "02", "接口类型错误", null);
        }
        String merchant = m.getString("merchant_no");
        JSONObject reply;
        switch (action) {
            case "barcodepay": {
                long fee = Gateways.fen(p.getString("total_fee"), false);
                if (!Gateways.validCode(p.getString("auth_no")) || fee <= 0) {
                    return answer(p, "01", "付款码或金额无效", "02");
                }
                JSONObject t = Gateways.pay("saobei", merchant, null, p.getString("auth_no"), fee);
                reply = answer(p, "01", "支付成功", "01");
                reply.put("out_trade_no", t.getString("tradeNo"));
                reply.put("total_fee", String.valueOf(fee));
                return reply;
            }
            case "query": {
                JSONObject t = Gateways.trade("saobei", merchant, "tradeNo", p.getString("out_trade_no"));
                if (t == null) {
                    return answer(p, "01", "订单不存在", "02");
                }
                boolean paid = "PAID".equals(t.getString("state"));
                reply = answer(p, "01", paid ? "支付成功" : "订单已撤销", paid ? "01" : "02");
                reply.put("out_trade_no", t.getString("tradeNo"));
                reply.put("total_fee", t.getString("amount"));
                reply.put("trade_state", !paid ? "REVOKED" : t.getLongValue("refunded") > 0 ? "REFUND" : "SUCCESS");
                return reply;
            }
            case "refund": {
                JSONObject t = Gateways.trade("saobei", merchant, "tradeNo", p.getString("out_trade_no"));
                JSONObject refund = Gateways.refund(t, p.getString("terminal_trace"),
                        Gateways.fen(p.getString("refund_fee"), false));
                if (refund == null) {
                    return answer(p, "01", t == null ? "订单不存在" : "退款金额超过可退金额", "02");
                }
                reply = answer(p, "01", "退款成功", "01");
                reply.put("out_trade_no", t.getString("tradeNo"));
                reply.put("out_refund_no", refund.getString("refundId"));
                reply.put("refund_fee", refund.getString("amount"));
                return reply;
            }
            default: {
                JSONObject t = Gateways.trade("saobei", merchant, "tradeNo", p.getString("out_trade_no"));
                // A cancel is refused once any amount of the trade has been refunded.
                if (t == null || t.getLongValue("refunded") > 0) {
                    return answer(p, "01", t == null ? "订单不存在" : "订单已退款，不能撤销", "02");
                }
                t.put("state", "REVOKED");
                return answer(p, "01", "撤销成功", "01");
            }
        }
    }

    private static JSONObject answer(JSONObject p, String returnCode, String msg, String resultCode) {
        JSONObject a = new JSONObject();
        a.put("return_code", returnCode);
        a.put("return_msg", msg);
        a.put("result_code", resultCode);
        a.put("pay_type", p.getString("pay_type"));
        a.put("merchant_no", p.getString("merchant_no"));
        a.put("terminal_id", p.getString("terminal_id"));
        a.put("terminal_trace", p.getString("terminal_trace"));
        a.put("terminal_time", p.getString("terminal_time"));
        return a;
    }
}
