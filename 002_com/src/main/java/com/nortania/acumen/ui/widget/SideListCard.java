/*
 * Builds a fixed-width side menu of left-aligned item buttons in a scrollable rounded card.
 * addItem appends buttons to a vertical BoxLayout list, with 2px gaps between them. select keeps
 * at most one ItemButton marked as selected. Each ItemButton paints its own background and accent
 * bar, and picks its text colour from its selected state.
 */
package com.nortania.acumen.ui.widget;

import com.nortania.acumen.ui.DesignTokens;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * 左侧目录卡片：纵向排列的条目按钮，选中条目左侧显示强调色竖条并高亮底色。
 * 条目由 {@link #addItem(String, String, ActionListener)} 加入，选中状态由调用方经 {@link #select(JButton)} 设置。
 */
public class SideListCard extends JPanel {

    private static final long serialVersionUID = 1L;

    /** 目录宽度 */
    private static final int WIDTH = 170;
    /** 条目高度 */
    private static final int ITEM_HEIGHT = 38;

    /**
     * Holds the item buttons and the struts between them, in the order they were added.
     */
    private final JPanel list = new JPanel();
    /**
     * The selected item, or null when nothing is selected.
     */
    private ItemButton selected;

    public SideListCard() {
        setLayout(new BorderLayout());
        setOpaque(false);
        setBorder(new EmptyBorder(0, 14, 14, 0));

        CardPanel card = new CardPanel(8, 6, 8, 6);
        card.setLayout(new BorderLayout());
        list.setOpaque(false);
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));

        // The list goes in NORTH so it keeps its preferred height at the top of the viewport
        // instead of being stretched to fill the card.
        JPanel top = new JPanel(new BorderLayout());
        top.setOpaque(false);
        top.add(list, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(top);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        // One wheel notch or arrow click scrolls by one item height.
        scrollPane.getVerticalScrollBar().setUnitIncrement(ITEM_HEIGHT);
        card.add(scrollPane, BorderLayout.CENTER);

        add(card, BorderLayout.CENTER);
        // The width is fixed at 170, and the height of 0 leaves the vertical size to the parent
        // layout.
        setPreferredSize(new Dimension(WIDTH, 0));
    }

    /**
     * 添加条目
     *
     * @param text     显示文字
     * @param name     条目名（按钮 name）
     * @param listener 点击监听
     * @return 条目按钮
     */
    public JButton addItem(String text, String name, ActionListener listener) {
        ItemButton btn = new ItemButton(text);
        btn.setName(name);
        if (listener != null) {
            btn.addActionListener(listener);
        }
        // A strut goes only between items, so n items get n-1 gaps and the first item has none
        // above it.
        if (list.getComponentCount() > 0) {
            list.add(Box.createVerticalStrut(2));
        }
        list.add(btn);
        // Revalidation lets items added after the menu is shown take part in layout.
        list.revalidate();
        return btn;
    }

    /**
     * 选中条目，取消上一个条目的选中
     */
    public void select(JButton btn) {
        if (selected != null) {
            selected.setSelected(false);
        }
        // Passing null or a button that is not an ItemButton clears the selection entirely.
        selected = btn instanceof ItemButton ? (ItemButton) btn : null;
        if (selected != null) {
            selected.setSelected(true);
        }
    }

    private static class ItemButton extends JButton {

        private static final long serialVersionUID = 1L;

        ItemButton(String text) {
            super(text);
            setHorizontalAlignment(SwingConstants.LEFT);
            setFocusPainted(false);
            setContentAreaFilled(false);
            setBorderPainted(false);
            setOpaque(false);
            setRolloverEnabled(true);
            setBorder(new EmptyBorder(0, 14, 0, 8));
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            setFont(DesignTokens.ui(Font.PLAIN, 13));
            setAlignmentX(LEFT_ALIGNMENT);
            // An unbounded maximum width lets BoxLayout stretch each item to the full list width,
            // and the height stays at 38.
            setMaximumSize(new Dimension(Integer.MAX_VALUE, ITEM_HEIGHT));
            // The preferred width is 170 - 32 = 138.
            setPreferredSize(new Dimension(SideListCard.WIDTH - 32, ITEM_HEIGHT));
        }

        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Selection takes priority over rollover, and with neither there is no fill.
            Color bg = isSelected() ? DesignTokens.SEL_BG : (getModel().isRollover() ? DesignTokens.HOVER_BG : null);
            if (bg != null) {
                g2.setColor(bg);
                g2.fillRoundRect(0, 0, getWidth(), getHeight(), DesignTokens.RADIUS_S, DesignTokens.RADIUS_S);
            }
            if (isSelected()) {
                g2.setColor(DesignTokens.SEL_BAR);
                // The accent bar is 3px wide and inset 6px at the top and bottom, so a 38px item
                // gets a 26px bar.
                g2.fillRect(0, 6, 3, getHeight() - 12);
            }
            g2.dispose();
            super.paintComponent(g);
        }

        @Override
        public Color getForeground() {
            // Overriding the getter makes the text colour follow the selected state at paint time,
            // with no setForeground calls needed.
            return isSelected() ? DesignTokens.PINE_900 : DesignTokens.INK_2;
        }
    }
}
