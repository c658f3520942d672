/*
 * Cancel button with white text on a fixed background, sharing the confirm button's font.
 * setCloseWindow attaches disposal of the given dialog and ignores null.
 */
package com.nortania.swing;

import com.nortania.acumen.utils.Utils;

import java.awt.Color;

public class JCancelButton extends JButton {

	static final Color CANCEL_BUTTON_BACKGROUND = Utils.RGB(151, 164, 174);

	public JCancelButton() {
		super("取 消");
		setForeground(Color.WHITE);
		setBackground(CANCEL_BUTTON_BACKGROUND);
		setFont(JConfirmButton.DEFAULT_FONT);
	}
	
	public void setCloseWindow(javax.swing.JDialog closeWindow) {
		if(closeWindow != null) {
			addActionListener(e->{
				closeWindow.dispose();
			});
		}
	}
}
