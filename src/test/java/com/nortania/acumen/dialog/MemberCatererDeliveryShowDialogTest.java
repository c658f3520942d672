/*
 * Covers two overloads of MemberCatererDeliveryShowDialog.loadDialog for one delivery user. The
 * overload taking two callbacks shows a table of the user's elderly diners; the overload taking
 * MainFrame as owner is an info-only window. The tests find tables and the confirm button by
 * walking the component tree on the event thread. The second test first opens and disposes a
 * callback dialog, so that reported plays the earlier flow's list. It then checks that confirming
 * the owner-window dialog adds nothing to that list and closes the window.
 */
package com.nortania.acumen.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.swing.JConfirmButton;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 带餐员信息：带餐用户名下的助餐老人列在表里，选中一行确认时报出老人的 id；只看信息的窗口不带表，确认即关。
 */
public class MemberCatererDeliveryShowDialogTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME) VALUES (1, 1, ?)", "测试店");
    }

    /** 带餐用户张三，名下一位助餐老人（编号 C001，id 7） */
    private static CatererDeliveryDto deliveryUser() {
        // catererIds holds the single id 7 as text, and catererCode and catererName describe that
        // same diner.
        CatererDeliveryDto dto = new CatererDeliveryDto();
        dto.setUserName("张三");
        dto.setMobile("13800000000");
        dto.setCatererCode("C001");
        dto.setCatererIds("7");
        dto.setCatererName("李四");
        return dto;
    }

    private static List<JTable> tables(MemberCatererDeliveryShowDialog dialog) {
        // Collects every JTable in the dialog's component tree, in tree order.
        return SwingTestSupport.components(dialog).stream().filter(c -> c instanceof JTable).map(c -> (JTable) c)
                .collect(Collectors.toList());
    }

    @Test
    public void theCaterersOfTheDeliveryUserAreListed() throws Exception {
        List<Integer> reported = new ArrayList<>();
        SwingUtilities.invokeLater(() -> MemberCatererDeliveryShowDialog.loadDialog("带餐员信息", deliveryUser(), flag -> { }, reported::add));
        MemberCatererDeliveryShowDialog dialog = SwingTestSupport.shown(MemberCatererDeliveryShowDialog.class);
        int[] rows = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            // The row count is read, and the dialog disposed, in the same event-thread task; the
            // assertion runs afterwards on the test thread.
            rows[0] = tables(dialog).get(0).getRowCount();
            dialog.dispose();
        });
        assertEquals(1, rows[0]);
    }

    @Test
    public void theOwnerWindowDialogReportsNoCatererToAnEarlierFlow() throws Exception {
        List<Integer> reported = new ArrayList<>();
        SwingUtilities.invokeLater(() -> MemberCatererDeliveryShowDialog.loadDialog("带餐员信息", deliveryUser(), flag -> { }, reported::add));
        MemberCatererDeliveryShowDialog first = SwingTestSupport.shown(MemberCatererDeliveryShowDialog.class);
        // The first dialog is disposed without confirming, so reported is still empty when the
        // second dialog opens.
        SwingUtilities.invokeAndWait(first::dispose);

        SwingUtilities.invokeLater(() -> MemberCatererDeliveryShowDialog.loadDialog("用户信息", deliveryUser(), MainFrame.instance()));
        MemberCatererDeliveryShowDialog second = SwingTestSupport.shown(MemberCatererDeliveryShowDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            // A row is selected in each table that has rows, so if the info window carried a
            // table, the confirm would have a diner to report.
            for (JTable table : tables(second)) {
                if (table.getRowCount() > 0) {
                    table.setRowSelectionInterval(0, 0);
                }
            }
            SwingTestSupport.components(second).stream().filter(c -> c instanceof JConfirmButton).forEach(c -> ((JConfirmButton) c).doClick());
        });
        assertTrue(reported.isEmpty());
        assertFalse(second.isShowing());
    }
}
