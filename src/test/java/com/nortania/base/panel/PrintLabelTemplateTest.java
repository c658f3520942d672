package com.nortania.base.panel;

import static org.junit.Assert.assertFalse;

import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dialog.MainJProgressBarDialog;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.swing.JButton;

import java.awt.Component;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInTestSupport;

/**
 * 设置 › 标签模板：模板库下载浏览器失败时“加载中...”窗口要关掉。
 * 自成一类：这个窗口每个进程只新建一次，新建较慢，快速失败时最容易在打开前就被关掉（CheckoutEquipmentSettingTest 的启用AI已用掉那一次）。
 */
public class PrintLabelTemplateTest {

    @BeforeClass
    public static void init() throws Exception {
        StandInTestSupport.startCloud();
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, 'shop', 0)");
    }

    @Test
    public void progressWindowClosesWhenTheBrowserDownloadFails() throws Exception {
        // 云端替身不提供 browser.zip（404）；程序此前已连过云端（连接的类已载入），下载很快就失败，失败时不提示
        HttpRequestUtils.downloadBrowser(false);
        SwingUtilities.invokeAndWait(() -> press(PrintLabelTemplatePanel.instance(), "template"));
        // 下载失败后窗口应关掉：先等 2 秒，机器慢时最多再等 10 秒
        Thread.sleep(2000);
        // Polls at most 100 times at 100 ms, so up to about 10 seconds after the first 2. It also
        // keeps waiting while progressBar is still null, because the window has not been built
        // yet.
        for (int i = 0; i < 100 && (MainJProgressBarDialog.progressBar == null
                || SwingUtilities.getWindowAncestor(MainJProgressBarDialog.progressBar).isShowing()); i++) {
            Thread.sleep(100);
        }
        // The empty task flushes events already queued on the event thread, so a queued close has
        // run before the check.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(SwingUtilities.getWindowAncestor(MainJProgressBarDialog.progressBar).isShowing());
    }

    /**
     * Clicks every JButton inside panel whose component name equals name. If none matches, nothing
     * is pressed and the test fails on the still-open window or a null progress bar.
     */
    private static void press(Component panel, String name) {
        for (Component c : SwingTestSupport.components(panel)) {
            if (c instanceof JButton && name.equals(c.getName())) {
                ((JButton) c).doClick();
            }
        }
    }
}
