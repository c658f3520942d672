/*
 * Checks that a mouse click on JSwitchButton turns it on and calls the registered listener's on
 * method. The button is built, clicked and read entirely on the event thread. The results come
 * back through atomics and are asserted afterwards.
 */
package com.nortania.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortania.swing.event.SwitchListener;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * 开关按钮：点一下切换开关，并告诉登记的监听。
 */
@SuppressWarnings("deprecation")
public class JSwitchButtonTest {

    @Test
    public void clickTurnsTheSwitchOnAndTellsTheListener() throws Exception {
        // Starts as "", so a listener that is never called fails the second assertion.
        AtomicReference<String> heard = new AtomicReference<>("");
        AtomicBoolean on = new AtomicBoolean();
        SwingUtilities.invokeAndWait(() -> {
            JSwitchButton button = new JSwitchButton();
            button.addSwitchListener(new SwitchListener() {
                @Override
                public void on(ActionEvent e) {
                    heard.set("on");
                }

                @Override
                public void off(ActionEvent e) {
                    heard.set("off");
                }
            });
            // A synthetic MOUSE_CLICKED at (5,5) with click count 1 and BUTTON1 is dispatched
            // straight to the button, so no visible window or real mouse is needed.
            button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            on.set(button.isON());
        });
        assertTrue(on.get());
        assertEquals("on", heard.get());
    }
}
