/*
 * Sends JSON POST requests to a local recognition plugin over HTTP and returns the raw reply text.
 * showPlugin and addOrUpdateDishes each build a body and go through post. post resolves the base
 * address from configuration on every call, joins the path, and reads the reply body for both
 * success and error statuses. Checking the code field is left to the caller.
 */
package com.nortania.acumen.aisf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.utils.ConfigProperties;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * AI 社餐识别插件的 HTTP 接口（本机插件，地址取键 aiDish.url，缺省 http://127.0.0.1:6588）。
 * 回复为 JSON：code 为 "00000" 表示成功，否则 message 为原因。
 */
public class SFDishServer {

    /** 插件地址的配置键 */
    public static final String AI_DISH_URL = "aiDish.url";

    /**
     * Used as both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 5000;

    private SFDishServer() {
    }

    /**
     * 显示插件窗口，返回插件回复的原文
     */
    public static String showPlugin() throws IOException {
        JSONObject body = new JSONObject();
        body.put("visible", true);
        return post("plugin/visibility", body.toJSONString());
    }

    /**
     * 把菜品（编码、名称、价格、分类）全量同步给插件，返回插件回复的原文
     */
    public static String addOrUpdateDishes(List<Dish> dishes) throws IOException {
        return post("dishes", JSON.toJSONString(dishes));
    }

    /** POST JSON，返回回复原文；连不上时抛出的 ConnectException 的 message 为 "Connection refused" */
    static String post(String path, String json) throws IOException {
        String base = ConfigProperties.getProperty(AI_DISH_URL, "http://127.0.0.1:6588");
        // A configured but blank value also falls back to the default.
        if (base == null || base.trim().isEmpty()) {
            base = "http://127.0.0.1:6588";
        }
        base = base.trim();
        URL url = new URL(base.endsWith("/") ? base + path : base + "/" + path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            // Statuses of 400 and above are read from the error stream, so the plugin's message is
            // returned instead of an exception.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            // getErrorStream returns null when the server sent no body.
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream body = in) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = body.read(chunk)) != -1) {
                    buf.write(chunk, 0, n);
                }
                return new String(buf.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs even when writing or reading fails.
            conn.disconnect();
        }
    }
}
