package com.nortania.acumen.dialog;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dto.TimeContentDto;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JTimePicker;

import java.awt.Component;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInTestSupport;

/**
 * 计时方案（桌台 › 计时收费）：时段从 08:00 到 24:00 的方案，存下时 00:00-08:00 由价格 0 的时段补齐，全天有时段。
 */
public class TimeChargeDialogTest {

    @BeforeClass
    public static void init() throws Exception {
        StandInTestSupport.startCloud();
        // The shop's day starts at minute 0; the asserted sections start at 00:00 accordingly.
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, ?, 0)", "测试店");
        // A category must exist before the dialog opens; teaFee and lowerCost are both set to 0.
        ShopTableCategoryEntity category = new ShopTableCategoryEntity();
        category.setId(DataLayerTestSupport.nextId());
        category.setTitle("大厅");
        category.setShopId(1);
        category.setTeaFee(0);
        category.setLowerCost(0);
        GetSqlite.getTableCategoryService().insertCategory(category);
    }

    @Test
    public void aPlanFromEightIsSavedWithTheMorningFilledIn() throws Exception {
        // loadDialog is posted to the event thread and shown() is used to obtain the displayed
        // dialog, so the test thread does not build Swing components itself.
        SwingUtilities.invokeLater(() -> TimeChargeDialog.loadDialog());
        TimeChargeDialog dialog = SwingTestSupport.shown(TimeChargeDialog.class);
        // The component list is captured once, outside invokeAndWait; the loop below relies on it
        // still matching the dialog's hierarchy.
        List<Component> parts = SwingTestSupport.components(dialog);
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) SwingTestSupport.field(dialog, "txtPlanName")).setText("白天");
            // Only showing time pickers and price fields are filled: a begin picker gets 08:00 and
            // every other picker 00:00, which the saved plan shows as the 08:00-24:00 section
            // priced 10.
            for (Component c : parts) {
                if (c instanceof JTimePicker && c.isShowing()) {
                    ((JTimePicker) c).setText("beginTime".equals(c.getName()) ? "08:00" : "00:00");
                } else if (c instanceof JTextField && "price".equals(c.getName()) && c.isShowing()) {
                    ((JTextField) c).setText("10");
                } else if (c instanceof JCheckBox && c.getParent() instanceof JPanel && c.getName() != null) {
                    ((JCheckBox) c).setSelected(true);
                }
            }
            // Confirm is clicked inside the same invokeAndWait, so the click has been handled
            // before the query below runs.
            parts.stream().filter(c -> c instanceof JConfirmButton).forEach(c -> ((JConfirmButton) c).doClick());
        });
        // get(0) takes the first stored charge plan; this class inserts one category and this test
        // saves one plan.
        String content = GetSqlite.getTableCategoryChargeService().findTableCategoryChargeAll().get(0).getContent();
        // Each section becomes "begin-end" and the list's toString gives the bracketed,
        // comma-separated form compared below, so section order matters: 00:00-08:00 must come
        // first.
        List<String> sections = JSON.parseArray(content, TimeContentDto.class).stream()
                .map(s -> s.getBeginTime() + "-" + s.getEndTime()).collect(Collectors.toList());
        assertEquals("[00:00-08:00, 08:00-24:00]", sections.toString());
    }
}
