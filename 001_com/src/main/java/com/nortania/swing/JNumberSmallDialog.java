/*
 * An always-on-top, 300 by 400 px number pad that edits a given JTextField in place. The
 * constructor places the pad beside the field, builds the keys and shows it at once. Digit keys go
 * through NumberActionListener, delete goes through NumberOperateActionListener, and the confirm
 * button runs the optional callback and then disposes the pad. Losing window focus also disposes
 * it, so clicking elsewhere closes the pad. The static loadDialong overloads create a new pad on
 * each call, defaulting to below the field with no decimals, and the bind methods open one
 * whenever the field is pressed.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.Arrays;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * 	@description 键盘弹窗
 */
public class JNumberSmallDialog extends javax.swing.JDialog {

	/**
	 * Holds the most recently created pad; each loadDialong call replaces it.
	 */
	static JNumberSmallDialog numberSmallDialog;

	private ActionListener callBack;
	/**
	 * Whether the "." key may add a decimal point.
	 */
	private boolean isDecimal;

	/**
	 * The text field must be showing on screen, because getLocationOnScreen throws
	 * IllegalComponentStateException otherwise.
	 */
	public JNumberSmallDialog(JTextField textField, ActionListener callBack, Integer position, boolean isDecimal) {
		this.contentText = textField;
		// Set before positioning, because the placement arithmetic below reads getWidth() and
		// getHeight().
		setSize(300, 400);
		setUndecorated(true);
		setAlwaysOnTop(true);
		if (position == null)
			position = 3;

		Integer interval = 10;
		Point location;
		int diffenerceY = 0;
		final int POSITION_TOP = 1, POSITION_LEFT = 2, POSITION_BOTTOM = 3, POSITION_RIGHT = 4;
		MainFrame mainFrame = MainFrame.instance(); // 主窗口
		location = textField.getLocationOnScreen();
		// Example: a field at (400, 500), 30 px high, with the main frame at y 0 and 768 px high.
		// Bottom (3) gives y = 500 + 30 + 10 = 540. Left (2) gives x = 400 - 310 = 90; the pad
		// would then end at y 900, which is 132 px past the frame, so y becomes 368. Any value
		// other than 1 to 4 keeps the field's top-left corner.
		switch (position) {
		case POSITION_TOP:
			location.y = location.y - getHeight() - interval;
			break;
		case POSITION_LEFT:
			location.x = location.x - (getWidth() + interval);

			diffenerceY = location.y + getHeight() - (mainFrame.getLocationOnScreen().y + mainFrame.getHeight());
			if (diffenerceY > 0)
				location.y -= diffenerceY;
			break;
		case POSITION_BOTTOM:
			location.y = location.y + textField.getHeight() + interval;
			break;
		case POSITION_RIGHT:
			location.x = location.x + textField.getWidth() + interval;

			diffenerceY = location.y + getHeight() - (mainFrame.getLocationOnScreen().y + mainFrame.getHeight());
			if (diffenerceY > 0)
				location.y -= diffenerceY;
			break;
		default:
			break;
		}

		setLocation(location);
		this.callBack = callBack;
		this.isDecimal = isDecimal;
		addWindowFocusListener(new WindowFocusListener() {
			public void windowGainedFocus(WindowEvent e) {
			}

			public void windowLostFocus(WindowEvent e) {
				dispose();
			}
		});
		initComponents();
		setVisible(true);
	}

	/**
	 * Field initialisers run before the constructor body, so these listeners already exist when
	 * initComponents() attaches them.
	 */
	ActionListener numberAction = new NumberActionListener();
	ActionListener numberOperateAction = new NumberOperateActionListener();

