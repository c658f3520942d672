/*
 * Adds a bottom row with confirm and cancel buttons to the layout built by its superclass JDialog.
 * Cancel disposes the dialog, and confirm is handed to setEnterBtn; the content panel is still
 * left to subclasses.
 */
package com.nortania.swing;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public abstract class JBaseDialog2 extends JDialog {

	protected JButton btnCancel;

	protected JButton btnConfirm;

	protected JPanel buttonPanel;

	protected JBaseDialog2(String title) {
		super(title);
	}

	@Override
	protected void initComponents() {
		// Runs before the inherited initComponents, so btnConfirm and btnCancel are already set
		// when that step runs.
		add(buttonPanel(), BorderLayout.SOUTH);
		super.initComponents();
	}

	private Component buttonPanel() {
		buttonPanel = new JPanel();
		btnCancel = new JCancelButton();
		btnConfirm = new JConfirmButton();
		// Only cancel gets a listener here; confirm has none.
		btnCancel.addActionListener(e -> dispose());
		setEnterBtn(btnConfirm);
		initBtnPanelLayout();
		return buttonPanel;
	}

	/**
	 * The horizontal group right-aligns the pair: a stretchable leading gap of at least 30,
	 * confirm at least 80 wide, 18 gap, cancel at least 80 wide, then 30 to the right edge.
	 * Vertically both share one row between default gaps, with cancel preferring a height of 40.
	 */
	protected void initBtnPanelLayout() {
		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);
		buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
						.addContainerGap(30, Short.MAX_VALUE).addComponent(btnConfirm, 80, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
						.addComponent(btnCancel, 80, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addGap(30, 30, 30)));
		buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(buttonPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
								.addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addContainerGap()));
	}

	@Override
	protected abstract Component contentPanel();
}
