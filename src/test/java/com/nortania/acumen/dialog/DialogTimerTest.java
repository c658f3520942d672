/*
 * Checks that the Swing timers owned by two dialogs stop when the dialog closes, so a closed
 * dialog is not left with a running timer. Each test reads the private timer field by name through
 * SwingTestSupport and asserts that it runs while the dialog is shown. It then closes the dialog
 * on the event thread and asserts that the timer stopped. The loading dialog is also shown again,
 * to prove that its timer restarts.
 */
package com.nortania.acumen.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.datalayer.DataLayerTestSupport;

import java.awt.Component;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 对话框里的定时器：关掉对话框后定时器停下，不再一直运行、拖住已关闭的对话框。
 */
public class DialogTimerTest {

    @BeforeClass
    public static void init() throws Exception {
        // Prepares the data layer once for the class, before either dialog is built.
        DataLayerTestSupport.init();
    }

    @Test
    public void employeeDialogStopsItsFocusTimerWhenCancelled() throws Exception {
        // The dialog is opened with invokeLater and then looked up by SwingTestSupport.shown, so
        // the test thread does not wait inside loadDialog.
        SwingUtilities.invokeLater(() -> SelectMemberEmployeeDialog.loadDialog(null, v -> true));
        SelectMemberEmployeeDialog dialog = SwingTestSupport.shown(SelectMemberEmployeeDialog.class);
        Timer timer = SwingTestSupport.field(dialog, "focusTimer");
        assertTrue(timer.isRunning());
        SwingUtilities.invokeAndWait(() -> SwingTestSupport.press(dialog, "取消"));
        assertFalse(timer.isRunning());
    }

    @Test
    public void loadingDialogStopsItsSpinnerWhenDisposedAndRestartsWhenShownAgain() throws Exception {
        // A one-element array lets the event-thread lambda hand the constructed dialog back to the
        // test thread.
        ShowLoadingDialog[] dialog = new ShowLoadingDialog[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new ShowLoadingDialog("加载中"));
        Component panel = SwingTestSupport.components(dialog[0]).stream()
                .filter(c -> c instanceof ShowLoadingDialog.LoadingPanel).findFirst().get();
        Timer timer = SwingTestSupport.field(panel, "timer");
        assertTrue(timer.isRunning());
        SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
        assertFalse(timer.isRunning());
        SwingUtilities.invokeAndWait(() -> dialog[0].setVisible(true));
        assertTrue(timer.isRunning());
        SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
    }
}
