/*
 * Tracks network connectivity reported by callers and announces confirmed changes by voice after a
 * debounce period. updatePhysicalNetworkStatus records the raw level at once. When the new status
 * disagrees with the last confirmed (stable) status, it stamps the change time, stores the target
 * and schedules a pool task that sleeps for the configured debounce time. On waking, the task
 * commits the stable status and speaks only if no later differing update arrived meanwhile and the
 * physical status still matches the target. forceUpdatePhysicalNetworkStatus and reset set both
 * statuses directly and clear the pending flag, so sleeping tasks exit without speaking.
 */
package com.nortania.acumen.utils;

import com.nortania.acumen.i18n.I18n;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import main.ThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkStatusManager {

    private static final Logger logger = LoggerFactory.getLogger(NetworkStatusManager.class);

    /**
     * Lazily created in the synchronized getInstance, so all callers share one instance.
     */
    private static NetworkStatusManager instance;

    /**
     * Volatile because the debounce tasks read these from pool threads while callers write them.
     */
    private volatile boolean physicalNetworkStatus = true;

    private volatile boolean stableNetworkStatus = true;

    private volatile int networkStatusLevel = 0;

    /**
     * Stamped only when an update differs from the stable status, not on every update. The
     * debounce tasks compare against it to tell whether a newer change came after they were
     * scheduled.
     */
    private AtomicLong lastPhysicalStatusChangeTime = new AtomicLong(0);

    private AtomicBoolean pendingAnnouncement = new AtomicBoolean(false);

    private AtomicBoolean pendingTargetStableStatus = new AtomicBoolean(true);

    private static final String NETWORK_DISCONNECTED_MSG = I18n.t("网络异常,请检查网络连接");
    private static final String NETWORK_RECOVERED_MSG = I18n.t("网络已恢复");

    private NetworkStatusManager() {
        this.physicalNetworkStatus = true;
        this.stableNetworkStatus = true;
        this.networkStatusLevel = 0;
        this.lastPhysicalStatusChangeTime.set(System.currentTimeMillis());
    }

    public static synchronized NetworkStatusManager getInstance() {
        if (instance == null) {
            instance = new NetworkStatusManager();
        }
        return instance;
    }

    /**
     * Level 2 is the only value treated as disconnected; every other level counts as connected,
     * and the raw level is kept for getNetworkStatusLevel.
     */
    public void updatePhysicalNetworkStatus(int statusLevel) {
        boolean isConnected = (statusLevel != 2);

        this.physicalNetworkStatus = isConnected;
        this.networkStatusLevel = statusLevel;

        logger.debug("物理网络状态更新: 状态级别={}, 连接状态={}",
                new Object[]{statusLevel, isConnected ? I18n.t("连接") : "断开"});

        handleNetworkStatusChangeForAnnouncement(isConnected);
    }

    private void handleNetworkStatusChangeForAnnouncement(boolean isConnected) {
        boolean currentStableStatus = this.stableNetworkStatus;

        // An update that agrees with the stable status schedules nothing and leaves the change
        // time as is. With a 3 s debounce, a disconnect at t=0 followed by a reconnect at t=1
        // returns here. The task from t=0 then wakes at t=3, sees physical connected against
        // target disconnected, and cancels.
        if (currentStableStatus == isConnected) {
            logger.debug("稳定网络状态未变化,当前稳定状态: {}",
                    isConnected ? I18n.t("连接") : "断开");
            return;
        }

        logger.info("稳定网络状态可能变化: {} -> {}",
                currentStableStatus ? I18n.t("连接") : "断开",
                isConnected ? I18n.t("连接") : "断开");

        long changeTime = System.currentTimeMillis();
        this.lastPhysicalStatusChangeTime.set(changeTime);

        this.pendingTargetStableStatus.set(isConnected);

        this.pendingAnnouncement.set(true);

        int debounceSeconds = ConfigProperties.getNetworkVoiceDebounceTime();
        final long debounceDelay = debounceSeconds * 1000;

        // 防抖：等待后确认物理状态已稳定才播报
        ThreadPool.execute(() -> {
            try {
                Thread.sleep(debounceDelay);

                if (!pendingAnnouncement.get()) {
                    return;
                }

                long elapsedTime = System.currentTimeMillis() - lastPhysicalStatusChangeTime.get();

                // A later differing update re-stamped the change time, so this older task steps
                // aside and lets the newer one decide. For example, disconnect at t=0, reconnect
                // at t=1 and disconnect at t=2: the t=0 task sees 1 s elapsed (< 3 s) at t=3,
                // while the t=2 task wakes at t=5 with 3 s elapsed and announces.
                if (elapsedTime < debounceDelay) {
                    logger.debug("物理网络状态仍在波动,不执行播报");
                    return;
                }

                boolean targetStableStatus = pendingTargetStableStatus.get();

                if (physicalNetworkStatus == targetStableStatus) {
                    announceNetworkStatus(targetStableStatus);

                    // Committed even when voice announcement is switched off, because
                    // announceNetworkStatus only returns early in that case and this line still
                    // runs.
                    stableNetworkStatus = targetStableStatus;

                    pendingAnnouncement.set(false);

                    logger.info("稳定网络状态已确认,执行语音播报: {}",
                            targetStableStatus ? I18n.t("网络已恢复") : "网络异常");
                } else {
                    logger.info("当前物理网络状态已变化,取消播报过时信息. 待播报={}, 当前物理状态={}",
                            targetStableStatus ? I18n.t("网络已恢复") : "网络异常",
                            physicalNetworkStatus ? I18n.t("连接") : "断开");
                    pendingAnnouncement.set(false);
                }

            } catch (InterruptedException e) {
                logger.error("防抖等待线程被中断", e);
            }
        });
    }

    private void announceNetworkStatus(boolean isConnected) {
        if (!isNetworkVoiceAnnouncementEnabled()) {
            logger.debug("网络状态语音播报功能已关闭");
            return;
        }

        String message = isConnected ? NETWORK_RECOVERED_MSG : NETWORK_DISCONNECTED_MSG;

        int volume = ConfigProperties.getNetworkVoiceVolume();
        int rate = ConfigProperties.getNetworkVoiceRate();

        logger.info("播报网络状态: {}, 音量: {}, 语速: {}", new Object[]{message, volume, rate});

        VoiceTools.speakingTextWithConfig(message, volume, rate);
    }

    /**
     * A missing key defaults to "true", and a failure while reading is logged and also treated as
     * enabled.
     */
    private boolean isNetworkVoiceAnnouncementEnabled() {
        try {
            String enabled = ConfigProperties.getProperty(
                    ConfigProperties.NETWORK_VOICE_ANNOUNCEMENT_ENABLED,
                    "true");
            return Boolean.parseBoolean(enabled);
        } catch (Exception e) {
            logger.error("读取网络状态语音播报配置失败", e);
            return true;
        }
    }

    public void setNetworkVoiceAnnouncementEnabled(boolean enabled) {
        try {
            ConfigProperties.setProperty(
                    ConfigProperties.NETWORK_VOICE_ANNOUNCEMENT_ENABLED,
                    String.valueOf(enabled));
            logger.info("网络状态语音播报功能已设置为: {}", enabled ? "开启" : I18n.t("关闭"));
        } catch (Exception e) {
            logger.error("保存网络状态语音播报配置失败", e);
        }
    }

    public boolean getPhysicalNetworkStatus() {
        return this.physicalNetworkStatus;
    }

    public boolean getStableNetworkStatus() {
        return this.stableNetworkStatus;
    }

    public int getNetworkStatusLevel() {
        return this.networkStatusLevel;
    }

    /**
     * Sets all state without any announcement, mapping connected to level 0 and disconnected to
     * level 2. Clearing the pending flag makes any sleeping debounce task return on waking.
     */
    public void forceUpdatePhysicalNetworkStatus(boolean isConnected) {
        this.physicalNetworkStatus = isConnected;
        this.stableNetworkStatus = isConnected;
        this.networkStatusLevel = isConnected ? 0 : 2;
        this.lastPhysicalStatusChangeTime.set(System.currentTimeMillis());
        this.pendingAnnouncement.set(false);
        logger.info("强制更新网络状态: 物理={}, 稳定={}, 级别={}",
                new Object[]{isConnected ? I18n.t("连接") : "断开",
                        isConnected ? I18n.t("连接") : "断开",
                        this.networkStatusLevel});
    }

    public void reset() {
        this.physicalNetworkStatus = true;
        this.stableNetworkStatus = true;
        this.networkStatusLevel = 0;
        this.lastPhysicalStatusChangeTime.set(System.currentTimeMillis());
        this.pendingAnnouncement.set(false);
        this.pendingTargetStableStatus.set(true);
        logger.info("网络状态管理器已重置");
    }
}
