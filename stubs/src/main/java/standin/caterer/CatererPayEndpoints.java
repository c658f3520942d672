/*
 * Routes keep payment state as JSONObject rows in the shared Store and change the rows that
 * Store.first returns. A bank trace exists only after jf-web/epayItem inserts it, and its refunds
 * add up in refunded, capped by amtEpay only when input1 carried an amount. bmpTrade feeds both
 * the plain and the Suzhou BMP routes, so either set can query, close or refund a trade by
 * out_trade_no. refund() checks and counts refunds, and the count forms the refund number, so a
 * first refund of ABC7 is ABC7R1.
 */
package standin.caterer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import standin.http.Req;
import standin.http.StandInServer;
import standin.http.Store;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static standin.caterer.CatererEndpoints.WEB;
import static standin.caterer.CatererEndpoints.error;
import static standin.caterer.CatererEndpoints.money;
import static standin.caterer.CatererEndpoints.now;
import static standin.caterer.CatererEndpoints.ok;

/**
 * 替身（不是产品代码）：助餐服务器转给银行的支付接口，写自 MemberCatererSynchronized 和
 * CatererABCPayConfigServiceImpl。农行二维码（contract/*）：顾客打开二维码里的 jf-web/epayItem 地址才算付款，
 * 之前查流水号得到 "null"；BMP（bmp/*、bmp/suzhou/*）按付款码收所要的金额，退款不超过收到的（bmp/pay 只收
 * BMP 设置里登记过的商户、数字付款码和正金额）；
 * 六合签约（liuhe/*）：顾客打开 jumpUrl 才算签约。证书上传和下载（update/certUpload、update/fileDownLoad）。
 */
public class CatererPayEndpoints {

