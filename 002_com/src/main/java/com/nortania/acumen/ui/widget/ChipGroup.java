/*
 * Lays out pill-shaped toggle buttons from left to right and keeps at most one of them selected. A
 * click on a chip and a call to select(int) both go through the private select(Chip), which turns
 * the previous chip off and the new one on, then passes the new chip's int value to the OnSelect
 * callback. Selection state is held twice, in the group's selected field and in each chip's on
 * flag, and chips paint themselves from their on and hover flags.
 */
package com.nortania.acumen.ui.widget;

import com.nortania.acumen.ui.DesignTokens;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A horizontal row of single-select "chips".
 * Only one chip is selected at a time.
 */
public class ChipGroup extends JPanel {

    public interface OnSelect { void onSelect(int value); }

    private final List<Chip> chips = new ArrayList<>();
    private Chip selected;
    private OnSelect onSelect;

    public ChipGroup() {
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.LEFT, 6, 0));
    }

    /** Add a chip with a label and value. Returns the button for further customization. */
    public JButton addChip(String label, int value) {
        Chip c = new Chip(label, value);
        // The listener captures this chip, so a click follows the same path as a call to
        // select(int).
        c.addActionListener(e -> select(c));
        chips.add(c);
        add(c);
        return c;
    }

    public void setOnSelect(OnSelect cb) { this.onSelect = cb; }

    public void select(int value) {
        // Only the first chip with a matching value is chosen; an unknown value leaves the
        // selection unchanged and fires no callback.
        for (Chip c : chips) if (c.value == value) { select(c); return; }
    }

    private void select(Chip chip) {
        // Selecting the current chip again returns early, so the callback fires only when the
        // selection actually changes.
        if (selected == chip) return;
        if (selected != null) selected.setOn(false);
        selected = chip;
        chip.setOn(true);
        if (onSelect != null) onSelect.onSelect(chip.value);
    }

    /**
     * Integer.MIN_VALUE stands for no selection, so a chip whose value is Integer.MIN_VALUE cannot
     * be told apart from an empty selection.
     */
    public int getSelectedValue() { return selected == null ? Integer.MIN_VALUE : selected.value; }

    private static final class Chip extends JButton {
        private final int value;
        private boolean on, hover;

        Chip(String label, int value) {
            this.value = value;
            setText(label);
            setFont(DesignTokens.ui(Font.BOLD, 12));
            setForeground(DesignTokens.INK_2);
            setContentAreaFilled(false);
            setFocusPainted(false);

            setBorderPainted(false);
            setBorder(new EmptyBorder(0, 14, 0, 14));
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            addMouseListener(new MouseAdapter() {
                @Override public void mouseEntered(MouseEvent e) { hover = true; repaint(); }
                @Override public void mouseExited(MouseEvent e) { hover = false; repaint(); }
            });
        }

        void setOn(boolean on) { this.on = on; repaint(); }

        @Override public Dimension getPreferredSize() {
            Dimension d = super.getPreferredSize();
            // Fixing the height at 28 gives every chip the same height whatever its font; because
            // arc equals the height, the ends become half circles of radius 14.
            d.height = 28;
            return d;
        }

        /**
         * Returning the preferred size stops a stretching layout from making the chip larger.
         */
        @Override public Dimension getMaximumSize() { return getPreferredSize(); }

        @Override protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            int w = getWidth(), h = getHeight();
            int arc = h; // pill
            Color bg    = on ? DesignTokens.PINE_700 : DesignTokens.BG_2;
            Color bd    = on ? DesignTokens.PINE_700 : (hover ? DesignTokens.PINE_600 : DesignTokens.LINE);
            g2.setColor(bg);
            g2.fillRoundRect(0, 0, w - 1, h - 1, arc, arc);
            g2.setColor(bd);
            g2.drawRoundRect(0, 0, w - 1, h - 1, arc, arc);
            g2.dispose();

            // The text color is chosen here, before super.paintComponent draws the label, so it
            // always matches the current flags, with selected taking precedence over hover.
            setForeground(on ? DesignTokens.CARD
                           : (hover ? DesignTokens.PINE_700 : DesignTokens.INK_2));
            super.paintComponent(g);
        }
    }
}
