/*
 * Asks the operator how to identify someone and reports the choice to a callback as 0 for face, 1
 * for ID card or 2 for IC card, disposing the dialog after each report. loadDialog stores the
 * callback in a static field, and the constructor then builds and shows the dialog.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.JConfirmButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;

public class SelectFaceOrCardDialog extends JBaseDialog {

	/**
	 * Static, so it is shared by every instance and replaced by each loadDialog call.
	 */
	private static ICallback<Integer> callback;

	private SelectFaceOrCardDialog() {
		super(I18n.t("选择方式"), 500, 130);
		super.initComponents();
		setVisible(true);
	}

	public static void loadDialog(ICallback<Integer> callback) {
		SelectFaceOrCardDialog.callback = callback;
		new SelectFaceOrCardDialog();
	}

	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		// All three buttons use the same 200 by 60 size and the same font.
		JButton btnFace = new JConfirmButton(), btnIDCard = new JConfirmButton(), btnCard = new JConfirmButton();
		Dimension dimension = new Dimension(200, 60);
		Font font = FontConfig.baseFont_24;
		btnFace.setText(I18n.t("刷脸"));
		btnFace.setPreferredSize(dimension);
		btnFace.setFont(font);
		btnIDCard.setText(I18n.t("身份证"));
		btnIDCard.setPreferredSize(dimension);
		btnIDCard.setFont(font);
		btnCard.setText(I18n.t("IC卡"));
		btnCard.setPreferredSize(dimension);
		btnCard.setFont(font);
		contentPanel.add(btnFace);
		contentPanel.add(btnIDCard);
		// The callback runs before dispose, so it runs while the dialog is still open.
		btnFace.addActionListener(e -> {
			callback.confirm(0);
			dispose();
		});
		btnIDCard.addActionListener(e -> {
			callback.confirm(1);
			dispose();
		});
		btnCard.addActionListener(e -> {
			callback.confirm(2);
			dispose();
		});
		return contentPanel;
	}

}
