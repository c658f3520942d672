/*
 * Builds a tabbed page container: a row of custom-painted tab buttons sits above a rounded white
 * card whose CardLayout shows one page at a time. Each addTab registers a key, a button and a page
 * factory; the factory waits in a pending map until select first runs for that key, which adds the
 * built page to the card and then shows it. Both button clicks and the automatic first choice go
 * through select, which also restyles every tab, schedules a later re-fit of the card and reports
 * the key to the optional listener.
 */
package com.nortania.acumen.ui.widget;

import com.nortania.acumen.ui.DesignTokens;
import com.nortania.swing.FitUtil;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * 分页卡片面板：
 * <ul>
 *   <li>顶部视觉页签：选中页白底、松绿粗体字，与内容卡同色相连，
 *       其余页灰底灰字；页签下一根水平分隔线</li>
 *   <li>下方内容区以 {@link CardLayout} 切换整页内容，外包圆角 hairline 白底卡</li>
 * </ul>
 * 设计要点：
 * <ul>
 *   <li><b>子页签惰性实例化</b>：{@link #addTab(String, String, Supplier)} 的供给工厂
 *       在该页首次被选中时才执行，未访问的页不建出；{@link #addTab(String, String, Component)}
 *       直接放入实例（启动即建，适合轻量页）</li>
 *   <li><b>{@link FitUtil#fitContainer} 联动</b>：选中页后异步对内容区重新适配一次</li>
 *   <li>选中联动走 {@link #setOnSelect}，默认页走 {@link #setDefaultTab}
 *       （在添加页之前调用；缺省首个 Tab）</li>
 * </ul>
 */
public class TabsCardPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** 页签高度。 */
    public static final int TAB_H = 38;
    private static final int TAB_PAD_X = 20;
    private static final int TAB_GAP = 6;
    private static final int CARD_PAD = 16;

    private final JPanel tabBar;
    private final JPanel contentHost;
    private final CardLayout cardLayout = new CardLayout();
    /**
     * Insertion order here is also the left-to-right order of the buttons in the tab bar, and
     * select walks it to switch every tab off except the chosen one.
     */
    private final Map<String, PageTab> tabs = new LinkedHashMap<>();
    /**
     * Holds factories for pages not yet built; an entry is removed the first time its key is
     * selected, so each page is built at most once.
     */
    private final Map<String, Supplier<Component>> pending = new LinkedHashMap<>();

    /**
     * Stays null until the first selection; addTab relies on that to decide whether to
     * auto-select.
     */
    private String selectedKey;
    private Consumer<String> onSelect;
    private String defaultKey;

    public TabsCardPanel() {
        setOpaque(false);
        setLayout(new BorderLayout());

        // ---- 页签条：透明，仅底部一根水平分隔线（FlowLayout 左对齐、不拉伸）----
        tabBar = new JPanel(new FlowLayout(FlowLayout.LEFT, TAB_GAP, 0)) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setColor(DesignTokens.LINE);
                // The line sits on the bar's last pixel row, where the 38-pixel tabs also end
                // (vertical gap 0), and children paint after this, so the selected tab's white
                // fill covers the line beneath it while unselected tabs stroke their own bottom
                // edge.
                int y = getHeight() - 1;
                g2.drawLine(0, y, getWidth(), y);
                g2.dispose();
            }
        };
        tabBar.setOpaque(false);
        tabBar.setBorder(new EmptyBorder(0, 4, 0, 4));
        // BorderLayout NORTH stretches the bar across and ignores the 0 width; only the fixed
        // height TAB_H matters.
        tabBar.setPreferredSize(new Dimension(0, TAB_H));

        // ---- 内容区：白底圆角卡，左上角直角；CardLayout 切换子页 ----
        contentHost = new JPanel(cardLayout) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(DesignTokens.CARD);
                // Super is not called: this fill is the whole background, and being non-opaque
                // lets the parent show outside the rounded corners.
                g2.fill(cardShape(0, 0, getWidth(), getHeight()));
                g2.dispose();
            }
        };
        contentHost.setOpaque(false);
        // The border draws the outline and supplies the padding around each page.
        contentHost.setBorder(new CardBorder());

        add(tabBar, BorderLayout.NORTH);
        add(contentHost, BorderLayout.CENTER);
    }

    /** 添加页：直接放入实例，启动即建（适合轻量页）。 */
    public TabsCardPanel addTab(String key, String label, Component content) {
        // The caller has already created the instance, but wrapping it in a supplier means it is
        // still only added to the card when its tab is first selected.
        return addTab(key, label, () -> content);
    }

    /** 添加页：工厂在该页首次选中时执行。 */
    public TabsCardPanel addTab(String key, String label, Supplier<Component> factory) {
        // Blank and already-used keys are rejected with IllegalArgumentException before anything
        // is added.
        if (key == null || key.trim().isEmpty()) {
            throw new IllegalArgumentException("\u9875\u7b7e key \u4e0d\u80fd\u4e3a\u7a7a");
        }
        if (tabs.containsKey(key)) {
            throw new IllegalArgumentException("\u9875\u7b7e key \u91cd\u590d: " + key);
        }
        PageTab tab = new PageTab(label);
        tab.addActionListener(e -> select(key));
        tabs.put(key, tab);
        tabBar.add(tab);
        pending.put(key, factory);
        // Auto-selects only while nothing is selected and either no default was set or this key is
        // the default. Example: after setDefaultTab("b"), adding "a" leaves it unselected and
        // adding "b" selects it; if "b" is never added, nothing is selected until select is
        // called.
        if (selectedKey == null
                && (defaultKey == null || defaultKey.equals(key))) {
            // Because this goes through select, a listener already set with setOnSelect is
            // notified of the automatic choice too.
            select(key);               // 首页（或命中默认 Tab）即时落位
        } else {
            tab.setSelected(false);
        }
        return this;
    }

    /** 指定默认 Tab；应在 {@link #addTab} 之前调用。 */
    public TabsCardPanel setDefaultTab(String key) {
        // Only read by addTab while selectedKey is still null, so it has no effect once any tab
        // has been selected.
        this.defaultKey = key;
        return this;
    }

    private void materialize(String key) {
        // remove hands back the factory only on the first call for a key; later selections get
        // null and skip building.
        Supplier<Component> factory = pending.remove(key);
        if (factory != null) {
            // The key doubles as the CardLayout name that cardLayout.show looks up.
            contentHost.add(factory.get(), key);
        }
    }

    /** 切换到指定页；未知 key 忽略，内容只在首次选中时建出。 */
    public void select(String key) {
        if (!tabs.containsKey(key)) {
            return;
        }
        // Must run before show, because CardLayout cannot display a name that has not been added
        // yet.
        materialize(key);
        selectedKey = key;
        for (Map.Entry<String, PageTab> e : tabs.entrySet()) {
            e.getValue().setOn(e.getKey().equals(key));
        }
        cardLayout.show(contentHost, key);
        // 露出的子面板此刻才接入层级：按可用宽度重新适配一次
        SwingUtilities.invokeLater(() -> FitUtil.fitContainer(contentHost));
        // Runs right after the card switch, before the deferred re-fit.
        if (onSelect != null) {
            onSelect.accept(key);
        }
    }

    /** 选中变化回调。 */
    public TabsCardPanel setOnSelect(Consumer<String> listener) {
        this.onSelect = listener;
        return this;
    }

    public String getSelectedKey() {
        return selectedKey;
    }

    /** 内容区宿主。 */
    public JComponent getContentHost() {
        return contentHost;
    }

    /** 视觉页签：顶角圆的页签形 + 选中态自绘。 */
    private static final class PageTab extends JButton {

        private static final long serialVersionUID = 1L;

        private boolean on;

        PageTab(String text) {
            super(text);
            setFont(DesignTokens.ui(Font.BOLD, 14));
            setForeground(DesignTokens.INK_2);
            setFocusPainted(false);
            setBorderPainted(false);
            setContentAreaFilled(false);
            setOpaque(false);
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            setBorder(new EmptyBorder(0, TAB_PAD_X, 0, TAB_PAD_X));
            // Read after font and padding are set, so the width is the label's width plus 2 ×
            // TAB_PAD_X (a 60-pixel label gives 100), while the height is forced to TAB_H.
            Dimension d = new Dimension(super.getPreferredSize().width, TAB_H);
            setPreferredSize(d);
            setMinimumSize(d);
            setMaximumSize(d);             // BoxLayout 纵向也不得拉高
        }

        void setOn(boolean on) {
            this.on = on;
            // Only the text colour changes here; fill colour and the open or closed bottom edge
            // come from on in paintComponent, hence the repaint.
            setForeground(on ? DesignTokens.PINE_700 : DesignTokens.INK_2);
            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // 顶角圆；选中页白底与内容卡相连，未选页灰底
            g2.setColor(on ? DesignTokens.CARD : DesignTokens.BG_2);
            g2.fill(tabShape(0, 0, getWidth(), getHeight(), true));
            g2.dispose();
            // With content-area filling and border painting off, the button's own painting adds
            // just the label over the custom fill.
            super.paintComponent(g);      // 文字
            // hairline 描边：顶角 + 左/右侧；仅未选页描底边
            Graphics2D g3 = (Graphics2D) g.create();
            g3.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g3.setColor(DesignTokens.LINE);
            g3.setStroke(new BasicStroke(1f));
            // The half-pixel offset and one-pixel-smaller size keep the 1-pixel stroke inside the
            // bounds; the selected tab leaves its bottom open so it runs into the card below.
            g3.draw(tabShape(0.5f, 0.5f, getWidth() - 1f, getHeight() - 1f, !on));
            g3.dispose();
        }
    }

    /** 页签形轮廓。 */
    private static Path2D.Float tabShape(float x, float y, float w, float h, boolean withBottom) {
        // Traces up the left edge, round the top-left corner, across the top, round the top-right
        // corner and down the right edge; each corner is a quadratic curve with the corner point
        // as control point and radius RADIUS_S.
        float r = DesignTokens.RADIUS_S;
        float x0 = x;
        float y0 = y;
        float x1 = x + w;
        float y1 = y + h;
        Path2D.Float p = new Path2D.Float();
        p.moveTo(x0, y1);
        p.lineTo(x0, y0 + r);
        p.quadTo(x0, y0, x0 + r, y0);
        p.lineTo(x1 - r, y0);
        p.quadTo(x1, y0, x1, y0 + r);
        p.lineTo(x1, y1);
        if (withBottom) {                 // 闭合底边
            p.closePath();
        }
        return p;
    }

    /** 内容卡轮廓：左上角直角，其余三角圆。 */
    private static Path2D.Float cardShape(float x, float y, float w, float h) {
        float r = DesignTokens.RADIUS;
        float x0 = x;
        float y0 = y;
        float x1 = x + w;
        float y1 = y + h;
        Path2D.Float p = new Path2D.Float();
        // Starts at the square top-left corner and goes clockwise, rounding the other three
        // corners with radius RADIUS.
        p.moveTo(x0, y0);
        p.lineTo(x1 - r, y0);
        p.quadTo(x1, y0, x1, y0 + r);
        p.lineTo(x1, y1 - r);
        p.quadTo(x1, y1, x1 - r, y1);
        p.lineTo(x0 + r, y1);
        p.quadTo(x0, y1, x0, y1 - r);
        p.lineTo(x0, y0);
        p.closePath();
        return p;
    }

    /** hairline 描边 + 内边距的容器边框。 */
    private static final class CardBorder implements Border {

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(DesignTokens.LINE);
            g2.setStroke(new BasicStroke(1f));
            float r = DesignTokens.RADIUS;
            float x0 = x + 0.5f;
            float y0 = y + 0.5f;
            float x1 = x + w - 1.5f;
            float y1 = y + h - 1.5f;
            Path2D.Float p = new Path2D.Float();
            // The path begins where the top-right corner curve starts and ends at the top-left
            // corner, so the straight top edge is never stroked; the tab bar's separator line sits
            // directly above it.
            p.moveTo(x1 - r, y0);
            p.quadTo(x1, y0, x1, y0 + r);
            p.lineTo(x1, y1 - r);
            p.quadTo(x1, y1, x1 - r, y1);
            p.lineTo(x0 + r, y1);
            p.quadTo(x0, y1, x0, y1 - r);
            p.lineTo(x0, y0);
            g2.draw(p);
            g2.dispose();
        }

        @Override
        public Insets getBorderInsets(Component c) {
            // Each page is inset CARD_PAD pixels from the card on every side, keeping it inside
            // the rounded corners and outline.
            return new Insets(CARD_PAD, CARD_PAD, CARD_PAD, CARD_PAD);
        }

        @Override
        public boolean isBorderOpaque() {
            // Only a thin outline is drawn, so the border does not cover its whole area.
            return false;
        }
    }
}
