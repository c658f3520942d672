/*
 * Gives a SwingX date picker a popup button that is a plain white button with an image icon and a
 * one-pixel border on every side except the left. Swing obtains the delegate through the static
 * createUI factory.
 */
package com.nortania.swing.ui;

import com.nortania.acumen.common.App;
import com.nortania.acumen.utils.Utils;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.jdesktop.swingx.plaf.basic.BasicDatePickerUI;

public class CustomDatePickerUI extends BasicDatePickerUI {
	
	/**
	 * Returns a fresh delegate for each component; the component argument is not consulted.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new CustomDatePickerUI();
	}
	
	/**
	 * 创建弹出按钮
	 */
	protected JButton createPopupButton() {
		JButton popupButton = new com.nortania.swing.JButton();
		popupButton.setRolloverEnabled(false);
		popupButton.setBackground(Color.WHITE);
		// The widths are top 1, left 0, bottom 1 and right 1, so the button draws no line on its
		// left side.
		popupButton.setBorder(BorderFactory.createMatteBorder(1,
				0, 1, 1,
				App.Swing.BORDER_COLOR));
		popupButton.setName("popupButton"); 
		Icon icon = Utils.getImageIcon("/images/".concat("日历.png"));
		popupButton.setIcon(icon);
		return popupButton;
	}
	
	@Override
	public boolean isPopupVisible() {
		return super.isPopupVisible();
	}
}
