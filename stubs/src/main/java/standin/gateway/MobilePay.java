/*
 * Checks the shop and the upper-case MD5 sign, then pays, looks up or refunds against the shared
 * trade records, and a payment succeeds at once for any code that Gateways.validCode accepts.
 */
package standin.gateway;

import com.alibaba.fastjson.JSONObject;
import standin.http.Req;
import standin.http.StandInServer;

/**
 * 替身（不是产品代码）：云端的和包支付转发接口 mobilePay/cloudPay、cloudOrder、cloudRefund（在云端替身的端口上），
 * 调用方 MobilePaySynchronized。表单字段 shopId、merchantId 和业务字段，sign 为其余字段升序 k=v&amp;… 的 MD5 大写。
 * 回复支付平台的应答：fun_id、err_no（E00 付款成功，E05 付款失败，E14 无此单，000 查询成功，E99 请求无效，
 * R00 退款成功，R05 退款失败）、
 * gmpay_remark、snid（平台单号）、ordsts（S 已付，E 已关闭）；金额以分计。
 */
public class MobilePay {

    /** 登记到云端替身上 */
    public static void register(StandInServer cloud) {
        cloud.route("mobilePay/cloudPay", r -> handle(r, "CLOUD_PAY"));
        cloud.route("mobilePay/cloudOrder", r -> handle(r, "CLOUD_ORDER"));
        cloud.route("mobilePay/cloudRefund", r -> handle(r, "CLOUD_REFUND"));
    }

    private static JSONObject handle(Req r, String fun) {
        JSONObject p = r.params();
        String shop = p.getString("shopId");
        if (shop == null || !Gateways.md5(Gateways.sortedPairs(p, "sign")).toUpperCase().equals(p.getString("sign"))) {
            return answer(fun, "E99", "签名错误或缺少门店", null, null);
        }
        JSONObject t = Gateways.trade("mobile", shop, "tradeNo", p.getString("snid"));
        switch (fun) {
            case "CLOUD_PAY": {
                long fen = Gateways.fen(String.valueOf(p.getString("payAmount")), false);
                if (!Gateways.validCode(p.getString("authCode")) || fen <= 0) {
                    return answer(fun, "E05", "付款码或金额无效", null, null);
                }
                t = Gateways.pay("mobile", shop, null, p.getString("authCode"), fen);
                return answer(fun, "E00", "付款成功", t.getString("tradeNo"), "S");
            }
            case "CLOUD_ORDER":
                return t == null ? answer(fun, "E14", "订单不存在", p.getString("snid"), null)
                        : answer(fun, "000", "查询成功", t.getString("tradeNo"),
                        "PAID".equals(t.getString("state")) ? "S" : "E");
            default: {
                JSONObject refund = Gateways.refund(t, "R" + Gateways.STORE.nextId(),
                        Gateways.fen(String.valueOf(p.getString("payAmount")), false));
                return refund == null ? answer(fun, "R05", t == null ? "订单不存在" : "退款金额超过可退金额", p.getString("snid"), null)
                        : answer(fun, "R00", "退款成功", t.getString("tradeNo"), "退款成功");
            }
        }
    }

    private static JSONObject answer(String fun, String errNo, String remark, String snid, String ordsts) {
        JSONObject a = new JSONObject();
        a.put("fun_id", fun);
        a.put("err_no", errNo);
        a.put("gmpay_remark", remark);
        a.put("snid", snid);
        a.put("ordsts", ordsts);
        return a;
    }
}
