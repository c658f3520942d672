/*
 * Tracks one selected button among those sharing this listener: a press on a different button
 * resets the old one through basicStyle, gives the new one the default selected border and
 * background, then calls the actionPerformed(JButton) hook. Pressing the selected button again is
 * ignored.
 */
package com.nortania.swing.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * 选择监听
 */
public abstract class SelectActionListener implements ActionListener {

	protected JButton selectBtn;

	/** 普通状态 */
	public abstract void basicStyle(JButton btn);

	@Override
	public void actionPerformed(ActionEvent e) {
		JButton curBtn;
		if (e.getSource() != selectBtn) {
			curBtn = (JButton) e.getSource();

			if (selectBtn != null) {
				basicStyle(selectBtn);
			}
			selectedStyle(curBtn);

			actionPerformed(curBtn);
		}
	}

	/**由子类实现,做为actionPerformed()监听事件*/
	public void actionPerformed(JButton curBtn) {
		
	}

	/** 选择状态 */
	public void selectedStyle(JButton btn) {
		btn.setBorder(SelectListener.DEFAULT_SELECT_BORDER);
		btn.setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
		// selectedStyle is where the selection is recorded, so an override must also set
		// selectBtn.
		selectBtn = btn;
	}

	/**获取已被选中的按钮*/
	public JButton getSelected() {
		return selectBtn;
	}
	
	public boolean hasSelected(){
		return selectBtn != null;
	}

	/** 清除选中 */
	public void clearSelected() {
		if (hasSelected()) {
			basicStyle(selectBtn);
			selectBtn = null;
		}
	}

}
