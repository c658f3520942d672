/*
 * Keeps a marked block of hosts entries in the Windows hosts file, mapping each given domain to
 * one IP while the VPN runs and removing that block when it stops. apply finds the file through
 * hostsFile, recreates it if it is absent, reads every line, drops any existing block between the
 * begin and end markers, and appends a fresh block when running. The file is rewritten and the DNS
 * cache flushed only if a block was removed or added. A single static lock serializes these steps,
 * and file failures are logged as warnings rather than thrown.
 */
package com.nortania.acumen.vpn;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Windows系统hosts文件管理 - 当VPN运行时, 将域名指向指定的服务端IP.
 * 使用标记注释以便安全地添加/移除条目.
 * hosts文件缺失时尝试创建目录与空文件, 失败则记录警告并放弃修改.
 */
public class VpnHostsManager {

    private static final Logger logger = LoggerFactory.getLogger(VpnHostsManager.class);

    private static final String BEGIN_MARK = "# FoodClient-VPN-BEGIN";
    private static final String END_MARK = "# FoodClient-VPN-END";
    private static final Object LOCK = new Object();

    private VpnHostsManager() {
    }

    /**
     * 处理hosts文件.
     * @param running VPN是否运行
     * @param hostIp 域名要指向的IP
     * @param domains 域名列表
     */
    public static void apply(boolean running, String hostIp, String[] domains) {
        // A blank IP or an empty domain list returns before the file is touched, so such a call
        // neither adds nor removes a block.
        if (hostIp == null || hostIp.trim().isEmpty()) return;
        if (domains == null || domains.length == 0) return;

        // The read-modify-write cycle runs under LOCK, so two calls in this JVM cannot both read
        // the old content and have one write discard the other's result.
        synchronized (LOCK) {
            File file = hostsFile();
            if (file == null) {
                logger.warn("VPN hosts 管理失败：未找到 hosts 文件");
                return;
            }
            //hosts文件缺失时, 创建 drivers\etc 目录与空hosts文件;
            //  创建失败则记录警告后返回, 不抛出异常
            if (!file.exists()) {
                File dir = file.getParentFile();
                try {
                    // The directory is created only when it is not already a directory.
                    if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                        logger.warn("VPN hosts 管理失败：无法创建 " + dir + "，项目流量将以直连域名运行");
                        return;
                    }
                    // createNewFile returns false if the file already exists, and that result is
                    // also handled as a failure here.
                    if (!file.createNewFile()) {
                        logger.warn("VPN hosts 管理失败：hosts 文件创建失败，项目流量将以直连域名运行");
                        return;
                    }
                    logger.info("系统缺失 hosts 文件，已重建: " + file.getAbsolutePath());
                } catch (Exception e) {
                    logger.warn("VPN hosts 管理失败：hosts 文件缺失且重建失败(" + e.getMessage()
                            + ")，项目流量将以直连域名运行");
                    return;
                }
            }
            
            try {
                List<String> lines = readLines(file);
                List<String> result = new ArrayList<>();
                // inWritten marks lines inside a marker block; modified records that an old block
                // was found, so a stop call with no block present writes nothing.
                boolean inWritten = false;
                boolean modified = false;

                //移除已有的VPN标记块
                for (String line : lines) {
                    String trimmed = line.trim();
                    // Markers are matched after trimming. A begin marker with no end marker drops
                    // every following line.
                    if (trimmed.equals(BEGIN_MARK)) {
                        inWritten = true;
                        modified = true;
                        continue;
                    }
                    if (trimmed.equals(END_MARK)) {
                        inWritten = false;
                        continue;
                    }
                    if (!inWritten) {
                        result.add(line);
                    }
                }

                //VPN运行时添加新的VPN标记块, 每个域名解析到 hostIp
                if (running) {
                    result.add(BEGIN_MARK);
                    for (String domain : domains) {
                        if (domain != null && !domain.trim().isEmpty()) {
                            result.add(hostIp + " " + domain.trim());
                        }
                    }
                    result.add(END_MARK);
                    // A running call always rewrites the file, even when the new block matches the
                    // removed one.
                    modified = true;
                }

                if (modified) {
                    writeLines(file, result);
                    // The flush runs only after the write has succeeded.
                    flushDnsCache();
                    logger.info((running ? "VPN hosts 已写入: " : "VPN hosts 已移除, 恢复公网解析: ")
                            + join(domains) + " -> " + hostIp);
                }
            } catch (Exception e) {
                logger.warn("VPN hosts 管理失败(" + (running ? "写入" : "移除") + "), 项目流量将以直连域名运行: "
                        + e.getMessage());
            }
        }
    }
    
    private static File hostsFile() {
        //优先经Sysnative访问64位系统上真实的hosts, 避开WOW64对System32的重定向
        String sysRoot = System.getenv("SystemRoot");
        if (sysRoot == null || sysRoot.isEmpty()) sysRoot = "C:\\Windows";
        File sysnative = new File(sysRoot + "\\Sysnative\\drivers\\etc\\hosts");
        if (sysnative.isFile()) return sysnative;
        File file = new File(sysRoot + "\\System32\\drivers\\etc\\hosts");
        // The System32 path is returned whether or not it exists, so apply can recreate the file
        // there.
        return file.isFile() ? file : new File(sysRoot + "\\System32\\drivers\\etc\\hosts");
    }
    
    private static List<String> readLines(File file) throws Exception {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = null;
        try {
            // readLine strips line terminators, and writeLines adds them back.
            reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            if (reader != null) reader.close();
        }
        return lines;
    }
    
    private static void writeLines(File file, List<String> lines) throws Exception {
        IOException last = null;
        // The write is tried up to three times with a 300 ms pause after each failure, and the
        // last IOException is rethrown after the third.
        for (int attempt = 0; attempt < 3; attempt++) {
            try {
                BufferedWriter writer = null;
                try {
                    writer = new BufferedWriter(
                            new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8"));
                    for (int i = 0; i < lines.size(); i++) {
                        writer.write(lines.get(i));
                        // A separator is written only between lines, so the file ends without a
                        // trailing newline.
                        if (i < lines.size() - 1) {
                            writer.newLine();
                        }
                    }
                } finally {
                    if (writer != null) writer.close();
                }
                return;
            } catch (IOException e) {
                last = e;
                try {
                    Thread.sleep(300);
                } catch (InterruptedException ie) {
                    // The interrupt flag is restored, and the current write error is rethrown
                    // without further attempts.
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
        throw last;
    }
    
    /**
     * 刷新Windows DNS缓存, 使hosts文件修改立即生效
     */
    private static void flushDnsCache() {
        try {
            Process p = Runtime.getRuntime().exec(new String[]{"ipconfig", "/flushdns"});
            // waitFor blocks until ipconfig exits; its exit code is not checked.
            p.waitFor();
        } catch (Exception e) {
            logger.warn("DNS 缓存刷新失败: " + e.getMessage());
        }
    }
    
    private static String join(String[] arr) {
        StringBuilder sb = new StringBuilder();
        for (String s : arr) {
            if (sb.length() > 0) sb.append(",");
            sb.append(s);
        }
        return sb.toString();
    }
}
