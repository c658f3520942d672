package com.nortania.acumen.ui;

import com.nortania.acumen.common.App;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.swing.ui.RoundedButtonUtils;
import com.nortania.swing.ui.RoundedButtonUtils.RadiusRatio;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.table.JTableHeader;

/**
 * <h2>Swing stylist</h2>
 *
 * Walks an already-built component tree and paints it with the
 * design tokens defined in {@link DesignTokens}. Only background,
 * foreground, font and border are changed; listeners and models are
 * left alone.
 *
 * <h3>What this skin paints</h3>
 *
 * <ul>
 *   <li>{@link #applyPassive(Component)} — recursively walks a tree
 *       and repaints {@link JLabel} / {@link JPanel} / {@link JTextField}
 *       / {@link JTable} / {@link JScrollPane} with the new palette.</li>
 *   <li>{@link #applyDishCard(JPanel)} — paints a single menu card and
 *       its direct labels.</li>
 *   <li>{@link #applyBigCategory(JButton, boolean)} — big category button.
 *       Selected = pine fill; unselected = card.</li>
 *   <li>{@link #applySmallCategory(JButton, boolean)} — small category pill.
 *       Selected = orange tinted fill; unselected = card.</li>
 *   <li>{@link #applyFlavorButton(JButton)} — flavor chip.</li>
 *   <li>{@link #applyCheckoutButton(JButton)} — checkout button, orange fill.</li>
 *   <li>{@link #applyOperateButton(JButton, boolean)} — operate row cell;
 *       {@code active=true} switches the cell to orange fill.</li>
 *   <li>{@link #applyDangerButton(JButton)} — destructive action, red-tinted.</li>
 *   <li>{@link #applyOrderHeader(JLabel)} — order list header cell,
 *       {@link DesignTokens#INK_2} foreground.</li>
 *   <li>{@link #applyOrderRow(JComponent, boolean)} — order row background;
 *       pine tint when selected.</li>
 *   <li>{@link #applyAmountLabel(JLabel)} — big receivable amount,
 *       orange bold serif.</li>
 *   <li>{@link #applyToggle(JToggleButton)} — toggle button.</li>
 * </ul>
 */
public final class FastFoodSkin {
    private FastFoodSkin() {
    }

    /** Max recursion depth — see {@link #applyPassiveRecursive}. */
    private static final int MAX_DEPTH = 16;

    /**
     * {@code true} when the user has configured a custom food
     * background; then dish cards keep their own background so the
     * image paints through. Any failure reading the setting counts as
     * {@code false}.
     */
    private static boolean customFoodBackgroundEnabled() {
        try {
            // Boolean.valueOf is true only for "true" in any case, and an unset key reads as
            // false. The setting is read on every call, so a change applies to the next card
            // painted.
            return Boolean.valueOf(ConfigProperties.getProperty(
                    ConfigProperties.CUSTOMIZE_FOOD_BACKGROUND,
                    String.valueOf(Boolean.FALSE)));
        } catch (Throwable t) {
            return false;
        }
    }

    /** Current font size, at least 10; {@code fallback} when there is no font. */
    private static int safeSize(Font f, int fallback) {
        // A size of 8 becomes 10. The fallback itself is not clamped.
        return f == null ? fallback : Math.max(10, f.getSize());
    }

    private static final String YUAN_HALF = "¥";
    private static final String YUAN_FULL = "￥";

    private static boolean isPriceText(String text) {
        if (text == null) {
            return false;
        }
        return text.startsWith(YUAN_HALF) || text.startsWith(YUAN_FULL);
    }

    private static boolean isWhiteLike(Color c) {
        return c.getRed() >= 245 && c.getGreen() >= 245
                && c.getBlue() >= 245;
    }

    private static boolean isBlackLike(Color c) {
        return c.getRed() <= 60 && c.getGreen() <= 60
                && c.getBlue() <= 60;
    }

    private static boolean isGrayLike(Color c) {
        int max = Math.max(c.getRed(), Math.max(c.getGreen(), c.getBlue()));
        int min = Math.min(c.getRed(), Math.min(c.getGreen(), c.getBlue()));
        // max > 60 keeps black-like colors out and max < 250 keeps near-white colors out. The
        // channel spread may be at most 30.
        return (max - min) <= 30 && max > 60 && max < 250;
    }

