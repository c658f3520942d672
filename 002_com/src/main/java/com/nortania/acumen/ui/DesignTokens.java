package com.nortania.acumen.ui;

import com.nortania.acumen.conifg.FontConfig;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

/**
 * <h2>Swing design tokens</h2>
 *
 * Shared colors, fonts and sizes for the Swing shell.
 *
 * <h3>Theme layer</h3>
 *
 * The Color fields stay <b>public + non-final</b>, so every existing
 * {@code DesignTokens.X} use keeps compiling. They are filled from the active
 * {@link AppTheme} per {@link AppTheme.Tok} role. {@link #applyTheme(AppTheme)}
 * refreshes them for a new theme; fonts and sizes are not touched.
 *
 * <h3>Typography</h3>
 *
 * <ul>
 *   <li>{@link #FONT_UI}: UI body / button / label.</li>
 *   <li>{@link #FONT_SERIF}: first installed of Noto Serif SC, Source Han Serif SC,
 *       新宋体, 宋体, falling back to SimSun.</li>
 *   <li>{@link #FONT_MONO}: first installed of JetBrains Mono, Consolas,
 *       falling back to <code>Font.MONOSPACED</code>.</li>
 * </ul>
 *
 * <h3>Touch targets</h3>
 *
 * <ul>
 *   <li>{@link #TOUCH_MIN} = 40 px — minimum hit target.</li>
 *   <li>{@link #TOUCH_MAIN} = 44 px — primary action button.</li>
 * </ul>
 *
 * NOTE: {@link #onSurface(Color)} 根据背景感知亮度为"实心强调按钮文字"选出深/浅文字：
 * 浅强调色上用深色文字，深强调色上用 {@link #ON_ACCENT_TEXT}。
 */
public final class DesignTokens {
    private DesignTokens() {
    }

    /** Active preset theme; refreshed by {@link #applyTheme}. */
    private static AppTheme THEME = AppTheme.current();

    /** Color lookup convenience (role → active-theme color). */
    private static Color c(AppTheme.Tok t) {
        // Field initializers below call this while the class loads, so THEME, declared above them,
        // must keep its place. Declared below them, it would still be null here.
        return THEME.color(t);
    }

    // Surfaces
    /** Body background. */
    public static Color BG = c(AppTheme.Tok.BG);
    /** Panel / side background. */
    public static Color BG_2 = c(AppTheme.Tok.BG_2);
    /** Card / input background. */
    public static Color CARD = c(AppTheme.Tok.CARD);
    /** 1px hairline border. */
    public static Color LINE = c(AppTheme.Tok.LINE);
    /** Stronger hairline border. */
    public static Color LINE_2 = c(AppTheme.Tok.LINE_2);
    /** Light divider between rows. */
    public static Color ROW_SPLIT = c(AppTheme.Tok.ROW_SPLIT);

    // Brand — pine green
    public static Color PINE_900 = c(AppTheme.Tok.PINE_900);
    /** Active big category fill. */
    public static Color PINE_700 = c(AppTheme.Tok.PINE_700);
    public static Color PINE_600 = c(AppTheme.Tok.PINE_600);
    public static Color PINE_100 = c(AppTheme.Tok.PINE_100);
    /** Selected order-row / table selection background. */
    public static Color PINE_50 = c(AppTheme.Tok.PINE_50);

    // Brand value (hot accent / price)
    public static Color ORANGE_600 = c(AppTheme.Tok.ORANGE_600);
    public static Color ORANGE_500 = c(AppTheme.Tok.ORANGE_500);
    public static Color ORANGE_100 = c(AppTheme.Tok.ORANGE_100);
    /** 浅强调色上的 <b>深色文字</b>。 */
    public static Color ORANGE_SURFACE_TEXT = new Color(0x3f2000);
    /**
     * 实心强调按钮上的文字，取当前主题的 {@link #CARD}。
     */
    public static Color ON_ACCENT_TEXT = CARD;

    /** 亮度阈值（线性光）：不低于它的背景用深字，否则用 {@link #ON_ACCENT_TEXT}。 */
    public static final double DARK_TEXT_LUM = 0.21;

