/*
 * An undecorated dialog, owned by the main frame, laid exactly over a given component by copying
 * that component's screen position and size. A subclass supplies contentPanel() and calls
 * initComponents(), which binds the dispose hotkey for the whole window and then shows the dialog.
 */
package com.nortania.swing;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.frame.MainFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JComponent;

/**
 * 	@description 覆盖弹窗
 */
public abstract class JOverrideDialog extends javax.swing.JDialog {
	protected JComponent override;

	/**
	 * The component must be showing, because getLocationOnScreen throws
	 * IllegalComponentStateException otherwise.
	 */
	public JOverrideDialog(JComponent override) {
		super(MainFrame.instance());
		this.override = override;
		setUndecorated(true);
		setLocation(override.getLocationOnScreen());
		setSize(override.getWidth(), override.getHeight());
		addWindowFocusListener(Common.createWindowFocusListener(this));
	}

	protected abstract JComponent contentPanel();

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
		setVisible(true);
	}

}
