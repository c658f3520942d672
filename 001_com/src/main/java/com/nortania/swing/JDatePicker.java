/*
 * Wraps LGoodDatePicker's DatePicker with the app's calendar icon and a bordered text field. It
 * also converts between the picker's LocalDate value and java.util.Date, using the system default
 * time zone.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;
import com.nortania.acumen.utils.Utils;
import com.github.lgooddatepicker.components.DatePicker;
import com.github.lgooddatepicker.components.DatePickerSettings;

import java.awt.Insets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

/**
 * 	@description 自定义日期控件
 */
public class JDatePicker extends DatePicker {
	/**
	 * Loaded once when the class is first used and shared by every picker.
	 */
	private static ImageIcon BTN_LOGO = Utils.getImageIcon("/images/".concat("日历.png"));

	public JDatePicker() {
		this(null);
	}

	public JDatePicker(DatePickerSettings settings) {
		super(settings);
		super.getComponentToggleCalendarButton().setText("");
		super.getComponentToggleCalendarButton().setIcon(BTN_LOGO);
		super.getComponentToggleCalendarButton().setMargin(new Insets(0, 2, 0, 2));
		super.getComponentDateTextField().setBorder(BorderFactory.createCompoundBorder(App.Swing.BUTTON_BORDER, BorderFactory.createEmptyBorder(0, 5, 0, 2)));
	}

	@Override
	public LocalDate getDate() {
		return super.getDate();
	}

	public void setFormats(String... formats) {
	}

	/**
	 * A null date is ignored, so the picker keeps the date it already shows instead of being
	 * cleared.
	 */
	public void setDates(Date date) {
		if (date != null) {
			LocalDate localDate = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
			super.setDate(localDate);
		}
	}

	public Date getDates() {
		if (super.getDate() == null)
			return null;
		// The time is set to midnight in the system default zone, so a Date with an afternoon time
		// passed to setDates comes back from getDates at the start of that day.
		Instant instant = super.getDate().atStartOfDay().atZone(ZoneId.systemDefault()).toInstant();
		return Date.from(instant);
	}
}
