/*
 * Checks network reachability on a timer by making plain TCP connections and reports one of three
 * states to a listener. Each timer run calls the synchronized checkNetworkStatus, which takes a
 * classification from testConnection and debounces it. testConnection tries the business server
 * first and, only if that fails, a fallback host on port 53. Each probe retries up to three times.
 * The first result is reported immediately; later changes are reported only after three
 * consecutive identical results that differ from the confirmed state. cachedHostIp is static, so
 * every instance in the JVM shares it.
 */
package com.nortania.clientHeart;

import com.nortania.acumen.common.App;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网络状态监控类
 * 使用TCP Socket连接方式检测网络状态:
 *  - 目标使用 主机+端口，并配置超时；
 *  - 每次探测最多尝试 3 次(末次失败才退出)，重试间隔 1 秒，仅消除瞬时抖动；
 *  - 状态迁移需连续 3 次(约 18 秒)探测结果一致才切换，避免网络抖动造成状态误判。
 */
public class NetworkMonitor {
    
    /**
     * 网络状态枚举
     */
    public enum NetworkStatus {
        NORMAL,     // 正常
        SLOW,       // 缓慢
        DISCONNECTED // 断开
    }
    
    /**
     * 网络状态变更监听器
     */
    public interface NetworkStatusListener {
        void onStatusChanged(NetworkStatus status);
    }
    
    // 测试网络连接的目标主机与端口（业务服务器）
    private static final String TEST_HOST = App.Server.SERVER_IP;
    /**
     * The configured port string is converted to an int once, when the class loads.
     */
    private static final int TEST_PORT = Utils.parseInteger(App.Server.SERVER_PORT_1);
    // 兜底探测目标（配置 network.fallbackHost，端口 53）——用于区分"业务服务器不可达"与"完全断网"：
    // 业务服务器不可达但公共网络可达判定为SLOW；二者均不可达才判定为DISCONNECTED。
    private static final String FALLBACK_HOST = ConfigProperties.getProperty("network.fallbackHost", "127.0.0.1");
    private static final int FALLBACK_PORT = 53;
    // TIMEOUT_NORMAL：连接耗时超过该值（毫秒）判定为缓慢；TIMEOUT_SLOW：建连超时时间（毫秒）
    private static final int TIMEOUT_NORMAL = 2000;
    /**
     * A connection that succeeds after more than TIMEOUT_NORMAL but within this limit is
     * classified as SLOW. One that has not connected by this limit counts as a failed attempt.
     */
    private static final int TIMEOUT_SLOW = 4000;
    // 网络检测间隔（毫秒）
    private static final int CHECK_INTERVAL = 6000;
    // 状态稳定化阈值：状态迁移（如 DISCONNECTED→NORMAL）需连续 CONFIRM_TIMES 次探测一致才切换，
    // 默认 3 次（约 18 秒）——在抗误判与检测速度之间折中。
    private static final int CONFIRM_TIMES = 3;
    // 单次探测的尝试次数：仅末次失败才退出
    private static final int RETRY_TIMES = 3;
    // 探测重试间隔（毫秒）
    private static final int RETRY_GAP_MS = 1000;
    // 日志记录器
    private static final Logger logger = LoggerFactory.getLogger(NetworkMonitor.class);
    // 业务服务器地址缓存：探测成功后缓存实际 IP，主机名无法解析时改用该 IP 连接。
    private static String cachedHostIp;
    // 当前网络状态（已稳定确认的状态，CONFIRM_TIMES 次一致后才更新）
    private NetworkStatus currentStatus;
    // 网络状态监控定时器
    private Timer timer;
    // 网络状态变更监听器
    private NetworkStatusListener listener;
    // 待稳定确认的候选状态（与当前稳定状态不同时暂存，连续 CONFIRM_TIMES 次一致才迁移）
    private NetworkStatus pendingStatus;
    // 候选状态已连续保持的探测次数
    private int consecutiveStatusCount = 0;
    