	private void initComponents() {
		Font txtFont = new Font("楷体", Font.PLAIN, 24);
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(App.Swing.BUTTON_BORDER);
		contentPanel.setPreferredSize(new java.awt.Dimension(300, 400));
		JPanel valuePanel = new JPanel(new GridLayout(1, 3, 2, 0));
		valuePanel.setVisible(false);
		String[][] valTexts = { { "number_subtract.png", "subtract" }, { "number_add.png", "add" } };
		for (String[] val : valTexts) {
			javax.swing.JButton btn = new javax.swing.JButton();
			btn.setIcon(new ImageIcon(getClass().getResource("/images/".concat(val[0]))));
			btn.setName(val[1]);
			btn.setBackground(Color.WHITE);
			btn.setFocusable(false);
			btn.setBorderPainted(false);
			btn.addActionListener(numberOperateAction);
			valuePanel.add(btn);
		}
		JPanel numberPanel = new JPanel(new GridLayout(4, 3, 2, 2));
		// The eleven keys plus the delete button fill the 4 by 3 grid in row order, which puts
		// delete in the bottom-right cell.
		String[] numberTexts = { "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0" };
		for (String numTxt : numberTexts) {
			javax.swing.JButton btn = new javax.swing.JButton(numTxt);
			btn.setBackground(Color.WHITE);
			btn.setFocusable(false);
			btn.setFont(txtFont);
			btn.setBorderPainted(false);
			btn.addActionListener(numberAction);
			numberPanel.add(btn);
		}
		javax.swing.JButton btnDelNumber = new javax.swing.JButton();
		btnDelNumber.setName("del");
		btnDelNumber.setIcon(new ImageIcon(getClass().getResource("/images/number_delete.png")));
		btnDelNumber.setBackground(Color.WHITE);
		btnDelNumber.setFocusable(false);
		btnDelNumber.setBorderPainted(false);
		btnDelNumber.addActionListener(numberOperateAction);
		numberPanel.add(btnDelNumber);

		btnConfirm = new javax.swing.JButton();
		btnConfirm.setBackground(new Color(106, 176, 6));
		btnConfirm.setBorderPainted(false);
		btnConfirm.setFocusable(false);
		btnConfirm.setFont(new Font("楷体", Font.BOLD, 20));
		btnConfirm.setForeground(new Color(255, 255, 255));
		// The callback receives the confirm button's event, not the text; the typed value is
		// already in the field and can be read from there.
		btnConfirm.addActionListener((e) -> {
			if (callBack != null)
				callBack.actionPerformed(e);
			dispose();
		});

		btnConfirm.setText("确 认");
		Common.bindHotKey2(btnConfirm, "COMMON-CONFIRM", Session.getHotKey("COMMON-CONFIRM"), false);

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				contentPanelLayout.createSequentialGroup().addContainerGap().addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(numberPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(valuePanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)).addContainerGap()));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				contentPanelLayout.createSequentialGroup().addContainerGap().addComponent(valuePanel, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(numberPanel, GroupLayout.DEFAULT_SIZE, 246, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));

		setContentPane(contentPanel);
		Common.bindHotKey2(btnConfirm, "COMMON-CANCEL", Session.getHotKey("COMMON-CANCEL"), false);
	}

	/**
	 * 	@description 数字事件
	 */
	class NumberActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			javax.swing.JButton curBtn = (javax.swing.JButton) e.getSource();
			String text = contentText.getText();
			String selectedText = contentText.getSelectedText();
			String btnText = curBtn.getText();
			// A point is added only when decimals are allowed, the text is neither empty nor a
			// lone minus sign, and it has no point yet.
			if (btnText.equals(".")) {
				if (isDecimal && Utils.isNotEmpty(text) && !text.equals("-") && !text.contains(btnText)) {
					contentText.setText(text.concat(btnText));
				}
			} else if (!Utils.isEmpty(text) && !text.equals(selectedText)) {
				if (Utils.isEmpty(selectedText))
					contentText.setText(text.concat(btnText));
			} else
				contentText.setText(btnText);
		}
	}

	/**
	 * 	@description 数字操作事件
	 */
	class NumberOperateActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			javax.swing.JButton curBtn = (javax.swing.JButton) e.getSource();
			if (curBtn.getName().equals("del")) {
				String text = contentText.getText();
				if (text.length() == 0)
					return;
				// A single character, or text that is fully selected, clears the field. Otherwise
				// the last character is dropped whatever is selected, so "123" becomes "12".
				if (text.length() == 1 || text.equals(contentText.getSelectedText())) {
					contentText.setText("");
					return;
				}
				char[] chars = text.toCharArray();
				chars = Arrays.copyOf(chars, chars.length - 1);
				text = String.valueOf(chars);
				contentText.setText(text);
			}
		}
	}

	private javax.swing.JButton btnConfirm;
	private JTextField contentText;

	public static void loadDialong(JTextField textField, ActionListener callBack, Integer position, boolean isDecimal) {
		numberSmallDialog = new JNumberSmallDialog(textField, callBack, position, isDecimal);
	}

	public static void loadDialong(JTextField textField, Integer position, boolean isDecimal) {
		loadDialong(textField, null, position, isDecimal);
	}

	public static void loadDialong(JTextField textField, Integer position) {
		loadDialong(textField, position, false);
	}

	public static void loadDialong(JTextField textField, ActionListener callBack) {
		loadDialong(textField, callBack, 3, false);
	}

	public static void loadDialong(JTextField textField) {
		loadDialong(textField, 3, false);
	}

	public static void bindListenerForCompanent(JTextField textField) {
		bindListenerForCompanent(textField, false);
	}

	public static void bindListenerForCompanent(JTextField textField, boolean isDecimal) {
		textField.addMouseListener(new PressedMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				loadDialong((JTextField) e.getComponent(), 3, isDecimal);
			}
		});
	}

	/**
	 * Selecting all first means the first digit typed on the pad replaces the old value instead of
	 * being appended to it.
	 */
	public static void bindListenerForSelectAll(JTextField textField, boolean isDecimal) {
		textField.addMouseListener(new PressedMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				textField.selectAll();
				loadDialong((JTextField) e.getComponent(), 3, isDecimal);
			}
		});
	}

}
