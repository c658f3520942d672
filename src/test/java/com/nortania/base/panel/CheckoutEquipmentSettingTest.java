package com.nortania.base.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dialog.MainJProgressBarDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.swing.JCheckBox;

import java.awt.Component;
import java.nio.file.Files;
import java.util.Collections;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInTestSupport;
import standin.device.ServicePlate;

/**
 * 设置 › 收银外设：电子餐盘的串口（只列出一个串口时勾上启用也记下它）；电子秤的启用AI（下载失败时“加载中...”窗口要关掉）。
 * 需要 socat（Debian 包 socat）。
 */
public class CheckoutEquipmentSettingTest {

    private static String link;
    private static ServicePlate plate;

    @BeforeClass
    public static void init() throws Exception {
        StandInTestSupport.startCloud();
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, 'shop', 0)");
        // MessageDialog is initialised on the event thread before any panel can show a prompt.
        SwingUtilities.invokeAndWait(MessageDialog::initialization);
        // 本机只有一个串口：餐盘盒子替身守在 socat 伪终端的一头（名字带进程号，不和别处的锁冲突）
        link = Files.createTempDirectory("plate").resolve("plate" + ProcessHandle.current().pid()).toString();
        // This RXTX property limits port enumeration to the given path, so exactly one port is
        // listed.
        System.setProperty("gnu.io.rxtx.SerialPorts", link);
        plate = new ServicePlate(link, "0A1B2C3D4E", Collections.emptyList());
    }

    @AfterClass
    public static void stop() throws Exception {
        plate.close();
    }

    @Test
    public void theOnlyListedPlatePortIsSavedWhenThePlateIsEnabled() throws Exception {
        SwingUtilities.invokeAndWait(() -> tick(ElectronicServicePlatePanel.getInstance(), "启用电子餐盘"));
        // The saved serial port is read back through ConfigProperties and must equal the only
        // listed port.
        assertEquals(link, ConfigProperties.getServicePlateComm());
    }

    @Test
    public void progressWindowClosesWhenTheAiDownloadFails() throws Exception {
        // 云端替身不提供 aisf.zip（404）；程序此前已连过云端（连接的类已载入），下载很快就失败
        HttpRequestUtils.downloadAISF();
        SwingUtilities.invokeAndWait(() -> tick(ElectronicScalePanel.instance(), "启用AI"));
        // 等“AI下载失败”的提示
        SwingTestSupport.shown(MessageDialog.class);
        // The empty task flushes pending event-thread work, so the progress window is closed
        // before isShowing is checked.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(SwingUtilities.getWindowAncestor(MainJProgressBarDialog.progressBar).isShowing());
    }

    /**
     * Clicks every check box in the panel whose text equals text. doClick fires the same listeners
     * a user click would. If nothing matches, nothing happens.
     */
    private static void tick(JPanel panel, String text) {
        for (Component c : SwingTestSupport.components(panel)) {
            if (c instanceof JCheckBox && text.equals(((JCheckBox) c).getText())) {
                ((JCheckBox) c).doClick();
            }
        }
    }
}
