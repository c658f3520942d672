package com.nortania.acumen.socket;

import static org.junit.Assert.assertEquals;

import com.nortania.acumen.conifg.SystemInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Assume;
import org.junit.Test;

/**
 * RemotelyClient 连 SystemInfo.getIp() 的 8088 端口，一行 JSON 发出 SocketSendData；send 要等到服务端回送的那一行。
 */
public class RemotelyClientTest {

    private static final int PORT = 8088;

    @Test(timeout = 30_000)
    public void sendReturnsTheReplyToItsRequest() throws Exception {
        ServerSocket server;
        try {
            // Binds before the client runs, which both reserves the port and lets the test be
            // skipped when 8088 is taken.
            server = new ServerSocket(PORT);
        } catch (IOException e) {
            Assume.assumeNoException("端口 8088 已被占用", e);
            // assumeNoException always throws, so this return never runs; it only lets the
            // compiler see that server is assigned.
            return;
        }
        Thread answer = new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
                // The content of the request is not checked; only the reply matters.
                in.readLine();
                // 主机执行要一点时间才回送
                Thread.sleep(300);
                out.println("{\"id\":7}");
            } catch (Exception e) {
                // 测试结束时关闭
            }
        });
        // A daemon thread, so a thread stuck in accept cannot keep the JVM alive if the client
        // never connects.
        answer.setDaemon(true);
        answer.start();
        try {
            SystemInfo.setIp("127.0.0.1");
            SocketSendData sendData = new SocketSendData();
            // A real service class and method name are given, but the reply is fixed by the thread
            // above.
            sendData.setClassName("com.nortania.acumen.service.impl.ShopTableServiceImpl");
            sendData.setMethodName("getTable");
            sendData.setParamTypes(new Class<?>[0]);
            sendData.setParams(new Object[0]);
            assertEquals("{\"id\":7}", new RemotelyClient().send(sendData));
        } finally {
            SystemInfo.setIp(null);
            // Closing the server socket also ends a pending accept, and the thread's catch absorbs
            // that.
            server.close();
        }
    }
}
