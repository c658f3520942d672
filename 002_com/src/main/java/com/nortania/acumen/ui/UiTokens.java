/*
 * Exposes the current theme's colors, plus fixed sizes and fonts, as static fields for painting
 * code. The color fields are copies of DesignTokens values taken at class load and taken again by
 * refresh, which ThemeManager.apply calls after DesignTokens.applyTheme; code that stored a color
 * in its own field before a switch keeps the old one. Sizes, radii and font names are final and
 * stay as they were at load.
 */
package com.nortania.acumen.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

public final class UiTokens {

    private UiTokens() {
    }

    /**
     * Not final so refresh can point them at the new theme's colors; read them at paint time
     * rather than caching them.
     */
    public static Color BG = DesignTokens.BG;
    public static Color BG_2 = DesignTokens.BG_2;
    public static Color CARD = DesignTokens.CARD;

    public static Color LINE = DesignTokens.LINE;
    public static Color LINE_2 = DesignTokens.LINE_2;
    public static Color ROW_SPLIT = DesignTokens.ROW_SPLIT;

    public static Color PINE_900 = DesignTokens.PINE_900;
    public static Color PINE_700 = DesignTokens.PINE_700;
    public static Color PINE_100 = DesignTokens.PINE_100;
    public static Color PINE_50 = DesignTokens.PINE_50;

    public static Color ORANGE_600 = DesignTokens.ORANGE_600;
    public static Color ORANGE_500 = DesignTokens.ORANGE_500;
    public static Color ORANGE_100 = DesignTokens.ORANGE_100;
    public static Color ORANGE_SURFACE_TEXT = DesignTokens.ORANGE_SURFACE_TEXT;

    public static Color RED_CLAY = DesignTokens.RED_CLAY;
    public static Color RED_CLAY_BG = DesignTokens.RED_CLAY_BG;
    public static Color RED_CLAY_LINE = DesignTokens.RED_CLAY_LINE;
    public static Color GOLD = DesignTokens.GOLD;
    public static Color GOLD_BG = DesignTokens.GOLD_BG;
    public static Color SUCCESS = DesignTokens.SUCCESS;

    public static Color SEL_BAR = DesignTokens.SEL_BAR;
    public static Color SEL_BG = DesignTokens.SEL_BG;
    public static Color HOVER_BG = DesignTokens.HOVER_BG;

    public static Color CAT_LINE = DesignTokens.CAT_LINE;
    public static Color CAT_BIG_TEXT = DesignTokens.CAT_BIG_TEXT;
    public static Color CAT_SUB_TEXT = DesignTokens.CAT_SUB_TEXT;

    public static Color INK = DesignTokens.INK;
    public static Color INK_2 = DesignTokens.INK_2;
    public static Color INK_3 = DesignTokens.INK_3;
    public static Color ON_ACCENT_TEXT = DesignTokens.ON_ACCENT_TEXT;

    public static final double DARK_TEXT_LUM = 0.21;

    public static final int TOUCH_MIN = 40;
    public static final int TOUCH_MAIN = 44;

    /**
     * Delegates straight to DesignTokens, so refresh plays no part in its result.
     */
    public static Color onSurface(Color bg) {
        return DesignTokens.onSurface(bg);
    }

    /**
     * Copied once at class load; a theme switch does not update them, unlike the color fields.
     */
    public static final int RADIUS = DesignTokens.RADIUS;
    public static final int RADIUS_S = DesignTokens.RADIUS_S;

    public static final int GAP_S = 6;
    public static final int GAP_M = 10;
    public static final int GAP_L = 14;

    public static final int ROW_H = 40;
    public static final int CAT_BAR_H = 3;

    public static final String FONT_UI = DesignTokens.FONT_UI;

    /**
     * Resolved once at class load against the installed fonts; the last candidate is the fallback
     * when none is installed.
     */
    public static final String FONT_SERIF = pickFont(
            "Noto Serif SC", "Source Han Serif SC", "新宋体", "宋体", "SimSun");

    public static final String FONT_MONO = pickFont(
            "JetBrains Mono", "Consolas", Font.MONOSPACED);

    public static Font ui(int style, int size) {
        return new Font(FONT_UI, style, size);
    }

    public static Font serif(int style, int size) {
        return new Font(FONT_SERIF, style, size);
    }

    public static Font mono(int style, int size) {
        return new Font(FONT_MONO, style, size);
    }

    /**
     * Tries candidates in order and returns the installed family's own spelling for the first
     * case-insensitive match, so a candidate written in different case still yields the name the
     * system lists. If nothing matches or the font lookup throws, it returns the last candidate
     * unchecked, which is why Font.MONOSPACED, a logical name Java always provides, ends the mono
     * list. Needs at least one candidate.
     */
    private static String pickFont(String... candidates) {
        try {
            String[] available = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
            for (String want : candidates) {
                if (want == null) {
                    continue;
                }
                for (String have : available) {
                    if (have.equalsIgnoreCase(want)) {
                        return have;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return candidates[candidates.length - 1];
    }

    /**
     * Must run after DesignTokens.applyTheme, since it only re-reads those fields; a color added
     * to the declarations above must also be added here, or it keeps its load-time value.
     */
    public static void refresh() {
        BG = DesignTokens.BG;
        BG_2 = DesignTokens.BG_2;
        CARD = DesignTokens.CARD;
        LINE = DesignTokens.LINE;
        LINE_2 = DesignTokens.LINE_2;
        ROW_SPLIT = DesignTokens.ROW_SPLIT;
        PINE_900 = DesignTokens.PINE_900;
        PINE_700 = DesignTokens.PINE_700;
        PINE_100 = DesignTokens.PINE_100;
        PINE_50 = DesignTokens.PINE_50;
        ORANGE_600 = DesignTokens.ORANGE_600;
        ORANGE_500 = DesignTokens.ORANGE_500;
        ORANGE_100 = DesignTokens.ORANGE_100;
        ORANGE_SURFACE_TEXT = DesignTokens.ORANGE_SURFACE_TEXT;
        RED_CLAY = DesignTokens.RED_CLAY;
        RED_CLAY_BG = DesignTokens.RED_CLAY_BG;
        RED_CLAY_LINE = DesignTokens.RED_CLAY_LINE;
        GOLD = DesignTokens.GOLD;
        GOLD_BG = DesignTokens.GOLD_BG;
        SUCCESS = DesignTokens.SUCCESS;
        SEL_BAR = DesignTokens.SEL_BAR;
        SEL_BG = DesignTokens.SEL_BG;
        HOVER_BG = DesignTokens.HOVER_BG;
        CAT_LINE = DesignTokens.CAT_LINE;
        CAT_BIG_TEXT = DesignTokens.CAT_BIG_TEXT;
        CAT_SUB_TEXT = DesignTokens.CAT_SUB_TEXT;
        INK = DesignTokens.INK;
        INK_2 = DesignTokens.INK_2;
        INK_3 = DesignTokens.INK_3;
        ON_ACCENT_TEXT = DesignTokens.ON_ACCENT_TEXT;
    }
}
