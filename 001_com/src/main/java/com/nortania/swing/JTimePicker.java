/*
 * A time picker that restyles the inherited toggle button and text field when built, and ignores
 * setText calls whose text Utils.isNotEmpty rejects.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;
import com.nortania.acumen.utils.Utils;
import com.github.lgooddatepicker.components.TimePicker;
import com.github.lgooddatepicker.components.TimePickerSettings;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

/**
 * 类描述：时间组件<br>
 */
public class JTimePicker extends TimePicker {

	private static ImageIcon BTN_LOGO = Utils.getImageIcon("/images/"
			.concat("时间.png"));

	public JTimePicker() {
		this(null);
	}

	public JTimePicker(TimePickerSettings settings) {
		super(settings);
		// The button text is cleared so only the icon shows, and the button is sized at 30 by 30
		// pixels.
		super.getComponentToggleTimeMenuButton().setText("");
		super.getComponentToggleTimeMenuButton().setIcon(BTN_LOGO);
		super.getComponentToggleTimeMenuButton().setPreferredSize(
				new Dimension(30, 30));
		// The field border joins the shared button border with inner padding of 5 pixels on the
		// left and 2 on the right.
		super.getComponentTimeTextField().setBorder(
				BorderFactory.createCompoundBorder(
						App.Swing.BUTTON_BORDER,
						BorderFactory.createEmptyBorder(0, 5, 0, 2)));
	}

	@Override
	public void setText(String text) {
		// Rejected text is dropped rather than passed on, so the picker keeps its current value.
		if (Utils.isNotEmpty(text)) {
			super.setText(text);
		}
	}

}
