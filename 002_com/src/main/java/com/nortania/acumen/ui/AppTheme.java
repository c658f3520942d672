/*
 * Defines a fixed set of named color themes, each pairing colors for semantic tokens with two
 * corner radii and a flag for whether theme-level component UI is installed. Each theme constant
 * is built once during class initialization by a private fluent Builder that fills an EnumMap, and
 * the constructor derives a four-color swatch from that map. A static block then collects the
 * constants into the unmodifiable list ALL, which fixes both the order `all()` returns and the
 * order `byId` searches. `current()` turns the id saved in ConfigProperties into a theme, falling
 * back to DEFAULT, and `setCurrent` writes back a recognized id or the default's id.
 */
package com.nortania.acumen.ui;

import com.nortania.acumen.utils.ConfigProperties;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 软件主题(皮肤)定义。
 * <p>
 * 一套主题 = 一组"语义色 Token"({@link Tok}) + 圆角等样式参数 + 是否安装全局组件 UI。
 * 通过 {@link #current()} 读取、{@link #setCurrent(String)} 持久化当前主题。
 */
public final class AppTheme {

    /** 语义色 Token: 自绘/渐变等需要直接取色的语义 Key。 */
    public enum Tok {
        /**
         * These constants are the key type of the EnumMap each theme is built from, so a theme
         * only has a color for a token its Builder chain put, and `color()` returns null for any
         * token that was left out.
         */
        BG, BG_2, CARD, LINE, LINE_2, ROW_SPLIT,
        PINE_900, PINE_700, PINE_600, PINE_100, PINE_50,
        ORANGE_600, ORANGE_500, ORANGE_100,
        RED_CLAY, RED_CLAY_BG, RED_CLAY_LINE,
        GOLD, GOLD_BG, SUCCESS,
        SEL_BAR, SEL_BG, HOVER_BG,
        CAT_LINE, CAT_BIG_TEXT, CAT_SUB_TEXT,
        TOPBAR_FG, TOPBAR_FG_MUTED, TOPBAR_HOVER, TOPBAR_ACTIVE_BG, TOPBAR_BG_FROM, TOPBAR_BG_TO,
        FRAME_BG, FRAME_BG_HOVER, FRAME_FG, PANE_BG,
        /** 主文字色 */
        INK,
        /** 次级文字色 */
        INK_2,
        /** 第三级文字色 */
        INK_3
    }

    /** 持久化 key。 */
    public static final String CONFIG_KEY = ConfigProperties.APP_THEME;

    /**
     * Matched case-insensitively by `byId` and written to config by `setCurrent`; if two themes
     * shared an id, `byId` would always return the one that comes first in ALL.
     */
    public final String id;
    /**
     * Display name only; no lookup in this class uses it.
     */
    public final String label;
    /** true 才安装主题版全局组件 UI;原始主题为 false。 */
    public final boolean installGlobalUi;
    /**
     * Set from the Builder, whose defaults are 12 and 8; among the themes here only CLASSIC calls
     * `radii` and gets 8 and 4.
     */
    public final int radius;
    public final int radiusS;
    /** swatch[0..3] = PINE_900 / PINE_700 / ORANGE_500 / BG。 */
    public final Color[] swatch;
    /**
     * Holds the Builder's own map as passed to the constructor, not a copy; each Builder is
     * dropped after `build()`, so this instance is the only holder left.
     */
    private final Map<Tok, Color> colors;

    /**
     * Private, so instances come only from `Builder.build()`, and the set of themes is exactly the
     * static constants below.
     */
    private AppTheme(String id, String label, boolean installGlobalUi,
                     int radius, int radiusS, Map<Tok, Color> colors) {
        this.id = id;
        this.label = label;
        this.installGlobalUi = installGlobalUi;
        this.radius = radius;
        this.radiusS = radiusS;
        this.colors = colors;
        // Computed once here from the map, in the order the field comment gives; changing a token
        // through the map later would not update this array, and a token never put would leave a
        // null entry.
        this.swatch = new Color[]{
                colors.get(Tok.PINE_900), colors.get(Tok.PINE_700),
                colors.get(Tok.ORANGE_500), colors.get(Tok.BG)};
    }

    /**
     * Plain map lookup with no fallback, so a caller drawing with a token this theme lacks
     * receives null.
     */
    public Color color(Tok t) { return colors.get(t); }

    // ================= 配色构建器 =================

    /** 构建一个主题: 逐个 put 配色,圆角按需覆盖(默认 12/8)。 */
    private static final class Builder {
        /**
         * Copied into the theme's id, label and installGlobalUi when `build()` runs.
         */
        private final String id;
        private final String label;
        private final boolean global;
        /**
         * Defaults used when the chain never calls `radii`; e.g. WARM keeps 12/8 while CLASSIC
         * replaces them with 8/4.
         */
        private int radius = 12;
        private int radiusS = 8;
        /**
         * EnumMap keyed by token; putting the same token twice keeps the later color, and tokens
         * never put stay absent rather than getting a default.
         */
        private final Map<Tok, Color> m = new EnumMap<>(Tok.class);

        Builder(String id, String label, boolean global) {
            this.id = id;
            this.label = label;
            this.global = global;
        }

        /**
         * `new Color(int)` reads the value as 0xRRGGBB with full opacity; e.g. 0x261D56 gives red
         * 38, green 29, blue 86. Returning this lets the theme definitions chain every call.
         */
        Builder put(Tok t, int rgb) { m.put(t, new Color(rgb)); return this; }

        /**
         * Sets both radii together and returns this so it can sit anywhere in the chain before
         * `build()`.
         */
        Builder radii(int r, int rs) { this.radius = r; this.radiusS = rs; return this; }

        /**
         * Hands over the Builder's live map instead of a copy, so the chains below call `build()`
         * once and drop the Builder; a second `build()` on one Builder would give two themes
         * sharing a single map.
         */
        AppTheme build() {
            return new AppTheme(id, label, global, radius, radiusS, m);
        }
    }

    // ================= 主题 =================

    /** 原始主题(系统原始)。不安装全局组件 UI。 */
    public static final AppTheme ORIGINAL = new Builder("original", "系统原始", false)
            .put(Tok.BG, 0xF5F5F5)
            .put(Tok.BG_2, 0xEEEEEE)
            .put(Tok.CARD, 0xFFFFFF)
            .put(Tok.LINE, 0xDADADA)
            .put(Tok.LINE_2, 0xC8C8C8)
            .put(Tok.ROW_SPLIT, 0xF0F0F0)
            .put(Tok.PINE_900, 0x261D56)
            .put(Tok.PINE_700, 0x0193FF)
            .put(Tok.PINE_600, 0x66AE2C)
            .put(Tok.PINE_100, 0xE9ECFB)
            .put(Tok.PINE_50, 0xF2F5FD)
            .put(Tok.ORANGE_600, 0xE05E0F)
            .put(Tok.ORANGE_500, 0xF5711D)
            .put(Tok.ORANGE_100, 0xFDEBDF)
            .put(Tok.RED_CLAY, 0xD9534F)
            .put(Tok.RED_CLAY_BG, 0xFBEDEC)
            .put(Tok.RED_CLAY_LINE, 0xEBC0BF)
            .put(Tok.GOLD, 0xF0AD4E)
            .put(Tok.GOLD_BG, 0xFDF3E3)
            .put(Tok.SUCCESS, 0x66AE2C)
            .put(Tok.SEL_BAR, 0x0193FF)
            .put(Tok.SEL_BG, 0xE9ECFB)
            .put(Tok.HOVER_BG, 0xF0F6FF)
            .put(Tok.CAT_LINE, 0xEEEEEE)
            .put(Tok.CAT_BIG_TEXT, 0x333333)
            .put(Tok.CAT_SUB_TEXT, 0x555555)
            .put(Tok.INK, 0x333333)
            .put(Tok.INK_2, 0x666666)
            .put(Tok.INK_3, 0x999999)
            .put(Tok.TOPBAR_FG, 0xE9ECFB)
            .put(Tok.TOPBAR_FG_MUTED, 0xA9A4C9)
            .put(Tok.TOPBAR_HOVER, 0x3A2F6E)
            .put(Tok.TOPBAR_ACTIVE_BG, 0xF2F5FD)
            .put(Tok.TOPBAR_BG_FROM, 0x261D56)
            .put(Tok.TOPBAR_BG_TO, 0x261D56)
            .put(Tok.FRAME_BG, 0x354148)
            .put(Tok.FRAME_BG_HOVER, 0x12292A)
            .put(Tok.FRAME_FG, 0xAEB1B7)
            .put(Tok.PANE_BG, 0xF0F4F5)
            .build();

    /** 暖白食府。安装全部主题级组件 UI,统一圆角 12/8。 */
    public static final AppTheme WARM = new Builder("warm", "暖白食府", true)
            .put(Tok.BG, 0xFAF7F1)
            .put(Tok.BG_2, 0xF2EDE2)
            .put(Tok.CARD, 0xFFFFFF)
            .put(Tok.LINE, 0xE8E0D0)
            .put(Tok.LINE_2, 0xD8CDB8)
            .put(Tok.ROW_SPLIT, 0xF3EEE3)
            .put(Tok.PINE_900, 0x153F30)
            .put(Tok.PINE_700, 0x1E5B43)
            .put(Tok.PINE_600, 0x27704F)
            .put(Tok.PINE_100, 0xDDEEE4)
            .put(Tok.PINE_50, 0xEDF6F0)
            .put(Tok.ORANGE_600, 0xD9541E)
            .put(Tok.ORANGE_500, 0xEF6C33)
            .put(Tok.ORANGE_100, 0xFDEBDD)
            .put(Tok.RED_CLAY, 0xC7543E)
            .put(Tok.RED_CLAY_BG, 0xFBEDE8)
            .put(Tok.RED_CLAY_LINE, 0xEBC4BA)
            .put(Tok.GOLD, 0xB98A2F)
            .put(Tok.GOLD_BG, 0xFBF1DC)
            .put(Tok.SUCCESS, 0x27704F)
            .put(Tok.SEL_BAR, 0x1E6FFF)
            .put(Tok.SEL_BG, 0xEAF2FF)
            .put(Tok.HOVER_BG, 0xF3F7FF)
            .put(Tok.CAT_LINE, 0xF0F0F0)
            .put(Tok.CAT_BIG_TEXT, 0x333333)
            .put(Tok.CAT_SUB_TEXT, 0x555555)
            .put(Tok.INK, 0x2B2A26)
            .put(Tok.INK_2, 0x5C5749)
            .put(Tok.INK_3, 0x6F6857)
            .put(Tok.TOPBAR_FG, 0xDCEDE2)
            .put(Tok.TOPBAR_FG_MUTED, 0x8FB49F)
            .put(Tok.TOPBAR_HOVER, 0x2A5546)
            .put(Tok.TOPBAR_ACTIVE_BG, 0xF0F6F1)
            .put(Tok.TOPBAR_BG_FROM, 0x153F30)
            .put(Tok.TOPBAR_BG_TO, 0x1E5B43)
            .put(Tok.FRAME_BG, 0x153F30)
            .put(Tok.FRAME_BG_HOVER, 0x2A5546)
            .put(Tok.FRAME_FG, 0xDCEDE2)
            .put(Tok.PANE_BG, 0xF0F4F5)
            .build();

    /** 经典橙色。安装全部主题级组件 UI,圆角 8/4。 */
    public static final AppTheme CLASSIC = new Builder("classic", "经典橙色", true)
            .put(Tok.BG, 0xF5F6FA)
            .put(Tok.BG_2, 0xECEEF2)
            .put(Tok.CARD, 0xFFFFFF)
            .put(Tok.LINE, 0xE5E7EB)
            .put(Tok.LINE_2, 0xD3D8DE)
            .put(Tok.ROW_SPLIT, 0xF0F2F6)
            .put(Tok.PINE_900, 0xD97A00)
            .put(Tok.PINE_700, 0x237804)
            .put(Tok.PINE_600, 0x237804)
            .put(Tok.PINE_100, 0xF6FFED)
            .put(Tok.PINE_50, 0xF8FBF5)
            .put(Tok.ORANGE_600, 0xE67E00)
            .put(Tok.ORANGE_500, 0xFF8C00)
            .put(Tok.ORANGE_100, 0xFFF7E6)
            .put(Tok.RED_CLAY, 0xFF4D4F)
            .put(Tok.RED_CLAY_BG, 0xFFEBE9)
            .put(Tok.RED_CLAY_LINE, 0xFFC9C7)
            .put(Tok.GOLD, 0xD48806)
            .put(Tok.GOLD_BG, 0xFDF5E3)
            .put(Tok.SUCCESS, 0x52C41A)
            .put(Tok.SEL_BAR, 0xD97A00)
            .put(Tok.SEL_BG, 0xFFF3E0)
            .put(Tok.HOVER_BG, 0xFFF8EE)
            .put(Tok.CAT_LINE, 0xF0F0F0)
            .put(Tok.CAT_BIG_TEXT, 0x333333)
            .put(Tok.CAT_SUB_TEXT, 0x666666)
            .put(Tok.INK, 0x333333)
            .put(Tok.INK_2, 0x595959)
            .put(Tok.INK_3, 0x6B6B6B)
            .put(Tok.TOPBAR_FG, 0x4A2400)
            .put(Tok.TOPBAR_FG_MUTED, 0xFFD3A6)
            .put(Tok.TOPBAR_HOVER, 0xE06000)
            .put(Tok.TOPBAR_ACTIVE_BG, 0xFFF3E0)
            .put(Tok.TOPBAR_BG_FROM, 0xFF8C00)
            .put(Tok.TOPBAR_BG_TO, 0xFF6B00)
            .put(Tok.FRAME_BG, 0x8A3E00)
            .put(Tok.FRAME_BG_HOVER, 0xA85400)
            .put(Tok.FRAME_FG, 0xFFE3C2)
            .put(Tok.PANE_BG, 0xF0F4F5)
            // 较小圆角 8/4
            .radii(8, 4)
            .build();

    /** 藏青鎏金。安装全部主题级组件 UI,统一圆角 12/8。 */
    public static final AppTheme NAVY = new Builder("navy", "藏青鎏金", true)
            .put(Tok.BG, 0xF6F8FB)
            .put(Tok.BG_2, 0xE8EDF3)
            .put(Tok.CARD, 0xFFFFFF)
            .put(Tok.LINE, 0xDCE3EC)
            .put(Tok.LINE_2, 0xC6D1DE)
            .put(Tok.ROW_SPLIT, 0xEFF3F8)
            .put(Tok.PINE_900, 0x152A4A)
            .put(Tok.PINE_700, 0x24466E)
            .put(Tok.PINE_600, 0x2E5585)
            .put(Tok.PINE_100, 0xDEE8F2)
            .put(Tok.PINE_50, 0xEDF2F8)
            .put(Tok.ORANGE_600, 0xB9821E)
            .put(Tok.ORANGE_500, 0xD9A441)
            .put(Tok.ORANGE_100, 0xF7ECD7)
            .put(Tok.RED_CLAY, 0xA84A35)
            .put(Tok.RED_CLAY_BG, 0xF6E3DC)
            .put(Tok.RED_CLAY_LINE, 0xE0BEB1)
            .put(Tok.GOLD, 0xB98A2F)
            .put(Tok.GOLD_BG, 0xFAF0DC)
            .put(Tok.SUCCESS, 0x2E5585)
            .put(Tok.SEL_BAR, 0x24466E)
            .put(Tok.SEL_BG, 0xE4EBF4)
            .put(Tok.HOVER_BG, 0xEFF4F9)
            .put(Tok.CAT_LINE, 0xEEF2F7)
            .put(Tok.CAT_BIG_TEXT, 0x1F2A38)
            .put(Tok.CAT_SUB_TEXT, 0x5A6B80)
            .put(Tok.INK, 0x1F2A38)
            .put(Tok.INK_2, 0x5A6B80)
            .put(Tok.INK_3, 0x596C86)
            .put(Tok.TOPBAR_FG, 0xDCE6F2)
            .put(Tok.TOPBAR_FG_MUTED, 0x8FA6BF)
            .put(Tok.TOPBAR_HOVER, 0x22406B)
            .put(Tok.TOPBAR_ACTIVE_BG, 0xEEF3F9)
            .put(Tok.TOPBAR_BG_FROM, 0x152A4A)
            .put(Tok.TOPBAR_BG_TO, 0x24466E)
            .put(Tok.FRAME_BG, 0x152A4A)
            .put(Tok.FRAME_BG_HOVER, 0x22406B)
            .put(Tok.FRAME_FG, 0xDCE6F2)
            .put(Tok.PANE_BG, 0xF0F4F5)
            .build();

    /** 绯红食府。安装全部主题级组件 UI,统一圆角 12/8。 */
    public static final AppTheme CRIMSON = new Builder("crimson", "绯红食府", true)
            .put(Tok.BG, 0xFBF6EE)
            .put(Tok.BG_2, 0xF2E7D9)
            .put(Tok.CARD, 0xFFFFFF)
            .put(Tok.LINE, 0xEADCCB)
            .put(Tok.LINE_2, 0xDCC6AE)
            .put(Tok.ROW_SPLIT, 0xF5EDE1)
            .put(Tok.PINE_900, 0x45201C)
            .put(Tok.PINE_700, 0x8E3B2E)
            .put(Tok.PINE_600, 0xA64838)
            .put(Tok.PINE_100, 0xF2DCD6)
            .put(Tok.PINE_50, 0xF9EDEA)
            .put(Tok.ORANGE_600, 0xA92E1F)
            .put(Tok.ORANGE_500, 0xC74A32)
            .put(Tok.ORANGE_100, 0xF8DED5)
            .put(Tok.RED_CLAY, 0xA92E1F)
            .put(Tok.RED_CLAY_BG, 0xF8DED5)
            .put(Tok.RED_CLAY_LINE, 0xDFAEA1)
            .put(Tok.GOLD, 0xB98A2F)
            .put(Tok.GOLD_BG, 0xFAF0DC)
            .put(Tok.SUCCESS, 0xA64838)
            .put(Tok.SEL_BAR, 0x8E3B2E)
            .put(Tok.SEL_BG, 0xF4E3DE)
            .put(Tok.HOVER_BG, 0xF9EEEA)
            .put(Tok.CAT_LINE, 0xF1E7DB)
            .put(Tok.CAT_BIG_TEXT, 0x33241F)
            .put(Tok.CAT_SUB_TEXT, 0x7A6256)
            .put(Tok.INK, 0x33241F)
            .put(Tok.INK_2, 0x7A6256)
            .put(Tok.INK_3, 0x7E6355)
            .put(Tok.TOPBAR_FG, 0xF2DCD6)
            .put(Tok.TOPBAR_FG_MUTED, 0xC39A90)
            .put(Tok.TOPBAR_HOVER, 0x6B342D)
            .put(Tok.TOPBAR_ACTIVE_BG, 0xF7EDEA)
            .put(Tok.TOPBAR_BG_FROM, 0x45201C)
            .put(Tok.TOPBAR_BG_TO, 0x8E3B2E)
            .put(Tok.FRAME_BG, 0x45201C)
            .put(Tok.FRAME_BG_HOVER, 0x6B342D)
            .put(Tok.FRAME_FG, 0xF2DCD6)
            .put(Tok.PANE_BG, 0xF0F4F5)
            .build();

    /** 可可摩卡。安装全部主题级组件 UI,统一圆角 12/8。 */
    public static final AppTheme MOCHA = new Builder("mocha", "可可摩卡", true)
            .put(Tok.BG, 0xFBF7F0)
            .put(Tok.BG_2, 0xF0E7DA)
            .put(Tok.CARD, 0xFFFFFF)
            .put(Tok.LINE, 0xE8DCC9)
            .put(Tok.LINE_2, 0xD6C4A9)
            .put(Tok.ROW_SPLIT, 0xF4EDE2)
            .put(Tok.PINE_900, 0x33231A)
            .put(Tok.PINE_700, 0x4A362A)
            .put(Tok.PINE_600, 0x5C4635)
            .put(Tok.PINE_100, 0xE6DCD3)
            .put(Tok.PINE_50, 0xF2ECE6)
            .put(Tok.ORANGE_600, 0xA96828)
            .put(Tok.ORANGE_500, 0xC9803A)
            .put(Tok.ORANGE_100, 0xF5E6D6)
            .put(Tok.RED_CLAY, 0xA0522D)
            .put(Tok.RED_CLAY_BG, 0xF4E1D5)
            .put(Tok.RED_CLAY_LINE, 0xDDBFAE)
            .put(Tok.GOLD, 0xB98A2F)
            .put(Tok.GOLD_BG, 0xF9F0DF)
            .put(Tok.SUCCESS, 0x5C4635)
            .put(Tok.SEL_BAR, 0x4A362A)
            .put(Tok.SEL_BG, 0xEDE5DC)
            .put(Tok.HOVER_BG, 0xF5EFE9)
            .put(Tok.CAT_LINE, 0xF1E9DE)
            .put(Tok.CAT_BIG_TEXT, 0x36291F)
            .put(Tok.CAT_SUB_TEXT, 0x7D6A57)
            .put(Tok.INK, 0x36291F)
            .put(Tok.INK_2, 0x6B5A46)
            .put(Tok.INK_3, 0x78644E)
            .put(Tok.TOPBAR_FG, 0xE6DCD3)
            .put(Tok.TOPBAR_FG_MUTED, 0xB39A85)
            .put(Tok.TOPBAR_HOVER, 0x4E3A2C)
            .put(Tok.TOPBAR_ACTIVE_BG, 0xF4EEE8)
            .put(Tok.TOPBAR_BG_FROM, 0x33231A)
            .put(Tok.TOPBAR_BG_TO, 0x4A362A)
            .put(Tok.FRAME_BG, 0x33231A)
            .put(Tok.FRAME_BG_HOVER, 0x4E3A2C)
            .put(Tok.FRAME_FG, 0xE6DCD3)
            .put(Tok.PANE_BG, 0xF0F4F5)
            .build();

    /** 湛蓝晴空。安装全部主题级组件 UI,统一圆角 12/8。 */
    public static final AppTheme BLUE = new Builder("blue", "湛蓝晴空", true)
            .put(Tok.BG, 0xF4F8FC)
            .put(Tok.BG_2, 0xE6EEF6)
            .put(Tok.CARD, 0xFFFFFF)
            .put(Tok.LINE, 0xD9E4EF)
            .put(Tok.LINE_2, 0xC0D1E2)
            .put(Tok.ROW_SPLIT, 0xEEF4FA)
            .put(Tok.PINE_900, 0x122B52)
            .put(Tok.PINE_700, 0x1E4E8C)
            .put(Tok.PINE_600, 0x2662AC)
            .put(Tok.PINE_100, 0xDCE9F7)
            .put(Tok.PINE_50, 0xEDF4FB)
            .put(Tok.ORANGE_600, 0x1D5FBF)
            .put(Tok.ORANGE_500, 0x2E7CD6)
            .put(Tok.ORANGE_100, 0xE0ECFA)
            .put(Tok.RED_CLAY, 0xC0392B)
            .put(Tok.RED_CLAY_BG, 0xF9E2DE)
            .put(Tok.RED_CLAY_LINE, 0xE3B3AC)
            .put(Tok.GOLD, 0xB98A2F)
            .put(Tok.GOLD_BG, 0xFAF0DC)
            .put(Tok.SUCCESS, 0x2662AC)
            .put(Tok.SEL_BAR, 0x1E4E8C)
            .put(Tok.SEL_BG, 0xE2EBF7)
            .put(Tok.HOVER_BG, 0xEDF4FB)
            .put(Tok.CAT_LINE, 0xEDF3FA)
            .put(Tok.CAT_BIG_TEXT, 0x1B2A3C)
            .put(Tok.CAT_SUB_TEXT, 0x5A728C)
            .put(Tok.INK, 0x1B2A3C)
            .put(Tok.INK_2, 0x4E6580)
            .put(Tok.INK_3, 0x506D8B)
            .put(Tok.TOPBAR_FG, 0xDCE9F7)
            .put(Tok.TOPBAR_FG_MUTED, 0x8FA9C9)
            .put(Tok.TOPBAR_HOVER, 0x1E4270)
            .put(Tok.TOPBAR_ACTIVE_BG, 0xEDF4FB)
            .put(Tok.TOPBAR_BG_FROM, 0x122B52)
            .put(Tok.TOPBAR_BG_TO, 0x1E4E8C)
            .put(Tok.FRAME_BG, 0x122B52)
            .put(Tok.FRAME_BG_HOVER, 0x1E4270)
            .put(Tok.FRAME_FG, 0xDCE9F7)
            .put(Tok.PANE_BG, 0xF0F4F5)
            .build();

    /** 雾紫罗兰。安装全部主题级组件 UI,统一圆角 12/8。 */
    public static final AppTheme PURPLE = new Builder("purple", "雾紫罗兰", true)
            .put(Tok.BG, 0xF8F6FB)
            .put(Tok.BG_2, 0xEDE9F5)
            .put(Tok.CARD, 0xFFFFFF)
            .put(Tok.LINE, 0xE2DCEF)
            .put(Tok.LINE_2, 0xCCC2E0)
            .put(Tok.ROW_SPLIT, 0xF2EFF8)
            .put(Tok.PINE_900, 0x2E1D4E)
            .put(Tok.PINE_700, 0x4A3080)
            .put(Tok.PINE_600, 0x5A3E9A)
            .put(Tok.PINE_100, 0xE4DDF3)
            .put(Tok.PINE_50, 0xF1EDF9)
            .put(Tok.ORANGE_600, 0x5B2E9E)
            .put(Tok.ORANGE_500, 0x7C52C7)
            .put(Tok.ORANGE_100, 0xE9DFF8)
            .put(Tok.RED_CLAY, 0xA04A7E)
            .put(Tok.RED_CLAY_BG, 0xF6DFED)
            .put(Tok.RED_CLAY_LINE, 0xDCB4CC)
            .put(Tok.GOLD, 0xA8862F)
            .put(Tok.GOLD_BG, 0xF8EFDC)
            .put(Tok.SUCCESS, 0x5A3E9A)
            .put(Tok.SEL_BAR, 0x4A3080)
            .put(Tok.SEL_BG, 0xEBE4F6)
            .put(Tok.HOVER_BG, 0xF3EFFA)
            .put(Tok.CAT_LINE, 0xF0ECF7)
            .put(Tok.CAT_BIG_TEXT, 0x2E2440)
            .put(Tok.CAT_SUB_TEXT, 0x6E5F8C)
            .put(Tok.INK, 0x2E2440)
            .put(Tok.INK_2, 0x6E5F8C)
            .put(Tok.INK_3, 0x6E5B96)
            .put(Tok.TOPBAR_FG, 0xE4DDF3)
            .put(Tok.TOPBAR_FG_MUTED, 0xA08CBF)
            .put(Tok.TOPBAR_HOVER, 0x48346F)
            .put(Tok.TOPBAR_ACTIVE_BG, 0xF1EDF9)
            .put(Tok.TOPBAR_BG_FROM, 0x2E1D4E)
            .put(Tok.TOPBAR_BG_TO, 0x4A3080)
            .put(Tok.FRAME_BG, 0x2E1D4E)
            .put(Tok.FRAME_BG_HOVER, 0x48346F)
            .put(Tok.FRAME_FG, 0xE4DDF3)
            .put(Tok.PANE_BG, 0xF0F4F5)
            .build();

    /** 暖阳甜橙。安装全部主题级组件 UI,统一圆角 12/8。 */
    public static final AppTheme SUNNY = new Builder("sunny", "暖阳甜橙", true)
            .put(Tok.BG, 0xFDF8F2)
            .put(Tok.BG_2, 0xF3E9DB)
            .put(Tok.CARD, 0xFFFFFF)
            .put(Tok.LINE, 0xECDCC7)
            .put(Tok.LINE_2, 0xDCC5A6)
            .put(Tok.ROW_SPLIT, 0xF7EFE3)
            .put(Tok.PINE_900, 0x4A2410)
            .put(Tok.PINE_700, 0x9C4A1F)
            .put(Tok.PINE_600, 0xB85A26)
            .put(Tok.PINE_100, 0xF3DFD2)
            .put(Tok.PINE_50, 0xFAF0E8)
            .put(Tok.ORANGE_600, 0xC65214)
            .put(Tok.ORANGE_500, 0xF07A28)
            .put(Tok.ORANGE_100, 0xFDE7D6)
            .put(Tok.RED_CLAY, 0xC0392B)
            .put(Tok.RED_CLAY_BG, 0xF9E2DE)
            .put(Tok.RED_CLAY_LINE, 0xE3B3AC)
            .put(Tok.GOLD, 0xB98A2F)
            .put(Tok.GOLD_BG, 0xFAF0DC)
            .put(Tok.SUCCESS, 0xB85A26)
            .put(Tok.SEL_BAR, 0x9C4A1F)
            .put(Tok.SEL_BG, 0xF6E3D8)
            .put(Tok.HOVER_BG, 0xFBF1E9)
            .put(Tok.CAT_LINE, 0xF2E7D8)
            .put(Tok.CAT_BIG_TEXT, 0x3A281C)
            .put(Tok.CAT_SUB_TEXT, 0x7E6A56)
            .put(Tok.INK, 0x3A281C)
            .put(Tok.INK_2, 0x6C5B49)
            .put(Tok.INK_3, 0x79654E)
            .put(Tok.TOPBAR_FG, 0xF3DFD2)
            .put(Tok.TOPBAR_FG_MUTED, 0xC49A7A)
            .put(Tok.TOPBAR_HOVER, 0x6B3A1C)
            .put(Tok.TOPBAR_ACTIVE_BG, 0xFBF1E9)
            .put(Tok.TOPBAR_BG_FROM, 0x4A2410)
            .put(Tok.TOPBAR_BG_TO, 0x9C4A1F)
            .put(Tok.FRAME_BG, 0x4A2410)
            .put(Tok.FRAME_BG_HOVER, 0x6B3A1C)
            .put(Tok.FRAME_FG, 0xF3DFD2)
            .put(Tok.PANE_BG, 0xF0F4F5)
            .build();

    /** 默认主题(原始主题;未识别的值会回退到它)。 */
    public static final AppTheme DEFAULT = ORIGINAL;

    /** 全部主题列表(含原始主题)。 */
    private static final List<AppTheme> ALL;
    static {
        // The add order here is the order `all()` returns and `byId` searches: the eight styled
        // themes first and ORIGINAL last, even though ORIGINAL is also DEFAULT.
        List<AppTheme> l = new ArrayList<>();
        l.add(WARM);
        l.add(CLASSIC);
        l.add(NAVY);
        l.add(CRIMSON);
        l.add(MOCHA);
        l.add(BLUE);
        l.add(PURPLE);
        l.add(SUNNY);
        l.add(ORIGINAL);
        // Wrapping in an unmodifiable view means callers of `all()` cannot add or remove themes,
        // and the local list is not reachable from anywhere else.
        ALL = Collections.unmodifiableList(l);
    }

    /**
     * Returns the same shared read-only list on every call, so callers need not copy it just to
     * iterate.
     */
    public static List<AppTheme> all() { return ALL; }

    /** 按 id 查主题(大小写不敏感);匹配不到返回 null。 */
    public static AppTheme byId(String id) {
        // A null id yields null rather than DEFAULT; `current()` and `setCurrent` are the ones
        // that turn a null result into DEFAULT.
        if (id == null) return null;
        for (AppTheme t : ALL) {
            // Trims the argument and ignores case, so " Navy " finds NAVY; the trim is redone on
            // each pass but gives the same result every time.
            if (t.id.equalsIgnoreCase(id.trim())) return t;
        }
        return null;
    }

    /** 读取用户设置的当前主题;未识别/读取失败回退到默认。 */
    public static AppTheme current() {
        try {
            // The stored string goes through `byId`, so a missing key, a stale id or wrong casing
            // all end in the same check against null.
            AppTheme t = byId(ConfigProperties.getProperty(CONFIG_KEY));
            return t != null ? t : DEFAULT;
        } catch (Throwable ignore) {
            return DEFAULT;
        }
    }

    /** 保存所选主题(未识别则保存默认)。 */
    public static void setCurrent(String id) {
        AppTheme t = byId(id);
        // Saves the matched theme's own id rather than the caller's text, e.g. "NAVY " is stored
        // as "navy", and an unknown id is stored as DEFAULT's id; unlike `current()`, a failure
        // inside `setProperty` is not caught here.
        ConfigProperties.setProperty(CONFIG_KEY, t != null ? t.id : DEFAULT.id);
    }

}
