/*
 * Renders a short text as a colored status tag: each Level maps to one foreground and background
 * pair from DesignTokens, and apply can be called again later to restyle the same label in place
 * without rebuilding it.
 */
package com.nortania.acumen.ui.widget;

import com.nortania.acumen.ui.DesignTokens;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/** Small status tag. Levels: OK / WARN / BAD / NEUTRAL. */
public final class BadgeLabel extends JLabel {

    public enum Level { OK, WARN, BAD, NEUTRAL }

    private static Font badgeFont() { return DesignTokens.ui(Font.BOLD, 11); }

    public BadgeLabel(String text, Level level) {
        super(text);
        apply(level);
    }

    /**
     * A null level makes the switch throw NullPointerException, and OK shares its pine pair with
     * any unmatched value; setOpaque(true) is needed because a JLabel paints no background
     * otherwise.
     */
    public void apply(Level level) {
        Color fg, bg;
        switch (level) {
            case WARN:    fg = DesignTokens.GOLD;       bg = DesignTokens.GOLD_BG;       break;
            case BAD:     fg = DesignTokens.RED_CLAY;   bg = DesignTokens.RED_CLAY_BG;   break;
            case NEUTRAL: fg = DesignTokens.INK_2;      bg = DesignTokens.BG_2;          break;
            case OK:
            default:      fg = DesignTokens.PINE_700;   bg = DesignTokens.PINE_50;       break;
        }
        setForeground(fg); setBackground(bg);
        setOpaque(true);
        setFont(badgeFont());
        setBorder(new EmptyBorder(2, 9, 2, 9));
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public static BadgeLabel with(String text, Level level) { return new BadgeLabel(text, level); }
}
