/*
 * Border that reserves shadowSize pixels on the right and bottom and fills them with one line per
 * pixel, fading outward in a translucent version of the colour. It reports itself non-opaque so
 * whatever lies behind shows through.
 */
package com.nortania.swing.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * 阴影边框：右侧与下方画出由深到浅的阴影，宽度为 shadowSize 像素
 */
public class DropShadowBorder extends AbstractBorder {

	private static final long serialVersionUID = 1L;

	private final int shadowSize;
	private final Color shadowColor;

	public DropShadowBorder(int shadowSize, Color shadowColor) {
		// Negative sizes become 0, which reserves no space and draws nothing; a null colour
		// becomes black.
		this.shadowSize = Math.max(0, shadowSize);
		this.shadowColor = shadowColor == null ? Color.BLACK : shadowColor;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2 = (Graphics2D) g.create();
		for (int i = 0; i < shadowSize; i++) {
			// 靠近内容处最深，向外逐渐变浅
			int alpha = 120 * (shadowSize - i) / shadowSize;
			g2.setColor(new Color(shadowColor.getRed(), shadowColor.getGreen(), shadowColor.getBlue(), alpha));
			int right = x + width - shadowSize + i;
			int bottom = y + height - shadowSize + i;
			// 右侧
			g2.drawLine(right, y + i + shadowSize, right, bottom);
			// 下方
			g2.drawLine(x + i + shadowSize, bottom, right - 1, bottom);
		}
		g2.dispose();
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(0, 0, shadowSize, shadowSize);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.top = 0;
		insets.left = 0;
		insets.bottom = shadowSize;
		insets.right = shadowSize;
		return insets;
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}
}
