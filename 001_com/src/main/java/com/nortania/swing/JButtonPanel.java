/*
 * A panel that scrolls its own children with a pair of arrow buttons instead of scroll bars. The
 * panel puts itself inside a scroll pane whose bars are never shown. That scroll pane and the two
 * arrow buttons sit in a wrapper panel, and callers place the wrapper from getContentPanel into
 * their layout, not this panel. Each arrow press moves the hidden bar by half the visible width or
 * height.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * 带滚动效果的面板
 *
 */
public class JButtonPanel extends JPanel implements SwingConstants {

	/**
	 * SwingConstants.HORIZONTAL is 0 and VERTICAL is 1. initComponents uses this value as an
	 * index, so only these two values are accepted.
	 */
	private int orientation = HORIZONTAL;

	private JButton btnNext;

	private JButton btnPrev;

	private JScrollPane buttonScrollPane;
	
	private JPanel contentPanel;
	
	public JButtonPanel() {
		initComponents();
	}

	public JButtonPanel(int orientation) {
		checkOrientation(orientation);
		this.orientation = orientation;
		initComponents();
	}

	public int getOrientation() {
		return orientation;
	}

	private void initComponents() {
		// Indexed by orientation for the prev button and by orientation + 2 for the next one. For
		// VERTICAL (1), prev gets "▲" at NORTH with BOMMON_BORDER, and next gets index 3, "▼" at
		// SOUTH with TOP_BORDER.
		String[] btnTexts = new String[] { "◀", "▲", "▶", "▼" };
		String[] position = new String[] { BorderLayout.WEST, BorderLayout.NORTH, BorderLayout.EAST, BorderLayout.SOUTH };
		Border[] borders = new Border[] { App.Swing.RIGHT_BORDER, App.Swing.BOMMON_BORDER, App.Swing.LEFT_BORDER, App.Swing.TOP_BORDER };
		contentPanel = new JPanel();
		btnNext = new JButton();
		btnPrev = new JButton();
		buttonScrollPane = new JScrollPane();
		contentPanel.setLayout(new BorderLayout());
		// The bars are hidden but still created, and the arrow listeners scroll through them.
		buttonScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		buttonScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		// Makes this panel the viewport view. Adding this panel directly to another container
		// would take it out of the viewport, so it must be placed through getContentPanel.
		buttonScrollPane.setViewportView(this);
		contentPanel.add(buttonScrollPane, BorderLayout.CENTER);
		btnPrev.setText(btnTexts[orientation]);
		btnPrev.setForeground(App.Swing.COMMON_GRAY);
		btnPrev.setFont(UIManager.getFont("List.font"));
		btnPrev.setPreferredSize(new Dimension(50, 15));
		btnPrev.setBorder(borders[orientation]);
		btnPrev.addActionListener(e->{
			JScrollBar scrollBar = orientation == HORIZONTAL ? buttonScrollPane.getHorizontalScrollBar() : buttonScrollPane.getVerticalScrollBar();
			if (scrollBar != null) {
				int val = orientation == HORIZONTAL ? buttonScrollPane.getWidth() : buttonScrollPane.getHeight();
				// Steps back by half the scroll pane's size. With a width of 400, the value drops
				// by 200; setValue clamps at the bar's minimum.
				scrollBar.setValue(scrollBar.getValue() - val / 2);
			}
		});
		contentPanel.add(btnPrev, position[orientation]);
		btnNext.setText(btnTexts[orientation + 2]);
		btnNext.setFont(UIManager.getFont("List.font"));
		btnNext.setPreferredSize(new Dimension(50, 15));
		btnNext.setBorder(borders[orientation + 2]);
		btnNext.setForeground(App.Swing.COMMON_GRAY);
		btnNext.addActionListener(e->{
			JScrollBar scrollBar = orientation == HORIZONTAL ? buttonScrollPane.getHorizontalScrollBar() : buttonScrollPane.getVerticalScrollBar();
			if (scrollBar != null) {
				int val = orientation == HORIZONTAL ? buttonScrollPane.getWidth() : buttonScrollPane.getHeight();
				// The forward step is the same half-size amount, clamped at the bar's maximum.
				scrollBar.setValue(scrollBar.getValue() + val / 2);
			}
		});
		contentPanel.add(btnNext, position[orientation + 2]);
	}
	
	@Override
	public void setVisible(boolean aFlag) {
		// Shows or hides the wrapper; the visibility of this panel itself is left unchanged.
		contentPanel.setVisible(aFlag);
	}
	
	@Override
	public void setBackground(Color bg) {
		// Null checks are needed because JPanel's constructor sets the background before these
		// fields are assigned.
		if (btnNext != null) {
			btnNext.setBackground(bg);
		}
		if (btnPrev != null) {
			btnPrev.setBackground(bg);
		}
		super.setBackground(bg);
	}

	public void setBtnSize(Dimension size) {
		if (btnNext != null) {
			btnNext.setPreferredSize(size);
		}
		if (btnPrev != null) {
			btnPrev.setPreferredSize(size);
		}
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}
	
	private void checkOrientation(int orientation) {
		switch (orientation) {
		case VERTICAL:
		case HORIZONTAL:
			break;
		default:
			throw new IllegalArgumentException("orientation must be one of: VERTICAL, HORIZONTAL");
		}
	}
}
