package standin;

import standin.caterer.CatererEndpoints;
import standin.cloud.BookOrderEndpoints;
import standin.cloud.CoreEndpoints;
import standin.cloud.MemberEndpoints;
import standin.cloud.OnlineOrderEndpoints;
import standin.cloud.SFScaleEndpoints;
import standin.cloud.StockEndpoints;
import standin.gateway.Gateways;
import standin.gateway.PayCloudEndpoints;
import standin.http.StandInServer;
import standin.http.Store;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Properties;

/**
 * 本机替身的启动入口（不是产品代码）：厂家云端（serverPort，缺省 8080，含 stockUrl 的 /stock 前缀）、
 * 助餐服务器（catererPayUrl 的端口，缺省 8183）和扫码支付网关、MIS POS 助手（见 Gateways）。
 * 端口取工作目录 config.properties 里程序自己的设置；第一个参数是起步数据文件（缺省 stubs/cloud-data.json）。
 */
public class StandIns {

    /** 云端替身（含会员、库存、线上订单接口）和助餐替身共用的记录 */
    public static final Store STORE = new Store();

    public static void main(String[] args) throws Exception {
        Properties settings = settings(new File("config.properties"));
        STORE.load(new File(args.length > 0 ? args[0] : "stubs/cloud-data.json"));
        startCloud(port(settings.getProperty("serverPort"), 8080));
        startCaterer(port(settings.getProperty("catererPayUrl"), 8183));
        Gateways.start(settings);
    }

    /** 云端替身：核心、会员、库存、预定商品和线上订单接口 */
    public static StandInServer startCloud(int port) throws IOException {
        StandInServer s = new StandInServer("cloud", port);
        CoreEndpoints.register(s, STORE);
        SFScaleEndpoints.register(s, STORE);
        MemberEndpoints.register(s, STORE);
        StockEndpoints.register(s, STORE);
        BookOrderEndpoints.register(s, STORE);
        OnlineOrderEndpoints.register(s, STORE);
        PayCloudEndpoints.register(s, STORE);
        return s.start();
    }

    /** 助餐服务器替身 */
    public static StandInServer startCaterer(int port) throws IOException {
        StandInServer s = new StandInServer("caterer", port);
        CatererEndpoints.register(s, STORE);
        return s.start();
    }

    static Properties settings(File file) throws IOException {
        Properties p = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                p.load(in);
            }
        }
        return p;
    }

    /** 端口设置：纯数字或地址（取其端口）；没有时用缺省 */
    public static int port(String value, int def) {
        if (value == null || value.trim().isEmpty()) {
            return def;
        }
        String v = value.trim();
        if (v.matches("\\d+")) {
            return Integer.parseInt(v);
        }
        int p = URI.create(v).getPort();
        return p > 0 ? p : def;
    }
}
