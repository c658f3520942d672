/*
 * Switches the application's color theme at runtime and recolors open Swing windows to match.
 * apply updates the theme tokens and UIManager defaults, then builds a map from each old color a
 * component might still hold to its replacement and stores it in currentMap. That map is walked
 * over every window's component tree on the event dispatch thread, swapping colors by exact match,
 * after which each registered IThemeAware gets applyTheme. refreshComponentTree reuses the last
 * map for components shown after a switch; before the first switch the map is empty and it does
 * nothing.
 */
package com.nortania.acumen.ui;

import com.nortania.acumen.common.App;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

import main.LoginFrame;
import main.LoginFrameFirst;

public final class ThemeManager {

    private ThemeManager() {
    }

    /**
     * Written by apply and read from any thread by refreshComponentTree; volatile so readers see
     * the newly assigned map, and it starts empty so refreshes before any switch are skipped.
     */
    private static volatile Map<Color, Color> currentMap = new HashMap<>();
    /**
     * Copy-on-write so refreshComponents can iterate while a listener registers or unregisters
     * during its own applyTheme; the contains check keeps each listener in the list at most once.
     */
    private static final List<IThemeAware> THEME_AWARE = new CopyOnWriteArrayList<>();

    public static void registerThemeAware(IThemeAware c) {
        if (c != null && !THEME_AWARE.contains(c)) {
            THEME_AWARE.add(c);
        }
    }

    public static void unregisterThemeAware(IThemeAware c) {
        if (c != null) {
            THEME_AWARE.remove(c);
        }
    }

    /**
     * Returns null for an unknown id, and the theme itself with no work if it is already current.
     * The order matters: the current theme is set before the token classes copy from it, and
     * UiTokens.refresh follows DesignTokens.applyTheme because it reads those fields.
     */
    public static AppTheme apply(String id) {
        AppTheme old = AppTheme.current();
        AppTheme neu = AppTheme.byId(id);
        if (neu == null) {
            return null;
        }
        if (neu == old) {
            return neu;
        }

        AppTheme.setCurrent(neu.id);
        DesignTokens.applyTheme(neu);
        UiTokens.refresh();
        App.Swing.applyTheme();

        // UIManager values are captured before AppSkin.install overwrites them, so each changed
        // color becomes a map entry; a key that held color A and now holds B adds A to B.
        Map<String, Object> prev = AppSkin.previousValues();
        AppSkin.install();

        Map<Color, Color> map = buildColorMap(neu);
        for (Map.Entry<String, Object> e : prev.entrySet()) {
            Object ov = e.getValue();
            Object nv = UIManager.get(e.getKey());
            if (ov instanceof Color && nv instanceof Color && !ov.equals(nv)) {
                map.put((Color) ov, (Color) nv);
            }
        }
        AppSkin.installFrameColors();
        // Published before the repaint so later refreshComponentTree calls use this same map.
        currentMap = map;

        refreshOnEdt(map);
        return neu;
    }

    /**
     * Maps each token color of every known theme to the same token of the target theme, so a
     * component still painted in any earlier theme's color is found. containsKey keeps the first
     * entry when two themes share a color under different tokens. The overrides below then replace
     * entries; the fixed literal colors run last and so win over the token ones.
     */
    private static Map<Color, Color> buildColorMap(AppTheme current) {
        Map<Color, Color> m = new HashMap<>();

        for (AppTheme th : AppTheme.all()) {
            for (AppTheme.Tok t : AppTheme.Tok.values()) {
                Color from = th.color(t);
                Color to = current.color(t);
                if (from != null && to != null && !from.equals(to) && !m.containsKey(from)) {
                    m.put(from, to);
                }
            }
        }

        override(m, current.color(AppTheme.Tok.FRAME_BG), App.Swing.MENU_BACKGROUND_COLOR);
        override(m, current.color(AppTheme.Tok.FRAME_BG_HOVER), App.Swing.MENU_ENTER_BACKGROUND_COLOR);
        override(m, current.color(AppTheme.Tok.FRAME_FG), App.Swing.MENU_FONT_BACKGROUND_COLOR);
        override(m, current.color(AppTheme.Tok.PANE_BG), App.Swing.PANE_BACKGROUND_COLOR);
        override(m, current.color(AppTheme.Tok.LINE), App.Swing.BORDER_COLOR);
        override(m, current.color(AppTheme.Tok.ORANGE_500), App.Swing.COMMON_ORANGE);

        override(m, new Color(0x354148), App.Swing.MENU_BACKGROUND_COLOR);
        override(m, new Color(0x12292A), App.Swing.MENU_ENTER_BACKGROUND_COLOR);
        override(m, new Color(0xAEB1B7), App.Swing.MENU_FONT_BACKGROUND_COLOR);
        override(m, new Color(0xDADADA), App.Swing.BORDER_COLOR);
        override(m, new Color(0xF0F4F5), App.Swing.PANE_BACKGROUND_COLOR);
        override(m, new Color(0xF5711D), App.Swing.COMMON_ORANGE);
        return m;
    }

