/*
 * Rounded button with 6-pixel corners that draws a 1-pixel border line only when getForeground is
 * not white, that is, when the background does not call for white text.
 */
package com.nortania.acumen.diy;

import com.nortania.acumen.common.App;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * 小圆角按钮（数字键盘、退出），浅色底时画 1px 边框线
 */
public class MyButton3 extends MyButton {

	private static final long serialVersionUID = 1L;

	public MyButton3(String text) {
		super(text, 6);
	}

	@Override
	protected void paintOutline(Graphics2D g2) {
		if (!Color.WHITE.equals(getForeground())) {
			g2.setColor(App.Swing.BORDER_COLOR);
			g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 6, 6);
		}
	}
}
