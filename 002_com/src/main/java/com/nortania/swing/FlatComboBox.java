/*
 * Combo box of strings with a fixed size, a 1 px border that turns orange while the pointer is
 * over it, and a flat renderer for the popup list. applyTheme reapplies colors, border and
 * collapsed-state font, and the box registers with ThemeManager after its first call. An optional
 * resolver maps item text to a font for popup rows and the collapsed display.
 */
package com.nortania.swing;

import com.nortania.acumen.ui.DesignTokens;
import com.nortania.acumen.ui.IThemeAware;
import com.nortania.acumen.ui.ThemeManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * 扁平通用下拉列表；外观一致，与业务逻辑解耦。
 * <p>
 * <b>设计</b>：注册为主题感知组件，皮肤切换时经 {@link #applyTheme()} 刷新配色；1px 描边 + 左侧留白，
 * hover 时描边变为 {@code DesignTokens.ORANGE_500}；
 * 弹出列表自定义扁平渲染（选中项橙底）。
 * </p>
 */
public class FlatComboBox extends javax.swing.JComboBox<String> implements IThemeAware {
	private static final long serialVersionUID = 1L;

	/**
	 * May be null; the renderer ignores a null result but keeps the font from the previous call.
	 */
	private Function<String,Font> itemFontResolver;
	/**
	 * Set by mouse enter and exit and read only by refreshBorder to pick the border color.
	 */
	private boolean hovering;
    public FlatComboBox(int width, int height) {
		setFocusable(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// Preferred, minimum and maximum sizes are all the same, so layouts cannot stretch or
		// shrink the box.
		Dimension size = new Dimension(width, height);
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
		setOpaque(true);
		setRenderer(new FlatListCellRenderer());
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				hovering = true;
				refreshBorder();
			}
			@Override
			public void mouseExited(MouseEvent e) {
				hovering = false;
				refreshBorder();
			}
		});
		applyTheme();
		ThemeManager.registerThemeAware(this);
	}

	/**
	 * 设置按选项文本解析字体的回调；同时作用于弹出列表项（见 {@link FlatListCellRenderer}）
	 * 与收起态当前项。换解析器后调 {@link #applyTheme()} 使收起态同步生效。
	 */
	public void setItemFontResolver(Function<String,Font> resolver) {
		this.itemFontResolver = resolver;
	}

	/** 视觉语言更新——皮肤切换时调此启用最新属性。 */
	@Override
	public void applyTheme() {
        setBackground(DesignTokens.CARD);
		setForeground(DesignTokens.INK);
		refreshBorder();
		// The collapsed font follows the selected item only when applyTheme runs, not on each
		// selection change.
		if (itemFontResolver != null && getSelectedItem() != null) {
			setFont(itemFontResolver.apply(String.valueOf(getSelectedItem())));
		}
		repaint();
	}

	/** 描边色依 hover 切：hover 橙 / 默认 line；描边 outer + 左侧 8px 留白 inner。 */
	private void refreshBorder() {
		Color line = hovering ? DesignTokens.ORANGE_500 : DesignTokens.LINE;
		Border outer = new LineBorder(line, 1);
		// The empty inner border adds 8 px on the left so the text does not touch the line.
		setBorder(BorderFactory.createCompoundBorder(outer, new EmptyBorder(0, 8, 0, 0)));
	}

	@Override
	public void addNotify() {
		// The arrow button is a child created by the look and feel, so it is restyled here each
		// time the box joins a displayable hierarchy.
		super.addNotify();

		for (Component comp : getComponents()) {
			if (comp instanceof javax.swing.JButton) {
				javax.swing.JButton arrow = (javax.swing.JButton) comp;
				arrow.setBorderPainted(false);
				arrow.setContentAreaFilled(false);
				arrow.setOpaque(false);
				arrow.setFocusable(false);
			}
		}
	}

	private class FlatListCellRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			// One renderer instance paints every row, so each branch below must set both
			// background and foreground to avoid carrying colors from one row to the next.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			setOpaque(true);
			setBorder(new EmptyBorder(7, 12, 7, 12));

			String text = (value == null) ? "" : String.valueOf(value);
			if (itemFontResolver != null) {
				Font f = itemFontResolver.apply(text);
				if (f != null) {
					setFont(f);
				}
			}

			// Selection takes precedence over focus, so a selected and focused row is orange.
			if (isSelected) {
				setBackground(DesignTokens.ORANGE_500);
				setForeground(DesignTokens.onSurface(DesignTokens.ORANGE_500));
			} else if (cellHasFocus) {
				setBackground(DesignTokens.BG_2);
				setForeground(DesignTokens.INK);
			} else {
				setBackground(DesignTokens.CARD);
				setForeground(DesignTokens.INK);
			}
			return this;
		}
	}
}
