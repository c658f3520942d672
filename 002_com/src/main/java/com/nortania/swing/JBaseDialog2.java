/*
 * Gives dialogs a shared bottom row of confirm and cancel buttons, with subclasses supplying the
 * main content through contentPanel. initComponents builds that row, wires cancel to dispose the
 * dialog, hands confirm to setEnterBtn, and lays both out with GroupLayout.
 */
package com.nortania.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public abstract class JBaseDialog2 extends JDialog {
	
	protected JBaseDialog2(String title) {
		super(title);
	}
	
	protected JBaseDialog2(String title, Window owner) {
		super(title, owner);
	}
	
	protected void initComponents() {
		// The button panel is added before the superclass setup runs, so the button fields are
		// already set by then.
		this.add(this.buttonPanel(), BorderLayout.SOUTH); 
		super.initComponents();
	}
	
	protected JButton btnCancel;
	protected JButton btnConfirm;
	protected JPanel buttonPanel;
	
	private Component buttonPanel() {
		buttonPanel = new JPanel();
		btnCancel = new JCancelButton();
		btnConfirm = new JConfirmButton();
		btnCancel.addActionListener(e -> dispose());
		setEnterBtn(btnConfirm);
		// The layout reads the fields assigned just above, so it must run after them.
		initBtnPanelLayout();
		return buttonPanel;
	}
	
	protected void initBtnPanelLayout() {
		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        // Buttons sit on the right: a stretchable gap of at least 30, confirm at least 80 wide, an
        // 18 gap, cancel at least 80 wide, then a fixed 30 margin.
        buttonPanelLayout.setHorizontalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                .addContainerGap(30, Short.MAX_VALUE)
                .addComponent(btnConfirm, 80, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(btnCancel, 80, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(30, 30, 30)
            )
        );
        // Both buttons share one row that can stretch; cancel prefers a height of 40.
        buttonPanelLayout.setVerticalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(buttonPanelLayout.createSequentialGroup()
                .addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            ).addContainerGap())
        );
	}
	
	/**
	 * Each subclass supplies its main content component.
	 */
	protected abstract Component contentPanel();
	
	
	
}
