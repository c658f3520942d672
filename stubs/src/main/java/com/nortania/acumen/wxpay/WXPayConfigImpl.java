// Stand-in for the WeChat Pay SDK's merchant configuration (not served by any package registry).
// Holds the service provider's appid and mch_id (config.properties keys wxpay.appId, wxpay.mchId),
// the sub-merchant API key, and the gateway address (key wxpay.gatewayUrl, default http://127.0.0.1:8096).
package com.nortania.acumen.wxpay;

import com.nortania.acumen.utils.ConfigProperties;

/**
 * 微信支付商户配置：服务商 appid、mch_id，子商户 API 密钥，网关地址
 */
public class WXPayConfigImpl {

    static final String DEFAULT_GATEWAY = "http://127.0.0.1:8096";

    private final String appId;
    private final String mchId;
    private final String key;
    private final String gatewayUrl;

    private WXPayConfigImpl(String key) {
        this.appId = setting("wxpay.appId", "");
        this.mchId = setting("wxpay.mchId", "");
        this.key = key == null ? "" : key;
        String url = setting("wxpay.gatewayUrl", DEFAULT_GATEWAY);
        this.gatewayUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * 按子商户 API 密钥取配置（每次读取当前设置）
     */
    public static WXPayConfigImpl getInstance(String apiKey) {
        return new WXPayConfigImpl(apiKey);
    }

    public String getAppID() {
        return appId;
    }

    public String getMchID() {
        return mchId;
    }

    public String getKey() {
        return key;
    }

    /** 网关根地址（不以 "/" 结尾） */
    public String getGatewayUrl() {
        return gatewayUrl;
    }

    private static String setting(String k, String defaultValue) {
        String value = ConfigProperties.getProperty(k, defaultValue);
        return value == null || value.trim().isEmpty() ? defaultValue : value.trim();
    }
}