    public static void register(StandInServer s, Store store) {
        // 顾客扫农行二维码付款：userInput 的 input1 是 "订单号,金额"（充值时只有订单号）
        s.route("jf-web/epayItem", r -> {
            String input1 = JSON.parseObject(r.p("userInput")).getString("input1");
            String[] parts = input1.split(",");
            JSONObject t = new JSONObject();
            t.put("input1", input1);
            t.put("itemCode", r.p("code"));
            t.put("amtEpay", parts.length > 1 ? new BigDecimal(parts[1]) : null);
            t.put("refunded", BigDecimal.ZERO);
            t.put("createTime", now());
            store.insert("abcTraces", "traceNo", t);
            return "paid " + input1 + " trace " + t.get("traceNo");
        });
        s.route("contract/getTraceNo", r -> {
            JSONObject t = store.first("abcTraces", Store.equal("input1", r.p("orderCode")));
            return t == null ? "null" : t.getString("traceNo");
        });
        s.route("contract/confirmTrace.do", r -> {
            JSONObject t = store.first("abcTraces", Store.equal("traceNo", r.p("traceNo")));
            if (t == null) {
                return abc("JH01", "流水不存在", null);
            }
            JSONObject info = new JSONObject();
            info.put("traceNo", t.get("traceNo"));
            info.put("payStatus", 1);
            info.put("payStatusMessage", "支付成功");
            info.put("amtEpay", t.get("amtEpay"));
            info.put("typPay", "EP100");
            info.put("merchantId", r.p("merchantId"));
            return abc("0000", "成功", info);
        });
        s.route("contract/refundTrace.do", r -> {
            JSONObject t = store.first("abcTraces", Store.equal("traceNo", r.p("traceNo")));
            BigDecimal amount = new BigDecimal(r.p("amtRefund"));
            if (t == null) {
                return flat("JH01", "流水不存在", null);
            }
            if (t.get("amtEpay") != null && money(t, "refunded").add(amount).compareTo(money(t, "amtEpay")) > 0) {
                return flat("JH03", "退款金额超过支付金额", null);
            }
            t.put("refunded", money(t, "refunded").add(amount));
            return flat("0000", "退款成功", t.getString("traceNo"));
        });

        // BMP 付款码支付
        s.route(WEB + "bmp/pay/*", r -> {
            // 只收 BMP 设置里登记过的商户（pay/bmp/edit 的 mno）、10 位以上数字的付款码和最多两位小数的正金额
            String mno = r.p("merchant_id");
            BigDecimal amount = r.params().getBigDecimal("total_amount");
            if (mno == null || store.first("catererSettings", set -> set.getJSONObject("bmpPayConfig") != null
                    && mno.equals(set.getJSONObject("bmpPayConfig").getString("mno"))) == null) {
                return ok(bmpRefused("商户未登记"));
            }
            if (r.p("auth_code") == null || !r.p("auth_code").matches("\\d{10,32}")) {
                return ok(bmpRefused("付款码无效"));
            }
            if (amount == null || amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 2) {
                return ok(bmpRefused("金额不正确"));
            }
            return ok(bmpAnswer(bmpTrade(store, r.params().getString("mch_tradeno"), amount)));
        });
        s.route(WEB + "bmp/search/*", r -> {
            JSONObject t = store.first("bmpTrades", Store.equal("out_trade_no", r.p("out_trade_no")));
            return t == null ? error("订单不存在") : ok(bmpAnswer(t));
        });
        s.route(WEB + "bmp/cancel/*", r -> bmpClose(store, r, "REVOKED"));
        s.route(WEB + "bmp/close/*", r -> bmpClose(store, r, "CLOSED"));
        s.route(WEB + "bmp/refund/*", r -> {
            JSONObject t = store.first("bmpTrades", Store.equal("out_trade_no", r.p("out_trade_no")));
            String amount = r.p("refunt_amount") != null ? r.p("refunt_amount") : r.p("refund_amount");
            JSONObject answer = refund(t, amount == null ? null : new BigDecimal(amount));
            if (answer != null) {
                return answer;
            }
            JSONObject d = new JSONObject();
            d.put("return_code", "00");
            d.put("cod_answ_cod", "00");
            d.put("txt_answ_info", "退款成功");
            d.put("refund_amount", amount);
            d.put("mch_refundno", r.p("mch_refundno"));
            d.put("out_refund_no", t.get("out_trade_no") + "R" + t.getIntValue("refunds"));
            d.put("order_status", "SUCCESS");
            store.insert("bmpRefunds", null, d.clone());
            return ok(d);
        });
        s.route(WEB + "bmp/refund/search/*", r -> {
            JSONObject d = store.first("bmpRefunds", Store.equal("mch_refundno", r.p("mch_refundno")));
            return d == null ? error("退款不存在") : ok(d);
        });

        // 苏州 BMP
        s.route(WEB + "bmp/suzhou/trans/*", r -> {
            JSONObject t = bmpTrade(store, r.p("mch_tradeno"), r.params().getBigDecimal("total_amount"));
            JSONObject f = new JSONObject();
            f.put("abcNo", t.get("out_trade_no"));
            f.put("trStatus", "SUCCESS");
            f.put("answInfo", "支付成功");
            f.put("totalAmount", t.get("total_amount"));
            return ok(suzhou("0000", "成功", f));
        });
        s.route(WEB + "bmp/suzhou/query/*", r -> {
            JSONObject t = store.first("bmpTrades", Store.equal("out_trade_no", r.p("abc_no")));
            if (t == null) {
                return error("订单不存在");
            }
            JSONObject f = new JSONObject();
            f.put("abcNo", t.get("out_trade_no"));
            f.put("orderStatus", "SUCCESS".equals(t.getString("order_status")) ? "2" : "3");
            f.put("answInfo", t.get("order_status"));
            return ok(suzhou("0000", "成功", f));
        });
        s.route(WEB + "bmp/suzhou/close/*", r -> {
            JSONObject t = store.first("bmpTrades", Store.equal("out_trade_no", r.p("abc_no")));
            if (t == null) {
                return error("订单不存在");
            }
            t.put("order_status", "CLOSED");
            return ok(suzhou("0000", "成功", new JSONObject()));
        });
        s.route(WEB + "bmp/suzhou/refund/*", r -> {
            JSONObject t = store.first("bmpTrades", Store.equal("out_trade_no", r.p("abc_no")));
            JSONObject answer = refund(t, r.params().getBigDecimal("refunt_amount"));
            if (answer != null) {
                return answer;
            }
            JSONObject f = new JSONObject();
            f.put("abcRefundNo", t.get("out_trade_no") + "R" + t.getIntValue("refunds"));
            f.put("refundStatus", "SUCCESS");
            store.insert("bmpRefunds", null, f.clone());
            return ok(suzhou("0000", "退款成功", f));
        });
        s.route(WEB + "bmp/suzhou/refund/query/*", r -> {
            JSONObject f = store.first("bmpRefunds", Store.equal("abcRefundNo", r.p("abc_refund_no")));
            return f == null ? error("退款不存在") : ok(suzhou("0000", "成功", f));
        });

        // 六合签约：jumpUrl 是本替身的签约页，顾客打开即签约
        s.route(WEB + "liuhe/pre/sign", r -> {
            JSONObject sign = new JSONObject();
            sign.putAll(r.params());
            sign.remove("pic");
            sign.put("signResult", 0);
            store.upsert("liuheSigns", "flowNo", sign);
            JSONObject data = new JSONObject();
            data.put("jumpUrl", "http://127.0.0.1:" + s.port() + "/" + WEB + "liuhe/sign/page?flowNo=" + r.p("flowNo"));
            return ok(liuhe("000000", "成功", data));
        });
        s.route(WEB + "liuhe/sign/page", r -> {
            JSONObject sign = store.first("liuheSigns", Store.equal("flowNo", r.p("flowNo")));
            if (sign == null) {
                return null;
            }
            sign.put("signResult", 1);
            sign.put("signNo", "SN" + store.nextId());
            return "signed " + sign.get("signNo");
        });
        s.route(WEB + "liuhe/sign/verify", r -> {
            JSONObject sign = store.first("liuheSigns", Store.equal("flowNo", r.p("flowNo")));
            if (sign == null) {
                return ok(liuhe("CT0001", "签约流水不存在", null));
            }
            JSONObject data = new JSONObject();
            data.put("signResult", sign.get("signResult"));
            data.put("signNo", sign.get("signNo"));
            data.put("signMsg", sign.getIntValue("signResult") == 1 ? "签约成功" : "等待客户签约");
            return ok(liuhe("000000", "成功", data));
        });
        s.route(WEB + "liuhe/sign/info", r -> {
            JSONObject sign = store.first("liuheSigns", Store.equal("signNo", r.p("signNo")));
            if (sign == null) {
                return ok(liuhe("CT0001", "签约不存在", null));
            }
            JSONObject data = new JSONObject();
            data.put("clientId", sign.getString("clientId") == null ? "" : sign.getString("clientId"));
            return ok(liuhe("000000", "成功", data));
        });

        // 农行证书
        s.route("update/certUpload", r -> {
            JSONObject cert = multipart(r);
            if (cert.getString("mno") == null || cert.get("file") == null) {
                return error("缺少证书");
            }
            cert.put("name", "1".equals(cert.getString("type")) ? "1001.pfx" : "TrustPay.cer");
            store.delete("catererCerts", Store.eq("mno", cert.get("mno")).and(Store.eq("name", cert.get("name"))));
            store.insert("catererCerts", null, cert);
            return ok(cert.getString("name"));
        });
        s.route("update/fileDownLoad", r -> {
            String[] p = String.valueOf(r.p("fileName")).split("/");
            JSONObject cert = p.length == 3 ? store.first("catererCerts", Store.eq("mno", p[1]).and(Store.eq("name", p[2]))) : null;
            return cert == null ? null : Base64.getDecoder().decode(cert.getString("file"));
        });
    }

