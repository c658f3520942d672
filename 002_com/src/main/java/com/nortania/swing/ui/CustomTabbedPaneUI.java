/*
 * Tabbed pane look with 40 px tabs, no tab-area or selected-tab padding, 24 px of text padding and
 * a 1 px top content inset. installDefaults sets these values after the base defaults. The paint
 * overrides then fill each tab, outline it, draw its text by selection and enabled state, skip the
 * focus box, and draw one line under the tab area.
 */
package com.nortania.swing.ui;

import com.nortania.acumen.common.App;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * 扁平页签：选中页签橙底白字，其余白底灰字，页签之间以 1px 边框线分隔，内容区只画顶部一根分隔线。
 * 子类可覆盖 calculateTabWidth 等固定页签尺寸。
 */
public class CustomTabbedPaneUI extends BasicTabbedPaneUI {

	/** 页签高度 */
	protected static final int TAB_HEIGHT = 40;
	/** 页签文字左右留白 */
	protected static final int TAB_PADDING = 24;

	@Override
	protected void installDefaults() {
		super.installDefaults();
		// These are set after super.installDefaults so they replace the values just loaded from
		// the look and feel.
		tabAreaInsets = new Insets(0, 0, 0, 0);
		contentBorderInsets = new Insets(1, 0, 0, 0);
		tabInsets = new Insets(0, TAB_PADDING, 0, TAB_PADDING);
		selectedTabPadInsets = new Insets(0, 0, 0, 0);
		// 只替换外观缺省字体，调用方自己设的字体保留
		if (tabPane.getFont() == null || tabPane.getFont() instanceof UIResource) {
			tabPane.setFont(new FontUIResource(App.Swing.COMMON_FONT.deriveFont(Font.PLAIN, 16f)));
		}
	}

	@Override
	protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight) {
		// Ignores fontHeight, so every tab is 40 px tall.
		return TAB_HEIGHT;
	}

	@Override
	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
		g.setColor(isSelected ? App.Swing.COMMON_ORANGE : Color.WHITE);
		g.fillRect(x, y, w, h);
	}

	@Override
	protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
		g.setColor(App.Swing.BORDER_COLOR);
		// Drawn to w - 1 and h - 1 so the outline stays inside the tab; each neighbouring tab
		// draws its own outline.
		g.drawRect(x, y, w - 1, h - 1);
	}

	@Override
	protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title,
			Rectangle textRect, boolean isSelected) {
		g.setFont(font);
		g.setColor(isSelected ? Color.WHITE : App.Swing.COMMON_BORDER_GRAY);
		// A disabled tab uses the gray colour whether or not it is selected.
		if (!tabPane.isEnabledAt(tabIndex)) {
			g.setColor(App.Swing.COMMON_GRAY);
		}
		// The baseline is the text rectangle's top plus the ascent; no mnemonic underline is
		// drawn.
		g.drawString(title, textRect.x, textRect.y + metrics.getAscent());
	}

	@Override
	protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex,
			Rectangle iconRect, Rectangle textRect, boolean isSelected) {
		// 不画焦点虚线框
	}

	@Override
	protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
		int width = tabPane.getWidth();
		// y is the tab area height measured from the pane's top, so the line lies just under a top
		// row of tabs and spans the pane's full width; the 1 px top content inset leaves room for
		// it.
		int y = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
		g.setColor(App.Swing.BORDER_COLOR);
		g.drawLine(0, y, width, y);
	}
}
