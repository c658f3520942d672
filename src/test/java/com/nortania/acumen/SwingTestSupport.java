package com.nortania.acumen;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * 界面测试的公共部分：找窗口里的部件，按按钮，等弹出的窗口显示出来。
 */
public final class SwingTestSupport {

    private SwingTestSupport() {
    }

    /** c 和它里面的全部部件（先父后子） */
    public static List<Component> components(Component c) {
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
        components(c).stream()
                .filter(b -> b instanceof AbstractButton && text.equals(String.valueOf(((AbstractButton) b).getText()).replace(" ", "")))
                .map(b -> (AbstractButton) b).findFirst().get().doClick();
    }

    /** 等 type 这种窗口显示出来，最多约 10 秒；等不到时为 null */
    public static <T extends Window> T shown(Class<T> type) throws InterruptedException {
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
}