    static JSONObject bmpTrade(Store store, String mchTradeNo, BigDecimal amount) {
        JSONObject t = new JSONObject();
        t.put("mch_tradeno", mchTradeNo);
        t.put("out_trade_no", "ABC" + store.nextId());
        t.put("total_amount", amount);
        t.put("refunded", BigDecimal.ZERO);
        t.put("order_status", "SUCCESS");
        t.put("createTime", now());
        return store.insert("bmpTrades", null, t);
    }

    static JSONObject bmpAnswer(JSONObject t) {
        JSONObject d = new JSONObject();
        d.put("return_code", "00");
        d.put("cod_answ_cod", "00");
        d.put("txt_answ_info", "SUCCESS".equals(t.getString("order_status")) ? "支付成功" : "订单已关闭");
        d.put("order_status", t.get("order_status"));
        d.put("out_trade_no", t.get("out_trade_no"));
        d.put("mch_tradeno", t.get("mch_tradeno"));
        d.put("trade_no", t.get("out_trade_no"));
        d.put("total_amount", money(t, "total_amount").toPlainString());
        d.put("reciept_amount", money(t, "total_amount").toPlainString());
        d.put("reference_no", t.get("out_trade_no"));
        d.put("payment_type", "abc");
        return d;
    }

    /** 银行拒绝的应答：return_code 不是 00，原因在 return_msg */
    static JSONObject bmpRefused(String message) {
        JSONObject d = new JSONObject();
        d.put("return_code", "01");
        d.put("return_msg", message);
        return d;
    }

