/*
 * Keeps a WebSocket connection to the recognition plugin alive and turns its text messages into
 * listener callbacks. init stores the URI and listener and starts an asynchronous connect. A
 * failed connect, a close or an error clears the current socket and schedules another connect on a
 * single daemon thread. The inner handler reassembles fragmented text and passes each whole
 * message to dispatch, which parses it and forwards it on the Swing thread.
 */
package com.nortania.acumen.aisf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.time.Duration;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AI 社餐识别插件的 WebSocket 客户端。
 * 插件推送 JSON 文本：每条消息交给 onDetailedRecognitionResult；带 dishes 数组（Dish 列表）的消息
 * 另把该数组交给 onRecognitionResult。回调在 Swing 事件线程上执行。
 * 连接失败或断开后每 10 秒重连。
 */
public class SFDishSocket {

    private static final Logger logger = LoggerFactory.getLogger(SFDishSocket.class);

    private static final long RECONNECT_SECONDS = 10;

    /** 识别结果回调 */
    public interface RecognitionResultListener {
        /** 识别出的菜品（Dish 的 JSON 数组） */
        void onRecognitionResult(JSONArray dishes);

        /** 插件推送的完整消息 */
        void onDetailedRecognitionResult(JSONObject detailedResult);
    }

    /**
     * A daemon thread, so pending reconnects do not keep the JVM alive at exit.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "SFDishSocket");
        t.setDaemon(true);
        return t;
    });

    private URI uri;
    private RecognitionResultListener listener;
    /**
     * volatile because it is written on HttpClient and scheduler threads and read by
     * setPluginVisibility on the caller's thread.
     */
    private volatile WebSocket webSocket;

    /**
     * 连接插件（异步），uri 如 ws://127.0.0.1:6588
     */
    public void init(String uri, RecognitionResultListener listener) throws URISyntaxException {
        this.uri = new URI(uri);
        this.listener = listener;
        connect();
    }

    /**
     * 显示或隐藏插件窗口：发送 {"action":"setPluginVisibility","visible":…}；未连接时只记日志
     */
    public void setPluginVisibility(boolean visible) {
        JSONObject msg = new JSONObject();
        msg.put("action", "setPluginVisibility");
        msg.put("visible", visible);
        // Read once into a local, so a concurrent reconnectLater clearing the field cannot cause a
        // null between the check and the send.
        WebSocket ws = webSocket;
        if (ws == null) {
            logger.info("社餐插件未连接，无法设置窗口显示: " + visible);
            return;
        }
        // The returned future is not awaited, so send failures are not reported here.
        ws.sendText(msg.toJSONString(), true);
    }

    private void connect() {
        // Each attempt builds a new HttpClient and a fresh Handler with an empty buffer.
        HttpClient.newHttpClient().newWebSocketBuilder()
                .connectTimeout(Duration.ofSeconds(5))
                .buildAsync(uri, new Handler())
                .whenComplete((ws, error) -> {
                    // Reconnection is scheduled from here and from the handler's close and error
                    // callbacks.
                    if (error != null) {
                        logger.info("社餐插件连接失败(" + uri + "): " + error.getMessage());
                        reconnectLater();
                    } else {
                        webSocket = ws;
                        logger.info("社餐插件已连接: " + uri);
                    }
                });
    }

    private void reconnectLater() {
        // Cleared first so setPluginVisibility stops sending on the closed socket, then another
        // connect runs after 10 s.
        webSocket = null;
        scheduler.schedule(this::connect, RECONNECT_SECONDS, TimeUnit.SECONDS);
    }

    private void dispatch(String text) {
        Object parsed;
        try {
            parsed = JSON.parse(text);
        } catch (Exception e) {
            logger.info("社餐插件消息不是 JSON: " + text);
            return;
        }
        // Top-level arrays and scalars are dropped silently.
        if (!(parsed instanceof JSONObject)) {
            return;
        }
        JSONObject message = (JSONObject) parsed;
        // Both callbacks run in one Swing task, detailed first, so a listener sees the full
        // message before the dishes array.
        SwingUtilities.invokeLater(() -> {
            listener.onDetailedRecognitionResult(message);
            JSONArray dishes = message.getJSONArray("dishes");
            if (dishes != null) {
                listener.onRecognitionResult(dishes);
            }
        });
    }

    private class Handler implements WebSocket.Listener {
        /**
         * Collects fragments of one text message until last is true; the WebSocket calls its
         * listener methods one at a time, so the buffer needs no locking.
         */
        private final StringBuilder buffer = new StringBuilder();

        @Override
        public CompletionStage<?> onText(WebSocket ws, CharSequence data, boolean last) {
            buffer.append(data);
            if (last) {
                String text = buffer.toString();
                buffer.setLength(0);
                dispatch(text);
            }
            // Requests the next message; without this no further messages are delivered.
            ws.request(1);
            return null;
        }

        @Override
        public CompletionStage<?> onClose(WebSocket ws, int statusCode, String reason) {
            logger.info("社餐插件断开: " + statusCode + " " + reason);
            // A close from either side leads to a reconnect.
            reconnectLater();
            return null;
        }

        @Override
        public void onError(WebSocket ws, Throwable error) {
            logger.info("社餐插件连接异常: " + error.getMessage());
            reconnectLater();
        }
    }
}