    private static void override(Map<Color, Color> m, Color from, Color to) {
        if (from != null && to != null && !from.equals(to)) {
            m.put(from, to);
        }
    }

    /**
     * Brings one component tree, such as a dialog built after a switch, to the current theme:
     * inline on the event dispatch thread, otherwise blocking the caller until the EDT has run it.
     * Errors are printed, not thrown.
     */
    public static void refreshComponentTree(final Component c) {
        if (c == null) return;
        final Map<Color, Color> map = currentMap;
        if (map == null || map.isEmpty()) return;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    refreshComponent(c, map);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void refreshOnEdt(final Map<Color, Color> map) {
        if (SwingUtilities.isEventDispatchThread()) {
            refreshComponents(map);
            return;
        }
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    refreshComponents(map);
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void refreshComponents(Map<Color, Color> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        Window[] windows = Window.getWindows();
        if (windows != null) {
            for (Window w : windows) {
                // Login windows are left untouched by a theme switch.
                if (w == null || isLoginWindow(w)) {
                    continue;
                }
                try {
                    refreshComponent(w, map);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        // Listeners run after the component walk, so their own colors override what the map set; a
        // failing listener does not stop the rest.
        for (IThemeAware c : THEME_AWARE) {
            try {
                c.applyTheme();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private static boolean isLoginWindow(Window w) {
        return w instanceof LoginFrame || w instanceof LoginFrameFirst;
    }

    /**
     * Matches by equal color, not by role: any component whose background, foreground or border
     * color equals a map key is changed. Children are visited depth-first before this component
     * repaints.
     */
    private static void refreshComponent(Component comp, Map<Color, Color> map) {
        Color bg = comp.getBackground();
        if (bg != null) {
            Color nb = map.get(bg);
            if (nb != null && nb != bg) {
                comp.setBackground(nb);
            }
        }
        Color fg = comp.getForeground();
        if (fg != null) {
            Color nf = map.get(fg);
            if (nf != null && nf != fg) {
                comp.setForeground(nf);
            }
        }
        if (comp instanceof JComponent) {
            JComponent jc = (JComponent) comp;
            Border nb = replaceBorderColor(jc.getBorder(), map);
            if (nb != null) {
                jc.setBorder(nb);
            }
        }
        if (comp instanceof Container) {
            Component[] children = ((Container) comp).getComponents();
            for (Component child : children) {
                refreshComponent(child, map);
            }
        }
        comp.repaint();
    }

    /**
     * Returns a rebuilt border, or null for no change so the caller keeps the existing one. Only
     * an exact LineBorder is rebuilt, since rebuilding a subclass as a plain LineBorder would drop
     * its type; a MatteBorder with a tile icon has no single color to swap. A CompoundBorder is
     * rebuilt when either side changed, keeping the unchanged side.
     */
    private static Border replaceBorderColor(Border border, Map<Color, Color> map) {
        if (border == null) {
            return null;
        }
        if (border instanceof LineBorder) {
            LineBorder lb = (LineBorder) border;
            Color nc = map.get(lb.getLineColor());
            if (nc != null && lb.getClass() == LineBorder.class) {
                return new LineBorder(nc, lb.getThickness(), lb.getRoundedCorners());
            }
            return null;
        }
        if (border instanceof MatteBorder) {
            MatteBorder mb = (MatteBorder) border;
            if (mb.getTileIcon() != null) {
                return null;
            }
            Color oc = mb.getMatteColor();
            if (oc == null) {
                return null;
            }
            Color nc = map.get(oc);
            if (nc != null) {
                return new MatteBorder(mb.getBorderInsets().top, mb.getBorderInsets().left, mb.getBorderInsets().bottom, mb.getBorderInsets().right, nc);
            }
            return null;
        }
        if (border instanceof CompoundBorder) {
            CompoundBorder cb = (CompoundBorder) border;
            Border out = replaceBorderColor(cb.getOutsideBorder(), map);
            Border in = replaceBorderColor(cb.getInsideBorder(), map);
            if (out == null && in == null) {
                return null;
            }
            return BorderFactory.createCompoundBorder(out != null ? out : cb.getOutsideBorder(), in != null ? in : cb.getInsideBorder());
        }
        return null;
    }
}
