/*
 * Checks the payment detail total after a query. The panel is built first. Then two orders are
 * saved, each with a payment: a settled one paying 50 and an open one paying 30. "查询" is pressed,
 * and the total label is polled until it is non-zero. The total must be 50.00, so payments on
 * unsettled orders are excluded.
 */
package com.nortania.base.panel;

import static org.junit.Assert.assertTrue;

import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.datalayer.DataLayerTestSupport;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 报表 › 支付明细：点“查询”后的合计。
 */
public class PayGatherPanelTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, 'shop', 0)");
    }

    @Test
    public void searchCountsOnlyCheckedOutOrders() throws Exception {
        AtomicReference<PayGatherPanel> panel = new AtomicReference<>();
        // The panel exists before the payments, so only the query can pick them up.
        SwingUtilities.invokeAndWait(() -> panel.set(new PayGatherPanel()));
        // 已结账的单（状态 2）付现金 50；未结账的单（状态 1）先付了 30
        DataLayerTestSupport.savePayment(DataLayerTestSupport.saveOrder(2, "50.00"), 0, 0, "50.00", null);
        DataLayerTestSupport.savePayment(DataLayerTestSupport.saveOrder(1, "30.00"), 0, 0, "30.00", null);

        SwingUtilities.invokeAndWait(() -> SwingTestSupport.press(panel.get(), "查询"));
        // 合计在后台算出：等到它不再是 0.00，最多约 10 秒
        String text = "";
        // Each pass re-reads the label into text, so the final assertion reports the last text
        // seen.
        for (int i = 0; i < 100 && !hasTotal(text = total(panel.get())); i++) {
            Thread.sleep(100);
        }
        assertTrue(text, text.contains("50.00元"));
    }

    /**
     * An empty text, seen before the label has been found, counts as no total. So does the zero
     * total ">0.00元".
     */
    private static boolean hasTotal(String text) {
        return text.contains("元") && !text.contains(">0.00元");
    }

    /**
     * Reads the label text on the event thread. If several labels match, the last one wins.
     */
    private static String total(PayGatherPanel panel) throws Exception {
        AtomicReference<String> text = new AtomicReference<>("");
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : SwingTestSupport.components(panel)) {
                if (c instanceof JLabel && String.valueOf(((JLabel) c).getText()).contains("总支付金额")) {
                    text.set(((JLabel) c).getText());
                }
            }
        });
        return text.get();
    }
}
