/*
 * Resolves the log directory once per process and publishes it as the ycyun.log.dir system
 * property so later readers see the same value. Sources are tried in order: an existing system
 * property, then that key in config.properties in the working directory, then logs under the user
 * home. The directory is created if it does not yet exist.
 */
package com.nortania.acumen.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * 日志目录解析辅助类。
 *
 * <p>优先级：system property ycyun.log.dir > config.properties ycyun.log.dir > ~/logs。</p>
 */
public final class LogDir {

    public static final String PROP = "ycyun.log.dir";
    private static final String CONFIG_KEY = "ycyun.log.dir";

    /**
     * Guarded by the class lock in apply, so resolution runs at most once per process.
     */
    private static boolean applied = false;

    private LogDir() {}

    /** 确保 ycyun.log.dir 已解析并写入 system property。多次调用幂等。 */
    public static synchronized void apply() {
        if (applied) return;
        // Marked before resolving, so even if a later step throws, apply does not run again.
        applied = true;

        String dir = System.getProperty(PROP);
        // Blank or whitespace-only values count as missing at each step.
        if (isEmpty(dir)) {
            dir = readFromConfig();
        }
        if (isEmpty(dir)) {
            dir = new File(System.getProperty("user.home"), "logs").getAbsolutePath();
        }

        // 自动确保目录存在
        try {
            File f = new File(dir);
            // The mkdirs result is ignored, so the path is published even if it could not be
            // created.
            if (!f.exists()) f.mkdirs();
        } catch (Throwable ignore) { /* 不让目录创建失败中断初始化 */ }

        System.setProperty(PROP, dir);
    }

    /** 获取当前生效的日志目录。若尚未 apply 则会先执行一次。 */
    public static String get() {
        apply();
        // The logs default applies only if the property is cleared after apply.
        return System.getProperty(PROP, "logs");
    }

    private static String readFromConfig() {
        try {
            Properties prop = new Properties();
            // The path is relative, so config.properties is looked up in the working directory;
            // any failure to read it yields null.
            InputStream in = new FileInputStream("config.properties");
            try {
                prop.load(in);
            } finally {
                in.close();
            }
            return prop.getProperty(CONFIG_KEY);
        } catch (Throwable ignore) {
            return null;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
