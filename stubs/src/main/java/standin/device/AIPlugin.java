package standin.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.util.concurrent.GlobalEventExecutor;
import standin.StandIns;
import standin.http.Store;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * AI 识别插件替身（不是产品代码）：带摄像头的本机插件程序，写自 com.nortania.acumen.aisf 各类发出和解析的内容。
 * AI 识别秤（SFScaleServer、SFScaleSocket）在 127.0.0.1:5533：每行一个 JSON 命令 {"cmd":…}，回一行
 * {"status":0 成功、1 失败, "message"}。init 已激活时为 0；initAI 初始化识别引擎；activation 带门店名称、门店编码、
 * 站点码、激活码，只认起步数据 sfScaleCode 表里的激活码和它的站点码（与云端 sfScale/checkCode 同一张表），
 * 绑定这个激活码（unbind 之前不换别的）；active 回 requestId 和 data：摄像头看到的物品学过的商品
 * （每项 code 为条码，学得多的在前）；learn 把这次识别（requestId）的物品记为 code 这个商品；unbind 解除绑定。
 * AI 社餐（SFDishServer、SFDishSocket）在 aiDish.url 的端口（缺省 6588）：HTTP POST /plugin/visibility {visible}
 * 和 /dishes（菜品全量表 [{code,name,price,type}]），回 {"code":"00000" 成功或其他, "message"}；同一端口 "/" 上的
 * WebSocket 收 {"action":"setPluginVisibility","visible"}，推送识别结果 {"dishes":[菜品…]}（按同步来的菜品表）。
 * 命令行（工作目录 config.properties 的 aiDish.url 定端口）：AIPlugin [起步数据文件，缺省 stubs/cloud-data.json]；之后标准输入每行一条：
 * "scale 物品" 摄像头看到秤上的物品（只写 scale 为空秤），"dish 菜品编码 …" 摄像头在餐盘上认出这些菜。
 */
public class AIPlugin {

    static final int SCALE_PORT = 5533;

    private final Store startData = new Store();
    private boolean engineReady;
    private JSONObject binding;
    private String onScale;
    private int requestNo;
    private final Map<String, String> requests = new HashMap<>();
    private final Map<String, Map<String, Integer>> learned = new HashMap<>();
    private final Map<String, String> names = new HashMap<>();
    private final Map<String, JSONObject> dishes = new LinkedHashMap<>();
    private final ChannelGroup sockets = new DefaultChannelGroup(GlobalEventExecutor.INSTANCE);

    /** AI 识别秤的一条命令 */
    synchronized JSONObject scale(JSONObject cmd) {
        switch (String.valueOf(cmd.getString("cmd"))) {
            case "init":
                return engineReady && binding != null ? status(0, "已激活") : status(1, "未激活");
            case "initAI":
                engineReady = true;
                return status(0, "识别引擎已初始化");
            case "activation":
                return activation(cmd);
            case "active":
                return active();
            case "learn":
                return learn(cmd);
            case "unbind":
                if (binding == null) {
                    return status(1, "未激活，无需解绑");
                }
                System.out.println("识别秤: 解绑激活码 " + binding.getString("activationCode"));
                binding = null;
                return status(0, "解绑成功");
            default:
                return status(1, "未知命令: " + cmd.getString("cmd"));
        }
    }

    private JSONObject activation(JSONObject cmd) {
        for (String key : new String[]{"shopName", "shopCode", "siteCode", "activationCode"}) {
            if (empty(cmd.getString(key))) {
                return status(1, "激活缺少 " + key);
            }
        }
        if (!engineReady) {
            return status(1, "识别引擎未初始化");
        }
        if (startData.first("sfScaleCode", Store.equal("activationCode", cmd.getString("activationCode").trim())
                .and(Store.equal("siteCode", cmd.getString("siteCode")))) == null) {
            return status(1, "激活码或站点码无效");
        }
        if (binding != null && !binding.getString("activationCode").equals(cmd.getString("activationCode"))) {
            return status(1, "已绑定激活码 " + binding.getString("activationCode") + "，请先解绑");
        }
        binding = cmd;
        System.out.println("识别秤: 激活 " + cmd.getString("shopName") + " " + cmd.getString("shopCode")
                + " 站点 " + cmd.getString("siteCode") + " 激活码 " + cmd.getString("activationCode"));
        return status(0, "激活成功");
    }

