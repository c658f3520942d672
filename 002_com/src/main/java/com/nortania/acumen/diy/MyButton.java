/*
 * Paints a button as an antialiased rounded rectangle in its background colour, darker while
 * pressed and translucent when disabled, then lets JButton draw text and icon on top. Subclasses
 * add a border through paintOutline, and the text colour comes from the background, not from
 * setForeground.
 */
package com.nortania.acumen.diy;

import com.nortania.acumen.ui.DesignTokens;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;

/**
 * 自绘圆角按钮：以背景色填充圆角矩形，按下时加深；文字颜色按背景深浅自动取深色或白色。
 * 调用方通过 setBackground / setFont / setBorder 决定外观（边框作为内容留白）。
 */
public class MyButton extends JButton {

	private static final long serialVersionUID = 1L;

	/** 圆角直径 */
	private final int arc;

	public MyButton(String text) {
		this(text, 10);
	}

	protected MyButton(String text, int arc) {
		super(text);
		this.arc = arc;
		// Default fill, focus ring and border are off and the button is non-opaque, so only the
		// rounded shape shows and the parent shows at the corners.
		setContentAreaFilled(false);
		setFocusPainted(false);
		setBorderPainted(false);
		setOpaque(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color bg = getBackground();
		if (getModel().isArmed() && getModel().isPressed()) {
			bg = bg.darker();
		} else if (!isEnabled()) {
			// Disabled buttons keep their colour at alpha 120 of 255.
			bg = new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), 120);
		}
		g2.setColor(bg);
		g2.fillRoundRect(0, 0, getWidth(), getHeight(), arc, arc);
		paintOutline(g2);
		g2.dispose();
		super.paintComponent(g);
	}

	/** 子类可画描边，缺省不画 */
	protected void paintOutline(Graphics2D g2) {
	}

	/**
	 * 文字颜色随背景深浅取色：深底白字，浅底深字
	 */
	@Override
	public Color getForeground() {
		Color bg = getBackground();
		if (bg == null) {
			return super.getForeground();
		}
		return DesignTokens.onSurface(bg) == DesignTokens.ON_ACCENT_TEXT ? Color.WHITE : DesignTokens.INK;
	}
}