    static Object bmpClose(Store store, Req r, String status) {
        JSONObject t = store.first("bmpTrades", Store.equal("out_trade_no", r.p("out_trade_no")));
        if (t == null) {
            return error("订单不存在");
        }
        t.put("order_status", status);
        return ok(bmpAnswer(t));
    }

    /** 退款检查：有这笔、已支付、累计不超过收款；通过时记下并返回 null */
    static JSONObject refund(JSONObject t, BigDecimal amount) {
        if (t == null || amount == null) {
            return error("订单不存在");
        }
        if (!"SUCCESS".equals(t.getString("order_status"))
                || money(t, "refunded").add(amount).compareTo(money(t, "total_amount")) > 0) {
            return error("退款金额超过可退金额");
        }
        t.put("refunded", money(t, "refunded").add(amount));
        t.put("refunds", t.getIntValue("refunds") + 1);
        return null;
    }

    static JSONObject abc(String code, String message, JSONObject info) {
        JSONObject head = new JSONObject();
        head.put("returnCode", code);
        head.put("returnMessage", message);
        JSONObject o = new JSONObject();
        o.put("head", head);
        o.put("info", info);
        return o;
    }

    static JSONObject flat(String code, String message, String traceNo) {
        JSONObject o = new JSONObject();
        o.put("returnCode", code);
        o.put("returnMessage", message);
        o.put("traceNo", traceNo);
        return o;
    }

    static JSONObject suzhou(String code, String message, JSONObject fields) {
        JSONObject o = new JSONObject();
        o.put("retCode", code);
        o.put("retMessage", message);
        o.put("retFields", fields);
        return o;
    }

    static JSONObject liuhe(String code, String message, JSONObject data) {
        JSONObject o = new JSONObject();
        o.put("retCode", code);
        o.put("retMsg", message);
        o.put("data", data);
        return o;
    }

    /** multipart/form-data 正文：文字字段按名放入，文件字段 file 以 Base64 放入 */
    static JSONObject multipart(Req r) {
        JSONObject out = new JSONObject();
        String type = String.valueOf(r.header("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return out;
        }
        String marker = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        String all = new String(r.raw(), StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(marker))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, part.length() - 2);
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            out.put(key, part.substring(0, head).contains("filename=") ? Base64.getEncoder().encodeToString(bytes)
                    : new String(bytes, StandardCharsets.UTF_8));
        }
        return out;
    }
}
