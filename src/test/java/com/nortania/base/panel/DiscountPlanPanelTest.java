/*
 * Checks saving in the discount plan settings. The test adds a plan row (buy 1, 83), turns on the
 * all-store discount, and leaves its start date empty before pressing save. No type-1 plan with
 * value2 of 83 may then be stored. Private fields are reached by name through
 * SwingTestSupport.field, and all UI work runs on the event thread.
 */
package com.nortania.base.panel;

import static com.nortania.acumen.SwingTestSupport.field;
import static org.junit.Assert.assertEquals;

import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JToggleButton;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 设置 › 折扣方案：保存折扣方案和全场折扣。
 */
public class DiscountPlanPanelTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, 'shop', 0)");
    }

    @Test
    public void missingStartTimeSavesNoPlanRows() throws Exception {
        // 新增一行折扣方案（买 1 件打 83 折），打开全场折扣但不选开始时间，点保存：提示选时间，方案也不写入
        SwingUtilities.invokeAndWait(() -> {
            try {
                DiscountPlanPanel panel = new DiscountPlanPanel();
                ((JButton) field(panel, "lblAddRebatePlan")).doClick();
                // The values are set on every ButtonPanel row, including the one just added.
                for (Component c : ((JPanel) field(panel, "rebateButtonPanel")).getComponents()) {
                    if (c instanceof DiscountPlanPanel.ButtonPanel) {
                        ((DiscountPlanPanel.ButtonPanel) c).txtVal1.setText("1");
                        ((DiscountPlanPanel.ButtonPanel) c).txtVal2.setText("83");
                    }
                }
                ((JToggleButton) field(panel, "switchAllDiscount")).setStatus(true);
                ((JXDatePicker) field(panel, "dpBeginTime")).setDate(null);
                ((JButton) field(panel, "btnConfirm")).doClick();
            } catch (Exception e) {
                // Runnable cannot throw checked exceptions, so the reflection exceptions from
                // field are wrapped.
                throw new IllegalStateException(e);
            }
        });

        // compareTo matches 83 at any scale, such as 83.00. A null value2 is skipped before
        // comparing.
        long saved = GetSqlite.getDiscountPlanService().selectByParams(Utils.getMap("type", 1)).stream()
                .filter(p -> p.getValue2() != null && p.getValue2().compareTo(new BigDecimal("83")) == 0).count();
        assertEquals(0, saved);
    }
}
