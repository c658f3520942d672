// Stand-in for the Alipay face-to-face payment demo library (com.alipay.demo.trade, not served by any package
// registry). Requests go through the served alipay-sdk-java AlipayClient to the gateway from setting
// alipay.gatewayUrl (default http://127.0.0.1:8097/gateway.do).
package com.alipay.demo.trade.config;

import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.utils.ConfigProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 当面付配置：appid、商户私钥、支付宝公钥取自 init 读入的 properties 文件
 * （键 appid、private_key、alipay_public_key），网关地址取 config.properties 的 alipay.gatewayUrl
 */
public class Configs {

    static final String DEFAULT_GATEWAY = "http://127.0.0.1:8097/gateway.do";

    private static String appid;
    private static String privateKey;
    private static String alipayPublicKey;
    private static String signType = "RSA2";

    private Configs() {
    }

    /**
     * 读配置文件（相对路径按程序目录解析）；读不到时各项为空，之后的请求由网关拒绝
     */
    public static synchronized void init(String filePath) {
        File file = new File(filePath);
        if (!file.isAbsolute()) {
            file = new File(Config.absolutePath, filePath);
        }
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("支付宝配置文件读取失败: " + file.getPath(), e);
        }
        appid = props.getProperty("appid", "").trim();
        privateKey = props.getProperty("private_key", "").trim();
        alipayPublicKey = props.getProperty("alipay_public_key", "").trim();
        signType = props.getProperty("sign_type", "RSA2").trim();
    }

    public static String getAppid() {
        return appid;
    }

    public static String getPrivateKey() {
        return privateKey;
    }

    public static String getAlipayPublicKey() {
        return alipayPublicKey;
    }

    public static String getSignType() {
        return signType;
    }

    /** 网关地址，键 alipay.gatewayUrl */
    public static String getOpenApiDomain() {
        String url = ConfigProperties.getProperty("alipay.gatewayUrl", DEFAULT_GATEWAY);
        return url == null || url.trim().isEmpty() ? DEFAULT_GATEWAY : url.trim();
    }
}
