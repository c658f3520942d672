package standin.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * 替身收到的一个请求（不是产品代码）：查询串、表单正文和 JSON 对象正文合成一个参数表 params()；
 * JSON 数组正文在 array()，原始正文在 body()。
 */
public class Req {

    private final String method;
    private final String path;
    private final byte[] raw;
    private final String body;
    private final JSONObject params = new JSONObject(true);
    private JSONArray array;
    private final HttpExchange exchange;

    Req(HttpExchange ex) throws IOException {
        this.exchange = ex;
        this.method = ex.getRequestMethod();
        URI uri = ex.getRequestURI();
        // 以 "//" 开头的请求路径（地址末尾的 "/" 再接 "/path"）会被 URI 读成主机名加路径，这里接回去
        this.path = trim(uri.getScheme() == null && uri.getAuthority() != null ? uri.getAuthority() + uri.getPath() : uri.getPath());
        try (InputStream in = ex.getRequestBody()) {
            this.raw = in.readAllBytes();
        }
        this.body = new String(raw, StandardCharsets.UTF_8);
        parseForm(ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = body.trim();
        if (type.contains("multipart/")) {
            return;
        }
        if (text.startsWith("{")) {
            params.putAll(JSON.parseObject(text));
        } else if (text.startsWith("[")) {
            array = JSON.parseArray(text);
        } else if (!text.isEmpty() && (type.contains("form") || text.contains("="))) {
            parseForm(text);
        }
    }

    static String trim(String p) {
        String s = p == null ? "" : p;
        while (s.startsWith("/")) {
            s = s.substring(1);
        }
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    private void parseForm(String q) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public String method() {
        return method;
    }

    /** 去掉首尾 "/" 的路径 */
    public String path() {
        return path;
    }

    public String body() {
        return body;
    }

    public byte[] raw() {
        return raw;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public JSONObject params() {
        return params;
    }

    /** JSON 数组正文，没有时为 null */
    public JSONArray array() {
        return array;
    }

    public String p(String name) {
        Object v = params.get(name);
        return v == null ? null : v.toString();
    }

    public int intP(String name, int def) {
        String v = p(name);
        try {
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
