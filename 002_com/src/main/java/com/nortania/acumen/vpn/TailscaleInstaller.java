/*
 * Installs Tailscale on Windows by downloading an MSI to a temp file, running msiexec silently
 * through TailscaleCli.exec and then checking that the command-line program answers. Every failure
 * is logged and reported as false rather than thrown, and the temp file is removed in every case.
 */
package com.nortania.acumen.vpn;

import com.nortania.acumen.utils.ConfigProperties;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import lombok.extern.slf4j.Slf4j;

/**
 * Tailscale 静默安装（Windows）：从键 vpn.installerUrl 的地址下载 MSI，msiexec /quiet 安装
 */
@Slf4j
public class TailscaleInstaller {

    private static final String DEFAULT_INSTALLER_URL = "http://127.0.0.1:8098/tailscale-setup.msi";

    /**
     * Ten minutes (600000 ms) for msiexec before the process is killed.
     */
    private static final long INSTALL_TIMEOUT = 10 * 60 * 1000L;

    private TailscaleInstaller() {
    }

    /**
     * 安装并确认命令行可用；非 Windows、下载或安装失败时返回 false
     */
    public static boolean install() {
        if (!System.getProperty("os.name", "").toLowerCase().startsWith("windows")) {
            log.warn("Tailscale 未安装：非 Windows 系统请用系统的软件包安装 tailscale");
            return false;
        }
        String url = ConfigProperties.getProperty("vpn.installerUrl", DEFAULT_INSTALLER_URL);
        // Covers a configured but blank value, which would otherwise reach new URL.
        if (url == null || url.trim().isEmpty()) {
            url = DEFAULT_INSTALLER_URL;
        }
        File msi = null;
        try {
            msi = File.createTempFile("tailscale-setup", ".msi");
            HttpURLConnection conn = (HttpURLConnection) new URL(url.trim()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(60000);
            // Only exactly 200 is accepted; any other code, including other 2xx, aborts before the
            // download.
            if (conn.getResponseCode() != 200) {
                log.warn("Tailscale 安装包下载失败: HTTP " + conn.getResponseCode() + " " + url);
                return false;
            }
            try (InputStream in = conn.getInputStream()) {
                Files.copy(in, msi.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            TailscaleCli.CmdResult r = TailscaleCli.exec(INSTALL_TIMEOUT, "msiexec", "/i", msi.getAbsolutePath(),
                    "/quiet", "/norestart");
            if (!r.success()) {
                log.warn("Tailscale 安装失败: exit " + r.exitCode + " " + r.output);
                return false;
            }
            // A zero msiexec exit is not enough on its own; isInstalled runs tailscale version,
            // and exe() now finds the newly installed executable.
            boolean installed = TailscaleCli.isInstalled();
            log.info("Tailscale 安装" + (installed ? "完成" : "后命令行仍不可用"));
            return installed;
        } catch (Exception e) {
            log.warn("Tailscale 安装失败: " + e.getMessage());
            return false;
        } finally {
            // msi stays null when createTempFile itself failed.
            if (msi != null) {
                msi.delete();
            }
        }
    }
}
