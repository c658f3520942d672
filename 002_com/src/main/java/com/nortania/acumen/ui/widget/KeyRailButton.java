/*
 * Paints a rail button in layers: a rounded fill chosen from the on, danger and hover flags, then
 * the standard button label, then a rounded outline, then an optional key hint along the bottom
 * edge. The same priority (on over danger over hover) is used by fillColor, lineColor and
 * syncForeground, which keeps the text color matched to the fill. At every paint the label font is
 * fitted to the current width by stepping down from baseFont. When a key hint is present,
 * getInsets reserves extra bottom space so the label sits above the hint.
 */
package com.nortania.acumen.ui.widget;

import com.nortania.acumen.ui.DesignTokens;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * Fixed-size rail button with hover, selected ("on") and danger states painted through
 * {@link DesignTokens}, plus an optional key hint drawn at the bottom edge.
 */
public class KeyRailButton extends JButton {

    private static final long serialVersionUID = 1L;

    private boolean on;
    private boolean danger;
    private boolean hover;
    /** 底缘居中的快捷键提示；null/空即不绘制。 */
    private String keyHint;

    // 快捷键提示：固定的小号等宽粗体字；选中态使用半透明深色。
    private static final Font KEY_HINT_FONT = new Font(Font.MONOSPACED, Font.BOLD, 9);
    /**
     * The alpha is (int)(0.8 × 255) = 204, which makes the hint a translucent dark color over the
     * orange selected fill.
     */
    private static final Color KEY_HINT_ON = new Color(0x3F, 0x20, 0x00, (int) (0.8 * 255));

    /** 基准字体（与 initStyle 同步）；shrinkTextToFit 据此重算，避免回落到 JButton 默认字体。 */
    private Font baseFont;

    public KeyRailButton() { initStyle(); }

    public KeyRailButton(String text) {
        super(text);
        initStyle();
    }

