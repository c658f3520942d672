/*
 * Paints a rounded card button with a colored strip along its top edge, a large centered title and
 * an optional subtitle in the band below it; paintComponent draws all of this itself and never
 * calls super. Callers set it up with the chaining methods title, subtitle and accent, and switch
 * the highlighted look with setActive. Text is fitted at paint time: each line shrinks from size
 * 20 toward 10, and if it still overflows it is cut and ends with an ellipsis.
 */
package com.nortania.acumen.ui.widget;

import com.nortania.acumen.ui.DesignTokens;
import com.nortania.swing.JButton;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

/**
 * POS dish card painted through {@link DesignTokens}: rounded card with a category accent bar,
 * a centered title and an optional centered subtitle.
 */
public final class DishCardButton extends JButton {

    private static final long serialVersionUID = 1L;

    private static final int TOP_BAR_H = 3;
    private static final int TITLE_SIZE = 20;
    private static final int SUB_SIZE = 20;
    private static final int TEXT_PAD = 10;

    private String title = "";
    private String subtitle = "";
    private Color accent = DesignTokens.PINE_600;
    private Color subtitleFg = DesignTokens.ORANGE_600;
    private boolean active;

    public DishCardButton() {
        setOpaque(false);
        setFocusable(false);
        setFocusPainted(false);
        setBorderPainted(false);
        // The visible text is kept in the title and subtitle fields rather than in the button's
        // own text.
        super.setText("");
    }

    public DishCardButton title(String title) {
        // Null becomes empty, and the full title also becomes the tooltip, so a title cut by the
        // ellipsis can still be read on hover.
        this.title = title == null ? "" : title;
        setToolTipText(this.title);
        return this;
    }

    public DishCardButton subtitle(String subtitle, Color color) {
        this.subtitle = subtitle == null ? "" : subtitle;
        // A null color keeps the previous subtitle color, which starts as ORANGE_600.
        if (color != null) {
            this.subtitleFg = color;
        }
        return this;
    }

    public DishCardButton accent(Color color) {
        if (color != null) {
            this.accent = color;
        }
        return this;
    }

    public void setActive(boolean active) {
        // Repaints only when the flag actually changes.
        if (this.active != active) {
            this.active = active;
            repaint();
        }
    }

    public boolean isActive() {
        return active;
    }

    @Override
    protected void paintComponent(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        // A card with no width or no height, for example before layout, is not painted at all.
        if (w <= 0 || h <= 0) return;

        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        int arc = DesignTokens.RADIUS;
        // The shape is inset by half a pixel and shrunk by one so the outline lands just inside
        // the component edges.
        Shape card = new RoundRectangle2D.Float(.5f, .5f, w - 1f, h - 1f, arc, arc);

        g2.setColor(active ? DesignTokens.SEL_BG : DesignTokens.CARD);
        g2.fill(card);

        // Category accent bar; clip it to the same rounded silhouette.
        Shape oldClip = g2.getClip();
        // Clipping to the rounded card keeps the square 3 px bar from showing past the rounded top
        // corners.
        g2.clip(card);
        g2.setColor(accent);
        g2.fillRect(0, 0, w, TOP_BAR_H);
        // The clip is restored because the outline drawn next straddles the card edge and would
        // lose its outer half if it were still clipped to the card.
        g2.setClip(oldClip);

        g2.setColor(active ? DesignTokens.PINE_600 : DesignTokens.LINE);
        // Active cards get a 2 px PINE_600 outline; inactive ones get a 1 px LINE outline.
        g2.setStroke(new BasicStroke(active ? 2f : 1f));
        g2.draw(card);

        // Title takes the upper two thirds, subtitle the rest.
        int titleH = Math.max(1, Math.round(h * 2f / 3f));

        // For h = 90, titleH is 60, so the title is centered in rows 0 to 60 and the subtitle in
        // rows 60 to 90; the title keeps this upper band even when there is no subtitle.
        drawCentered(g2, title, DesignTokens.ui(Font.BOLD, TITLE_SIZE),
                DesignTokens.INK, 0, titleH);
        if (!subtitle.isEmpty()) {
            drawCentered(g2, subtitle, DesignTokens.ui(Font.BOLD, SUB_SIZE),
                    subtitleFg, titleH, h - titleH);
        }
        g2.dispose();
    }

    /**
     * Draws text centered in the band [top, top + height), shrinking the font down to 10 and
     * ellipsizing if it still does not fit.
     */
    private void drawCentered(Graphics2D g2, String text, Font baseFont, Color color, int top, int height) {
        if (text == null || text.isEmpty() || height <= 0) return;

        // Text may use the card width minus 10 px of padding on each side, so a card 120 px wide
        // gives maxW = 100.
        int maxW = Math.max(1, getWidth() - TEXT_PAD * 2);

        Font font = baseFont;
        FontMetrics fm = g2.getFontMetrics(font);
        int size = baseFont.getSize();
        // The size steps down one point at a time and stops at 10, so a title that starts at 20
        // tries at most ten smaller sizes.
        while (fm.stringWidth(text) > maxW && size > 10) {
            size--;
            font = baseFont.deriveFont((float) size);
            fm = g2.getFontMetrics(font);
        }

        String draw = text;
        if (fm.stringWidth(draw) > maxW) {
            draw = ellipsize(fm, draw, maxW);
        }
        g2.setFont(font);
        g2.setColor(color);
        int tw = fm.stringWidth(draw);
        // Clamping to TEXT_PAD keeps text that is still wider than maxW starting at the left
        // padding rather than off the card.
        int x = Math.max(TEXT_PAD, (getWidth() - tw) / 2);
        // 按行高居中计算基线，使文字在区域内垂直居中
        int y = top + (height - fm.getHeight()) / 2 + fm.getAscent();
        g2.drawString(draw, x, y);
    }

    private static String ellipsize(FontMetrics fm, String text, int maxW) {
        String ellipsis = "…";
        int ew = fm.stringWidth(ellipsis);
        int i = text.length();
        while (i > 1 && fm.stringWidth(text.substring(0, i)) + ew > maxW) i--;
        return text.substring(0, Math.max(1, i)) + ellipsis;
    }
}
