package com.nortania.swing;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.frame.MainFrame;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JComponent;

/**
 * 	@description 跟随弹窗
 */
public abstract class JFollowDialog extends javax.swing.JDialog {
	/**
	 * Gap in pixels between the dialog and the component it follows.
	 */
	private static final int INTERVAL = 10;

	protected JFollowDialog() {
		super(MainFrame.instance());
		setUndecorated(true);
		addWindowFocusListener(Common.createWindowFocusListener(this));
	}

	protected abstract JComponent contentPanel();

	/**
	 * The close hot key is bound for the whole focused window, so it works wherever focus sits
	 * inside the content.
	 */
	protected void initComponents() {
		JComponent contentPanel = contentPanel();
		ActionMap actionMap = contentPanel.getActionMap();
		actionMap.put("COMMON-DISPOSE", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		contentPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(Session.getHotKey("COMMON-DISPOSE"), "COMMON-DISPOSE");
		setContentPane(contentPanel);
	}

	/**
	 * With no component the dialog is centred on the main frame. Position 1 puts it 10 px above
	 * follow, 2 puts it 10 px to the left, 3 puts it 10 px below follow and 4 puts it 10 px to the
	 * right; other values keep follow's top-left corner. Size must be set first because
	 * getHeight() and getWidth() are read here.
	 */
	public void setLocation(Component follow, int position) {
		int diffenerceY = 0;
		if (follow == null) {
			setLocation(MainFrame.getCenterPoint(this));
		} else if (follow != null) {
			Point location = follow.getLocationOnScreen();
			MainFrame mainFrame = MainFrame.instance(); // 主窗口
			switch (position) {
			case 1:
				location.y = location.y - getHeight() - INTERVAL;
				break;
			case 2:
				location.x = location.x - (getWidth() + INTERVAL);

				// Any overrun past the main frame's bottom edge is taken off y, e.g. a dialog
				// bottom at 850 against a frame bottom at 800 moves up 50 px.
				diffenerceY = location.y + getHeight() - (mainFrame.getLocationOnScreen().y + mainFrame.getHeight());
				if (diffenerceY > 0)
					location.y -= diffenerceY;
				break;
			case 3:
				location.y = location.y + follow.getHeight() + INTERVAL;
				break;
			case 4:
				location.x = location.x + follow.getWidth() + INTERVAL;

				diffenerceY = location.y + getHeight() - (mainFrame.getLocationOnScreen().y + mainFrame.getHeight());
				if (diffenerceY > 0)
					location.y -= diffenerceY;
				break;
			default:
				break;
			}
			setLocation(location);
		}
	}

}
