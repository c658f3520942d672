/*
 * Scroll bar look with an 8 px thickness, zero-size arrow buttons, a white track and a rounded
 * thumb that changes colour while hovered or dragged. configureScrollBarColors sets thumbColor and
 * trackColor during install, and paintTrack and paintThumb read them.
 */
package com.nortania.swing.ui;

import com.nortania.acumen.common.App;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * 细滚动条：无上下箭头，圆角滑块，轨道透明
 */
public class CustomScrollBarUI extends BasicScrollBarUI {

	/** 滚动条粗细 */
	private static final int THICKNESS = 8;

	@Override
	protected void configureScrollBarColors() {
		thumbColor = App.Swing.BORDER_COLOR;
		trackColor = Color.WHITE;
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		// Only the thickness is fixed; the other dimension is 0, so the layout decides the length.
		return scrollbar.getOrientation() == VERTICAL ? new Dimension(THICKNESS, 0) : new Dimension(0, THICKNESS);
	}

	@Override
	protected JButton createDecreaseButton(int orientation) {
		// The base UI adds both arrow buttons to the bar, so a new zero-size button is returned
		// each time rather than null.
		return zeroButton();
	}

	@Override
	protected JButton createIncreaseButton(int orientation) {
		return zeroButton();
	}

	private JButton zeroButton() {
		JButton button = new JButton();
		Dimension zero = new Dimension(0, 0);
		button.setPreferredSize(zero);
		button.setMinimumSize(zero);
		button.setMaximumSize(zero);
		return button;
	}

	@Override
	protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
		// Fills the whole track with trackColor, which is white.
		g.setColor(trackColor);
		g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
	}

	@Override
	protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
		// An empty thumb or a disabled bar draws nothing here, leaving only the track.
		if (thumbBounds.isEmpty() || !scrollbar.isEnabled()) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(isDragging || isThumbRollover() ? App.Swing.COMMON_GRAY : thumbColor);
		// The arc equals the narrower side, so the ends are fully round; the thumb is inset by 1
		// px, so an 8×60 thumb is drawn 6×58 with arc 8.
		int arc = Math.min(thumbBounds.width, thumbBounds.height);
		g2.fillRoundRect(thumbBounds.x + 1, thumbBounds.y + 1, thumbBounds.width - 2, thumbBounds.height - 2, arc, arc);
		g2.dispose();
	}
}