    /**
     * Detect a "semantic" foreground colour (red / green / blue / gold
     * etc.) — if RGB channel spread is large enough, treat as a
     * meaningful accent and don't force it to INK.
     */
    private static boolean isSemantic(Color c) {
        int r = c.getRed();
        int g = c.getGreen();
        int b = c.getBlue();
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        // (200,50,50) has a spread of 150 and is kept. (120,100,90) has a spread of 30 and is not.
        return max - min > 60; // strong chroma
    }

    /**
     * Walks {@code root} and applies the design tokens (background,
     * foreground, font) to labels, tables, text fields, panels and
     * scroll panes, down to {@link #MAX_DEPTH} levels.
     */
    public static void applyPassive(Component root) {
        if (root == null) {
            return;
        }
        applyPassiveRecursive(root, 0);
    }

    private static void applyPassiveRecursive(Component c, int depth) {
        // The root is depth 0, so components down to depth 16 are styled. Anything deeper is left
        // as is, together with its whole subtree.
        if (c == null || depth > MAX_DEPTH) {
            return;
        }
        // Each component gets at most one styler, and the first matching type wins.
        if (c instanceof JLabel) {
            applyLabel((JLabel) c);
        } else if (c instanceof JTable) {
            applyTable((JTable) c);
        } else if (c instanceof JTextField) {
            applyTextField((JTextField) c);
        } else if (c instanceof JPanel) {
            applyPanel((JPanel) c);
        } else if (c instanceof JScrollPane) {
            applyScrollPane((JScrollPane) c);
        }
        // Children are walked whatever the parent's type, so a table inside a scroll pane is
        // reached through its viewport.
        if (c instanceof Container) {
            for (Component kid : ((Container) c).getComponents()) {
                applyPassiveRecursive(kid, depth + 1);
            }
        }
    }

    private static void applyLabel(JLabel l) {
        if (l == null || l.getForeground() == null) {
            return;
        }
        // White-ish foregrounds on dark panels are intentional — skip them.
        Color fg = l.getForeground();
        // White and semantic colors are kept before any remapping happens. A black-like color can
        // never count as semantic, because its channel spread is at most 60.
        if (isWhiteLike(fg)) {
            return;
        }
        // Preserve strongly coloured (semantic) foregrounds.
        if (isSemantic(fg)) {
            return;
        }
        Font f = l.getFont();
        // A color of (40,40,40) becomes INK and (128,128,128) becomes INK_2. A color that matches
        // none of the checks, such as (250,250,240), keeps its foreground but still gets the UI
        // font below.
        if (isBlackLike(fg)) {
            l.setForeground(DesignTokens.INK);
        } else if (isGrayLike(fg)) {
            l.setForeground(DesignTokens.INK_2);
        }
        if (f != null) {
            // Only the font family changes; the style and size are kept.
            l.setFont(DesignTokens.ui(f.getStyle(), f.getSize()));
        }
    }

    private static void applyPanel(JPanel p) {
        if (p == null) {
            return;
        }
        Color bg = p.getBackground();
        if (bg == null) {
            return;
        }
        // Legacy light-blue panel fills → DesignTokens.BG_2.
        if (near(bg, App.Swing.COMMON_DEE9FF) || near(bg, new Color(222, 233, 255))) {
            p.setBackground(DesignTokens.BG_2);
            return;
        }
        // Generic light-gray → DesignTokens.BG_2.
        if (isGrayLike(bg) && !near(bg, DesignTokens.BG) && !near(bg, DesignTokens.BG_2)) {
            // A gray with every channel in 245..249, such as (247,247,247), is both gray-like and
            // white-like, so it keeps its fill.
            if (!isWhiteLike(bg)) {
                p.setBackground(DesignTokens.BG_2);
            }
        }
    }

