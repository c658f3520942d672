/*
 * Draws a rounded card with a fill and a 1px outline behind its children. The padding comes from
 * an EmptyBorder set by the constructor, and the colours and corner radius are read again on every
 * paint.
 */
package com.nortania.acumen.ui.widget;

import com.nortania.acumen.ui.DesignTokens;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 白底圆角卡片：1px hairline 描边，内容按构造参数留白（上、左、下、右）。
 * 颜色取自 {@link DesignTokens}，绘制时读取，切换主题后重绘即生效。
 */
public class CardPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public CardPanel(int top, int left, int bottom, int right) {
        // Non-opaque, so the parent shows through outside the rounded corners instead of a square
        // background.
        setOpaque(false);
        setBorder(new EmptyBorder(top, left, bottom, right));
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int arc = DesignTokens.RADIUS;
        g2.setColor(DesignTokens.CARD);
        // One pixel is taken off the width and height so that the outline drawn next stays inside
        // the component bounds.
        g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arc, arc);
        g2.setColor(DesignTokens.LINE);
        g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arc, arc);
        g2.dispose();
        // Called last, so the card shape sits under anything the superclass paints.
        super.paintComponent(g);
    }
}