    private JSONObject active() {
        if (binding == null) {
            return status(1, "未激活");
        }
        JSONObject reply = status(0, "识别完成");
        JSONArray data = new JSONArray();
        if (onScale != null) {
            String requestId = String.valueOf(++requestNo);
            requests.put(requestId, onScale);
            reply.put("requestId", requestId);
            learned.getOrDefault(onScale, new HashMap<>()).entrySet().stream()
                    .sorted((a, b) -> b.getValue() - a.getValue())
                    .forEach(e -> {
                        JSONObject goods = new JSONObject(true);
                        goods.put("code", e.getKey());
                        goods.put("name", names.get(e.getKey()));
                        data.add(goods);
                    });
        }
        reply.put("data", data);
        System.out.println("识别秤: 识别 " + (onScale == null ? "空秤" : reply.getString("requestId") + " " + onScale) + " -> " + data);
        return reply;
    }

    private JSONObject learn(JSONObject cmd) {
        String code = cmd.getString("code");
        if (empty(code)) {
            return status(1, "商品条码为空");
        }
        String item = requests.remove(String.valueOf(cmd.getString("requestId")));
        if (item == null) {
            return status(1, "没有这次识别: " + cmd.getString("requestId"));
        }
        learned.computeIfAbsent(item, k -> new HashMap<>()).merge(code, 1, Integer::sum);
        names.put(code, cmd.getString("name"));
        System.out.println("识别秤: 学习 " + item + " 是 " + code + " " + cmd.getString("name"));
        return status(0, "学习成功");
    }

    /** AI 社餐的 HTTP 接口 */
    synchronized JSONObject dishHttp(HttpMethod method, String path, String body) {
        if (!HttpMethod.POST.equals(method)) {
            return code("A0405", "只收 POST: " + path);
        }
        Object parsed;
        try {
            parsed = JSON.parse(body);
        } catch (Exception e) {
            return code("A0400", "正文不是 JSON");
        }
        if ("/plugin/visibility".equals(path)) {
            if (!(parsed instanceof JSONObject) || ((JSONObject) parsed).getBoolean("visible") == null) {
                return code("A0400", "缺少 visible");
            }
            // The stub only prints the requested state, while the real plugin shows or hides its
            // window.
            boolean visible = ((JSONObject) parsed).getBoolean("visible");
            System.out.println("社餐: 插件窗口" + (visible ? "显示" : "隐藏"));
            return code("00000", visible ? "插件窗口已显示" : "插件窗口已隐藏");
        }
        if ("/dishes".equals(path)) {
            if (!(parsed instanceof JSONArray)) {
                return code("A0400", "菜品表不是数组");
            }
            dishes.clear();
            JSONArray list = (JSONArray) parsed;
            for (int i = 0; i < list.size(); i++) {
                JSONObject dish = list.getJSONObject(i);
                if (!empty(dish.getString("code"))) {
                    dishes.put(dish.getString("code"), dish);
                }
            }
            System.out.println("社餐: 收到菜品 " + list.size() + " 个，有编码的 " + dishes.size() + " 个: " + dishes.keySet());
            return code("00000", "同步菜品 " + dishes.size() + " 个");
        }
        return null;
    }

    /** 标准输入的一行 */
    synchronized void console(String line) {
        String[] words = line.split("\\s+");
        if ("scale".equals(words[0])) {
            onScale = words.length > 1 ? line.substring(words[0].length()).trim() : null;
            System.out.println("识别秤: 秤上 " + (onScale == null ? "空" : onScale));
        } else if ("dish".equals(words[0])) {
            JSONArray found = new JSONArray();
            for (int i = 1; i < words.length; i++) {
                JSONObject dish = dishes.get(words[i]);
                if (dish == null) {
                    System.out.println("社餐: 同步来的菜品里没有编码 " + words[i]);
                } else {
                    found.add(dish);
                }
            }
            if (found.isEmpty()) {
                return;
            }
            JSONObject result = new JSONObject(true);
            result.put("dishes", found);
            sockets.writeAndFlush(new TextWebSocketFrame(result.toJSONString()));
            System.out.println("社餐: 推送给 " + sockets.size() + " 个连接 " + result.toJSONString());
        } else {
            System.out.println("命令: scale [物品] | dish 菜品编码 ...");
        }
    }

