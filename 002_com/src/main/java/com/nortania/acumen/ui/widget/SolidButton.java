/*
 * Rounded buttons whose shape and colours are painted by hand. Instances come only from the
 * primary and line factories. A single final flag picks the style, which decides both the
 * background in paintComponent and the text colour in getForeground. Default content, border and
 * focus painting are switched off, so the superclass paints only the text over the custom shape.
 */
package com.nortania.acumen.ui.widget;

import com.nortania.acumen.ui.DesignTokens;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * 圆角按钮，两种样式：
 * <ul>
 *   <li>{@link #primary(String)}：强调色实心底，文字按底色深浅取色</li>
 *   <li>{@link #line(String)}：白底 hairline 描边，主文字色</li>
 * </ul>
 */
public class SolidButton extends JButton {

    private static final long serialVersionUID = 1L;

    /**
     * Fixed at construction: true for the solid accent style, false for the outlined style.
     */
    private final boolean primary;

    private SolidButton(String text, boolean primary) {
        super(text);
        this.primary = primary;
        setFocusPainted(false);
        setContentAreaFilled(false);
        setBorderPainted(false);
        setOpaque(false);
        setBorder(new EmptyBorder(0, 14, 0, 14));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setFont(DesignTokens.ui(java.awt.Font.BOLD, 13));
    }

    /** 实心强调按钮 */
    public static SolidButton primary(String text) {
        return new SolidButton(text, true);
    }

    /** 描边按钮 */
    public static SolidButton line(String text) {
        return new SolidButton(text, false);
    }

    /**
     * 固定高度，宽度按文字自适应
     *
     * @return 本按钮，便于链式调用
     */
    public SolidButton fixedHeight(int height) {
        // This takes the width the current text, font and border give, so call it after the text
        // is set; once the preferred size is fixed, later text changes do not resize the button.
        Dimension size = getPreferredSize();
        setPreferredSize(new Dimension(size.width, height));
        // A minimum width of 0 lets layouts shrink the button horizontally while its height stays
        // fixed.
        setMinimumSize(new Dimension(0, height));
        setMaximumSize(new Dimension(Integer.MAX_VALUE, height));
        return this;
    }

    /** 文字色随主题取：实心按钮按底色深浅，描边按钮为主文字色 */
    @Override
    public Color getForeground() {
        if (primary) {
            // The text colour is derived from ORANGE_500 even while the button is pressed and
            // filled with ORANGE_600.
            return DesignTokens.onSurface(DesignTokens.ORANGE_500);
        }
        return DesignTokens.INK;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int arc = DesignTokens.RADIUS_S;
        // Both must be true, so dragging the pointer off while holding the button down returns it
        // to the normal colour.
        boolean pressed = getModel().isArmed() && getModel().isPressed();
        if (primary) {
            Color bg = pressed ? DesignTokens.ORANGE_600 : DesignTokens.ORANGE_500;
            g2.setColor(bg);
            g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arc, arc);
        } else {
            // The outlined style uses the same hover fill for both pressed and rollover.
            g2.setColor(pressed || getModel().isRollover() ? DesignTokens.HOVER_BG : DesignTokens.CARD);
            g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arc, arc);
            g2.setColor(DesignTokens.LINE_2);
            g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arc, arc);
        }
        g2.dispose();
        super.paintComponent(g);
    }
}
