/*
 * Selection by mouse for JLabels: pressing a label other than the current one clears the old
 * selection, styles and records the new label, then calls mousePressed(JLabel).
 */
package com.nortania.swing.event;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * 
 * 选择JLabel监听器<br>
 */
public abstract class SelectLabelListener extends SelectListener<JLabel> {

	@Override
	public void selectedStyle(JLabel lbl) {
		lbl.setBorder(SelectListener.DEFAULT_SELECT_BORDER);
		// A JLabel paints this background only when it is opaque.
		lbl.setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
		curSelected = lbl;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		if (e.getComponent() != curSelected) {
			JLabel curLbl = (JLabel) e.getComponent();

			clearSelected();
			selectedStyle(curLbl);

			mousePressed(curLbl);
		}
	}

	/**由子类实现,做为mousePressed()监听事件*/
	public void mousePressed(JLabel lbl) {
		
	}
	
}
