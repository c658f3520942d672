package com.nortania.acumen.vpn;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.security.Security;
import java.util.Collections;

import lombok.extern.slf4j.Slf4j;

/**
 * Headscale Client VPN 后台守护：
 *  - 首次启动：若无 Tailscale CLI，自动静默安装（依赖内置预认证密钥无人值守注册）
 *  - 守护循环：状态检测与重连、掉线清理 Hosts、失败进入重试休眠、网络异常时熔断
 */
@Slf4j
public class VpnService {

    /**
     * Eager singleton: start, isTunnelUp and the shutdown hook all act on this one instance's
     * flags and worker.
     */
    private static final VpnService INSTANCE = new VpnService();

    public static VpnService getInstance() {
        return INSTANCE;
    }

    /**
     * Never set back to false in this class, so the body of start runs at most once per process.
     */
    private volatile boolean started = false;
    /**
     * Written only by the worker thread (true on a change to Running, false on any other state or
     * when the breaker trips) and read from other threads, hence volatile.
     */
    private volatile boolean tunnelUp = false;   // VPN 隧道在线，供项目检测

    /**
     * VPN 隧道是否就绪：
     *  - true：隧道已 Running；
     *  - false：VPN 不可用（未安装/未启动/异常/熔断）。
     */
    public static boolean isTunnelUp() {
        return getInstance().tunnelUp;
    }

    /**
     * Set by the shutdown hook; the loop only checks it at the top of each round, so a round in
     * progress finishes first.
     */
    private volatile boolean stopFlag = false;
    /**
     * Kept so onExit can interrupt a worker that is sleeping between rounds.
     */
    private volatile Thread worker;

    // 网络熔断：公网连续不通 → down 复测 → 停服务复测；任一步恢复即判定 VPN 所致并熔断，
    // 两步都不通则判定外部真实断网，恢复服务继续重试
    private volatile boolean circuitBroken = false;   // 进程内熔断，不再尝试起服务
    /**
     * Touched only from networkGuard on the worker thread; a success at any point resets it to
     * zero.
     */
    private int probeFailStreak = 0;                  // 连续公网不通次数，2 次才进入因果判定
    private static final String PROBE_HOST = "223.5.5.5"; // 阿里公共 DNS,国内稳定
    private static final String CIRCUIT_FILE = "vpn.disabled"; // 熔断标记文件（跨重启生效）
    /**
     * Comes either from the marker file's text at startup or from breakCircuit; it is used only in
     * log messages.
     */
    private static volatile String circuitReason = "";

    static {
        // 关闭 JVM 的 DNS 正/负缓存：每次 InetAddress 解析都重新查询，
        // 使 VPN 上下线及 Hosts 改动后项目域名的解析结果即时生效。
        Security.setProperty("networkaddress.cache.ttl", "0");
        // These are JVM-wide security properties, so they change lookup caching for every
        // InetAddress call in the process, not just this class.
        Security.setProperty("networkaddress.cache.negative.ttl", "0");
    }

    /** 启动后台服务（幂等）。VPN 未配置/已熔断时线程立即退出，不影响项目内其他功能 */
    public synchronized void start() {
        // The check sits under the method lock, so concurrent callers still launch only one worker
        // and register only one hook.
        if (started) {
            return;
        }
        started = true;
        stopFlag = false;
        worker = new Thread(this::runLoop, "Headscale-VPN");
        // Daemon, so the worker never holds the JVM open; cleanup is left to the shutdown hook
        // registered next.
        worker.setDaemon(true);
        worker.start();
        Runtime.getRuntime().addShutdownHook(new Thread(this::onExit, "Headscale-VPN-Shutdown"));
        log.info("VPN 服务已启动（自动安装/注册 Tailscale，随软件启停）");
    }

