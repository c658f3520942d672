/*
 * Shows up to three labelled buttons and returns which one was clicked: 0, 1 or 2 by button slot,
 * or null when the dialog closes without a click. loadDialog stores the labels in static fields
 * before constructing the dialog, and contentPanel reads them. The constructor shows the dialog,
 * and loadDialog reads the static result once the constructor returns.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.JConfirmButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;

/**
 * 选择方式对话框
 *
 */
public class SelectBtnDialog extends JBaseDialog {
	private static Integer selectPay;
	private static String btnName1;
	private static String btnName2;
	private static String btnName3;

	private SelectBtnDialog() {
		super(I18n.t("选择方式"), 500, 140);
		super.initComponents();
		// Clears the result from any earlier use after the panel is built and before the dialog
		// shows, so closing without a click yields null.
		selectPay = null;
		setVisible(true);
	}

	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();

		Font font = FontConfig.baseFont_24;
		Dimension dimension = new Dimension(200, 60);
		int number = 0;
		JButton btn1 = new JConfirmButton();
		JButton btn2 = new JConfirmButton();
		JButton btn3 = new JConfirmButton();
		btn1.setText(btnName1);
		btn1.setFont(font);
		if (Utils.isNotEmpty(btnName1)) {
			contentPanel.add(btn1);
			number++;
		}
		btn2.setText(btnName2);
		btn2.setFont(font);
		if (Utils.isNotEmpty(btnName2)) {
			contentPanel.add(btn2);
			number++;
		}
		btn3.setText(btnName3);
		btn3.setFont(font);
		if (Utils.isNotEmpty(btnName3)) {
			contentPanel.add(btn3);
			number++;
		}

		// Button width depends on how many labels are non-empty: three give 130, one gives 300,
		// and two keep 200.
		if (3 == number) {
			dimension = new Dimension(130, 60);
		} else if (1 == number) {
			dimension = new Dimension(300, 60);
		}

		btn1.setPreferredSize(dimension);
		btn2.setPreferredSize(dimension);
		btn3.setPreferredSize(dimension);

		btn1.addActionListener(e -> {
			// The result follows the button slot, not its on-screen position; with labels empty, A
			// and B, the two visible buttons return 1 and 2.
			selectPay = 0;
			dispose();
		});
		btn2.addActionListener(e -> {
			selectPay = 1;
			dispose();
		});
		btn3.addActionListener(e -> {
			selectPay = 2;
			dispose();
		});
		return contentPanel;
	}

	public static Integer loadDialog(String btnName1, String btnName2, String btnName3) {
		SelectBtnDialog.btnName1 = btnName1;
		SelectBtnDialog.btnName2 = btnName2;
		SelectBtnDialog.btnName3 = btnName3;
		new SelectBtnDialog();
		// Read after setVisible(true) in the constructor has returned.
		return selectPay;
	}
}