    private void initStyle() {
        baseFont = DesignTokens.ui(Font.BOLD, 13);
        setFont(baseFont);
        // 50 × 60 is only the preferred size; text fitting uses the actual width at paint time.
        setPreferredSize(new Dimension(50, 60));
        setHorizontalTextPosition(CENTER);
        setVerticalTextPosition(BOTTOM);
        setFocusPainted(false);
        setContentAreaFilled(false);
        setBorderPainted(false);
        setBorder(new EmptyBorder(0, 0, 0, 0));
        setMargin(new Insets(0, 0, 0, 0));
        setOpaque(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // 默认态底色取主题背景，由 paintComponent 自绘。
        setBackground(DesignTokens.BG_2);
        setForeground(DesignTokens.INK);

        addMouseListener(new MouseAdapter() {
            @Override public void mouseEntered(MouseEvent e) { hover = true; syncForeground(); repaint(); }
            // syncForeground has to run on hover changes because danger text switches between
            // RED_CLAY and CARD as the pointer enters and leaves.
            @Override public void mouseExited(MouseEvent e)  { hover = false; syncForeground(); repaint(); }
        });
    }

    /**
     * 把按钮文字「压进」可用宽度：当前字号放不下就逐级缩小字号。每次 paint 现算，
     * 无需监听宽度变化。
     */
    private void shrinkTextToFit() {
        String t = getText();
        if (t == null || t.isEmpty()) return;
        // The extra 2 px leaves a small margin, so at width 50 with no side insets, avail is 48.
        int avail = getWidth() - getInsets().left - getInsets().right - 2;
        if (avail <= 6) return;   // 未完成布局，等首次真实宽度
        Font cur = getFont();
        if (cur == null) return;
        Font target = fitFont(t, avail);
        // The font is replaced whenever the fitted size differs from the current size, so a font
        // of another size set from outside is overridden on the next paint.
        if (target != null && target.getSize() != cur.getSize()) {
            setFont(target);
        }
    }

    /** 在 avail 内放下 t 的最大字号（从 baseFont 逐级下探，不放大）；放不下返回下限字号。 */
    private Font fitFont(String t, int avail) {
        // 以固定基准字体为锚，从不随当前字号漂移——否则字号会逐次缩小至下限后再也长不回来。
        Font base = baseFont != null ? baseFont : getFont();
        if (base == null) return null;
        // If the text does not fit at size 13, sizes 12, 11 and 10 are tried in turn; if none
        // fits, size 9 is returned even though the text may still overflow at that size.
        if (getFontMetrics(base).stringWidth(t) <= avail) return base;
        for (int size = base.getSize() - 1; size > 9; size--) {
            Font f = base.deriveFont((float) size);
            if (getFontMetrics(f).stringWidth(t) <= avail) return f;
        }
        return base.deriveFont(9f);
    }

    public void setOn(boolean on) {
        // Repaints even when the value has not changed; the selected styling overrides both danger
        // and hover.
        this.on = on;
        syncForeground();
        repaint();
    }

    public boolean isOn() { return on; }

    public void setDanger(boolean danger) {
        this.danger = danger;
        syncForeground();
        repaint();
    }

    public boolean isDanger() { return danger; }

    /** 设置快捷键提示，仅作展示；null/空则不绘制。 */
    public void setKeyHint(String keyHint) {
        this.keyHint = keyHint;
        repaint();
    }

    public String getKeyHint() { return keyHint; }

    @Override
    public Insets getInsets() {
        Insets in = super.getInsets();
        if (keyHint == null || keyHint.isEmpty()) return in;
        // With the 9-point hint font this adds 12 px to the bottom inset, which lifts the label's
        // layout area; shrinkTextToFit is unaffected because it subtracts only the side insets.
        int reserve = KEY_HINT_FONT.getSize() + 3;   // 提示文字预留的底部空间
        return new Insets(in.top, in.left, in.bottom + reserve, in.right);
    }

    public static void applyOn(JButton button, boolean on) {
        if (button == null) return;
        // A KeyRailButton goes through setOn so that its painting and foreground stay in step; any
        // other button only gets its background and foreground colors set.
        if (button instanceof KeyRailButton) {
            ((KeyRailButton) button).setOn(on);
            return;
        }
        button.setBackground(on ? DesignTokens.ORANGE_500 : DesignTokens.CARD);
        button.setForeground(on ? DesignTokens.ON_ACCENT_TEXT : DesignTokens.INK);
    }

    private void syncForeground() {
        if (on) {
            super.setForeground(DesignTokens.ON_ACCENT_TEXT);
        } else if (danger) {
            super.setForeground(hover ? DesignTokens.CARD : DesignTokens.RED_CLAY);
        } else {
            super.setForeground(DesignTokens.INK);
        }
    }

    private Color fillColor() {
        if (on) return DesignTokens.ORANGE_500;
        // A danger button turns solid red only on hover; otherwise it shows the pale red
        // background.
        if (danger) return hover ? DesignTokens.RED_CLAY : DesignTokens.RED_CLAY_BG;
        if (hover) return DesignTokens.PINE_50;
        return getBackground();
    }

    private Color lineColor() {
        if (on) return DesignTokens.ORANGE_500;
        if (danger) return DesignTokens.RED_CLAY_LINE;
        if (hover) return DesignTokens.PINE_600;
        return DesignTokens.LINE;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int r = DesignTokens.RADIUS_S;
        g2.setColor(fillColor());
        // The fill is drawn first because content-area filling is turned off, so the base painter
        // adds only text and icon on top of it.
        g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, r, r);
        g2.dispose();

        // 文字超宽就逐级缩小字号。须在 super.paintComponent 前定好字体。
        shrinkTextToFit();
        g.setFont(getFont());
        super.paintComponent(g);

        Graphics2D g3 = (Graphics2D) g.create();
        g3.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The outline is drawn after the label so the label never covers it, and it follows the
        // same flag priority as the fill.
        g3.setColor(lineColor());
        g3.setStroke(new BasicStroke(1f));
        g3.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, r, r);
        g3.dispose();

        // 快捷键提示绘制在底缘居中。
        if (keyHint != null && !keyHint.isEmpty()) {
            Graphics2D g4 = (Graphics2D) g.create();
            g4.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g4.setFont(KEY_HINT_FONT);
            g4.setColor(on ? KEY_HINT_ON : DesignTokens.INK_3);
            FontMetrics fm = g4.getFontMetrics();
            int tw = fm.stringWidth(keyHint);
            int tx = (getWidth() - tw) / 2;
            // The baseline sits 2 px above the bottom edge, inside the space reserved by
            // getInsets; x is centered, so a hint wider than the button starts at a negative x.
            int ty = getHeight() - 2;
            g4.drawString(keyHint, tx, ty);
            g4.dispose();
        }
    }
}