    private static void applyTextField(JTextField f) {
        if (f == null) {
            return;
        }
        f.setBackground(DesignTokens.CARD);
        f.setForeground(DesignTokens.INK);
        // Keeps the current size (at least 10), or 16 when the field has no font. The border is
        // replaced by a 1px line with 8px side padding.
        f.setFont(DesignTokens.ui(Font.PLAIN, safeSize(f.getFont(), 16)));
        f.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(DesignTokens.LINE_2, 1),
                BorderFactory.createEmptyBorder(0, 8, 0, 8)));
    }

    private static void applyTable(JTable t) {
        if (t == null) {
            return;
        }
        t.setBackground(DesignTokens.CARD);
        t.setForeground(DesignTokens.INK);
        t.setGridColor(DesignTokens.ROW_SPLIT);
        t.setSelectionBackground(DesignTokens.PINE_50);
        t.setSelectionForeground(DesignTokens.INK);
        // Font size and row height are fixed here, whatever the table had before.
        t.setFont(DesignTokens.ui(Font.PLAIN, 14));
        t.setRowHeight(DesignTokens.ROW_H);
        JTableHeader header = t.getTableHeader();
        if (header != null) {
            header.setBackground(DesignTokens.BG_2);
            header.setForeground(DesignTokens.INK_2);
            header.setFont(DesignTokens.ui(Font.BOLD, 13));
        }
    }

    private static void applyScrollPane(JScrollPane sp) {
        if (sp == null) {
            return;
        }
        sp.setBackground(DesignTokens.CARD);
        // Replaces any existing border. The viewport is painted as well, because it is what shows
        // behind the table.
        sp.setBorder(BorderFactory.createLineBorder(DesignTokens.LINE, 1));
        JViewport vp = sp.getViewport();
        if (vp != null) {
            vp.setBackground(DesignTokens.CARD);
        }
    }

    /**
     * Paints a single menu-card panel: card background (unless a custom
     * food background is configured), price labels in orange bold serif,
     * other non-white labels in ink bold UI font.
     */
    public static void applyDishCard(JPanel card) {
        if (card == null) {
            return;
        }
        // With a custom background image the card keeps its own fill
        // so the image paints through.
        if (!customFoodBackgroundEnabled()) {
            card.setBackground(DesignTokens.CARD);
        }
        // Only direct children are styled; labels nested in inner panels are not touched.
        for (Component c : card.getComponents()) {
            if (c instanceof JLabel) {
                JLabel l = (JLabel) c;
                String text = l.getText();
                Color fg = l.getForeground();
                // The price check comes before the white check, so a white price label also turns
                // orange. A price is text that starts with either the half-width or the full-width
                // yuan sign.
                if (isPriceText(text)) {
                    l.setForeground(DesignTokens.ORANGE_600);
                    l.setFont(DesignTokens.serif(Font.BOLD, safeSize(l.getFont(), 15)));
                } else if (fg == null || !isWhiteLike(fg)) {
                    l.setForeground(DesignTokens.INK);
                    // A non-price label with no font keeps having none. Price labels always get a
                    // font, size 15 when they had none.
                    if (l.getFont() != null) {
                        l.setFont(DesignTokens.ui(Font.BOLD, safeSize(l.getFont(), 14)));
                    }
                }
            }
        }
    }

    /**
     * Paints a big category button. Selected = pine fill + card-coloured
     * text. Unselected = card + ink text.
     */
    public static void applyBigCategory(JButton btn, boolean selected) {
        if (btn == null) {
            return;
        }
        if (selected) {
            btn.setBackground(DesignTokens.PINE_700);
            btn.setForeground(DesignTokens.CARD);
            // The border color matches the fill, so a selected button shows no separate outline.
            RoundedButtonUtils.applyRoundedBorder(
                    btn, DesignTokens.PINE_700, RadiusRatio.MAXIMUM);
        } else {
            btn.setBackground(DesignTokens.CARD);
            btn.setForeground(DesignTokens.INK);
            RoundedButtonUtils.applyRoundedBorder(
                    btn, DesignTokens.LINE, RadiusRatio.MAXIMUM);
        }
        btn.setFont(DesignTokens.ui(Font.BOLD, 14));
    }

    /**
     * Paints a small-category pill. Selected = orange-100 fill + orange-600
     * bold text + orange-500 border; unselected = card + ink-2 text + line
     * border.
     */
    public static void applySmallCategory(JButton btn, boolean selected) {
        if (btn == null) {
            return;
        }
        if (selected) {
            btn.setBackground(DesignTokens.ORANGE_100);
            btn.setForeground(DesignTokens.ORANGE_600);
            RoundedButtonUtils.applyRoundedBorder(
                    btn, DesignTokens.ORANGE_500, RadiusRatio.RECOMMENDED);
            btn.setFont(DesignTokens.ui(Font.BOLD, 14));
        } else {
            btn.setBackground(DesignTokens.CARD);
            btn.setForeground(DesignTokens.INK_2);
            RoundedButtonUtils.applyRoundedBorder(
                    btn, DesignTokens.LINE, RadiusRatio.RECOMMENDED);
            btn.setFont(DesignTokens.ui(Font.PLAIN, 14));
        }
    }

    /**
     * Flavor chip — card background, ink text, line border.
     */
    public static void applyFlavorButton(JButton btn) {
        if (btn == null) {
            return;
        }
        btn.setBackground(DesignTokens.CARD);
        btn.setForeground(DesignTokens.INK);
        RoundedButtonUtils.applyRoundedBorder(
                btn, DesignTokens.LINE, RadiusRatio.RECOMMENDED);
        btn.setFont(DesignTokens.ui(Font.PLAIN, 12));
    }

    /**
     * Checkout button — orange fill, bold label in a colour readable on it.
     */
    public static void applyCheckoutButton(JButton btn) {
        if (btn == null) {
            return;
        }
        // onSurface picks dark or light text depending on how bright the
        // theme's orange is.
        btn.setBackground(DesignTokens.ORANGE_500);
        // Computed at call time from the current ORANGE_500, so call this again after applyTheme.
        btn.setForeground(DesignTokens.onSurface(DesignTokens.ORANGE_500));
        RoundedButtonUtils.applyRoundedBorder(
                btn, DesignTokens.ORANGE_500, RadiusRatio.RECOMMENDED);
        btn.setFont(DesignTokens.ui(Font.BOLD, 24));
    }

    /**
     * Operate row cell. {@code active=true} paints the cell with the orange
     * fill and accent text; otherwise card / ink-2 text.
     */
    public static void applyOperateButton(JButton btn, boolean active) {
        if (btn == null) {
            return;
        }
        // No border is set here; the button keeps whatever border it had.
        btn.setBackground(active ? DesignTokens.ORANGE_500 : DesignTokens.CARD);
        btn.setForeground(active ? DesignTokens.ON_ACCENT_TEXT : DesignTokens.INK_2);
        btn.setFont(DesignTokens.ui(Font.BOLD, 13));
    }

    /**
     * 危险（不可逆）动作按钮 —— 红色浅底、红字、红色浅描边。
     */
    public static void applyDangerButton(JButton btn) {
        if (btn == null) {
            return;
        }
        btn.setBackground(DesignTokens.RED_CLAY_BG);
        btn.setForeground(DesignTokens.RED_CLAY);
        RoundedButtonUtils.applyRoundedBorder(
                btn, DesignTokens.RED_CLAY_LINE, RadiusRatio.RECOMMENDED);
        btn.setFont(DesignTokens.ui(Font.BOLD, 13));
    }

    /**
     * Order list header cell — BG_2 background, INK_2 bold foreground.
     */
    public static void applyOrderHeader(JLabel header) {
        if (header == null) {
            return;
        }
        // The background shows only if the label is opaque, and this method does not change
        // opacity.
        header.setBackground(DesignTokens.BG_2);
        header.setForeground(DesignTokens.INK_2);
        header.setFont(DesignTokens.ui(Font.BOLD, 13));
    }

    /**
     * Paints the background of one order row; pure paint, selection
     * state belongs to the caller.
     */
    public static void applyOrderRow(JComponent row, boolean selected) {
        if (row == null) {
            return;
        }
        // Opacity is left to the caller, and a non-opaque row does not show this color.
        row.setBackground(selected ? DesignTokens.PINE_50 : DesignTokens.CARD);
    }

    /**
     * Receivable amount — bold serif in {@code ORANGE_600}.
     */
    public static void applyAmountLabel(JLabel label) {
        if (label == null) {
            return;
        }
        label.setForeground(DesignTokens.ORANGE_600);
        // Keeps the current size (at least 10), or 30 when the label has no font.
        label.setFont(DesignTokens.serif(Font.BOLD, safeSize(label.getFont(), 30)));
    }

    /**
     * Toggle button — card background, ink-2 bold text.
     */
    public static void applyToggle(JToggleButton t) {
        if (t == null) {
            return;
        }
        t.setBackground(DesignTokens.CARD);
        t.setForeground(DesignTokens.INK_2);
        t.setFont(DesignTokens.ui(Font.BOLD, 12));
    }

    /**
     * Color comparison — true if the summed channel distance is within a
     * loose band.
     */
    private static boolean near(Color a, Color b) {
        if (a == null || b == null) {
            return false;
        }
        int d = Math.abs(a.getRed() - b.getRed())
                + Math.abs(a.getGreen() - b.getGreen())
                + Math.abs(a.getBlue() - b.getBlue());
        // (230,230,230) against (240,240,240) gives 30 and counts as near. (200,200,200) against
        // (215,215,215) gives 45 and does not.
        return d <= 40;
    }
}
