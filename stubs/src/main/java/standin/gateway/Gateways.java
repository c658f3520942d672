package standin.gateway;

import com.alibaba.fastjson.JSONObject;
import standin.http.StandInServer;
import standin.http.Store;

import java.io.File;
import java.math.BigDecimal;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * 替身（不是产品代码）：扫码支付网关和 MIS POS 助手，端口取程序自己的支付地址设置
 * （saobei.payUrl、leshua.payUrl、unionPay.url、devicePay.url、suixing.url、bicheng.url、alipay.gatewayUrl、
 * wxpay.gatewayUrl、misPos.url 里指向本机的端口；各网关的路径互不相同，每个端口上都登记全部网关）。
 * 网关只认登记过的商户（表 saobeiMerchant、leshuaMerchant、unionMerchant、deviceMerchant、suixingMerchant、
 * bichengMerchant、alipayApp、wxpayMerchant，起步数据 stubs/gateway-data.json），验签后才记账：
 * 付款按付款码和金额记为已付（表 trade，金额以分计），查询读记录，退款累计不超过已付。
 */
public class Gateways {

    /** 商户登记、交易和退款记录 */
    public static final Store STORE = new Store();

    static final String[][] URL_SETTINGS = {{"saobei.payUrl", ""}, {"leshua.payUrl", ""}, {"unionPay.url", ""},
            {"devicePay.url", ""}, {"suixing.url", ""}, {"bicheng.url", ""},
            {"alipay.gatewayUrl", "http://127.0.0.1:8097/gateway.do"}, {"wxpay.gatewayUrl", "http://127.0.0.1:8096"},
            {"misPos.url", "http://127.0.0.1:5000/"}};

    public static void start(Properties settings) throws Exception {
        File data = new File(System.getProperty("gatewayData", "stubs/gateway-data.json"));
        STORE.load(data.isFile() ? data : new File("..", data.getPath()));
        TreeSet<Integer> ports = new TreeSet<>();
        for (String[] s : URL_SETTINGS) {
            String url = settings.getProperty(s[0], s[1]);
            URI uri = url.isEmpty() ? null : URI.create(url.trim());
            if (uri != null && "127.0.0.1".equals(uri.getHost()) && uri.getPort() > 0) {
                ports.add(uri.getPort());
            }
        }
        for (int port : ports) {
            startServer(port);
        }
    }

    /** 一个端口上的全部网关 */
    public static StandInServer startServer(int port) throws Exception {
        StandInServer s = new StandInServer("gateway", port);
        SaobeiGateway.register(s);
        LeshuaGateway.register(s);
        UnionGateway.register(s);
        DeviceGateway.register(s);
        SuixingGateway.register(s);
        BichengGateway.register(s);
        AlipayGateway.register(s);
        WxpayGateway.register(s);
        MisPos.register(s);
        return s.start();
    }

    // ---------------------------------------------------------------- 商户与记账

    /** 登记的商户；key 的值为空时没有 */
    static JSONObject merchant(String table, String key, Object value) {
        if (value == null || value.toString().isEmpty()) {
            return null;
        }
        return STORE.first(table, Store.eq(key, value));
    }

    /** 付款码：10 位以上数字 */
    static boolean validCode(String code) {
        return code != null && code.matches("\\d{10,32}");
    }

    /** 金额（元或分的文本）换成分；不是正数时为 -1 */
    static long fen(String amount, boolean yuan) {
        try {
            BigDecimal v = new BigDecimal(amount.trim());
            if (yuan) {
                v = v.movePointRight(2);
            }
            return v.signum() > 0 && v.stripTrailingZeros().scale() <= 0 ? v.longValueExact() : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /** 记一笔已付的交易，gateway 网关名，tradeNo 网关单号，outNo 商户单号 */
    static JSONObject pay(String gateway, String merchant, String outNo, String code, long fen) {
        // Every trade is marked PAID at once, whereas Alipay and WeChat Pay scan payments can
        // first answer that the buyer is still confirming.
        JSONObject t = new JSONObject();
        t.put("gateway", gateway);
        t.put("merchant", merchant);
        t.put("tradeNo", gateway.toUpperCase() + STORE.nextId() + System.currentTimeMillis() % 100000);
        t.put("outNo", outNo);
        t.put("code", code);
        t.put("amount", fen);
        t.put("refunded", 0L);
        t.put("state", "PAID");
        return STORE.insert("trade", null, t);
    }

    /** 本网关、本商户的交易，按 field 查 */
    static JSONObject trade(String gateway, String merchant, String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        return STORE.first("trade", t -> gateway.equals(t.getString("gateway")) && merchant.equals(t.getString("merchant"))
                && value.equals(t.getString(field)));
    }

    /** 退款：已付未撤销且累计不超过已付时记下并返回退款记录，否则 null */
    static synchronized JSONObject refund(JSONObject trade, String refundNo, long fen) {
        if (trade == null || fen <= 0 || !"PAID".equals(trade.getString("state"))
                || trade.getLongValue("refunded") + fen > trade.getLongValue("amount")) {
            return null;
        }
        trade.put("refunded", trade.getLongValue("refunded") + fen);
        JSONObject r = new JSONObject();
        r.put("gateway", trade.getString("gateway"));
        r.put("merchant", trade.getString("merchant"));
        r.put("tradeNo", trade.getString("tradeNo"));
        r.put("outNo", trade.getString("outNo"));
        r.put("refundNo", refundNo);
        r.put("refundId", "R" + STORE.nextId());
        r.put("amount", fen);
        return STORE.insert("refund", null, r);
    }

    static JSONObject findRefund(String gateway, String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        return STORE.first("refund", r -> gateway.equals(r.getString("gateway")) && value.equals(r.getString(field)));
    }

    // ---------------------------------------------------------------- 签名

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 除 skip 外值非空的参数按名称升序写成 k=v&amp;k=v */
    static String sortedPairs(Map<String, ?> params, String... skip) {
        TreeMap<String, String> sorted = new TreeMap<>();
        params.forEach((k, v) -> {
            if (v != null && !v.toString().isEmpty()) {
                sorted.put(k, v.toString());
            }
        });
        for (String k : skip) {
            sorted.remove(k);
        }
        StringBuilder sb = new StringBuilder();
        sorted.forEach((k, v) -> sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(v));
        return sb.toString();
    }

    static boolean rsaVerify(String content, String sign, String publicKey, String algorithm) {
        try {
            Signature s = Signature.getInstance(algorithm);
            s.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey))));
            s.update(content.getBytes(StandardCharsets.UTF_8));
            return s.verify(Base64.getMimeDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    static String rsaSign(String content, String privateKey, String algorithm) throws Exception {
        Signature s = Signature.getInstance(algorithm);
        s.initSign(KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey))));
        s.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(s.sign());
    }
}
