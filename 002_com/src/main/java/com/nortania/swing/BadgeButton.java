/*
 * Button that paints a red rounded count badge in its top-right corner on top of the normal button
 * painting. setBadgeCount stores a count of zero or more and repaints, and paintComponent draws
 * the badge only for a count above zero.
 */
package com.nortania.swing;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * 右上角带数字角标的按钮（标准按钮 {@link JButton} 的子类），数量为 0 时不显示角标，超过 99 显示 “99+”
 */
public class BadgeButton extends JButton {

	private static final long serialVersionUID = 1L;

	private static final Color BADGE_COLOR = new Color(0xE53935);

	private int badgeCount;

	public BadgeButton(String text) {
		super(text);
	}

	/**
	 * 设置角标数量
	 */
	public void setBadgeCount(int badgeCount) {
		// Negative counts are stored as 0, which hides the badge.
		this.badgeCount = Math.max(0, badgeCount);
		repaint();
	}

	public int getBadgeCount() {
		return badgeCount;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (badgeCount <= 0) {
			return;
		}
		String text = badgeCount > 99 ? "99+" : String.valueOf(badgeCount);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setFont(getFont().deriveFont(Font.BOLD, 12f));
		FontMetrics fm = g2.getFontMetrics();
		// The badge is the font height plus 2 px tall and at least that wide, so one digit gives a
		// circle; longer text adds 5 px on each side, turning "99+" into a pill. An arc equal to
		// the height rounds the ends fully.
		int height = fm.getHeight() + 2;
		int width = Math.max(height, fm.stringWidth(text) + 10);
		// The right edge sits 4 px inside the button and the top 4 px down.
		int x = getWidth() - width - 4;
		int y = 4;
		g2.setColor(BADGE_COLOR);
		g2.fillRoundRect(x, y, width, height, height, height);
		g2.setColor(Color.WHITE);
		// Centres the text across the badge; vertically, the baseline is the top of the centred
		// line box plus the ascent.
		g2.drawString(text, x + (width - fm.stringWidth(text)) / 2, y + (height - fm.getHeight()) / 2 + fm.getAscent());
		g2.dispose();
	}
}
