/*
 * Holds an online/offline switch that gates uploads, persisted under networkSwitchOn and also
 * driven automatically by a NetworkMonitor. The private constructor restores the saved value and
 * starts the monitor. The monitor's status callbacks pass through handleNetworkStatusChange into
 * setNetworkEnabled, which persists the value, starts or stops WorkTask uploads and notifies
 * listeners. Automatic switching is skipped while the user has manually gone offline, and a hidden
 * switch button forces the network back on.
 */
package com.nortania.acumen.utils;

import com.alibaba.fastjson.JSONObject;
import com.nortania.clientHeart.NetworkMonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import main.WorkTask;

public class NetworkSwitchManager {

    public static final String CONFIG_KEY_NETWORK_SWITCH_ON = "networkSwitchOn";

    private static NetworkSwitchManager instance;

    private volatile boolean networkEnabled;

    /**
     * Copy-on-write so listeners can be added or removed while setNetworkEnabled iterates over
     * them.
     */
    private final List<Consumer<Boolean>> listeners = new CopyOnWriteArrayList<>();

    private NetworkMonitor networkMonitor;

    private volatile boolean manuallySwitchedToOffline = false;
    
    private volatile boolean switchButtonVisible = true;
    
    private volatile boolean isFirstDetection = true;

    private NetworkSwitchManager() {
        String configValue = ConfigProperties.getProperty(CONFIG_KEY_NETWORK_SWITCH_ON, Boolean.TRUE.toString());
        this.networkEnabled = Boolean.parseBoolean(configValue);

        startNetworkMonitoring();
    }

    public static synchronized NetworkSwitchManager getInstance() {
        if (instance == null) {
            instance = new NetworkSwitchManager();
        }
        return instance;
    }

    public boolean isNetworkEnabled() {
        return networkEnabled;
    }

    public boolean isOfflineMode() {
        return !networkEnabled;
    }

    /**
     * Returns without persisting or notifying when the value is unchanged, so repeated monitor
     * callbacks with the same status cause no side effects. A listener that throws has its stack
     * trace printed and the remaining listeners are still called.
     */
    public synchronized void setNetworkEnabled(boolean enabled) {
        if (this.networkEnabled == enabled) {
            return;
        }

        this.networkEnabled = enabled;

        ConfigProperties.setProperty(CONFIG_KEY_NETWORK_SWITCH_ON, String.valueOf(enabled));

        if (networkEnabled) {
            WorkTask.allowUpload();
        } else {
            WorkTask.stopUpload();
        }

        for (Consumer<Boolean> listener : listeners) {
            try {
                listener.accept(enabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean toggle() {
        setNetworkEnabled(!networkEnabled);
        return networkEnabled;
    }

    /**
     * Null and already-registered listeners (by equals) are ignored, so a listener added here is
     * called once per change.
     */
    public void addListener(Consumer<Boolean> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Consumer<Boolean> listener) {
        listeners.remove(listener);
    }

    /**
     * The code is the string "403", and msg and message carry the same text, so callers reading
     * either key get it.
     */
    public JSONObject createBlockedJsonResponse() {
        JSONObject res = new JSONObject();
        res.put("code", "403");
        res.put("msg", "网络已被断网开关拦截，请先开启网络");
        res.put("message", "网络已被断网开关拦截，请先开启网络");
        return res;
    }

    public String createBlockedStringResponse() {
        return createBlockedJsonResponse().toJSONString();
    }
    
    /**
     * Any previous monitor is stopped before a new one is created and started.
     */
    private void startNetworkMonitoring() {
        if (networkMonitor != null) {
            networkMonitor.stopMonitoring();
        }
        
        networkMonitor = new NetworkMonitor(new NetworkMonitor.NetworkStatusListener() {
            @Override
            public void onStatusChanged(NetworkMonitor.NetworkStatus newStatus) {
                handleNetworkStatusChange(newStatus);
            }
        });
        
        networkMonitor.startMonitoring();
    }
    
    public void stopNetworkMonitoring() {
        if (networkMonitor != null) {
            networkMonitor.stopMonitoring();
            networkMonitor = null;
        }
    }
    
    private void handleNetworkStatusChange(NetworkMonitor.NetworkStatus newStatus) {
        // With the switch button hidden, the monitor status is ignored and the network is kept on.
        if (!switchButtonVisible) {
            if (!networkEnabled) {
                setNetworkEnabled(true);
            }
            return;
        }
        
        if (manuallySwitchedToOffline) {
            return;
        }
        
        // DISCONNECTED turns the switch off, and NORMAL or SLOW turn it on; any other status
        // leaves it unchanged.
        if (newStatus == NetworkMonitor.NetworkStatus.DISCONNECTED) {
            if (networkEnabled) {
                setNetworkEnabled(false);
                if (!isFirstDetection) {
                }
            }
        } else if (newStatus == NetworkMonitor.NetworkStatus.NORMAL ||
                   newStatus == NetworkMonitor.NetworkStatus.SLOW) {
            if (!networkEnabled) {
                setNetworkEnabled(true);
                if (!isFirstDetection) {
                }
            }
        }
        
        if (isFirstDetection) {
            isFirstDetection = false;
        }
    }
    
    public void setManuallySwitchedToOffline(boolean manuallySwitched) {
        this.manuallySwitchedToOffline = manuallySwitched;
    }
    
    public boolean isManuallySwitchedToOffline() {
        return manuallySwitchedToOffline;
    }
    
    /**
     * Hiding the button forces the network on and clears the manual-offline flag, so
     * monitor-driven switching resumes if the button is shown again.
     */
    public void setSwitchButtonVisible(boolean visible) {
        this.switchButtonVisible = visible;
        if (!visible) {
            if (!networkEnabled) {
                setNetworkEnabled(true);
            }
            manuallySwitchedToOffline = false;
        }
    }
    
    public boolean isSwitchButtonVisible() {
        return switchButtonVisible;
    }
}
