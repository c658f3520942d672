/*
 * Reads the VPN settings into an immutable object on each get(), trimming every value and
 * replacing missing, unparsable or non-positive numbers with defaults. One instance never changes;
 * callers that need fresh values call get() again.
 */
package com.nortania.acumen.vpn;

import com.nortania.acumen.utils.ConfigProperties;

import java.util.Arrays;

/**
 * VPN（Headscale/Tailscale）设置，取自 config.properties：
 * vpn.headscale.url、vpn.headscale.authkey、vpn.pollIntervalSeconds、vpn.registerRetrySeconds、
 * vpn.exitNode、vpn.allowLanAccess、vpn.hostsDomains（逗号分隔）。
 */
public class VpnConfig {

    private final String serverUrl;
    private final String authKey;
    private final int pollIntervalSeconds;
    private final int registerRetrySeconds;
    private final String exitNode;
    private final boolean allowLanAccess;
    private final String[] hostsDomains;

    private VpnConfig() {
        serverUrl = setting("vpn.headscale.url", "http://127.0.0.1:8085");
        // The key defaults to empty, so isConfigured stays false until a key is set, even though
        // the server URL has a default.
        authKey = setting("vpn.headscale.authkey", "");
        // Example: "0", "-5" or "abc" all give 30; "45" gives 45.
        pollIntervalSeconds = positive(setting("vpn.pollIntervalSeconds", "30"), 30);
        registerRetrySeconds = positive(setting("vpn.registerRetrySeconds", "60"), 60);
        exitNode = setting("vpn.exitNode", "");
        // parseBoolean ignores case and treats any value other than true as false, e.g. "yes"
        // gives false.
        allowLanAccess = Boolean.parseBoolean(setting("vpn.allowLanAccess", "true"));
        // Example: " a.com, ,b.com " gives [a.com, b.com]; an empty setting gives an empty array.
        hostsDomains = Arrays.stream(setting("vpn.hostsDomains", "").split(","))
                .map(String::trim).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    /** 当前设置（每次调用重新读取） */
    public static VpnConfig get() {
        return new VpnConfig();
    }

    /** 服务器地址与预认证密钥都已设置 */
    public boolean isConfigured() {
        return !serverUrl.isEmpty() && !authKey.isEmpty();
    }

    public String serverUrl() {
        return serverUrl;
    }

    public String authKey() {
        return authKey;
    }

    /** 状态检测间隔（秒） */
    public int pollIntervalSeconds() {
        return pollIntervalSeconds;
    }

    /** 注册失败后的重试间隔（秒） */
    public int registerRetrySeconds() {
        return registerRetrySeconds;
    }

    /** 出口节点，未设置时为空串 */
    public String exitNode() {
        return exitNode;
    }

    /** 使用出口节点时是否仍可访问本地局域网 */
    public boolean allowLanAccess() {
        return allowLanAccess;
    }

    /** 走隧道的项目域名 */
    public String[] hostsDomains() {
        // Returns a copy, so callers cannot change the stored array.
        return hostsDomains.clone();
    }

    private static String setting(String key, String defaultValue) {
        String value = ConfigProperties.getProperty(key, defaultValue);
        // A null from ConfigProperties also falls back to the default, but a value of only spaces
        // becomes an empty string, not the default.
        return value == null ? defaultValue : value.trim();
    }

    private static int positive(String value, int defaultValue) {
        try {
            int v = Integer.parseInt(value);
            return v > 0 ? v : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
