/*
 * Talks to a local recognition-scale plugin over TCP, opening a new connection for each command,
 * and records in isActive whether the plugin is activated. open() drives startup: it probes with
 * init(), launches the plugin executable once if nothing answers, then probes again. When
 * activation is needed, it runs initAI() and then activation(), using session shop data and saved
 * codes. Every plugin command goes through send(), which turns connection, timeout and parse
 * problems into a status -1 reply built by failure(), so success and failure replies have the same
 * shape. checkCode() is separate and asks the cloud server over HTTP instead of the plugin.
 */
package com.nortania.acumen.aisf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.HttpRequestUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AI 识别秤插件（resources/aisf，本机 127.0.0.1:5533，与 SFScaleSocket 相同）。
 * 每个请求单独连接：发一行 JSON 命令 {"cmd":…}，读一行 JSON 回复；回复 status 为 0 表示成功，否则 message 为原因。
 * 连不上插件时各方法返回 status -1 的回复。
 */
public class SFScaleServer {

    private static final Logger logger = LoggerFactory.getLogger(SFScaleServer.class);

    private static final String HOST = "127.0.0.1";
    private static final int PORT = 5533;
    /**
     * Both timeouts are in milliseconds: CONNECT_TIMEOUT limits the TCP connect and READ_TIMEOUT
     * limits each blocking read of the reply. Hitting either one ends in send()'s IOException
     * branch.
     */
    private static final int CONNECT_TIMEOUT = 3000;
    private static final int READ_TIMEOUT = 10000;

    /** 插件已激活可用：称上有重量时按识别结果筛选商品 */
    public static volatile boolean isActive = false;

    /**
     * Everything here is static, so the class is never instantiated.
     */
    private SFScaleServer() {
    }

    /**
     * 登录后启动：启用了 AI（键 sfAIOpen）时，插件未运行则启动 resources/aisf/bin/SFScalePlugin.exe，
     * 未激活则用已保存的站点码、激活码激活，成功后 isActive 为 true
     */
    public static void open() {
        if (!ConfigProperties.isSFAIOpen()) {
            return;
        }
        Integer init = init();
        // Status 1 means nothing answered, so one launch is attempted. startPlugin() returning
        // true only means the process started and 5 s passed, so the second init() decides whether
        // the plugin is actually listening.
        if (1 == init && startPlugin()) {
            init = init();
        }
        // Still 1 after the optional launch, so the plugin is absent or not listening, and
        // isActive stays false.
        if (1 == init) {
            logger.info("AI 识别秤插件未运行");
            return;
        }
        // Status 0 needs no branch because init() has already set isActive to true. Status 2 needs
        // a saved activation code before the engine is touched.
        if (2 == init) {
            String activationCode = ConfigProperties.getSFActivationCode();
            if (activationCode == null || activationCode.isEmpty()) {
                logger.info("AI 识别秤未填写激活码");
                return;
            }
            // initAI must succeed before activation is sent. On failure the method stops, and
            // isActive keeps the false value init() set.
            JSONObject initAI = initAI();
            if (!ok(initAI)) {
                logger.info("AI 识别秤初始化失败: " + initAI.getString("message"));
                return;
            }
            // Shop name and code come from the logged-in session, while the site code and
            // activation code come from saved configuration. A successful reply sets isActive
            // inside activation().
            JSONObject activation = activation(Session.getShopInfo().getShopName(), Session.getShopInfo().getShopCode(),
                    ConfigProperties.getSFShopCode(), activationCode);
            if (!ok(activation)) {
                logger.info("AI 识别秤激活失败: " + activation.getString("message"));
            }
        }
    }

    /**
     * 插件状态：1 插件未运行（连不上），2 需要 initAI 和 activation，0 已激活
     */
    public static Integer init() {
        // Every failure from send() has status -1, so a refused connection, a read timeout, or an
        // empty or non-JSON line all map to 1, and so does a plugin that itself answers -1.
        // Example: {"status":0} gives 0, and {"status":3} gives 2.
        JSONObject reply = send(command("init"));
        if (reply.getIntValue("status") == -1) {
            isActive = false;
            return 1;
        }
        if (ok(reply)) {
            isActive = true;
            return 0;
        }
        isActive = false;
        return 2;
    }

    /** 初始化识别引擎 */
    public static JSONObject initAI() {
        return send(command("initAI"));
    }

    /** 激活：门店名称、门店编码、站点码、激活码；成功后 isActive 为 true */
    public static JSONObject activation(String shopName, String shopCode, String siteCode, String activationCode) {
        // The four values are sent as extra keys beside cmd, in the same one-line JSON object.
        JSONObject cmd = command("activation");
        cmd.put("shopName", shopName);
        cmd.put("shopCode", shopCode);
        cmd.put("siteCode", siteCode);
        cmd.put("activationCode", activationCode);
        JSONObject reply = send(cmd);
        if (ok(reply)) {
            isActive = true;
        }
        return reply;
    }

