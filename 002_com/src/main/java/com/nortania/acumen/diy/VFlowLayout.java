/*
 * Lays components out in one column and uses FlowLayout only to store the alignment and gaps;
 * invisible components are skipped throughout. Size queries add up heights and take the widest
 * component. layoutContainer finds a starting y from the alignment, then places each component in
 * turn, optionally stretching widths and the last component's height.
 */
package com.nortania.acumen.diy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * 纵向流式布局：组件自上而下依次排列。
 * <ul>
 *   <li>align：TOP(0) / MIDDLE(1) / BOTTOM(2)，整列在容器中的纵向位置</li>
 *   <li>hgap / vgap：与容器左右边的间距 / 组件之间及与上下边的间距</li>
 *   <li>hfill：组件宽度拉满容器（减去左右间距）；否则按首选宽度靠左</li>
 *   <li>vfill：最后一个组件拉伸占满剩余高度</li>
 * </ul>
 * 首选尺寸为所有组件首选高度之和加间距，宽度取最宽组件。
 */
public class VFlowLayout extends FlowLayout {

	private static final long serialVersionUID = 1L;

	public static final int TOP = 0;
	public static final int MIDDLE = 1;
	public static final int BOTTOM = 2;

	private final boolean hfill;
	private final boolean vfill;

	/** 顶部对齐，间距 5，宽度拉满 */
	public VFlowLayout() {
		this(TOP, 5, 5, true, false);
	}

	public VFlowLayout(int align, int hgap, int vgap, boolean hfill, boolean vfill) {
		super(align, hgap, vgap);
		this.hfill = hfill;
		this.vfill = vfill;
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
	}

	/**
	 * Example with zero insets and both gaps 5: visible heights 20, 30 and 40 with the widest at
	 * 80 give width 80 + 10 = 90 and height 90 + 10 + 10 = 110. With nothing visible, only insets
	 * and gaps remain.
	 */
	private Dimension layoutSize(Container target, boolean preferred) {
		synchronized (target.getTreeLock()) {
			int width = 0;
			int height = 0;
			int visible = 0;
			for (int i = 0; i < target.getComponentCount(); i++) {
				Component c = target.getComponent(i);
				if (!c.isVisible()) {
					continue;
				}
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				width = Math.max(width, d.width);
				height += d.height;
				visible++;
			}
			if (visible > 0) {
				height += (visible - 1) * getVgap();
			}
			Insets insets = target.getInsets();
			width += insets.left + insets.right + getHgap() * 2;
			height += insets.top + insets.bottom + getVgap() * 2;
			return new Dimension(width, height);
		}
	}

	@Override
	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			int availableWidth = target.getWidth() - insets.left - insets.right - getHgap() * 2;
			int availableHeight = target.getHeight() - insets.top - insets.bottom - getVgap() * 2;

			int totalHeight = 0;
			int visible = 0;
			Component last = null;
			for (int i = 0; i < target.getComponentCount(); i++) {
				Component c = target.getComponent(i);
				if (c.isVisible()) {
					totalHeight += c.getPreferredSize().height;
					visible++;
					last = c;
				}
			}
			if (visible > 1) {
				totalHeight += (visible - 1) * getVgap();
			}

			int y = insets.top + getVgap();
			// The offset applies only without vfill and when the column fits. For example, height
			// 200, vgap 5 and components of 30 and 40 give available 190 and total 75, so MIDDLE
			// starts at 5 + 57 = 62 and BOTTOM at 120. A column that doesn't fit starts at the
			// top.
			if (!vfill && totalHeight < availableHeight) {
				if (getAlignment() == MIDDLE) {
					y += (availableHeight - totalHeight) / 2;
				} else if (getAlignment() == BOTTOM) {
					y += availableHeight - totalHeight;
				}
			}
			int x = insets.left + getHgap();
			for (int i = 0; i < target.getComponentCount(); i++) {
				Component c = target.getComponent(i);
				if (!c.isVisible()) {
					continue;
				}
				Dimension d = c.getPreferredSize();
				// Without hfill, a component keeps its preferred width but is cut to the available
				// width, never below zero.
				int w = hfill ? availableWidth : Math.min(d.width, Math.max(availableWidth, 0));
				int h = d.height;
				if (vfill && c == last) {
					// The last visible component grows to reach vgap above the bottom inset, but
					// never shrinks below its preferred height.
					h = Math.max(h, target.getHeight() - insets.bottom - getVgap() - y);
				}
				c.setBounds(x, y, w, h);
				y += h + getVgap();
			}
		}
	}
}
