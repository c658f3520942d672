/*
 * A text field panel with a keyboard button on its right. Clicking the button opens either the
 * small number pad or the full on-screen keyboard for the inner field, depending on the current
 * mode. The background colour, and an optional filter for integers or decimals, are passed down to
 * the inner components.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;
import com.nortania.acumen.dialog.KeyboardDialog;
import com.nortania.acumen.dialog.NumberSmallDialog;
import com.nortania.acumen.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 	@description 模拟键盘输入框
 */
public class JKeyboardTextField extends JPanel {
	private JTextField textField;
	private javax.swing.JButton button;
	/**
	 * Defaults to the number pad until setMode is called.
	 */
	private Mode mode = Mode.SMALL_NUMBER;

	public JKeyboardTextField() {
		this(null);
	}

	public JKeyboardTextField(String placeholder) {
		setLayout(new BorderLayout());
		setBorder(App.Swing.BUTTON_BORDER);
		initComponents(placeholder);
	}

	private void initComponents(String placeholder) {
		// A null or empty placeholder gives a plain JTextField; otherwise a JText shows the
		// placeholder.
		textField = Utils.isEmpty(placeholder) ? new JTextField() : new JText("", placeholder);
		textField.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		add(textField, BorderLayout.CENTER);

		button = new JButton();
		button.setIcon(Utils.getImageIcon("/images/".concat("kayborad.png")));
		button.setPreferredSize(new Dimension(30, 30));
		button.addActionListener((e) -> {
			switch (mode) {
			case SMALL_NUMBER:
				NumberSmallDialog.loadDialong(textField);
				break;
			case FULL_KEYBOARD:
				KeyboardDialog.loadDialog(textField);
				break;
			default:
				break;
			}
		});
		add(button, BorderLayout.EAST);
		setBackground(Color.WHITE);
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	@Override
	public void setBackground(Color bg) {
		super.setBackground(bg);
		// JPanel's constructor can call setBackground before these fields are assigned, so both
		// are null-checked.
		if (textField != null)
			textField.setBackground(bg);
		if (button != null)
			button.setBackground(bg);
	}

	public String getText() {
		return textField.getText();
	}

	public void setText(String t) {
		textField.setText(t);
	}

	public JTextField getTextField() {
		return textField;
	}

	/**
	 * True installs MoneyDocumentFilter on the inner field; false installs NumberDocumentFilter.
	 */
	public void setAllowableDecimal(boolean b) {
		if (b)
			MoneyDocumentFilter.setDocumentFilter(textField);
		else
			NumberDocumentFilter.setDocumentFilter(textField);
	}

	public enum Mode {
		SMALL_NUMBER, FULL_KEYBOARD
	}
}