    private void runLoop() {
        // Fetched once, so the intervals, server URL, auth key and exit node stay fixed for the
        // life of this loop.
        VpnConfig cfg = VpnConfig.get();
        // 未内置服务器/密钥：VPN 功能休眠，不影响软件
        if (!cfg.isConfigured()) {
            log.warn("VPN 未内置 Headscale 服务器地址或 PreAuth Key（vpn.headscale.url / vpn.headscale.authkey），"
                    + "VPN 功能休眠，不影响软件其他功能");
            return;
        }

        // 已熔断（曾影响整机网络）：不启动、不注册、不占网卡，仅记录一次熔断原因留痕
        if (circuitFile().exists()) {
            circuitBroken = true;
            circuitReason = readFile(circuitFile());
            log.warn("VPN 处于熔断停用状态（曾影响整机网络）: " + circuitReason
                    + "。业务走公网直连不受影响；删除 " + circuitFile().getAbsolutePath() + " 可重试");
            return;
        }

        // Resolved once and passed to every up call in the loop.
        String hostname = localHostname();

        // 本地网段与 VPN 虚拟网段冲突自检：启动 VPN 会建 100.64.0.0/10 路由吃掉本地路由导致断网。
        // 此处提前拦截，事故留痕一次后放弃本次 VPN（不注册、不占网卡），软件其他功能正常。
        if (localSubnetConflicts()) {
            return;
        }

        // 首次启动：未安装 → 静默安装（已安装一次后此处跳过，不阻塞）
        if (!TailscaleCli.isInstalled() && !TailscaleInstaller.install()) {
            return; // 安装失败：不影响软件其他功能
        }

        String lastState = null;
        String lastFailReason = null;
        int upNoEffectCount = 0; // 连续 up 成功但状态仍非 Running 的次数（服务卡死/集群断连信号）
        while (!stopFlag) {
            // Runs before the status query each round; false means the breaker has tripped, and
            // the worker ends for the rest of the process.
            if (!networkGuard()) break; // 网络熔断：不重启、不注册，彻底退出，绝不干涉业务网络
            JSONObject st = TailscaleCli.status();
            String state = TailscaleCli.backendState(st);
            boolean running = "Running".equals(state);

            // 状态变化才记日志（静默）
            if (lastState == null || !lastState.equals(state)) {
                if (running) {
                    String ip = TailscaleCli.tailscaleIps(st);
                    log.info("VPN 已连接，Tailscale IP: " + (ip.isEmpty() ? "未分配" : ip));
                    tunnelUp = true;
                    applyHosts(true);
                    logRouteSelfCheck();
                    checkPublicDns();
                } else {
                    log.info("VPN 状态: " + state + "（断线期间项目域名恢复公网解析直连兜底，恢复后自动切回VPN隧道）");
                    tunnelUp = false;
                    applyHosts(false);
                    checkPublicDns();
                }
                lastState = state;
            }

            if (running) {
                lastFailReason = null; // 成功则清除失败节流
                // Resetting both counters here means only an unbroken run of non-Running rounds
                // escalates the backoff.
                upNoEffectCount = 0;   // Running 视为服务健康，清零卡死计数
                sleepSeconds(cfg.pollIntervalSeconds());
            } else {
                // Windows Service 未运行时 tailscale CLI 无法通信
                // 需要先确保 Tailscale 服务在运行，CLI 才能正常工作
                if (!tailscaleServiceRunning()) {
                    log.info("Tailscale 服务未运行，尝试启动服务");
                    scCommand("start", "Tailscale");
                    sleepSeconds(2);
                }
                // A null result means up succeeded; anything else is the failure reason string
                // that is used to throttle log lines.
                String failReason = TailscaleCli.up(cfg.serverUrl(), cfg.authKey(), hostname);
                if (failReason == null) {
                    lastFailReason = null;
                    // 出口节点挂接：配置了出口节点才设置。
                    // 失败只记日志不阻断，本次以仅隧道模式运行，下次重连自动重试。
                    String exitNode = cfg.exitNode();
                    if (!exitNode.isEmpty()) {
                        String err = TailscaleCli.setExitNode(exitNode, cfg.allowLanAccess());
                        if (err != null) {
                            log.warn("VPN 出口节点(" + exitNode + ")设置失败: " + err + "，本次以仅隧道模式运行，下次重连自动重试");
                        }
                    }
                    // up 成功但状态仍非 Running：累计卡死信号
                    upNoEffectCount++;
                    if (upNoEffectCount >= 10) {
                        log.warn("VPN 连续 " + upNoEffectCount + " 次 up 无效（状态机疑似卡死），执行 tailscale down 重置后重试");
                        TailscaleCli.down();
                        upNoEffectCount = 0;
                        sleepSeconds(cfg.pollIntervalSeconds());
                    } else if (upNoEffectCount >= 3) {
                        // 连续 up 成功但状态始终非 Running → 很可能集群断连/服务卡死，
                        // 按注册重试间隔节流，避免短周期频繁重建网络接口拖垮全机网络
                        log.warn("VPN 状态持续未就绪（连续 " + upNoEffectCount + " 次 up 无效），"
                                + "退避 " + cfg.registerRetrySeconds() + " 秒防止频繁重建网络接口");
                        sleepSeconds(cfg.registerRetrySeconds());
                    } else {
                        sleepSeconds(cfg.pollIntervalSeconds());
                    }
                } else {
                    // 注册失败：仅在原因变化时记一条，避免刷屏
                    if (!failReason.equals(lastFailReason)) {
                        log.warn("VPN 注册失败: " + failReason + "，"
                                + cfg.registerRetrySeconds() + " 秒后自动重试");
                        lastFailReason = failReason;
                    }
                    sleepSeconds(cfg.registerRetrySeconds());
                }
            }
        }
    }

