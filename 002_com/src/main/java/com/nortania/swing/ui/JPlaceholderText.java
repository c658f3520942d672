/*
 * Paints a grey hint over an empty text field without putting it into the document, so the hint
 * never reaches getText() and disappears as soon as one character is typed.
 */
package com.nortania.swing.ui;

import com.nortania.acumen.common.App;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JTextField;

/**
 * 带占位提示的输入框：内容为空时以灰字显示提示，getText() 只返回输入的内容
 */
public class JPlaceholderText extends JTextField {

	private static final long serialVersionUID = 1L;

	private String placeholder;

	public JPlaceholderText() {
		this(null);
	}

	public JPlaceholderText(String placeholder) {
		this.placeholder = placeholder;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The test is on document length, not focus, so the hint stays visible while the empty
		// field has focus.
		if (placeholder == null || placeholder.isEmpty() || getDocument().getLength() > 0) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setColor(App.Swing.COMMON_GRAY);
		g2.setFont(getFont());
		Insets insets = getInsets();
		// Centres the baseline vertically: a height of 30, a font height of 16 and an ascent of 12
		// give (30 - 16) / 2 + 12 = 19.
		int y = (getHeight() - g2.getFontMetrics().getHeight()) / 2 + g2.getFontMetrics().getAscent();
		g2.drawString(placeholder, insets.left, y);
		g2.dispose();
	}
}
