/*
 * Restyles a combo box. Its popup list gets a one-pixel border in the app border colour, and its
 * arrow button becomes an icon-only button with no border, no background fill and no focus.
 */
package com.nortania.swing.ui;

import com.nortania.acumen.common.App;
import com.nortania.acumen.utils.Utils;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public class CustomComboBoxUI extends BasicComboBoxUI {
	@Override
	protected ComboPopup createPopup() {
		BasicComboPopup comboPopup = new BasicComboPopup(comboBox);
		// The widths are top 0 and left, bottom and right 1, so no line is drawn along the popup's
		// top edge.
		comboPopup.setBorder(BorderFactory.createMatteBorder(0,
				1, 1, 1,
				App.Swing.BORDER_COLOR));
		return comboPopup;
	}
	@Override
	protected JButton createArrowButton() {
		JButton button=new JButton();
		button.setIcon(Utils.getImageIcon("/images/".concat("展开.png")));
		button.setBorderPainted(false);
		button.setFocusable(false);
		button.setContentAreaFilled(false);
		return button;
	}
}
