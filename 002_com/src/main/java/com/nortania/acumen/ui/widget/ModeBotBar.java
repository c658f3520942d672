/*
 * Bottom bar of mode buttons built from MODES, each labelled through I18n.t and stored under its
 * mode key. Clicking a button, or calling selectMode, first runs highlight, which recolours every
 * button and stores the key in currentKey. It then passes the key to the navigator when one was
 * given. The constructor also runs highlight once so the starting mode shows.
 */
package com.nortania.acumen.ui.widget;

import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.DesignTokens;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public final class ModeBotBar extends JPanel {

    public interface ModeNavigator {
        void navigate(String modeKey);
    }

    // 模式键|标签译键 — 快餐/堂食/外卖
    private static final String[] MODES = {
        "snack|快餐",
        "eatin|堂食",
        "takeout|外卖"
    };

    private final Map<String, JButton> modeButtons = new LinkedHashMap<>();
    private final ModeNavigator navigator;
    private String currentKey;

    /**
     * Matches the layout: the 6 px top and bottom border plus the 40 px button height give 52.
     */
    public static final int BAR_HEIGHT = 52;

    public ModeBotBar(String activeKey, ModeNavigator nav) {
        this.navigator = nav;
        this.currentKey = activeKey;
        setBackground(DesignTokens.PINE_900);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBorder(BorderFactory.createEmptyBorder(6, 16, 6, 12));

        for (String m : MODES) {
            // split takes a regular expression, so the bar is escaped; an unescaped | would match
            // the empty string and split between every character.
            String key = m.split("\\|")[0];
            String label = I18n.t(m.split("\\|")[1]);
            JButton b = modeButton(label);
            b.addActionListener(e -> selectMode(key));
            modeButtons.put(key, b);
            add(b);
            add(Box.createHorizontalStrut(6));
        }
        add(Box.createHorizontalGlue());
        // An activeKey that matches no mode, or null, leaves every button unhighlighted while
        // currentKey still holds it.
        highlight(activeKey);
    }

    public void selectMode(String key) {
        highlight(key);
        if (navigator != null) {
            navigator.navigate(key);
        }
    }

    private void highlight(String key) {
        currentKey = key;
        for (Map.Entry<String, JButton> e : modeButtons.entrySet()) {
            boolean on = e.getKey().equals(key);
            e.getValue().setBackground(on ? DesignTokens.CARD : DesignTokens.PINE_900);
            e.getValue().setForeground(on ? DesignTokens.PINE_700 : DesignTokens.TOPBAR_FG);
        }
    }

    public String getCurrentKey() {
        return currentKey;
    }

    private JButton modeButton(String label) {
        Color base = DesignTokens.PINE_900;
        Color hover = DesignTokens.TOPBAR_HOVER;
        JButton b = new JButton(label) {
            @Override protected void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(getBackground());
                // setContentAreaFilled(false) stops the default fill, so the rounded rectangle in
                // the current background colour is drawn here before super paints the label over
                // it.
                g2.fillRoundRect(0, 0, getWidth(), getHeight(), 9, 9);
                g2.dispose();
                super.paintComponent(g);
            }
        };
        b.setForeground(DesignTokens.TOPBAR_FG);
        b.setBackground(base);
        b.setFont(DesignTokens.ui(Font.BOLD, 14));
        b.setFocusPainted(false);
        b.setBorderPainted(false);
        b.setContentAreaFilled(false);
        b.setCursor(new Cursor(Cursor.HAND_CURSOR));
        b.setPreferredSize(new Dimension(84, 40));
        b.setMinimumSize(b.getPreferredSize());
        // Equal preferred, minimum and maximum sizes stop BoxLayout from stretching the buttons;
        // the horizontal glue takes the spare width instead.
        b.setMaximumSize(b.getPreferredSize());
        b.addMouseListener(new MouseAdapter() {
            @Override public void mouseEntered(MouseEvent e) {
                // Only a button still showing the base colour takes the hover colour, so the
                // highlighted button keeps its CARD background under the pointer; exit restores
                // base only from hover.
                if (!b.getBackground().equals(base)) return;
                b.setBackground(hover);
            }
            @Override public void mouseExited(MouseEvent e) {
                if (!b.getBackground().equals(hover)) return;
                b.setBackground(base);
            }
        });
        return b;
    }
}
