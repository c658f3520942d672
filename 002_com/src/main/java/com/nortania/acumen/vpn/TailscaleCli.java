/*
 * Runs the tailscale command-line program as a child process and turns its output into values the
 * VPN code uses. Every command goes through exec, which drains merged output on a helper thread
 * and enforces a per-command timeout. status parses JSON that backendState and tailscaleIps then
 * read, while up and setExitNode return null on success and a reason text on failure. The
 * executable is resolved again on each call, so an installation made while the program runs is
 * picked up.
 */
package com.nortania.acumen.vpn;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

/**
 * tailscale 命令行封装：执行命令（带超时）、查状态、注册上线、设置出口节点、下线
 */
@Slf4j
public class TailscaleCli {

    /** Windows 安装目录中的命令行程序 */
    private static final File WINDOWS_EXE = new File("C:\\Program Files\\Tailscale\\tailscale.exe");

    /**
     * 15 seconds for quick commands (version, status, set, down); registration gets 60 seconds.
     */
    private static final long STATUS_TIMEOUT = 15000;
    private static final long UP_TIMEOUT = 60000;

    private TailscaleCli() {
    }

    /** 命令执行结果：退出码（超时或无法启动为 -1）与合并的标准输出/错误输出 */
    public static class CmdResult {
        public final int exitCode;
        public final String output;

        public CmdResult(int exitCode, String output) {
            this.exitCode = exitCode;
            this.output = output;
        }

        public boolean success() {
            return exitCode == 0;
        }
    }

    /**
     * 执行命令，超时则结束进程。无法启动或超时时退出码为 -1，output 为原因
     */
    public static CmdResult exec(long timeoutMillis, String... cmd) {
        Process process;
        try {
            // Standard error is merged into standard output so one reader captures both and
            // failReason can show error text.
            process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        } catch (IOException e) {
            return new CmdResult(-1, e.getMessage());
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Output is read while the process runs; without draining, a command that fills the pipe
        // buffer would block until the timeout.
        Thread reader = new Thread(() -> {
            try (InputStream in = process.getInputStream()) {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    synchronized (buf) {
                        buf.write(chunk, 0, n);
                    }
                }
            } catch (IOException ignored) {
            }
        }, "tailscale-cli-output");
        // Daemon, so a reader still blocked on a killed process never keeps the JVM alive.
        reader.setDaemon(true);
        reader.start();
        try {
            if (!process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS)) {
                process.destroyForcibly();
                return new CmdResult(-1, "timeout after " + timeoutMillis + " ms: " + String.join(" ", cmd));
            }
            // Gives the reader up to one second to copy the last bytes after exit; buf is locked
            // on both sides because the reader may still be writing.
            reader.join(1000);
        } catch (InterruptedException e) {
            process.destroyForcibly();
            // Restores the interrupt flag that waitFor cleared, so callers can still see it.
            Thread.currentThread().interrupt();
            return new CmdResult(-1, "interrupted");
        }
        String output;
        synchronized (buf) {
            output = new String(buf.toByteArray(), Charset.defaultCharset());
        }
        return new CmdResult(process.exitValue(), output.trim());
    }

    /** 命令行程序是否可用 */
    public static boolean isInstalled() {
        return exec(STATUS_TIMEOUT, exe(), "version").success();
    }

    /** tailscale status --json 的结果，失败时为 null */
    public static JSONObject status() {
        CmdResult r = exec(STATUS_TIMEOUT, exe(), "status", "--json");
        // 未登录时 status 以非 0 退出，但仍输出 JSON
        try {
            // Output may hold text before the JSON, so parsing starts at the first '{'. Example:
            // "Warning: x" followed by {"BackendState":"NeedsLogin"} yields an object with
            // BackendState NeedsLogin. Parse errors also give null.
            int start = r.output == null ? -1 : r.output.indexOf('{');
            return start < 0 ? null : JSON.parseObject(r.output.substring(start));
        } catch (Exception e) {
            return null;
        }
    }

    /** 后端状态（Running、NeedsLogin、Stopped …），取不到时为 "Unavailable" */
    public static String backendState(JSONObject status) {
        String state = status == null ? null : status.getString("BackendState");
        // A null status, a missing key or an empty value all map to Unavailable.
        return state == null || state.isEmpty() ? "Unavailable" : state;
    }

    /** 本机隧道 IP（逗号分隔），没有时为空串 */
    public static String tailscaleIps(JSONObject status) {
        JSONArray ips = status == null ? null : status.getJSONArray("TailscaleIPs");
        if (ips == null || ips.isEmpty()) {
            return "";
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < ips.size(); i++) {
            list.add(ips.getString(i));
        }
        return String.join(",", list);
    }

    /**
     * 用预认证密钥注册并上线；成功返回 null，失败返回原因
     */
    public static String up(String serverUrl, String authKey, String hostname) {
        CmdResult r = exec(UP_TIMEOUT, exe(), "up", "--login-server=" + serverUrl, "--authkey=" + authKey,
                "--hostname=" + hostname, "--reset");
        return r.success() ? null : failReason(r);
    }

    /**
     * 设置出口节点；成功返回 null，失败返回原因
     */
    public static String setExitNode(String exitNode, boolean allowLanAccess) {
        CmdResult r = exec(STATUS_TIMEOUT, exe(), "set", "--exit-node=" + exitNode,
                "--exit-node-allow-lan-access=" + allowLanAccess);
        return r.success() ? null : failReason(r);
    }

    /** 下线（断开隧道，保留登录） */
    public static void down() {
        CmdResult r = exec(STATUS_TIMEOUT, exe(), "down");
        if (!r.success()) {
            log.warn("tailscale down 失败: " + failReason(r));
        }
    }

    private static String failReason(CmdResult r) {
        return r.output == null || r.output.isEmpty() ? "exit code " + r.exitCode : r.output;
    }

    private static String exe() {
        // Otherwise the bare name is used, which the operating system resolves through PATH.
        return WINDOWS_EXE.isFile() ? WINDOWS_EXE.getPath() : "tailscale";
    }
}
