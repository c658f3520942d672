/*
 * Replies are signed with the same key as requests. A failed XML parse, an unknown sub_mch_id or a
 * bad sign gives return_code FAIL, and business failures give result_code FAIL with an err_code.
 */
package standin.gateway;

import standin.http.Req;
import standin.http.StandInServer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 替身（不是产品代码）：微信支付 v2 接口 pay/micropay、pay/orderquery、secapi/pay/reverse、secapi/pay/refund、
 * pay/refundquery，调用方 WXPayService（经 WXPay 替身）。请求和回复都是 &lt;xml&gt;，sign 为除 sign 外非空字段
 * 升序 k=v&amp;…&amp;key=子商户 API 密钥 的 MD5 大写；子商户表 wxpayMerchant（sub_mch_id、key）。
 * return_code SUCCESS 为受理，result_code SUCCESS 成功；金额以分计。
 */
class WxpayGateway {

    static void register(StandInServer s) {
        s.route("pay/micropay", r -> handle(r, "micropay"));
        s.route("pay/orderquery", r -> handle(r, "orderquery"));
        s.route("secapi/pay/reverse", r -> handle(r, "reverse"));
        s.route("secapi/pay/refund", r -> handle(r, "refund"));
        s.route("pay/refundquery", r -> handle(r, "refundquery"));
    }

    private static String handle(Req r, String action) {
        Map<String, String> p;
        try {
            p = parse(r.body());
        } catch (Exception e) {
            return fail("XML格式错误");
        }
        Map<String, String> m = new LinkedHashMap<>();
        var row = Gateways.merchant("wxpayMerchant", "sub_mch_id", p.get("sub_mch_id"));
        if (row == null) {
            return fail("子商户不存在");
        }
        String key = row.getString("key");
        if (!sign(p, key).equals(p.get("sign"))) {
            return fail("签名错误");
        }
        String merchant = row.getString("sub_mch_id");
        m.put("return_code", "SUCCESS");
        m.put("return_msg", "OK");
        m.put("appid", p.get("appid"));
        m.put("mch_id", p.get("mch_id"));
        m.put("sub_mch_id", merchant);
        m.put("nonce_str", Long.toHexString(System.nanoTime()));
        // Orders are found only by transaction_id here, while WeChat Pay's orderquery, reverse and
        // refund also accept out_trade_no.
        var t = Gateways.trade("wxpay", merchant, "tradeNo", p.get("transaction_id"));
        switch (action) {
            case "micropay": {
                // Payment completes at once here, whereas WeChat Pay's micropay can also answer
                // USERPAYING while the payer confirms.
                long fen = Gateways.fen(String.valueOf(p.get("total_fee")), false);
                if (!Gateways.validCode(p.get("auth_code")) || fen <= 0 || p.get("out_trade_no") == null
                        || Gateways.trade("wxpay", merchant, "outNo", p.get("out_trade_no")) != null) {
                    return error(m, key, "PARAM_ERROR", "付款码、金额或订单号无效");
                }
                t = Gateways.pay("wxpay", merchant, p.get("out_trade_no"), p.get("auth_code"), fen);
                trade(m, t);
                m.remove("trade_state");
                break;
            }
            case "orderquery":
                if (t == null) {
                    return error(m, key, "ORDERNOTEXIST", "订单不存在");
                }
                trade(m, t);
                break;
            case "reverse":
                if (t == null || t.getLongValue("refunded") > 0) {
                    return error(m, key, t == null ? "ORDERNOTEXIST" : "REVERSE_EXPIRE", t == null ? "订单不存在" : "订单已退款");
                }
                t.put("state", "REVOKED");
                m.put("result_code", "SUCCESS");
                m.put("recall", "N");
                break;
            case "refund": {
                // The refund request's total_fee is ignored here, while WeChat Pay requires it to
                // match the order total.
                var refund = Gateways.refund(t, p.get("out_refund_no"), Gateways.fen(String.valueOf(p.get("refund_fee")), false));
                if (refund == null) {
                    return error(m, key, t == null ? "ORDERNOTEXIST" : "NOTENOUGH", t == null ? "订单不存在" : "退款金额超过可退金额");
                }
                m.put("result_code", "SUCCESS");
                m.put("transaction_id", t.getString("tradeNo"));
                m.put("out_trade_no", t.getString("outNo"));
                m.put("out_refund_no", refund.getString("refundNo"));
                m.put("refund_id", refund.getString("refundId"));
                m.put("refund_fee", refund.getString("amount"));
                m.put("total_fee", t.getString("amount"));
                break;
            }
            default: {
                // Refunds are found only by refund_id, while WeChat Pay's refundquery also accepts
                // transaction_id, out_trade_no or out_refund_no.
                var refund = Gateways.findRefund("wxpay", "refundId", p.get("refund_id"));
                if (refund == null || !merchant.equals(refund.getString("merchant"))) {
                    return error(m, key, "REFUNDNOTEXIST", "退款单不存在");
                }
                m.put("result_code", "SUCCESS");
                m.put("transaction_id", refund.getString("tradeNo"));
                m.put("refund_count", "1");
                m.put("refund_id_0", refund.getString("refundId"));
                m.put("out_refund_no_0", refund.getString("refundNo"));
                m.put("refund_fee_0", refund.getString("amount"));
                m.put("refund_status_0", "SUCCESS");
            }
        }
        m.put("sign", sign(m, key));
        return xml(m);
    }

    private static void trade(Map<String, String> m, com.alibaba.fastjson.JSONObject t) {
        m.put("result_code", "SUCCESS");
        m.put("transaction_id", t.getString("tradeNo"));
        m.put("out_trade_no", t.getString("outNo"));
        m.put("total_fee", t.getString("amount"));
        m.put("trade_type", "MICROPAY");
        m.put("trade_state", !"PAID".equals(t.getString("state")) ? "REVOKED"
                : t.getLongValue("refunded") > 0 ? "REFUND" : "SUCCESS");
    }

    private static String error(Map<String, String> m, String key, String code, String des) {
        m.put("result_code", "FAIL");
        m.put("err_code", code);
        m.put("err_code_des", des);
        m.put("sign", sign(m, key));
        return xml(m);
    }

    private static String fail(String msg) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("return_code", "FAIL");
        m.put("return_msg", msg);
        return xml(m);
    }

    static String sign(Map<String, String> p, String key) {
        return Gateways.md5(Gateways.sortedPairs(p, "sign") + "&key=" + key).toUpperCase();
    }

    private static String xml(Map<String, String> m) {
        StringBuilder sb = new StringBuilder("<xml>");
        m.forEach((k, v) -> {
            if (v != null) {
                sb.append('<').append(k).append("><![CDATA[").append(v).append("]]></").append(k).append('>');
            }
        });
        return sb.append("</xml>").toString();
    }

    private static Map<String, String> parse(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        NodeList nodes = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement().getChildNodes();
        Map<String, String> p = new LinkedHashMap<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                p.put(n.getNodeName(), n.getTextContent());
            }
        }
        return p;
    }
}
