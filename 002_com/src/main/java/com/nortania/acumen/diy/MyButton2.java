/*
 * Adds a white outline at alpha 160, 1.5 pixels wide, to the rounded button. It is inset one pixel
 * and shrunk by three, so the stroke stays inside the bounds.
 */
package com.nortania.acumen.diy;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

/**
 * 带白色描边的圆角按钮（登录页切换登录方式）
 */
public class MyButton2 extends MyButton {

	private static final long serialVersionUID = 1L;

	public MyButton2(String text) {
		super(text, 10);
	}

	@Override
	protected void paintOutline(Graphics2D g2) {
		g2.setColor(new Color(255, 255, 255, 160));
		g2.setStroke(new BasicStroke(1.5f));
		g2.drawRoundRect(1, 1, getWidth() - 3, getHeight() - 3, 10, 10);
	}
}
