/*
 * Opens the return-dish and give-dish count keypads with a starting count of 3.0 and a callback
 * that stores the confirmed count in an AtomicReference. The test then presses 2 and the confirm
 * button and checks that the caller received 2. Both tests share typeTwoAndConfirm, which relies
 * on the keypad selecting the old count so that the typed digit replaces it rather than being
 * appended.
 */
package com.nortania.acumen.dialog;

import static org.junit.Assert.assertEquals;

import com.nortania.acumen.SwingTestSupport;

import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * 退菜、赠菜的数量小键盘（ReturnFoodDialog、GiveFoodDialog2）：输入数量按确定，调用方收到这个数量。
 */
public class FoodCountKeypadDialogTest {

    @Test
    public void theReturnCountReachesTheCaller() throws Exception {
        AtomicReference<Double> count = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> ReturnFoodDialog.showEditFoodDialog(3.0, count::set));
        assertEquals(Double.valueOf(2), typeTwoAndConfirm(SwingTestSupport.shown(ReturnFoodDialog.class), count));
    }

    @Test
    public void theGivenCountReachesTheCaller() throws Exception {
        AtomicReference<Double> count = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> GiveFoodDialog2.showEditFoodDialog(3.0, count::set));
        assertEquals(Double.valueOf(2), typeTwoAndConfirm(SwingTestSupport.shown(GiveFoodDialog2.class), count));
    }

    /** 在 dialog 上按 2（替换全选的原数量）再按确定，返回调用方收到的数量 */
    private static Double typeTwoAndConfirm(Window dialog, AtomicReference<Double> count) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SwingTestSupport.press(dialog, "2");
            SwingTestSupport.press(dialog, "确定");
        });
        // The callback sets count during the confirm press, so it is read only after invokeAndWait
        // has returned.
        return count.get();
    }
}
