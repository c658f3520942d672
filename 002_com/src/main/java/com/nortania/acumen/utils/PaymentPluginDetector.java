/*
 * Detects known payment-plugin software on a Windows machine and, if any is running, makes the
 * user either kill it or let this application exit. Detection scans, in a fixed order, the
 * tasklist output, each process's executable path (read through JNA), the registry uninstall and
 * Run keys, the current user's Startup folder and the Program Files directories. Each line of
 * output is matched against the keyword groups. detectAndBlockIfExists drives the flow: it
 * collects hits and checks whether a plugin is actually running. It then shows a modal choice, and
 * either starts a daemon thread that kills the plugin process trees and re-verifies them, or exits
 * the JVM. The volatile stopping flag is shared by the caller thread and that worker; while it is
 * set, further detection calls return at once. OWN_PID keeps this JVM out of every match and kill
 * list.
 */
package com.nortania.acumen.utils;

import com.nortania.acumen.i18n.I18n;
import com.sun.jna.Native;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.Psapi;
import com.sun.jna.platform.win32.WinNT;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PaymentPluginDetector {

    private static Logger logger = LoggerFactory.getLogger(PaymentPluginDetector.class);

    /**
     * Read by enabled(); only the value "false" (any case) or "0" turns detection off, and an
     * absent key means on.
     */
    private static final String SWITCH_KEY = "payment.plugin.detect";

    /**
     * In each row, index 0 is the display name stored in hits and shown to the user, and the rest
     * are keywords matched as lower-cased substrings. collectKeywords maps names joined with "、"
     * back to rows, so a display name must not contain "、" and must be unique.
     */
    private static final String[][] PLUGIN_KEYWORDS = {
            {"收钱吧", "shouqianba", "sqby", "收钱吧"},
            {"付呗", "fubei", "付呗"},
            {"扫呗", "saobei", "扫呗"},
            {"拉卡拉", "lakala", "拉卡拉"},
            {"邮储银行", "psbc", "postalbank", "邮储"},
            {"银联商务", "chinaums", "epospay", "银联商务"},
            {"随行付", "suixingpay", "vbill", "随行付"},
            {"通联支付", "allinpay", "通联"},
            {"汇付天下", "huifu", "汇付"},
            {"富友支付", "fuiou", "富友"},
            {"星驿付", "xingyifu", "星驿付"},
            {"喔刷", "woshuapay", "喔刷"},
            {"银盛支付", "yinsheng", "银盛"},
            {"现代金控", "xiandaijinkong", "现代金控"},
            {"乐刷", "leshuai", "乐刷"},
            {"海科融通", "haikerongtong", "haike", "海科"},
            {"瑞银信", "ruiyinxin", "瑞银信"},
            {"付临门", "fulinmen", "付临门"},
            {"畅捷支付", "changjie", "畅捷"},
            {"易宝支付", "yeepay", "易宝"},
            {"快钱", "99bill", "快钱"},
            {"盛付通", "shengfutong", "盛付通"},
            {"杉德", "shande", "杉德"},
            {"点佰趣", "dianbaiqu", "点佰趣"},
            {"嘉联支付", "jiapay", "lishua", "嘉联", "立刷"},
            {"合利宝", "helibao", "合利宝"},
            {"新大陆收银", "newland", "新大陆"},
            {"开店宝", "kaidianbao", "开店宝"},
            {"中付支付", "zhongfupay", "中付支付"},
            {"金小宝", "jinxiaobao", "金小宝"},
            {"盛迪嘉", "shengdijia", "盛迪嘉"},
            {"联动优势", "umpay", "联动优势"},
            {"电银信息", "dianyinpay", "电银信息"},
            {"快付通", "kftpay", "快付通"},
            {"资和信", "hxrc", "资和信"},
            {"邦付宝", "bangpay", "邦付宝"},
            {"考拉超收", "kaolacps", "考拉超收"},
            {"小精灵", "xiaojingling", "小精灵"},
    };

    /**
     * Queried recursively with /s, so the output includes one HKEY... line per uninstall subkey.
     * collectInstallDirs later reuses those lines as registry keys.
     */
    private static final String[] UNINSTALL_PATHS = {
            "HKLM\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall",
            "HKLM\\SOFTWARE\\WOW6432Node\\Microsoft\\Windows\\CurrentVersion\\Uninstall",
            "HKCU\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall",
    };

    /**
     * Queried without /s, so only the values directly under each Run key are listed.
     */
    private static final String[] RUN_PATHS = {
            "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Run",
            "HKLM\\Software\\Microsoft\\Windows\\CurrentVersion\\Run",
            "HKLM\\Software\\WOW6432Node\\Microsoft\\Windows\\CurrentVersion\\Run",
    };

    /**
     * Only the immediate subdirectories of these two fixed roots are listed by detectInstallDirs.
     */
    private static final String[] INSTALL_DIRS = {
            "C:\\Program Files",
            "C:\\Program Files (x86)",
    };

    /**
     * These labels go into PluginHit.source, and hasRunningPluginProcesses compares them by
     * equality. Changing one constant changes both the displayed text and that test.
     */
    public static final String SRC_PROCESS = "运行中的进程";
    public static final String SRC_EXE_PATH = "进程可执行文件路径";
    public static final String SRC_REGISTRY = "注册表安装/自启项";
    public static final String SRC_STARTUP = "启动文件夹自启项";
    public static final String SRC_INSTALL_DIR = "安装目录";

    /**
     * Set when handling starts and cleared only after a verified termination; every other outcome
     * ends in exitQuietly. Volatile because the terminator thread clears it.
     */
    private static volatile boolean stopping = false;
    /**
     * Makes sure the install-trace-only warning is logged once per streak of such results; it is
     * reset when a scan finds nothing.
     */
    private static volatile boolean traceOnlySkipLogged = false;

    /**
     * -1 when the pid cannot be read. matchLines skips its check in that case, and the other
     * comparisons simply never match a real pid.
     */
    private static final long OWN_PID = currentPid();

    /**
     * Parses the runtime MXBean name, which common JVMs format as "pid@host". For example,
     * "1234@box" gives 1234, while a name with no '@', or with '@' first, gives -1.
     */
    private static long currentPid() {
        try {
            String name = ManagementFactory.getRuntimeMXBean().getName();
            int at = name.indexOf('@');
            if (at <= 0) return -1L;
            return Long.parseLong(name.substring(0, at));
        } catch (Exception e) {
            return -1L;
        }
    }

    /**
     * Detection stays on by default and whenever reading the config throws. For example, "FALSE"
     * or "0" disables it, but "no" does not.
     */
    public static boolean enabled() {
        try {
            String v = ConfigProperties.getProperty(SWITCH_KEY, "true");
            return !("false".equalsIgnoreCase(v) || "0".equals(v));
        } catch (Throwable e) {
            return true;
        }
    }

    private PaymentPluginDetector() {
    }

    /**
     * Immutable record of one match: the display name, the source label, and the trimmed line that
     * matched. The pid is set only for tasklist hits.
     */
    public static final class PluginHit {

        public final String name;

        public final String source;

        public final String detail;

        public final Integer pid;

        PluginHit(String name, String source, String detail, Integer pid) {
            this.name = name;
            this.source = source;
            this.detail = detail;
            this.pid = pid;
        }

        /**
         * Produces a string like name（来源[source] detail）, with " [PID=n]" appended only when a pid
         * is present.
         */
        public String describe() {
            return name + "（来源[" + source + "] " + detail + "）"
                    + (pid != null ? (" [PID=" + pid + "]") : "");
        }
    }

    /**
     * Collects counts and messages across the killProcessTree calls of one
     * terminatePluginProcesses run, which is confined to the worker thread.
     */
    private static final class KillResult {
        int successCount = 0;
        int failedCount = 0;
        final List<String> messages = new ArrayList<String>();
    }

    /**
     * Returns the distinct display names of detectHits in first-seen order.
     */
    public static List<String> detect() {
        List<String> names = new ArrayList<String>();
        for (PluginHit hit : detectHits()) {
            if (!names.contains(hit.name)) {
                names.add(hit.name);
            }
        }
        return names;
    }

    /**
     * Tries each source in turn and stops at the first one that yields a hit. The Startup folder
     * and install-dir scans are the exception and always run together. So the hits of one call
     * come from a single source or from that final pair. Each source already swallows its own
     * errors; this catch only protects the matching itself.
     */
    public static List<PluginHit> detectHits() {
        List<PluginHit> found = new ArrayList<PluginHit>();
        try {
            // The pid flag is true only here, because the tasklist CSV row is the only input that
            // carries a PID column.
            matchLines(detectByTasklist(), SRC_PROCESS, found, true);
            if (!found.isEmpty()) return found;
            matchLines(detectProcessPaths(), SRC_EXE_PATH, found, false);
            if (!found.isEmpty()) return found;
            matchLines(detectRegistry(), SRC_REGISTRY, found, false);
            if (!found.isEmpty()) return found;
            matchLines(detectStartupFolder(), SRC_STARTUP, found, false);
            matchLines(detectInstallDirs(), SRC_INSTALL_DIR, found, false);
        } catch (Exception e) {
            logger.error("检测支付插件异常", e);
        }
        return found;
    }

    /**
     * A hit from the process list or executable paths counts as running straight away. Trace-only
     * hits (registry, Startup folder, install directory) are rechecked with a live keyword scan.
     * If that scan finds nothing, they are checked against processes living under the directories
     * taken from the registry UninstallString values.
     */
    private static boolean hasRunningPluginProcesses(List<PluginHit> hits) {
        for (PluginHit h : hits) {
            if (h.pid != null || SRC_PROCESS.equals(h.source) || SRC_EXE_PATH.equals(h.source)) {
                return true;
            }
        }
        Set<String> names = new LinkedHashSet<String>();
        for (PluginHit h : hits) {
            names.add(h.name);
        }
        String pluginNames = joinNames(names);
        if (!findRunningPluginProcesses(pluginNames).isEmpty()) {
            return true;
        }
        try {
            return !findProcessesByInstallDir(collectInstallDirs(hits)).isEmpty();
        } catch (Exception e) {
            logger.warn("查询插件进程运行状态失败: {}", e.getMessage());
            return false;
        }
    }

    /**
     * Splits the content into lines and matches each line against every keyword group. Because
     * found is shared, each group is recorded at most once, and the first line that matches it
     * wins; one line can still produce hits for several groups. With parsePid set, a tasklist row
     * whose PID equals OWN_PID is skipped.
     */
    private static void matchLines(String content, String source, List<PluginHit> found, boolean parsePid) {
        if (content == null || content.isEmpty()) return;
        for (String rawLine : content.split("\\r?\\n")) {
            String line = rawLine.trim();
            if (line.isEmpty()) continue;
            if (parsePid && OWN_PID > 0) {
                Integer pid = parsePidFromTasklistLine(line);
                if (pid != null && pid.intValue() == OWN_PID) {
                    continue;
                }
            }
            String lower = line.toLowerCase(Locale.ROOT);
            for (String[] group : PLUGIN_KEYWORDS) {
                String displayName = group[0];
                // Skipping a group that is already found keeps one hit per plugin, even when later
                // lines also match it.
                if (containsName(found, displayName)) continue;
                for (int i = 1; i < group.length; i++) {
                    String keyword = group[i].toLowerCase(Locale.ROOT);
                    // An empty keyword would match every line through contains, so it is skipped.
                    if (!keyword.isEmpty() && lower.contains(keyword)) {
                        found.add(new PluginHit(displayName, source, line,
                                parsePid ? parsePidFromTasklistLine(line) : null));
                        break;
                    }
                }
            }
        }
    }

    /**
     * A row such as "app.exe","1234","Console","1","10,240 K" splits on the quote-comma-quote
     * separator, giving "1234" as the second field. Commas inside a quoted field therefore do not
     * shift it. The method returns null when there are fewer than two fields or the field is not
     * numeric.
     */
    private static Integer parsePidFromTasklistLine(String line) {
        try {
            String[] parts = line.split("\",\"");
            if (parts.length < 2) return null;
            return Integer.parseInt(parts[1].replace("\"", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean containsName(List<PluginHit> found, String name) {
        for (PluginHit h : found) {
            if (h.name.equals(name)) return true;
        }
        return false;
    }

    /**
     * Uses /FO CSV and /NH to get header-less CSV rows, decoded as GBK. stdout is read to EOF
     * before waitFor, so a large listing cannot stall the child on a full pipe. Any failure yields
     * "", so matchLines adds nothing.
     */
    private static String detectByTasklist() {
        try {
            Process pr = Runtime.getRuntime().exec(new String[]{"tasklist", "/FO", "CSV", "/NH"});
            String output = readStream(pr.getInputStream(), Charset.forName("GBK"));
            pr.waitFor();
            closeStreams(pr);
            return output;
        } catch (Exception e) {
            logger.warn("tasklist 检测失败: {}", e.getMessage());
            return "";
        }
    }

    /**
     * Flattens the pid-to-path map into one executable path per line, for matchLines.
     */
    private static String detectProcessPaths() {
        StringBuilder sb = new StringBuilder();
        for (String path : listProcessPaths().values()) {
            sb.append(path).append("\n");
        }
        return sb.toString();
    }

    /**
     * Runs tasklist again to get the pids, then opens each process through Kernel32 and reads its
     * main module path. A process that cannot be opened, or whose path read fails, is silently
     * skipped. The map is keyed by pid, in tasklist order, and never contains OWN_PID.
     */
    private static Map<Integer, String> listProcessPaths() {
        Map<Integer, String> result = new LinkedHashMap<Integer, String>();
        try {
            Process pr = Runtime.getRuntime().exec(new String[]{"tasklist", "/FO", "CSV", "/NH"});
            String output = readStream(pr.getInputStream(), Charset.forName("GBK"));
            pr.waitFor();
            closeStreams(pr);

            final Kernel32 kernel32 = Kernel32.INSTANCE;
            for (String line : output.split("\\r?\\n")) {
                if (line.isEmpty()) continue;
                String[] parts = line.split("\",\"");
                if (parts.length < 2) continue;
                String pidStr = parts[1].replace("\"", "").trim();
                int pid;
                try {
                    pid = Integer.parseInt(pidStr);
                } catch (NumberFormatException e) {
                    continue;
                }
                if (pid == OWN_PID) continue;

                WinNT.HANDLE h = null;
                try {
                    // PROCESS_QUERY_INFORMATION | PROCESS_VM_READ
                    h = kernel32.OpenProcess(0x0410, false, pid);
                    if (h == null) continue;
                    // The path is capped at 1024 UTF-16 chars. len is the count copied, so 0 means
                    // failure, and Native.toString stops at the first NUL.
                    char[] path = new char[1024];
                    int len = Psapi.INSTANCE.GetModuleFileNameExW(h, null, path, 1024);
                    if (len > 0) {
                        result.put(pid, Native.toString(path));
                    }
                } catch (Exception ignore) {
                } finally {
                    // The handle is closed in finally whether or not the path read succeeded, so
                    // no handle is left open per process on each scan.
                    if (h != null) {
                        try {
                            kernel32.CloseHandle(h);
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.warn("JNA 进程路径检测失败: {}", e.getMessage());
        }
        return result;
    }

    /**
     * Concatenates the raw reg query output of all the uninstall roots, queried recursively, and
     * then the Run keys.
     */
    private static String detectRegistry() {
        StringBuilder sb = new StringBuilder();
        for (String p : UNINSTALL_PATHS) {
            sb.append(execReg(new String[]{"reg", "query", p, "/s"}));
        }
        for (String p : RUN_PATHS) {
            sb.append(execReg(new String[]{"reg", "query", p}));
        }
        return sb.toString();
    }

    /**
     * Only stdout is kept and the exit code is ignored. A key that yields no stdout, or a failure
     * to start reg, contributes "" and does not stop the other queries.
     */
    private static String execReg(String[] cmd) {
        try {
            Process pr = Runtime.getRuntime().exec(cmd);
            String output = readStream(pr.getInputStream(), Charset.forName("GBK"));
            pr.waitFor();
            closeStreams(pr);
            return output;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Lists only the file names in the current user's Startup folder, not their paths. So matching
     * sees shortcut names, not their targets, and a missing APPDATA gives "".
     */
    private static String detectStartupFolder() {
        StringBuilder sb = new StringBuilder();
        String appData = System.getenv("APPDATA");
        if (appData != null) {
            File startup = new File(appData, "Microsoft\\Windows\\Start Menu\\Programs\\Startup");
            if (startup.isDirectory()) {
                File[] fs = startup.listFiles();
                if (fs != null) {
                    for (File f : fs) {
                        sb.append(f.getName()).append("\n");
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Emits the absolute path of each top-level folder, so a keyword can match a folder name or
     * the root itself.
     */
    private static String detectInstallDirs() {
        StringBuilder sb = new StringBuilder();
        for (String d : INSTALL_DIRS) {
            File dir = new File(d);
            if (dir.isDirectory()) {
                File[] fs = dir.listFiles();
                if (fs != null) {
                    for (File f : fs) {
                        if (f.isDirectory()) {
                            sb.append(f.getAbsolutePath()).append("\n");
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Buffers the whole stream in memory and decodes it once at the end, so multi-byte GBK
     * characters split across 4096-byte reads are still decoded whole. The stream is not closed
     * here; closeStreams does that.
     */
    private static String readStream(InputStream in, Charset charset) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), charset);
    }

    /**
     * Each pipe is closed in its own try, so a failure on one does not leave the other two open.
     */
    private static void closeStreams(Process pr) {
        try { pr.getInputStream().close(); } catch (Exception ignore) { }
        try { pr.getErrorStream().close(); } catch (Exception ignore) { }
        try { pr.getOutputStream().close(); } catch (Exception ignore) { }
    }

    /**
     * Shows a modal dialog on the calling thread and blocks until the user answers. It returns
     * false whenever the application keeps running. On the keep or closed path it calls
     * exitQuietly, which ends the JVM, so true is reached only if System.exit throws and the
     * exception is swallowed.
     */
    public static boolean detectAndBlockIfExists() {
        if (!enabled()) {
            return false;
        }
        // While a dialog or termination is in progress, later calls return false right away
        // instead of scanning and prompting again.
        if (stopping) {

            return false;
        }
        List<PluginHit> hits = detectHits();
        if (hits.isEmpty()) {
            // Cleared so that install traces reappearing after a clean scan are logged again.
            traceOnlySkipLogged = false;
            return false;
        }
        // Installation traces with nothing running are only logged, at most once per streak, and
        // the application is allowed to run.
        if (!hasRunningPluginProcesses(hits)) {

            if (!traceOnlySkipLogged) {
                traceOnlySkipLogged = true;
                logger.warn("检测到插件安装痕迹，但无运行中的插件进程，暂不拦截");
                for (PluginHit hit : hits) {
                    logger.warn("命中插件安装痕迹: {}", hit.describe());
                }
            }
            return false;
        }

        // Set before the dialog, so any call made while it is open, or while the worker runs,
        // skips detection.
        stopping = true;
        logger.warn("==================== 检测到支付插件，进入处理流程 ====================");
        for (PluginHit hit : hits) {
            logger.warn("命中支付插件: {}", hit.describe());
        }
        logger.warn("若该支付插件由公司统一安装且无法退出，请结束对应进程，或联系信息员/管理员处理。");
        logger.warn("=======================================================================");

        int choice;
        try {
            // The return value is the index of the chosen option: 0 means terminate, 1 means keep,
            // and CLOSED_OPTION (-1) means the window was closed. The focused default is the keep
            // option. A failure to show the dialog, such as in a headless JVM, is treated as
            // closed and leads to exit.
            choice = JOptionPane.showOptionDialog(
                    null,
                    buildChoiceMessage(hits),
                    I18n.t("支付插件检测"),
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    null,
                    new Object[]{I18n.t("终止插件进程"), I18n.t("保留插件进程")},
                    I18n.t("保留插件进程"));
        } catch (Exception e) {
            logger.error("展示支付插件处理选择框失败", e);
            choice = JOptionPane.CLOSED_OPTION;
        }

        logger.info("支付插件处理选择结果: {}", choice == 0 ? "终止插件进程"
                : choice == 1 ? "保留插件进程" : "未选择(关闭对话框，按保留插件进程处理)");

        // The kill runs on a worker thread and false returns immediately, so the application
        // continues. stopping stays set until the worker verifies that the processes are gone.
        if (choice == 0) {
            startTerminateAsync(hits);
            return false;
        }

        // Any choice other than index 0, including closing the window, ends the application.
        exitQuietly();
        return true;
    }

    /**
     * Runs as a daemon thread, so it never keeps the JVM alive on its own. An unexpected Throwable
     * queues a warning dialog and exits the JVM. A failure to resolve install dirs only narrows
     * the kill to keyword matches.
     */
    private static void startTerminateAsync(final List<PluginHit> hits) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String pluginNames = collectPluginNames(hits);
                    List<String> installDirs;
                    try {
                        installDirs = collectInstallDirs(hits);
                    } catch (Exception e) {
                        logger.warn("获取插件安装目录发生异常: {}", e.getMessage());
                        installDirs = new ArrayList<String>();
                    }
                    terminatePluginProcesses(pluginNames, installDirs);
                } catch (Throwable t) {
                    logger.error("终止支付插件进程后台任务异常", t);
                    showFeedbackLater(I18n.t("插件进程终止任务出现异常，请手动在任务管理器中结束对应进程后重新启动本系统。"),
                            JOptionPane.WARNING_MESSAGE);
                    exitQuietly();
                }
            }
        }, "PaymentPluginTerminator");
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Kills the union of the keyword-matched and install-dir-matched processes; for a pid found by
     * both, putAll keeps the install-dir description. Each kill uses /T, so a child listed later
     * may already have died with its parent's tree, and exit code 128 covers that case. After a
     * pause everything is rescanned; any survivor shows the failure text and exits, otherwise
     * stopping is cleared.
     */
    private static void terminatePluginProcesses(String pluginNames, List<String> installDirs) {
        Map<Integer, String> runningProcs = findRunningPluginProcesses(pluginNames);

        runningProcs.putAll(findProcessesByInstallDir(installDirs));

        logger.info("开始终止支付插件进程树（{} 个进程，插件: {}）", runningProcs.size(), pluginNames);

        KillResult result = new KillResult();
        for (Map.Entry<Integer, String> e : runningProcs.entrySet()) {
            int pid = e.getKey().intValue();
            boolean ok = killProcessTree(pid, e.getValue(), result);
            logger.info("终止插件进程 PID={} 结果: {}", pid, ok ? "成功" : "失败");
        }
        logger.info("支付插件进程终止执行完毕：成功 {} 个，失败 {} 个",
                result.successCount, result.failedCount);
        for (String msg : result.messages) {
            logger.info("插件进程终止执行结果: {}", msg);
        }

        // A short pause before the recheck, so processes still shutting down are less likely to be
        // counted as survivors.
        sleepQuietly(800L);
        boolean clean = isPluginProcessTerminated(pluginNames, installDirs);

        if (!clean) {
            logger.warn("支付插件进程复核未通过，本系统将自动关闭退出");
            showFeedbackLater(buildTerminateFailMessage(pluginNames), JOptionPane.WARNING_MESSAGE);
            exitQuietly();
            return;
        }

        // Clearing the flag lets the next detectAndBlockIfExists call scan fully. If the plugin
        // starts again, the dialog returns.
        stopping = false;
        logger.info("支付插件进程已全部终止，本系统继续正常运行");
        showFeedbackLater(buildTerminateSuccessMessage(pluginNames), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Distinct names joined with "、"; for example, hits named A, B, A give "A、B".
     */
    private static String collectPluginNames(List<PluginHit> hits) {
        Set<String> names = new LinkedHashSet<String>();
        for (PluginHit hit : hits) {
            names.add(hit.name);
        }
        return joinNames(names);
    }

    /**
     * Only hits whose detail is a reg query subkey line are used, meaning it starts with HKEY and
     * contains UNINSTALL. Value lines such as a DisplayName row are ignored. Each key is looked up
     * once thanks to the set, and keys without a parsable UninstallString are skipped.
     */
    private static List<String> collectInstallDirs(List<PluginHit> hits) {
        List<String> installDirs = new ArrayList<String>();
        Set<String> keys = new LinkedHashSet<String>();
        for (PluginHit h : hits) {
            String detail = h.detail;
            if (detail == null) continue;
            String upper = detail.toUpperCase(Locale.ROOT);
            if (upper.startsWith("HKEY") && upper.contains("UNINSTALL")) {
                keys.add(detail.trim());
            }
        }
        for (String key : keys) {
            String uninstallString = queryUninstallString(key);
            if (uninstallString == null || uninstallString.trim().isEmpty()) {
                logger.warn("注册表卸载项缺少 UninstallString: {}", key);
                continue;
            }
            String installDir = extractInstallDir(uninstallString);
            if (installDir != null) {
                installDirs.add(installDir);
            }
        }
        return installDirs;
    }

    private static String extractInstallDir(String uninstallString) {
        String s = uninstallString.trim();
        if (s.startsWith("\"")) {
            int end = s.indexOf('"', 1);
            if (end > 1) {
                s = s.substring(1, end);
            }
        } else {
            int exe = s.toLowerCase(Locale.ROOT).indexOf(".exe");
            // When ".exe" is found after index 0, the cut is just past it; otherwise the cut is at
            // the first space, and with neither the whole string is kept.
            int sp = exe > 0 ? exe + 4 : s.indexOf(' ');
            if (sp > 0) {
                s = s.substring(0, sp);
            }
        }
        String parent = new File(s).getParent();
        if (parent == null) return null;
        // Trailing separators are stripped so that isUnderAnyDir appends exactly one backslash
        // when it builds its prefix.
        while (parent.endsWith("\\") || parent.endsWith("/")) {
            parent = parent.substring(0, parent.length() - 1);
        }
        return parent;
    }

    private static String queryUninstallString(String key) {
        try {
            Process pr = Runtime.getRuntime().exec(new String[]{"reg", "query", key, "/v", "UninstallString"});
            String output = readStream(pr.getInputStream(), Charset.forName("GBK"));
            pr.waitFor();
            closeStreams(pr);
            for (String line : output.split("\\r?\\n")) {
                String trimmed = line.trim();
                if (trimmed.toUpperCase(Locale.ROOT).contains("UNINSTALLSTRING")) {
                    int idx = trimmed.toUpperCase(Locale.ROOT).indexOf("REG_SZ");
                    if (idx >= 0) {
                        return trimmed.substring(idx + "REG_SZ".length()).trim();
                    }
                }
            }
            return null;
        } catch (Exception e) {
            logger.warn("读取 UninstallString 失败: {}，{}", key, e.getMessage());
            return null;
        }
    }

    /**
     * Termination counts as verified only when both the keyword scan and the install-dir scan find
     * nothing.
     */
    private static boolean isPluginProcessTerminated(String pluginNames, List<String> installDirs) {
        return findRunningPluginProcesses(pluginNames).isEmpty()
                && findProcessesByInstallDir(installDirs).isEmpty();
    }

    /**
     * Maps the joined names back to keywords and makes two passes. Tasklist rows come first, each
     * keeping the CSV line as its description. Executable paths follow and add only pids not
     * already present. An empty keyword set returns an empty map without starting any process.
     */
    private static Map<Integer, String> findRunningPluginProcesses(String pluginNames) {
        Map<Integer, String> result = new LinkedHashMap<Integer, String>();
        Set<String> keywords = collectKeywords(pluginNames);
        if (keywords.isEmpty()) {
            return result;
        }

        try {
            Process pr = Runtime.getRuntime().exec(new String[]{"tasklist", "/FO", "CSV", "/NH"});
            String output = readStream(pr.getInputStream(), Charset.forName("GBK"));
            pr.waitFor();
            closeStreams(pr);
            for (String rawLine : output.split("\\r?\\n")) {
                String line = rawLine.trim();
                if (line.isEmpty()) continue;
                Integer pid = parsePidFromTasklistLine(line);
                if (pid != null && pid.intValue() == OWN_PID) continue;
                String lower = line.toLowerCase(Locale.ROOT);
                // Rows whose PID cannot be parsed are dropped even when they match, since without
                // a pid there is nothing to kill.
                if (matchesAnyKeyword(lower, keywords) && pid != null) {
                    if (!result.containsKey(pid)) {
                        result.put(pid, line);
                    }
                }
            }
        } catch (Exception e) {
            logger.warn("实时扫描插件进程名失败: {}", e.getMessage());
        }

        try {
            for (Map.Entry<Integer, String> e : listProcessPaths().entrySet()) {
                if (e.getKey().intValue() == OWN_PID) continue;
                String lower = e.getValue().toLowerCase(Locale.ROOT);
                if (matchesAnyKeyword(lower, keywords) && !result.containsKey(e.getKey())) {
                    result.put(e.getKey(), e.getValue());
                }
            }
        } catch (Exception e) {
            logger.warn("实时扫描插件进程路径失败: {}", e.getMessage());
        }
        return result;
    }

    /**
     * A null or empty directory list returns an empty map without listing any processes.
     */
    private static Map<Integer, String> findProcessesByInstallDir(List<String> installDirs) {
        Map<Integer, String> result = new LinkedHashMap<Integer, String>();
        if (installDirs == null || installDirs.isEmpty()) {
            return result;
        }
        try {
            for (Map.Entry<Integer, String> e : listProcessPaths().entrySet()) {
                if (e.getKey().intValue() == OWN_PID) continue;
                if (isUnderAnyDir(e.getValue(), installDirs)) {
                    result.put(e.getKey(), e.getValue());
                }
            }
        } catch (Exception e) {
            logger.warn("按安装目录扫描插件进程失败: {}", e.getMessage());
        }
        return result;
    }

    /**
     * The comparison ignores case and treats '/' as '\'. It requires either equality or a
     * separator right after the directory, so C:\Foo matches C:\Foo\a.exe but not C:\Foobar\a.exe.
     */
    private static boolean isUnderAnyDir(String exePath, List<String> installDirs) {
        if (exePath == null || exePath.isEmpty() || installDirs == null || installDirs.isEmpty()) {
            return false;
        }
        String lowerPath = exePath.toLowerCase(Locale.ROOT).replace('/', '\\');
        for (String dir : installDirs) {
            if (dir == null || dir.isEmpty()) continue;
            String lowerDir = dir.toLowerCase(Locale.ROOT).replace('/', '\\');
            if (lowerPath.equals(lowerDir) || lowerPath.startsWith(lowerDir + "\\")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits the names on "、" and collects the lower-cased keywords of each row whose display name
     * matches. Unknown names are ignored, and "" yields an empty set. For example, "A、B" gives the
     * keywords of both rows.
     */
    private static Set<String> collectKeywords(String pluginNames) {
        Set<String> keywords = new LinkedHashSet<String>();
        for (String[] group : PLUGIN_KEYWORDS) {
            for (String name : pluginNames.split("、")) {
                if (group[0].equals(name.trim())) {
                    for (int i = 1; i < group.length; i++) {
                        if (!group[i].isEmpty()) {
                            keywords.add(group[i].toLowerCase(Locale.ROOT));
                        }
                    }
                    break;
                }
            }
        }
        return keywords;
    }

    /**
     * The content must already be lower-cased, because the keywords in the set are.
     */
    private static boolean matchesAnyKeyword(String lowerContent, Set<String> keywords) {
        for (String keyword : keywords) {
            if (lowerContent.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs taskkill /F /T, which forces the process and its child tree down. Exit code 0 counts as
     * success. Any other code except 128 counts as a failure, recording taskkill's output, or the
     * code when the output is empty. Exceptions are counted as failures too.
     */
    private static boolean killProcessTree(int pid, String procDesc, KillResult result) {
        try {
            Process p = Runtime.getRuntime().exec(
                    new String[]{"taskkill", "/F", "/T", "/PID", String.valueOf(pid)});
            String output = readStream(p.getInputStream(), Charset.forName("GBK"));
            int code = p.waitFor();
            closeStreams(p);
            if (code == 0) {
                result.successCount++;
                result.messages.add("已终止 PID=" + pid + "：" + procDesc);
                return true;
            }
            // 128: the process was already gone, taken down with its tree
            if (code == 128) {
                result.successCount++;
                result.messages.add("已终止 PID=" + pid + "（进程已随进程树退出）：" + procDesc);
                return true;
            }
            result.failedCount++;
            result.messages.add("终止失败 PID=" + pid + "："
                    + (output.trim().isEmpty() ? "错误码 " + code : output.trim()));
            logger.warn("插件进程终止失败: PID={} {}，退出码={}，输出={}", pid, procDesc, code, output.trim());
            return false;
        } catch (Exception ex) {
            result.failedCount++;
            result.messages.add("终止异常 PID=" + pid + "：" + ex.getMessage());
            logger.error("插件进程终止异常: PID={} {}", pid, procDesc, ex);
            return false;
        }
    }

    /**
     * Joins the names in set order with "、" and no leading separator; an empty set gives "".
     */
    private static String joinNames(Set<String> names) {
        StringBuilder sb = new StringBuilder();
        for (String n : names) {
            if (sb.length() > 0) sb.append("、");
            sb.append(n);
        }
        return sb.toString();
    }

    /**
     * Waits 1.5 seconds on the calling thread, then calls System.exit(0), using exit code 0 on the
     * failure paths as well. Dialogs queued by showFeedbackLater do not delay the exit.
     */
    private static void exitQuietly() {
        try {
            Thread.sleep(1500);
        } catch (InterruptedException ignored) {
            // The interrupt flag is restored so callers further up can still see it.
            Thread.currentThread().interrupt();
        }
        try {
            System.exit(0);
        } catch (Exception e) {
        }
    }

    /**
     * Same sleep-and-restore-interrupt pattern as exitQuietly, without exiting.
     */
    private static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Posts the dialog to the Swing event thread, so the worker thread never touches Swing
     * directly, and returns immediately.
     */
    private static void showFeedbackLater(final String message, final int messageType) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    JOptionPane.showMessageDialog(null, message, I18n.t("支付插件检测"), messageType);
                } catch (Exception e) {
                    logger.error("展示插件终止结果反馈失败", e);
                }
            }
        });
    }

    /**
     * Builds the choice text: the deduplicated names, then one "  - name：来源[source] detail" line
     * per hit with its PID when known. The fixed explanations of the two buttons follow.
     */
    private static String buildChoiceMessage(List<PluginHit> hits) {
        Set<String> names = new LinkedHashSet<String>();
        StringBuilder details = new StringBuilder();
        for (PluginHit hit : hits) {
            names.add(hit.name);
            if (details.length() > 0) details.append("\n");
            details.append("  - ").append(hit.name)
                   .append("：来源[").append(hit.source).append("] ").append(hit.detail);
            if (hit.pid != null) {
                details.append(" [PID=").append(hit.pid).append("]");
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("检测到您的电脑存在支付插件（").append(joinNames(names))
          .append("）。").append("为保障资金与数据安全，请选择处理方式：\n\n");
        sb.append("命中详情：\n").append(details).append("\n\n");
        sb.append("「终止插件进程」— 本系统将自动结束以上插件的进程(仅插件自身，不影响本系统)，随后可正常使用；\n");
        sb.append("「保留插件进程」— 保留插件继续运行，本系统将自动关闭退出。\n\n");
        sb.append("建议通过 控制面板 → 程序和功能 彻底卸载上述插件，避免重复提示。");
        return sb.toString();
    }

    /**
     * Success text, shown after the recheck finds no survivors.
     */
    private static String buildTerminateSuccessMessage(String pluginNames) {
        return "支付插件（" + pluginNames + "）的进程已成功终止，本系统可正常使用。\n\n"
                + "注意：如需在本系统运行期间重新使用该插件，请先正常退出本系统；\n"
                + "建议通过 控制面板 → 程序和功能 彻底卸载该插件，避免再次提示。";
    }

    /**
     * Failure text, shown just before exitQuietly when the recheck still finds plugin processes.
     */
    private static String buildTerminateFailMessage(String pluginNames) {
        return "支付插件（" + pluginNames + "）的进程未能完全终止"
                + "（可能权限不足或被守护进程重新拉起）。\n\n"
                + "请按以下方式手动处理后使用本系统：\n"
                + "1) 右下角托盘区找到插件图标 → 右键「退出/退出服务」；\n"
                + "2) 或按 Ctrl+Shift+Esc 打开任务管理器 → 「详细信息」→ 结束对应插件进程；\n"
                + "3) 建议通过 控制面板 → 程序和功能 彻底卸载插件；\n"
                + "4) 若插件由公司统一安装无法退出，请联系信息员处理。\n\n"
                + "本系统即将自动关闭退出。";
    }
}
