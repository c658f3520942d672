/*
 * Keeps at most one spinner window in the static loadingFrame field and lets any thread show or
 * close it. Each static method changes that field under the class lock but defers Swing work to
 * invokeLater. A queued show first checks that the field still holds its own frame. So a
 * cancelLoading that arrives before the show runs leaves the window unshown, and an older request
 * never shows a newer instance. A Swing Timer advances the angle field and repaints the spinner.
 */
package main;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * 加载动画窗口：无边框、置顶、居中的小窗口，转圈动画直到 cancelLoading
 * <p>
 * instance() 创建并显示；startLoading() 重新显示并开始动画；cancelLoading() 停止动画并关闭窗口。
 * 可在任意线程调用，界面操作统一放到事件线程按调用顺序执行。
 */
public class LoadingAnimationFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    private static LoadingAnimationFrame loadingFrame;

    /** 每帧转动角度 */
    private static final int STEP_ANGLE = 30;

    private final Timer timer;
    private int angle;

    private LoadingAnimationFrame() {
        setUndecorated(true);
        setAlwaysOnTop(true);
        // Close requests from the window system are ignored; only cancelLoading disposes the
        // frame.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBackground(Color.WHITE);
        contentPanel.setBorder(BorderFactory.createLineBorder(App.Swing.BORDER_COLOR, 1));

        JPanel spinnerPanel = new JPanel() {
            private static final long serialVersionUID = 1L;

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D g2d = (Graphics2D) g.create();
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                // With the 100x100 preferred size, size is 80 and x = y = 10, which leaves room
                // for the 6-pixel stroke.
                int size = Math.min(getWidth(), getHeight()) - 20;
                int x = (getWidth() - size) / 2;
                int y = (getHeight() - size) / 2;
                g2d.setStroke(new BasicStroke(6f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g2d.setColor(App.Swing.BORDER_COLOR);
                g2d.drawOval(x, y, size, size);
                g2d.setColor(App.Swing.COMMON_ORANGE);
                // Java arcs run counterclockwise, so the negated start angle makes the 90-degree
                // arc move clockwise as angle grows.
                g2d.drawArc(x, y, size, size, -angle, 90);
                g2d.dispose();
            }
        };
        spinnerPanel.setOpaque(false);
        spinnerPanel.setPreferredSize(new Dimension(100, 100));

        JLabel lblText = new JLabel(I18n.t("加载中，请稍候..."), SwingConstants.CENTER);
        lblText.setFont(FontConfig.baseFont_16);
        lblText.setBorder(BorderFactory.createEmptyBorder(0, 10, 12, 10));

        contentPanel.add(spinnerPanel, BorderLayout.CENTER);
        contentPanel.add(lblText, BorderLayout.SOUTH);
        setContentPane(contentPanel);
        // The size is fixed before setLocationRelativeTo(null), so the centring uses the final
        // size.
        setSize(220, 160);
        setLocationRelativeTo(null);

        timer = new Timer(80, e -> {
            // 30 degrees every 80 ms makes a full turn in 12 ticks, 960 ms; the modulo keeps angle
            // between 0 and 330.
            angle = (angle + STEP_ANGLE) % 360;
            spinnerPanel.repaint();
        });
    }

    /**
     * 获取加载窗口，不存在时创建，并显示动画
     */
    public static synchronized LoadingAnimationFrame instance() {
        // Only a newly built frame is shown here; later calls just return it, so showing it again
        // needs startLoading.
        if (loadingFrame == null) {
            loadingFrame = new LoadingAnimationFrame();
            startLoading();
        }
        return loadingFrame;
    }

    /**
     * 显示窗口并开始动画
     */
    public static synchronized void startLoading() {
        // The frame is captured under the lock so the queued task can compare it with whatever the
        // field holds by then.
        final LoadingAnimationFrame frame = loadingFrame;
        if (frame == null) {
            return;
        }
        SwingUtilities.invokeLater(() -> {
            // 显示前已被 cancelLoading 取消的窗口不再显示
            synchronized (LoadingAnimationFrame.class) {
                if (loadingFrame != frame) {
                    return;
                }
            }
            frame.setVisible(true);
            frame.toFront();
            frame.timer.start();
        });
    }

    /**
     * 停止动画并关闭窗口
     */
    public static synchronized void cancelLoading() {
        final LoadingAnimationFrame frame = loadingFrame;
        // The field is cleared at once, so a following instance() builds a new window and any show
        // still queued for this frame returns early.
        loadingFrame = null;
        if (frame == null) {
            return;
        }
        SwingUtilities.invokeLater(() -> {
            // This task is queued after any earlier show for the frame, so stop and dispose run
            // after it on the event thread.
            frame.timer.stop();
            frame.dispose();
        });
    }
}