    /**
     * 为覆盖在 {@code bg} 实心强调色按钮上的文字选色：浅背景用深字、深背景用 {@link #ON_ACCENT_TEXT}。
     * {@code null} 背景返回 {@link #ON_ACCENT_TEXT}。
     */
    public static Color onSurface(Color bg) {
        if (bg == null) {
            return ON_ACCENT_TEXT;
        }
        // The weights sum to 1, so l runs from 0 for black to 1 for white. A mid gray of 128 per
        // channel linearizes to about 0.216, just above DARK_TEXT_LUM, and gets dark text.
        double l = 0.299 * srgbToLinear(bg.getRed())
                + 0.587 * srgbToLinear(bg.getGreen())
                + 0.114 * srgbToLinear(bg.getBlue());
        // The dark choice is the fixed ORANGE_SURFACE_TEXT, which applyTheme never reassigns. Only
        // the light choice follows the theme.
        return l >= DARK_TEXT_LUM ? ORANGE_SURFACE_TEXT : ON_ACCENT_TEXT;
    }

    private static double srgbToLinear(int v) {
        double s = v / 255.0;
        // Piecewise sRGB decoding. A value of 10 gives 0.0392, which is at or below 0.04045, so it
        // maps linearly to about 0.0030. Values above the cutoff use the 2.4 power curve.
        return s <= 0.04045 ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4);
    }

    // Semantic
    /** Destructive action. */
    public static Color RED_CLAY = c(AppTheme.Tok.RED_CLAY);
    public static Color RED_CLAY_BG = c(AppTheme.Tok.RED_CLAY_BG);
    public static Color RED_CLAY_LINE = c(AppTheme.Tok.RED_CLAY_LINE);
    public static Color GOLD = c(AppTheme.Tok.GOLD);
    public static Color GOLD_BG = c(AppTheme.Tok.GOLD_BG);
    /** Settled / success. */
    public static Color SUCCESS = c(AppTheme.Tok.SUCCESS);

    // Special backgrounds
    /** Order-row "selected" bar. */
    public static Color SEL_BAR = c(AppTheme.Tok.SEL_BAR);
    /** Selected order-row background. */
    public static Color SEL_BG = c(AppTheme.Tok.SEL_BG);
    public static Color HOVER_BG = c(AppTheme.Tok.HOVER_BG);

    // Category buttons (big / small).
    /** 大类格子描边 / 小类未选描边。 */
    public static Color CAT_LINE = c(AppTheme.Tok.CAT_LINE);
    /** 大类格子文字。 */
    public static Color CAT_BIG_TEXT = c(AppTheme.Tok.CAT_BIG_TEXT);
    /** 小类文字。 */
    public static Color CAT_SUB_TEXT = c(AppTheme.Tok.CAT_SUB_TEXT);

    // Top bar (NavBar)
    /** Bar foreground. */
    public static Color TOPBAR_FG = c(AppTheme.Tok.TOPBAR_FG);
    /** Muted label on the bar. */
    public static Color TOPBAR_FG_MUTED = c(AppTheme.Tok.TOPBAR_FG_MUTED);
    /** Hover fill on a top-bar element. */
    public static Color TOPBAR_HOVER = c(AppTheme.Tok.TOPBAR_HOVER);
    /** Active top-bar tab background. */
    public static Color TOPBAR_ACTIVE_BG = c(AppTheme.Tok.TOPBAR_ACTIVE_BG);
    /** Top-bar gradient endpoints. */
    public static Color TOPBAR_BG_FROM = c(AppTheme.Tok.TOPBAR_BG_FROM);
    public static Color TOPBAR_BG_TO = c(AppTheme.Tok.TOPBAR_BG_TO);

    // Selection framework (picker frame)
    /**
     * 选单弹窗外框 / 头部 / 底部 / 分割线底色，随主题取值。
     */
    public static Color FRAME_BG = c(AppTheme.Tok.FRAME_BG);

    /** 外框内按钮 hover 底色。 */
    public static Color FRAME_BG_HOVER = c(AppTheme.Tok.FRAME_BG_HOVER);

    /** 外框上的前景文字。 */
    public static Color FRAME_FG = c(AppTheme.Tok.FRAME_FG);

    /**
     * 选单弹窗 content 主面底色，随主题取值。
     */
    public static Color PANE_BG = c(AppTheme.Tok.PANE_BG);

    // Text
    /** Primary text. */
    public static Color INK = c(AppTheme.Tok.INK);
    /** Secondary text. */
    public static Color INK_2 = c(AppTheme.Tok.INK_2);
    /** Tertiary text. */
    public static Color INK_3 = c(AppTheme.Tok.INK_3);

    // Touch targets
    public static final int TOUCH_MIN = 40;
    public static final int TOUCH_MAIN = 44;

    // Radius
    /** 面板级圆角，取自启动时生效预设主题的 {@code radius}。 */
    public static final int RADIUS = THEME.radius;
    /**
     * Final and read once when the class loads, so applyTheme leaves the radii at the startup
     * theme's values.
     */
    public static final int RADIUS_S = THEME.radiusS;

    // Spacing
    public static final int GAP_S = 6;
    public static final int GAP_M = 10;
    public static final int GAP_L = 14;

    // Order list
    public static final int ROW_H = 40;

    /** 大类格子激活态底部强调条高度。 */
    public static final int CAT_BAR_H = 3;

    // Fonts（UI 字族取自 {@link FontConfig}；其余用 {@link #pickFont} 取首个已安装字族 + 兜底）
    /** UI body / button / label 字体。 */
    public static final String FONT_UI = FontConfig.FONT_NAMES[0];
    /** Section headings / 大号数字（衬线）。 */
    public static final String FONT_SERIF = pickFont(
            "Noto Serif SC", "Source Han Serif SC", "新宋体", "宋体", "SimSun");
    /** 等宽字体；由 {@link #mono} 使用。 */
    public static final String FONT_MONO = pickFont(
            "JetBrains Mono", "Consolas", Font.MONOSPACED);

    /** 取 UI 字体（{@link #FONT_UI}）。 */
    public static Font ui(int style, int size) {
        // An uninstalled family name does not throw here; AWT falls back to its default logical
        // font.
        return new Font(FONT_UI, style, size);
    }

    /** 取衬线字体（{@link #FONT_SERIF}）。 */
    public static Font serif(int style, int size) {
        return new Font(FONT_SERIF, style, size);
    }

    /** 取等宽字体（{@link #FONT_MONO}）。 */
    public static Font mono(int style, int size) {
        return new Font(FONT_MONO, style, size);
    }

    /**
     * 在候选字族中选首个已安装的（不区分大小写），兜底最后一项。
     */
    private static String pickFont(String... candidates) {
        try {
            String[] available = GraphicsEnvironment.getLocalGraphicsEnvironment()
                    .getAvailableFontFamilyNames();
            // Candidate order is the priority: an earlier candidate wins even if a later one comes
            // first in the installed list. Null entries are skipped.
            for (String want : candidates) {
                if (want == null) {
                    continue;
                }
                for (String have : available) {
                    if (have.equalsIgnoreCase(want)) {
                        // Returns the installed spelling rather than the candidate's, so the Font
                        // gets the exact family name.
                        return have;
                    }
                }
            }
        } catch (Throwable ignored) {
            // fall through to last
        }
        // Returned without checking that it is installed, and also after any failure while listing
        // fonts. Callers must pass at least one candidate.
        return candidates[candidates.length - 1];
    }

    /**
     * Per-category accent colour, indexed by category slot (0-based).
     * The palette cycles 8 swatches; an index past 7 wraps. 指数取绝对值，
     * 负数品类序号也能取到颜色。
     *
     * <p>色板随 {@link #applyTheme(AppTheme)} 刷新。
     *
     * @param index zero-based 品类序号（负数取绝对值）
     * @return 文字（强调）色
     */
    public static Color catColor(int index) {
        // Index 9 gives 9 % 8 = 1, so GOLD. Index -3 gives 3, so PINE_600.
        return CAT_COLORS[Math.abs(index) % CAT_COLORS.length][0];
    }

    /** Per-category background colour; same indexing as {@link #catColor(int)}. */
    public static Color catBg(int index) {
        return CAT_COLORS[Math.abs(index) % CAT_COLORS.length][1];
    }

    /**
     * Declared after the color fields because buildCatColors reads them while the class loads.
     * Moved above them, it would capture nulls.
     */
    private static Color[][] CAT_COLORS = buildCatColors();

    /** Builds the (text, bg) pairs from the current theme colours plus three fixed swatches. */
    private static Color[][] buildCatColors() {
        // Eight {text, bg} rows: catColor reads column 0 and catBg reads column 1. The first five
        // rows follow the theme, and the last three stay the same in every theme.
        return new Color[][]{
                {ORANGE_600,              ORANGE_100},
                {GOLD,                    GOLD_BG},
                {PINE_700,                PINE_100},
                {PINE_600,                PINE_50},
                {RED_CLAY,                RED_CLAY_BG},
                {new Color(0x8e6b3e), new Color(0xf5ede0)},
                {new Color(0x2f6b7a), new Color(0xe2f0f3)},
                {new Color(0x6b4c8a), new Color(0xefe7f5)},
        };
    }

    /**
     * 刷新全部配色到新的预设主题；{@code null} 时不变。字体与尺寸不在此改。
     */
    public static void applyTheme(AppTheme theme) {
        if (theme == null) {
            return;
        }
        // Set first, since every c() call below reads THEME. Only these fields change, so
        // components already painted keep their old colors until they are styled again.
        THEME = theme;
        BG = c(AppTheme.Tok.BG);
        BG_2 = c(AppTheme.Tok.BG_2);
        CARD = c(AppTheme.Tok.CARD);
        LINE = c(AppTheme.Tok.LINE);
        LINE_2 = c(AppTheme.Tok.LINE_2);
        ROW_SPLIT = c(AppTheme.Tok.ROW_SPLIT);
        PINE_900 = c(AppTheme.Tok.PINE_900);
        PINE_700 = c(AppTheme.Tok.PINE_700);
        PINE_600 = c(AppTheme.Tok.PINE_600);
        PINE_100 = c(AppTheme.Tok.PINE_100);
        PINE_50 = c(AppTheme.Tok.PINE_50);
        ORANGE_600 = c(AppTheme.Tok.ORANGE_600);
        ORANGE_500 = c(AppTheme.Tok.ORANGE_500);
        ORANGE_100 = c(AppTheme.Tok.ORANGE_100);
        RED_CLAY = c(AppTheme.Tok.RED_CLAY);
        RED_CLAY_BG = c(AppTheme.Tok.RED_CLAY_BG);
        RED_CLAY_LINE = c(AppTheme.Tok.RED_CLAY_LINE);
        GOLD = c(AppTheme.Tok.GOLD);
        GOLD_BG = c(AppTheme.Tok.GOLD_BG);
        SUCCESS = c(AppTheme.Tok.SUCCESS);
        SEL_BAR = c(AppTheme.Tok.SEL_BAR);
        SEL_BG = c(AppTheme.Tok.SEL_BG);
        HOVER_BG = c(AppTheme.Tok.HOVER_BG);
        CAT_LINE = c(AppTheme.Tok.CAT_LINE);
        CAT_BIG_TEXT = c(AppTheme.Tok.CAT_BIG_TEXT);
        CAT_SUB_TEXT = c(AppTheme.Tok.CAT_SUB_TEXT);
        TOPBAR_FG = c(AppTheme.Tok.TOPBAR_FG);
        TOPBAR_FG_MUTED = c(AppTheme.Tok.TOPBAR_FG_MUTED);
        TOPBAR_HOVER = c(AppTheme.Tok.TOPBAR_HOVER);
        TOPBAR_ACTIVE_BG = c(AppTheme.Tok.TOPBAR_ACTIVE_BG);
        TOPBAR_BG_FROM = c(AppTheme.Tok.TOPBAR_BG_FROM);
        TOPBAR_BG_TO = c(AppTheme.Tok.TOPBAR_BG_TO);
        FRAME_BG = c(AppTheme.Tok.FRAME_BG);
        FRAME_BG_HOVER = c(AppTheme.Tok.FRAME_BG_HOVER);
        FRAME_FG = c(AppTheme.Tok.FRAME_FG);
        PANE_BG = c(AppTheme.Tok.PANE_BG);
        INK = c(AppTheme.Tok.INK);
        INK_2 = c(AppTheme.Tok.INK_2);
        INK_3 = c(AppTheme.Tok.INK_3);
        // ON_ACCENT_TEXT only holds whatever CARD was when it was last assigned. It must be
        // refreshed after CARD, or it keeps the previous theme's card color.
        ON_ACCENT_TEXT = CARD;
        // Must stay last, because the rows read the fields refreshed above.
        CAT_COLORS = buildCatColors();
    }
}
