package standin;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.SysApiSweep;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import standin.gateway.Gateways;
import standin.http.StandInServer;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Base64;
import java.util.Properties;

/**
 * 测试用：在空闲端口起扫码支付网关替身，把程序的各网关地址设置（只在内存里）指向它；
 * 随行付、必诚付签名用的私钥设成 KEYS 的私钥。须在 Spring 容器和各支付服务类第一次加载之前调用。
 */
public final class GatewayTestSupport {

    /** 测试商户的密钥对：私钥给程序，公钥登记在网关 */
    public static final KeyPair KEYS = keys();

    private GatewayTestSupport() {
    }

    public static StandInServer startGateways() throws Exception {
        StandInServer s = Gateways.startServer(0);
        String base = "http://127.0.0.1:" + s.port();
        Properties p = ConfigProperties.getConfigProp();
        p.setProperty("saobei.payUrl", base);
        p.setProperty("leshua.payUrl", base + "/cgi-bin/lepos_pay_gateway.cgi");
        p.setProperty("unionPay.url", base + "/openapi/rest");
        p.setProperty("devicePay.url", base + "/api/ypos/");
        p.setProperty("suixing.url", base);
        p.setProperty("bicheng.url", base + "/institution-api/trades");
        p.setProperty("alipay.gatewayUrl", base + "/gateway.do");
        p.setProperty("wxpay.gatewayUrl", base);
        p.setProperty("misPos.url", base + "/");
        p.setProperty("suixing.privateKey", privateKey());
        p.setProperty("bicheng.privateKey", privateKey());
        return s;
    }

    /** 在网关登记一行（商户表），kv 为键、值交替 */
    public static void register(String table, String... kv) {
        JSONObject row = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            row.put(kv[i], kv[i + 1]);
        }
        Gateways.STORE.insert(table, null, row);
    }

    /** 扫呗终端：在网关登记，程序里存入同样的扫呗配置（门店 1） */
    public static void registerSaobei(String merchantNo, String terminalId, String accessToken) {
        register("saobeiMerchant", "merchant_no", merchantNo, "terminal_id", terminalId, "access_token", accessToken);
        SysApiSweep sweep = new SysApiSweep();
        sweep.setShopId(1);
        sweep.setMerchantNo(merchantNo);
        sweep.setTerminalId(terminalId);
        sweep.setAccessToken(accessToken);
        GetSqlite.getSaobeiService().addSweep(sweep);
    }

    /** 数据库里的门店行和门店设置行（商户 1、门店 1），载入 Session */
    public static void openShop() throws Exception {
        File dir = DataLayerTestSupport.init();
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "acumen.db").getAbsolutePath());
             PreparedStatement ps = c.prepareStatement(
                     "INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, ?, 0)");
             PreparedStatement shop = c.prepareStatement("INSERT INTO shop (id, name) VALUES (1, ?)")) {
            ps.setString(1, "测试店");
            ps.executeUpdate();
            shop.setString(1, "测试店");
            shop.executeUpdate();
        }
        Session.loadSettingInfo();
    }

    public static String privateKey() {
        return Base64.getEncoder().encodeToString(KEYS.getPrivate().getEncoded());
    }

    public static String publicKey() {
        return Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());
    }

    private static KeyPair keys() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            return g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
