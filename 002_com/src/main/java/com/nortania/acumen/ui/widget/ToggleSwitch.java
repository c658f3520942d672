/*
 * Draws a fixed 44×24 on/off switch that flips on mouse release and runs one Runnable whenever its
 * state actually changes. Mouse handling and setSelected share the selected flag; painting reads
 * it, switches the track colour at once and eases the thumb toward the new side over several
 * repaints.
 */
package com.nortania.acumen.ui.widget;

import com.nortania.acumen.ui.DesignTokens;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/** 开关。 */
public final class ToggleSwitch extends JComponent {

    private static final int W = 44;
    private static final int H = 24;
    private boolean selected;
    private boolean pressed;
    /** 0=关/左侧拇指，1=开/右侧拇指——颜色随状态直切，拇指位置缓动（滑块感）。 */
    private float anim;

    public ToggleSwitch(boolean initiallyOn) {
        this.selected = initiallyOn;
        this.anim = initiallyOn ? 1f : 0f;
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setOpaque(false);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                pressed = true;
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // A release only acts after a press on this switch has set pressed.
                if (!pressed) {
                    return;
                }
                pressed = false;
                setSelected(!selected);
            }
        });
    }

    public ToggleSwitch() {
        this(false);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean b) {
        // Setting the current value does nothing, so the callback runs only on a real change,
        // whether from a click or from code.
        if (selected == b) {
            return;
        }
        selected = b;
        repaint();
        fireActionPerformed();
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(W, H);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // 轨道：颜色即时切换，不参与动画；仅拇指位置缓动
        Color track = selected ? DesignTokens.PINE_600 : DesignTokens.LINE_2;
        g2.setColor(track);
        g2.fillRoundRect(0, 0, W, H, H, H);
        float target = selected ? 1f : 0f;
        // Each paint closes 40% of the remaining gap and schedules another repaint; going from 0
        // toward 1 the gap shrinks 0.6, 0.36, 0.216 and so on, dropping under 0.02 on the eighth
        // paint, where it snaps to the target.
        anim += (target - anim) * 0.4f;
        if (Math.abs(target - anim) < 0.02f) {
            anim = target;
        } else {
            repaint();
        }
        // 拇指
        int knob = H - 6;
        // The knob is 18 pixels with a 3-pixel margin, so x runs from 3 (off) to 23 (on), leaving
        // 3 pixels before the right edge at 44.
        int x = 3 + Math.round(anim * (W - knob - 6));
        g2.setColor(DesignTokens.CARD);
        g2.fillOval(x, 3, knob, knob);
        g2.dispose();
    }

    /**
     * Holds a single callback; onToggle replaces any earlier one.
     */
    private transient Runnable listener;

    public void onToggle(Runnable r) {
        this.listener = r;
    }

    private void fireActionPerformed() {
        if (listener != null) {
            listener.run();
        }
    }
}
