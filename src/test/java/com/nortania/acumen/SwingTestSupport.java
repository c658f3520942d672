/*
 * Helpers for tests that run on their own thread and drive live Swing windows. components flattens
 * a component tree, press and field find parts by button text or by declared field name, and shown
 * polls the open windows for one of a given type. tickCoupon chains these: it opens the coupon
 * picker from a checkout dialog, ticks one coupon and presses a button. Each Swing step goes to
 * the event thread, with invokeLater when it may open a window and invokeAndWait otherwise.
 */
package com.nortania.acumen;

import com.nortania.acumen.dialog.MemberCouponDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * 界面测试的公共部分：找窗口里的部件，读它的私有字段，按按钮，等弹出的窗口显示出来，在结账窗口里选券。
 */
public final class SwingTestSupport {

    private SwingTestSupport() {
    }

    /** c 和它里面的全部部件（先父后子） */
    public static List<Component> components(Component c) {
        // Pre-order and depth first; hidden parts are included too.
        List<Component> parts = new ArrayList<>();
        parts.add(c);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                parts.addAll(components(child));
            }
        }
        return parts;
    }

    /** 按下 c 里文字（去掉空格）为 text 的第一个按钮；在界面线程里调用 */
    public static void press(Component c, String text) {
        // String.valueOf turns null text into null as a word; with no match, get() throws
        // NoSuchElementException and the test fails.
        components(c).stream()
                .filter(b -> b instanceof AbstractButton && text.equals(String.valueOf(((AbstractButton) b).getText()).replace(" ", "")))
                .map(b -> (AbstractButton) b).findFirst().get().doClick();
    }

    /** 等 type 这种窗口显示出来，最多约 10 秒；等不到时为 null */
    public static <T extends Window> T shown(Class<T> type) throws InterruptedException {
        // Sleeps before each look, so even a window that is already showing takes 100 ms; returns
        // the first match in Window.getWindows order.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
        }
        return null;
    }

    /** 结账窗口按优惠券的「查询」，在选择优惠券里点 name 那张券的勾选框，再按 button（「确认」或「取消」） */
    public static void tickCoupon(Window dialog, String name, String button) throws Exception {
        SwingUtilities.invokeLater(((AbstractButton) field(dialog, "btnCouponSearch"))::doClick);
        MemberCouponDialog coupons = shown(MemberCouponDialog.class);
        // endsWith allows the coupon label to have text before the name.
        Predicate<Component> isCoupon = c -> c instanceof JLabel && String.valueOf(((JLabel) c).getText()).endsWith(name);
        List<Component> parts = new ArrayList<>();
        // The picker may fill its rows after it shows, so parts are copied on the event thread up
        // to 100 times until a matching label appears; if none does, get() below throws.
        for (int i = 0; i < 100 && parts.stream().noneMatch(isCoupon); i++) {
            Thread.sleep(100);
            parts.clear();
            SwingUtilities.invokeAndWait(() -> parts.addAll(components(coupons)));
        }
        Component label = parts.stream().filter(isCoupon).findFirst().get();
        // The checkbox is the first one inside the label's parent, the row of that coupon.
        SwingUtilities.invokeAndWait(components(label.getParent()).stream()
                .filter(c -> c instanceof JCheckBox).map(c -> (JCheckBox) c).findFirst().get()::doClick);
        // 勾选框的改动在界面线程里稍后才算
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> press(coupons, button));
    }

    /** owner 的字段 name（含父类里声明的） */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // Searches from the runtime class upward, so a private field declared in a superclass
            // is found, and a subclass field with the same name wins.
            for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return (T) f.get(owner);
                } catch (NoSuchFieldException e) {
                    // 在父类里找
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Reached only when no class in the chain declares the name.
        throw new IllegalArgumentException(name);
    }
}