    /**
     * 主动识别：回复 requestId 与 data（识别出的商品，每项带 code）
     */
    public static JSONObject active() {
        return send(command("active"));
    }

    /** 解绑；成功后 isActive 为 false */
    public static JSONObject unbind() {
        // isActive is cleared only on success; a failed unbind leaves the flag as it was.
        JSONObject reply = send(command("unbind"));
        if (ok(reply)) {
            isActive = false;
        }
        return reply;
    }

    /**
     * 学习：告诉插件本次识别（requestId）实际是哪个商品
     */
    public static JSONObject returnLearn(String requestId, String barcode, String name) {
        // requestId ties this correction to an earlier active() result. The barcode is sent under
        // the key code, which matches the code field of recognised items.
        JSONObject cmd = command("learn");
        cmd.put("requestId", requestId);
        cmd.put("code", barcode);
        cmd.put("name", name);
        return send(cmd);
    }

    /**
     * 云端校验激活码：成功时 data 带 shopId、siteCode
     */
    @SuppressWarnings("unchecked")
    public static ResponseDto<Object> checkCode(String activationCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activationCode", activationCode);
        // The shop id is read from the current session, not passed in by the caller.
        params.put("shopId", Session.getShopId());
        String reply = HttpRequestUtils.doGet(App.Server.SERVER_URL + "sfScale/checkCode", params);
        try {
            // The reply is parsed into the raw ResponseDto class, hence the unchecked suppression.
            // Both a null result and a parse exception fall through to the generic error response,
            // but only the exception case is logged.
            ResponseDto<Object> dto = JSON.parseObject(reply, ResponseDto.class);
            if (dto != null) {
                return dto;
            }
        } catch (Exception e) {
            logger.info("激活码校验回复无法解析: " + reply);
        }
        return ResponseDto.error("激活码校验失败");
    }

    private static JSONObject command(String name) {
        JSONObject cmd = new JSONObject();
        cmd.put("cmd", name);
        return cmd;
    }

    private static boolean ok(JSONObject reply) {
        // Comparing through Integer.valueOf(0).equals avoids unboxing a missing status. A null
        // reply, an absent status and any non-zero status all count as not ok.
        return reply != null && Integer.valueOf(0).equals(reply.getInteger("status"));
    }

    /** 发一行命令、读一行回复；连不上或回复不是 JSON 对象时返回 status -1 */
    static JSONObject send(JSONObject cmd) {
        // try-with-resources closes the socket, and both streams with it, after every command
        // whatever the outcome.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(HOST, PORT), CONNECT_TIMEOUT);
            socket.setSoTimeout(READ_TIMEOUT);
            // Auto-flush is on, so println sends the command immediately; otherwise the line could
            // stay buffered while readLine waits out the read timeout.
            PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out.println(cmd.toJSONString());
            // The plugin must end its reply with a line break. readLine returns null if the plugin
            // closes the connection without sending one.
            String line = in.readLine();
            if (line == null) {
                return failure("AI 识别秤插件无回复");
            }
            JSONObject reply = JSON.parseObject(line);
            // A reply is accepted only if it has an integer status, so ok() and init() can rely on
            // that key.
            if (reply == null || reply.getInteger("status") == null) {
                return failure("AI 识别秤插件回复无效: " + line);
            }
            return reply;
        } catch (IOException e) {
            logger.info("AI 识别秤插件 " + cmd.getString("cmd") + " 失败: " + e.getMessage());
            return failure("AI 识别秤插件未连接: " + e.getMessage());
        } catch (Exception e) {
            // Catches fastjson parse errors, for example a line that is a JSON array or plain
            // text.
            return failure("AI 识别秤插件回复无效: " + e.getMessage());
        }
    }

    /**
     * Status -1 is the value init() treats as "plugin not running".
     */
    private static JSONObject failure(String message) {
        JSONObject reply = new JSONObject();
        reply.put("status", -1);
        reply.put("message", message);
        return reply;
    }

    /** 启动插件程序（存在时），等待其监听端口 */
    private static boolean startPlugin() {
        // The path is resolved against Config.absolutePath. If the executable is missing, no
        // launch is tried and open() logs that the plugin is not running.
        File exe = new File(new File(new File(new File(Config.absolutePath, "resources"), "aisf"), "bin"), "SFScalePlugin.exe");
        if (!exe.isFile()) {
            return false;
        }
        try {
            // The plugin runs with its own bin folder as the working directory. The Process handle
            // is discarded, so this class never watches or stops it.
            new ProcessBuilder(exe.getAbsolutePath()).directory(exe.getParentFile()).start();
            // This is a fixed 5000 ms wait, not a check of the port, so returning true does not
            // prove the plugin is listening.
            Thread.sleep(5000);
            return true;
        } catch (IOException e) {
            logger.info("AI 识别秤插件启动失败: " + e.getMessage());
            return false;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the calling thread still sees the interruption.
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