    /**
     * 构造方法
     */
    public NetworkMonitor(NetworkStatusListener listener) {
        this.listener = listener;
        // Null marks that no probe has finished yet. checkNetworkStatus uses that to report the
        // first result without debouncing, and getCurrentStatus returns null until then.
        this.currentStatus = null; // 初始状态设为null
    }
    
    /**
     * 开始监控网络状态
     */
    public void startMonitoring() {
        // 停止已有的定时器
        if (timer != null) {
            // Cancelling first keeps repeated calls from leaving two timers scheduled; a probe still
            // running on the old timer is serialized with new ones. The first check runs immediately.
            timer.cancel();
        }

        // 创建新的定时器并启动
        timer = new Timer(true); // true表示作为守护线程
        // With schedule, each run is timed from the actual start of the previous one. Because the
        // timer has one thread, a slow probe delays later runs instead of overlapping them.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkNetworkStatus();
            }
        }, 0, CHECK_INTERVAL);
    }
    
    /**
     * 停止监控网络状态
     */
    public void stopMonitoring() {
        if (timer != null) {
            // Cancel stops future runs but does not interrupt a probe already in progress.
            // currentStatus keeps its last confirmed value.
            timer.cancel();
            timer = null;
        }
    }
    
    /**
     * 获取当前网络状态
     */
    public NetworkStatus getCurrentStatus() {
        return currentStatus;
    }
    
    /**
     * 检测网络状态；状态迁移需连续 CONFIRM_TIMES 次一致才确认，防抖。
     */
    private synchronized void checkNetworkStatus() {
        // The probe runs while the monitor lock is held and can take many seconds when targets are
        // unreachable.
        NetworkStatus newStatus = testConnection();

        // 首次探测立即确认（给出初始状态，不经防抖）
        if (currentStatus == null) {
            currentStatus = newStatus;
            consecutiveStatusCount = 1;
            if (listener != null) {
                listener.onStatusChanged(currentStatus);
            }
            return;
        }

        // 与稳定状态一致：防抖计数清零保持当前状态
        if (newStatus == currentStatus) {
            consecutiveStatusCount = 0;
            return;
        }

        // 出现与稳定状态不同的探测结果：候选状态累计，连续 CONFIRM_TIMES 次一致才迁移
        if (newStatus != pendingStatus) {
            pendingStatus = newStatus;
            consecutiveStatusCount = 1;
        } else {
            consecutiveStatusCount++;
        }
        // After a switch, pendingStatus equals the new confirmed state. The next identical result
        // takes the early-return branch above, so it is not counted again.
        if (consecutiveStatusCount >= CONFIRM_TIMES) {
            currentStatus = pendingStatus;
            consecutiveStatusCount = 0;
            if (listener != null) {
                listener.onStatusChanged(currentStatus);
            }
        }
    }
    
    /**
     * 测试网络连接状态。先探测业务服务器：
     *  - 目标通且耗时正常 → NORMAL
     *  - 目标通但耗时高 → SLOW
     *  - 目标不通 → 再探测公共网：公共网可达 → SLOW；公共网也不可达 → DISCONNECTED。
     */
    private NetworkStatus testConnection() {
        // The cached IP is used only if TEST_HOST cannot be resolved on this attempt.
        ProbeResult target = probe(TEST_HOST, TEST_PORT, cachedHostIp);
        if (target.success) {
            if (target.ip != null) {
                cachedHostIp = target.ip; // 缓存业务服务器实际 IP
            }
            // 连接成功，根据连接时间判断网络延迟高低
            return target.connectTime <= TIMEOUT_NORMAL ? NetworkStatus.NORMAL : NetworkStatus.SLOW;
        }
        // 目标连接失败，再探测外网兜底（不使用缓存 IP）
        ProbeResult gate = probe(FALLBACK_HOST, FALLBACK_PORT, null);
        if (gate.success) {
            // 公共网通，业务服务器不通：判定为服务器端问题，降级为 SLOW 而非断网
            logger.warn("业务服务器 {}:{} 探测失败({})，但外网({}:{})正常，判定为服务器端问题，不切断网",
                    TEST_HOST, TEST_PORT, target.error, FALLBACK_HOST, FALLBACK_PORT);
            return NetworkStatus.SLOW;
        }
        // 业务服务器和公共网均不可达：判定为断网
        logger.warn("网络探测失败：业务服务器({} : {})，兜底目标({})",
                target.error, gate.error, FALLBACK_HOST);
        return NetworkStatus.DISCONNECTED;
    }

    /**
     * 探测结果。
     */
    private static class ProbeResult {
        boolean success;
        long connectTime; // 连接耗时（ms）
        String ip;        // 命中的实际 IP（连接成功时用于缓存）
        String error;     // 失败原因（排查用）
    }

    /**
     * 对目标做 TCP 探测，失败自动重试（仅消除瞬时抖动）。
     * host 无法解析且 preferredIp 不为空时改用该 IP 建连。
     */
    private ProbeResult probe(String host, int port, String preferredIp) {
        String lastError = null;
        // Worst case is three attempts of up to 4000 ms each plus two 1000 ms gaps, roughly 14 s
        // per probe before name lookup time. Probing both targets can therefore take about twice
        // that.
        for (int attempt = 0; attempt < RETRY_TIMES; attempt++) {
            Socket socket = new Socket();
            long startTime = System.currentTimeMillis();
            try {
                // This constructor attempts a name lookup. When the lookup fails, the address is
                // left unresolved instead of throwing, which the next check relies on.
                InetSocketAddress addr = new InetSocketAddress(host, port);
                if (addr.isUnresolved() && preferredIp != null && !preferredIp.isEmpty()) {
                    // The cached value is an IP literal, so getByName turns it into an address
                    // without a further name lookup.
                    addr = new InetSocketAddress(InetAddress.getByName(preferredIp), port);
                }
                socket.connect(addr, TIMEOUT_SLOW);
                long connectTime = System.currentTimeMillis() - startTime;
                ProbeResult ok = new ProbeResult();
                ok.success = true;
                ok.connectTime = connectTime;
                // Records the remote address actually connected to, so a later unresolvable host
                // name can fall back to it.
                ok.ip = socket.getInetAddress() != null ? socket.getInetAddress().getHostAddress() : preferredIp;
                return ok;
            } catch (SocketTimeoutException e) {
                lastError = "连接超时(" + (System.currentTimeMillis() - startTime) + "ms)";
            } catch (ConnectException e) {
                lastError = "连接被拒绝: " + e.getMessage();
            } catch (UnknownHostException e) {
                lastError = "域名解析失败: " + e.getMessage();
            } catch (IOException e) {
                lastError = e.getMessage();
            } finally {
                // The socket is closed on every attempt, including a successful one, because the
                // probe only measures whether and how fast a connection opens.
                try { socket.close(); } catch (IOException ignored) {}
            }
            // 非末次失败才休息重试，避免无谓等待
            if (attempt < RETRY_TIMES - 1) {
                // An interrupt restores the thread's flag and abandons the remaining attempts,
                // returning a failure carrying the last error.
                try { Thread.sleep(RETRY_GAP_MS); } catch (InterruptedException ie) { Thread.currentThread().interrupt(); break; }
            }
        }
        ProbeResult fail = new ProbeResult();
        fail.success = false;
        fail.error = lastError;
        return fail;
    }
    
    /**
     * 测试方法
     */
    public static void main(String[] args) {
        NetworkMonitor monitor = new NetworkMonitor(new NetworkStatusListener() {
            @Override
            public void onStatusChanged(NetworkStatus status) {
                switch (status) {
                    case NORMAL:
                        System.out.println("网络状态: 正常");
                        break;
                    case SLOW:
                        System.out.println("网络状态: 缓慢");
                        break;
                    case DISCONNECTED:
                        System.out.println("网络状态: 断开");
                        break;
                }
            }
        });
        
        System.out.println("开始网络监听...");
        monitor.startMonitoring();
        
        // 运行一段时间后停止
        try {
            // Because the timer is a daemon, the 30 s sleep keeps the JVM running long enough for
            // about five checks when probes are quick.
            Thread.sleep(30000); // 运行30秒
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        monitor.stopMonitoring();
        System.out.println("停止网络监听");
    }
}
