/*
 * Checks the MD5 signature made with the store key and serves payment, query, cancel and refunds
 * from the shared records. scan_pay stores no merchant order number and keys the trade by the
 * number it generates, so later queries must send that number as out_trade_no.
 */
package standin.gateway;

import com.alibaba.fastjson.JSONObject;
import standin.http.Req;
import standin.http.StandInServer;

/**
 * 替身（不是产品代码）：小草支付 api/ypos/scan_pay、order_query、pay_cancel、refund、refund_query，
 * 调用方 DevicePayConfigServiceImpl.orderPay。请求是 JSON，sign 为除 sign 外非空字段升序 k=v&amp;…&amp;key=门店密钥
 * 的 MD5；门店表 deviceMerchant（store_id、store_key）。回复 return_code SUCCESS 为受理（FALL 为不受理），
 * result_code SUCCESS 成功、USERPAYING 处理中、FALL 失败；金额以元计（两位小数）。
 */
class DeviceGateway {

    static final String OK = "SUCCESS";
    static final String FAIL = "FALL";

    static void register(StandInServer s) {
        s.route("api/ypos/*", DeviceGateway::handle);
    }

    private static JSONObject handle(Req r) {
        JSONObject p = r.params();
        JSONObject m = Gateways.merchant("deviceMerchant", "store_id", p.getString("store_id"));
        if (m == null) {
            return answer(FAIL, "门店不存在", null);
        }
        if (!Gateways.md5(Gateways.sortedPairs(p, "sign") + "&key=" + m.getString("store_key"))
                .equalsIgnoreCase(p.getString("sign"))) {
            return answer(FAIL, "签名错误", null);
        }
        String merchant = m.getString("store_id");
        JSONObject t = Gateways.trade("device", merchant, "tradeNo", p.getString("out_trade_no"));
        switch (r.path().substring("api/ypos/".length())) {
            case "scan_pay": {
                long fen = Gateways.fen(String.valueOf(p.getString("total_amount")), true);
                if (!Gateways.validCode(p.getString("code")) || fen <= 0) {
                    return answer(OK, "付款码或金额无效", FAIL);
                }
                return trade(Gateways.pay("device", merchant, null, p.getString("code"), fen));
            }
            case "order_query":
                return t == null ? answer(OK, "订单不存在", FAIL) : trade(t);
            case "pay_cancel":
                if (t == null || t.getLongValue("refunded") > 0) {
                    return answer(OK, t == null ? "订单不存在" : "订单已退款，不能撤销", FAIL);
                }
                t.put("state", "CANCELLED");
                return answer(OK, "撤销成功", OK);
            case "refund": {
                if (Gateways.findRefund("device", "refundNo", p.getString("refund_no")) != null) {
                    return answer(OK, "退款单号重复", FAIL);
                }
                JSONObject refund = Gateways.refund(t, p.getString("refund_no"),
                        Gateways.fen(String.valueOf(p.getString("refund_amount")), true));
                return refund == null ? answer(OK, t == null ? "订单不存在" : "退款金额超过可退金额", FAIL) : refund(refund);
            }
            case "refund_query": {
                JSONObject refund = Gateways.findRefund("device", "refundNo", p.getString("refund_no"));
                return refund == null || !merchant.equals(refund.getString("merchant")) ? answer(OK, "退款单不存在", FAIL)
                        : refund(refund);
            }
            default:
                return null;
        }
    }

    private static JSONObject trade(JSONObject t) {
        boolean paid = "PAID".equals(t.getString("state"));
        JSONObject a = answer(OK, paid ? "支付成功" : "订单已撤销", paid ? OK : FAIL);
        a.put("out_trade_no", t.getString("tradeNo"));
        a.put("total_amount", Gateways.yuan(t.getLongValue("amount")));
        return a;
    }

    private static JSONObject refund(JSONObject refund) {
        JSONObject a = answer(OK, "退款成功", OK);
        a.put("out_trade_no", refund.getString("tradeNo"));
        a.put("refund_no", refund.getString("refundNo"));
        a.put("refund_amount", Gateways.yuan(refund.getLongValue("amount")));
        return a;
    }

    private static JSONObject answer(String returnCode, String msg, String resultCode) {
        JSONObject a = new JSONObject();
        a.put("return_code", returnCode);
        a.put("return_msg", msg);
        a.put("result_code", resultCode);
        a.put("result_msg", msg);
        return a;
    }
}
