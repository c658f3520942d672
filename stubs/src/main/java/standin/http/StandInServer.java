package standin.http;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 本机替身服务器的公共部分（不是产品代码）：在 127.0.0.1 的一个端口上，按路径把请求交给登记的处理器。
 * 路径去掉开头和结尾的 "/" 后比较；登记时以 "*" 结尾的路径按前缀匹配（最长的前缀优先）。
 * 处理器返回 String 时原样作为正文，返回其他对象时写成 JSON；返回 null 时回 404。
 */
public class StandInServer {

    /** 一个接口的处理 */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private final String name;
    private final HttpServer server;
    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final Map<String, Handler> prefix = new LinkedHashMap<>();

    public StandInServer(String name, int port) throws IOException {
        this.name = name;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::dispatch);
    }

    /** 登记一个接口；path 以 "*" 结尾时按前缀匹配 */
    public StandInServer route(String path, Handler handler) {
        String p = Req.trim(path);
        if (p.endsWith("*")) {
            prefix.put(Req.trim(p.substring(0, p.length() - 1)), handler);
        } else {
            exact.put(p, handler);
        }
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public StandInServer start() {
        server.start();
        System.out.println(name + " stand-in listening on 127.0.0.1:" + port());
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private Handler find(String path) {
        Handler h = exact.get(path);
        if (h != null) {
            return h;
        }
        String best = null;
        for (String p : prefix.keySet()) {
            if ((path.equals(p) || path.startsWith(p + "/") || p.isEmpty()) && (best == null || p.length() > best.length())) {
                best = p;
            }
        }
        return best == null ? null : prefix.get(best);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Object answer;
        int status = 200;
        try {
            Req req = new Req(ex);
            Handler h = find(req.path());
            answer = h == null ? null : h.handle(req);
            if (answer == null) {
                status = 404;
                answer = "no such endpoint: " + req.path();
            }
            System.out.println(name + " " + ex.getRequestMethod() + " /" + req.path() + " -> " + status);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] body;
        String type;
        if (answer instanceof byte[]) {
            body = (byte[]) answer;
            type = "application/octet-stream";
        } else if (answer instanceof String) {
            body = ((String) answer).getBytes(StandardCharsets.UTF_8);
            type = ((String) answer).startsWith("<!DOCTYPE html>") ? "text/html;charset=UTF-8" : "text/plain;charset=UTF-8";
        } else {
            body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