    /**
     * 本地网段与 VPN 虚拟网段(100.64.0.0/10)冲突自检。
     * 触发场景：本机网卡分到 100.64~127.x.x（CGNAT 地段）+ 启动 VPN 建 /10 路由 →
     * 路由吃掉本地回程导致断网。VPN 用的正是 100.64.0.0 ~ 100.127.255.255，两者重叠必断网。
     * 检测到重叠：记一次事故留痕并返回 true（调用方跳过本次 VPN），不崩软件；其他功能不受影响。
     */
    private static boolean localSubnetConflicts() {
        try {
            final int vpnBase = (100 << 24) | (64 << 16);      // 100.64.0.0
            final int vpnMask = 0xFFC00000;                    // 255.192.0.0
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // 跳过：未启用网卡 / 回环 / 虚拟子接口，只查真实网卡
                if (!nif.isUp() || nif.isLoopback() || nif.isVirtual()) continue;
                // 跳过 VPN 自身网卡（上次进程遗留仍在线时带 100.64/10 地址，不算冲突）
                String dn = nif.getDisplayName();
                // Matched by display-name substring, so an adapter left up by a previous run that
                // carries a 100.64/10 address is not counted as a conflict.
                if (dn != null && dn.contains("Tailscale")) continue;
                for (InterfaceAddress ia : nif.getInterfaceAddresses()) {
                    InetAddress addr = ia.getAddress();
                    if (!(addr instanceof Inet4Address)) continue;
                    byte[] a = addr.getAddress();
                    // The & 0xFF undoes Java's signed bytes; for example, byte -56 becomes 200
                    // before it is shifted into place.
                    int v = ((a[0] & 0xFF) << 24) | ((a[1] & 0xFF) << 16) | ((a[2] & 0xFF) << 8) | (a[3] & 0xFF);
                    // 本地IP 落在 VPN /10 段内 → 与虚拟网段重叠（CGNAT 撞段），启动 VPN 必吃本地路由断网
                    if ((v & vpnMask) == vpnBase) {
                        log.error("检测到本地网段与 VPN 虚拟网段冲突: " + nif.getName() + " 地址="
                                + addr.getHostAddress() + " 属于 100.64.0.0/10（CGNAT）。"
                                + "启动 VPN 会吃掉本地路由导致整机断网，本次跳过 VPN。"
                                + "如需使用 VPN 请修改本地路由器网段（如 192.168.x.x）后重启软件");
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable t) {
            log.warn("本地网段冲突检测异常(忽略并继续): " + t);
            return false; // 检测本身异常不阻断
        }
    }

    /** JVM 退出：摘除 Hosts 条目 + 中断守护线程 + 拉下 Tailscale */
    private void onExit() {
        // stopFlag is set before the interrupt, so a woken worker sees it at the next loop check
        // instead of starting another round.
        stopFlag = true;
        applyHosts(false);
        if (worker != null) {
            worker.interrupt();
        }
        try {
            // down runs only when it could have been brought up; exceptions are swallowed because
            // the JVM is already exiting.
            if (VpnConfig.get().isConfigured() && TailscaleCli.isInstalled()) {
                TailscaleCli.down();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 维护 hosts 条目，仅 VPN_ROUTE_APP 开启时生效。
     * 已上线 → 项目域名走隧道 100.64.0.5；否则 → 移除（直连/公网兜底）。
     */
    private void applyHosts(boolean online) {
        if (!App.Server.VPN_ROUTE_APP) {
            return; // 未开启隧道路由：不写 hosts，全部直连公网
        }
        // This address must match the one logRouteSelfCheck expects, or the self-check will always
        // report a direct connection.
        VpnHostsManager.apply(online, "100.64.0.5", VpnConfig.get().hostsDomains());
    }

    /**
     * 自检：实际解析项目 hosts 域名，看是否指向 VPN 隧道 100.64.0.5，并记录结果。
     * 仅 VPN_ROUTE_APP=true 才有意义（false 时 hosts 压根没写，跳过）。
     * 后台线程跑，并按 Thread.sleep 重试：VPN 刚 Running 那一刻 hosts 解析可能还没生效，
     * 最多重试 15 次、间隔 2s，兜住“状态更新后立即解析还来不及生效”的时序毛刺；
     * 其他异常记为解析失败，绝不传播崩进程。
     */
    private void logRouteSelfCheck() {
        if (!App.Server.VPN_ROUTE_APP) {
            return;
        }
        // Runs on its own thread because each domain can take up to 14 sleeps of 2 seconds (28
        // seconds), which would otherwise stall the guard loop.
        Thread r = new Thread(() -> {
            String want = "100.64.0.5";
            for (String domain : VpnConfig.get().hostsDomains()) {
                String got = null;
                boolean ok = false;
                for (int i = 1; i <= 15 && !ok; i++) {
                    try {
                        got = InetAddress.getByName(domain).getHostAddress();
                        ok = want.equals(got);
                        // No sleep after the 15th attempt; the loop ends and the last result is
                        // logged.
                        if (!ok && i < 15) {
                            Thread.sleep(2000);
                        }
                    } catch (InterruptedException ie) {
                        // 线程被中断：恢复中断标志、立即退出，不阻塞关停
                        Thread.currentThread().interrupt();
                        return;
                    } catch (Exception e) {
                        // A lookup error stops the retries for this domain only; got carries the
                        // error text into the log line below.
                        got = "解析失败(" + e.getMessage() + ")";
                        break;
                    }
                }
                log.info("VPN 路由自检: " + domain + " -> " + got
                        + (ok ? " [走隧道]" : " [未走隧道,直连兜底]"));
            }
        }, "VPN-Route-SelfCheck");
        r.setDaemon(true);
        r.start();
    }

    /**
     * 公网 DNS 自检：VPN 上下线可能让系统 DNS 被切到 100.100.100.100，若隧道未通，
     * 整机公网域名解析失败、微信发不出。
     * 此处主动解析一个公网域名，把真实结果打进日志留痕：解析到 100.100.100.100(隧道内地址) 即判定 DNS 被 VPN 接管。
     * 只检测、异常只记日志，不改任何网络状态。仅 VPN_ENABLED 才查。
     */
    private void checkPublicDns() {
        if (!App.Server.VPN_ENABLED) {
            return;
        }
        try {
            // With caching turned off in the static block, this lookup reflects the system DNS at
            // the moment of the check.
            String ip = InetAddress.getByName("www.baidu.com").getHostAddress();
            if ("100.100.100.100".equals(ip)) {
                log.error("公网 DNS 异常: 被 VPN 接管到 100.100.100.100（隧道内地址）"
                        + "，隧道未通时整机域名解析失败、微信发不出");
            } else {
                log.info("公网 DNS 自检: www.baidu.com -> " + ip + " [正常]");
            }
        } catch (Exception e) {
            log.error("公网 DNS 解析失败: " + e.getMessage()
                    + "——若网络实际可用，则疑为 DNS 被 VPN 切换，可用 ipconfig /all 核对 DNS 服务器是否为 100.100.100.100");
        }
    }

    /**
     * 每轮守护前的网络熔断保护：探测国内公网（阿里 DNS）。
     * 判定算法：公网连续 2 次不通 → 先 down() 复测，恢复则熔断；仍不通再停服务复测，恢复则熔断；
     * 均不通 → 判定外部真实断网，恢复服务并继续正常重试。
     * 返回 false（已熔断）→ runLoop 立即退出不注册。
     */
    private boolean networkGuard() {
        // Once the breaker has tripped, every later call returns false without probing.
        if (circuitBroken) {
            return false;
        }
        if (pingOk(PROBE_HOST)) {
            probeFailStreak = 0;
            return true;
        }
        probeFailStreak++;
        // The first failure only warns; the second consecutive failure runs the two-stage cause
        // check below.
        if (probeFailStreak < 2) {
            log.warn("公网探测失败(" + probeFailStreak + "/2): " + PROBE_HOST + " 不通，下轮复核");
            return true; // 1 次失败容错，防偶发抖动误报
        }
        log.warn("公网连续探测失败，因果判定是否 VPN 所致（down 复测 -> 停服务复测）");

        // 阶段1：仅 down（停隧道，Tailscale 服务还在）复测
        com.nortania.acumen.vpn.TailscaleCli.down();
        sleepSeconds(3); // 等待路由/网卡恢复
        if (pingOk(PROBE_HOST)) {
            probeFailStreak = 0;
            return breakCircuit("tailscale down 即恢复（隧道层影响网络）");
        }

        // 阶段2：连 Tailscale 服务一起停复测 —— down 无效时验证是否服务层影响网络
        scCommand("stop", "Tailscale");
        sleepSeconds(3);
        if (pingOk(PROBE_HOST)) {
            probeFailStreak = 0;
            return breakCircuit("停止 Tailscale 服务即恢复（服务层影响网络）");
        }

        // 停服务后仍不通：排除 VPN → 外部真实断网，不熔断；
        // 恢复服务并继续正常重试，网络恢复后 VPN 自动重连。
        probeFailStreak = 0;
        log.info("停服务后公网仍不通，判定为外部真实断网（与 VPN 无关），恢复服务并继续正常重试，不熔断");
        // Restarts the service stopped in stage 2; the loop then carries on, and up reconnects
        // once the network returns.
        scCommand("start", "Tailscale");
        return true;
    }

    /**
     * 熔断：停服务 + 设置手动启动，根除 VPN 对整机网络的影响；
     * 写标记文件跨重启生效。返回 false 终止守护。留痕为错误级日志。
     */
    private boolean breakCircuit(String reason) {
        // Setting the flag first makes every later networkGuard call return false, even if the
        // commands below fail silently.
        circuitBroken = true;
        circuitReason = reason;
        // 停服务 + 改手动启动：重启软件/电脑后也不会自动起来再拖断网
        scCommand("stop", "Tailscale");
        // sc expects "start=" and its value as separate arguments, so they are passed as two array
        // elements.
        scCommand("config", "Tailscale", "start=", "demand");
        tunnelUp = false;
        applyHosts(false);
        String msg = "VPN 已自动熔断: " + reason
                + "，已停止 Tailscale 服务并设为手动启动，业务恢复公网直连不受影响；"
                + "删除 " + circuitFile().getAbsolutePath() + " 可重试";
        log.error(msg); // 免打扰：仅本地日志，不上屏不弹窗
        try {
            // A failed write loses only persistence across restarts; the in-process breaker is
            // already set.
            writeText(circuitFile(), reason);
        } catch (Exception e) {
            log.warn("熔断标记文件写入失败（本次进程内熔断仍有效）: " + e.getMessage());
        }
        return false;
    }

    /**
     * 真实可达性探测：调用系统 ping 探测国内公网，经 TailscaleCli.exec 带超时执行，
     * 不用 InetAddress.isReachable。只判定“通/不通”。
     */
    private boolean pingOk(String ip) {
        try {
            // ping -n 2 发 2 包，-w 1000 单包超时 ms，整体 8s 超时
            com.nortania.acumen.vpn.TailscaleCli.CmdResult r = TailscaleCli.exec(8000,
                    "ping", "-n", "2", "-w", "1000", ip);
            // Reachability is decided by the command's success flag; a null result or an exception
            // counts as unreachable.
            return r != null && r.success();
        } catch (Exception e) {
            return false;
        }
    }

    /** 执行 sc 服务命令，失败静默 */
    private void scCommand(String... args) {
        try {
            // Prepends "sc", so ("config","Tailscale","start=","demand") runs as sc config
            // Tailscale start= demand.
            String[] cmd = new String[args.length + 1];
            cmd[0] = "sc";
            System.arraycopy(args, 0, cmd, 1, args.length);
            com.nortania.acumen.vpn.TailscaleCli.exec(10000, cmd);
        } catch (Exception ignore) {
        }
    }

    /**
     * 检测 Tailscale Windows Service 是否在运行。
     * Service 未运行时 tailscale CLI 无法与之通信，
     * 需要先 sc start Tailscale 才能正常使用 CLI。
     */
    private boolean tailscaleServiceRunning() {
        try {
            // sc query 输出的 STATE 行包含 "RUNNING"
            com.nortania.acumen.vpn.TailscaleCli.CmdResult r = TailscaleCli.exec(8000,
                    "sc", "query", "Tailscale");
            // Only output containing RUNNING counts; STOPPED or START_PENDING, or a failed query,
            // leads to an sc start attempt.
            return r != null && r.success() && r.output != null && r.output.contains("RUNNING");
        } catch (Exception e) {
            return false;
        }
    }

    /** 熔断标记文件：存放在软件工作目录，跨进程重启生效 */
    private File circuitFile() {
        // Resolved against user.dir each time, so the marker location follows the process working
        // directory.
        return new File(System.getProperty("user.dir"), CIRCUIT_FILE);
    }

    private static String readFile(File f) {
        try {
            // trim drops a trailing newline if the file was edited by hand; any read error yields
            // an empty reason.
            return new String(Files.readAllBytes(f.toPath()), "UTF-8").trim();
        } catch (Exception e) {
            return "";
        }
    }

    private static void writeText(File f, String s) throws Exception {
        Files.write(f.toPath(), s.getBytes("UTF-8"));
    }

    private static String localHostname() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            // A fixed name is registered when the local host name cannot be resolved.
            return "foodclient-terminal";
        }
    }

    private static void sleepSeconds(int seconds) {
        try {
            // The long multiply keeps large second counts from overflowing int. On interrupt it
            // returns early and restores the flag; the loop itself checks only stopFlag.
            Thread.sleep(seconds * 1000L);
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
        }
    }
}
