/*
 * Keeps one socket connection to a scale service on the local machine at port 5533, sends it a
 * JSON line and reads back one reply line. The singleton is created lazily in instance(), and its
 * constructor connects at once. The static islive flag blocks a second connection while one is
 * open. Every stream that send uses is set by doConnected, so if connecting failed, pw is null and
 * send returns an empty string from its catch.
 */
package com.nortania.acumen.aisf;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.dialog.MessageDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 秤 socket 客户端
 */
public class SFScaleSocket {

    /**
     * Held for the life of the process; instance() never replaces it, even after the socket has
     * closed.
     */
    private static SFScaleSocket newClient;

    OutputStream out;
    OutputStreamWriter osw;
    PrintWriter pw;
    InputStream is;
    BufferedReader br;
    private Socket socket;
    // 默认 ip
    private final String SOCKET_IP = "127.0.0.1";
    // 默认 端口
    private final int SOCKET_PORT = 5533;
    /**
     * Static, so it belongs to the singleton as a whole; it is true only between a connected
     * socket and the end of its read loop or a failure.
     */
    private static boolean islive = false;

    private static Logger logger = LoggerFactory.getLogger(SFScaleSocket.class);

    private SFScaleSocket() {
        doConnected();
    }

    /**
     * 获取 socket客户端
     *
     * @return
     */
    public static SFScaleSocket instance() {
        if (null == newClient) {
            newClient = new SFScaleSocket();
        }
        return newClient;
    }

    void doConnected() {
        try {
            if (!islive) {
                // 连接服务器
                socket = new Socket(SOCKET_IP, SOCKET_PORT);
                // 启用客户端的 SO_KEEPALIVE。
                socket.setKeepAlive(true);
                out = socket.getOutputStream();
                osw = new OutputStreamWriter(out, "UTF-8");
                pw = new PrintWriter(osw, true);
                is = socket.getInputStream();
                br = new BufferedReader(new InputStreamReader(is, "UTF-8"));

                if (socket.isConnected()) {
                    logger.info("客户端监听启动成功");
                    islive = true;
                    BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    String response;
                    // This loop blocks the caller until the server ends the stream, and that
                    // caller is the constructor and so the first instance() call; each line
                    // received is only logged.
                    while ((response = in.readLine()) != null) {
                        logger.info("Server replied: " + response);
                    }
                    islive = false;
                    closeSocket();
                }
            }
        } catch (Exception e) {
            // Any failure to connect or read ends here: the flag is cleared so a later doConnected
            // call tries again, and the user is shown a dialog.
            islive = false;
            closeSocket();
            MessageDialog.show("连接失败,3秒后尝试重新连接....");
        }
    }

    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }

    public String send(String date) {
        try {
            // The string goes through JSON.toJSON before printing; the PrintWriter was built with
            // auto-flush, so println sends the line at once.
            pw.println(JSON.toJSON(date));
        } catch (Exception e1) {
            e1.printStackTrace();
            return "";
        }
        try {
            // Blocks until the server sends a full line; a null at end of stream makes toString
            // throw, which is caught and gives an empty string.
            return br.readLine().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
