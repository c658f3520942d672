/*
 * Verifies the signature over the request written back out in its parsed field order, then pays,
 * queries and refunds against the shared records. Payment succeeds at once for any 10 to 32 digit
 * code. Paths it does not know get a null answer from handle.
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
 * 替身（不是产品代码）：必诚付机构接口 institution-api/trades/AopF2F、query、refund、refundQuery，
 * 调用方 BichengPayServiceImpl。请求 JSON {appId, userId, signType, bizContent, sign}：sign 为去掉 sign 后
 * 按原顺序写出的 JSON 的 SHA256withRSA（Base64）；终端表 bichengMerchant（appId、userId、publicKey）。
 * 回复 {content: {returnCode SUCCESS/FAIL, returnMsg, status SUCCESS/CLOSED, …}}；金额 totalFee、refundFee 以分计。
 */
class BichengGateway {

    static void register(StandInServer s) {
        s.route("institution-api/trades/*", BichengGateway::handle);
    }

    @SuppressWarnings("unchecked")
    private static JSONObject handle(Req r) {
        Map<String, Object> req;
        try {
            req = JSON.parseObject(r.body(), LinkedHashMap.class, Feature.OrderedField);
        } catch (RuntimeException e) {
            req = null;
        }
        if (req == null || !(req.get("bizContent") instanceof JSONObject)) {
            return answer("FAIL", "请求格式错误", null);
        }
        JSONObject b = (JSONObject) req.get("bizContent");
        String appId = String.valueOf(req.get("appId"));
        String userId = String.valueOf(req.get("userId"));
        JSONObject m = Gateways.STORE.first("bichengMerchant",
                t -> appId.equals(t.getString("appId")) && userId.equals(t.getString("userId")));
        if (m == null) {
            return answer("FAIL", "机构或终端不存在", null);
        }
        Object sign = req.remove("sign");
        if (!Gateways.rsaVerify(JSON.toJSONString(req), String.valueOf(sign), m.getString("publicKey"), "SHA256withRSA")) {
            return answer("FAIL", "验签失败", null);
        }
        String merchant = appId + "/" + userId;
        JSONObject t = Gateways.trade("bicheng", merchant, "outNo", b.getString("outTradeNo"));
        switch (r.path().substring("institution-api/trades/".length())) {
            case "AopF2F": {
                long fen = Gateways.fen(String.valueOf(b.getString("totalFee")), false);
                if (!Gateways.validCode(b.getString("authCode")) || fen <= 0 || b.getString("outTradeNo") == null || t != null) {
                    return answer("FAIL", "付款码、金额或订单号无效", null);
                }
                return trade(Gateways.pay("bicheng", merchant, b.getString("outTradeNo"), b.getString("authCode"), fen));
            }
            case "query":
                return t == null ? answer("FAIL", "订单不存在", null) : trade(t);
            case "refund": {
                if (b.getString("outRefundNo") == null
                        || Gateways.findRefund("bicheng", "refundNo", b.getString("outRefundNo")) != null) {
                    return answer("FAIL", "退款单号无效", null);
                }
                JSONObject refund = Gateways.refund(t, b.getString("outRefundNo"),
                        Gateways.fen(String.valueOf(b.getString("refundFee")), false));
                return refund == null ? answer("FAIL", t == null ? "订单不存在" : "退款金额超过可退金额", null) : refund(refund);
            }
            case "refundQuery": {
                JSONObject refund = Gateways.findRefund("bicheng", "refundNo", b.getString("outRefundNo"));
                return refund == null || !merchant.equals(refund.getString("merchant"))
                        || !refund.getString("outNo").equals(b.getString("outTradeNo"))
                        ? answer("FAIL", "退款单不存在", null) : refund(refund);
            }
            default:
                return null;
        }
    }

    private static JSONObject trade(JSONObject t) {
        boolean paid = "PAID".equals(t.getString("state"));
        JSONObject c = new JSONObject();
        c.put("status", paid ? "SUCCESS" : "CLOSED");
        c.put("outTradeNo", t.getString("outNo"));
        c.put("tradeNo", t.getString("tradeNo"));
        c.put("totalFee", t.getString("amount"));
        return answer("SUCCESS", paid ? "支付成功" : "交易已关闭", c);
    }

    private static JSONObject refund(JSONObject refund) {
        JSONObject c = new JSONObject();
        c.put("status", "SUCCESS");
        c.put("outTradeNo", refund.getString("outNo"));
        c.put("outRefundNo", refund.getString("refundNo"));
        c.put("refundFee", refund.getString("amount"));
        return answer("SUCCESS", "退款成功", c);
    }

    private static JSONObject answer(String code, String msg, JSONObject content) {
        JSONObject c = content == null ? new JSONObject() : content;
        c.put("returnCode", code);
        c.put("returnMsg", msg);
        JSONObject a = new JSONObject();
        a.put("content", c);
        return a;
    }
}