    void serveScale(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> talk(socket), "AIPlugin-scale").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "AIPlugin-accept");
        accept.start();
    }

    /** 一个连接上每行一个命令，每个命令回一行 */
    private void talk(Socket socket) {
        try (Socket s = socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true)) {
            for (String line; (line = in.readLine()) != null; ) {
                JSONObject reply;
                try {
                    Object cmd = JSON.parse(line);
                    reply = cmd instanceof JSONObject ? scale((JSONObject) cmd) : status(1, "命令不是 JSON 对象: " + line);
                } catch (Exception e) {
                    reply = status(1, "命令不是 JSON: " + line);
                }
                if (reply.getIntValue("status") != 0) {
                    System.out.println("识别秤: " + line + " -> " + reply.getString("message"));
                }
                out.println(reply.toJSONString());
            }
        } catch (IOException e) {
            // 程序断开
        }
    }

    void serveDish(int port) throws InterruptedException {
        new ServerBootstrap().group(new NioEventLoopGroup(1), new NioEventLoopGroup(2))
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(1 << 20),
                                new WebSocketServerProtocolHandler("/"), new DishHandler());
                    }
                })
                .bind(InetAddress.getLoopbackAddress(), port).sync();
    }

    private class DishHandler extends SimpleChannelInboundHandler<Object> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Object msg) {
            if (msg instanceof FullHttpRequest) {
                FullHttpRequest req = (FullHttpRequest) msg;
                String path = new QueryStringDecoder(req.uri()).path();
                JSONObject answer = dishHttp(req.method(), path, req.content().toString(StandardCharsets.UTF_8));
                HttpResponseStatus status = answer == null ? HttpResponseStatus.NOT_FOUND : HttpResponseStatus.OK;
                byte[] body = (answer == null ? code("A0404", "没有这个接口: " + path) : answer).toJSONString().getBytes(StandardCharsets.UTF_8);
                FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, Unpooled.wrappedBuffer(body));
                response.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json;charset=UTF-8");
                response.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, body.length);
                System.out.println("社餐 " + req.method() + " " + path + " -> " + status.code());
                ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
            } else if (msg instanceof TextWebSocketFrame) {
                JSONObject message = JSON.parseObject(((TextWebSocketFrame) msg).text());
                if ("setPluginVisibility".equals(message.getString("action"))) {
                    // As with the HTTP visibility call, the stub only prints this; it shows or
                    // hides no window.
                    System.out.println("社餐: 插件窗口" + (message.getBooleanValue("visible") ? "显示" : "隐藏"));
                } else {
                    System.out.println("社餐: 不认识的消息 " + message);
                }
            }
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            if (evt instanceof WebSocketServerProtocolHandler.HandshakeComplete) {
                sockets.add(ctx.channel());
                System.out.println("社餐: 程序连上识别推送 " + ctx.channel().remoteAddress());
            }
            super.userEventTriggered(ctx, evt);
        }
    }

    static JSONObject status(int status, String message) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("message", message);
        return o;
    }

    static JSONObject code(String code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        return o;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        File file = new File("config.properties");
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                settings.load(in);
            }
        }
        int dishPort = StandIns.port(settings.getProperty("aiDish.url"), 6588);
        AIPlugin plugin = new AIPlugin();
        plugin.startData.load(new File(args.length > 0 ? args[0] : "stubs/cloud-data.json"));
        plugin.serveScale(SCALE_PORT);
        plugin.serveDish(dishPort);
        System.out.println("AI 识别插件替身: 识别秤 127.0.0.1:" + SCALE_PORT + "，社餐 127.0.0.1:" + dishPort);
        SerialStandIn.readLines(plugin::console);
    }
}
