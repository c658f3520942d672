/*
 * Keypad popup for entering a dish quantity: a minus button, a text field and a plus button on
 * top, and a grid of digit, point, delete and confirm keys below. Every handler edits the static
 * string foodcount and then copies it into the static jTextField, so the two stay in step. Callers
 * show the shared instance through showEditFoodDialog and can preload a value with setfoodcount,
 * which needs a dialog already built. The confirm key or any loss of focus closes it.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.diy.MyButton;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.DoubleUtils;
import com.nortania.acumen.utils.GBC;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.MatteBorder;

//菜品点餐数量录入类
public class EditFoodDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Built once by showEditFoodDialog and re-shown after each dispose, keeping the same
	 * components.
	 */
	private static EditFoodDialog editFoodDialog; // （菜品信息）点击录入类
	private static JPanel northJPanel; // + 输入框 -
	private static JPanel downKeyPanel; // 下面的数字键盘
	/**
	 * Static, so the quantity carries over between showings; empty means nothing has been entered.
	 */
	private static String foodcount = ""; // 菜品数量
	/**
	 * Assigned in addnorth, so it stays null until the first dialog is constructed; setfoodcount
	 * writes to it and fails before then.
	 */
	public static JTextField jTextField; // 输入的数量

	public EditFoodDialog() {
		setLayout(new BorderLayout());
		setSize(263, 307);

		// Centres the fixed 263x307 window on the screen, e.g. a 1920-wide screen gives x = (1920
		// - 263) / 2 = 828.
		int x = (Toolkit.getDefaultToolkit().getScreenSize().width - getSize().width) / 2;
		int y = (Toolkit.getDefaultToolkit().getScreenSize().height - getSize().height) / 2;
		setLocation(x, y);

		setUndecorated(true);

		/** add northpanel **/
		northJPanel = new JPanel();
		northJPanel.setLayout(new BorderLayout());
		addnorth();
		add(northJPanel, BorderLayout.NORTH);

		/** add center panel **/
		downKeyPanel = new JPanel(new GridBagLayout());
		addCenter();
		add(downKeyPanel, BorderLayout.CENTER);

		// A click elsewhere closes the dialog, so it acts as a popup with no separate cancel key.
		addWindowFocusListener(new WindowFocusListener() {
			@Override
			public void windowLostFocus(WindowEvent e) {
				dispose();
			}

			@Override
			public void windowGainedFocus(WindowEvent arg0) {
				// 窗体得到焦点
			}

		});
	}

	private void addCenter() {
		// A label repeated in neighbouring cells marks one spanning key: the first cell adds it
		// with a span and a flag skips the repeat, which then falls through every branch. So '←'
		// covers column 3 rows 0-1, confirm covers column 3 rows 2-3, and '0' covers columns 0-1
		// of row 3.
		String btnStrings[][] = { { "7", "8", "9", "←" }, { "4", "5", "6", "←" }, { "1", "2", "3", I18n.t("确定") },
				{ "0", "0", ".", I18n.t("确定") }
		};
		boolean isBtnEqualsNeedsAdded = true;// 确定 按钮是否需要被加入 面板布局
		boolean isBtnPlusNeedsAdded = true;// 0 按钮是否需要被加入 面板布局
		boolean isdelete = true; // 删除按钮是否被加入面板
		for (int i = 0; i < btnStrings.length; i++) {
			for (int j = 0; j < btnStrings[0].length; j++) {
				if (btnStrings[i][j].equals("←") && isdelete) {

					downKeyPanel.add(useButton(btnStrings[i][j]),
							new GBC(j, i, 1, 2).setFill(GridBagConstraints.BOTH).setInsets(3).setWeight(100, 100));
					isdelete = false;
				} else if (btnStrings[i][j].equals(I18n.t("确定")) && isBtnEqualsNeedsAdded) {
					downKeyPanel.add(useButton(btnStrings[i][j]),
							new GBC(j, i, 1, 2).setFill(GridBagConstraints.BOTH).setInsets(3).setWeight(100, 100));
					isBtnEqualsNeedsAdded = false;
				} else if (btnStrings[i][j].equals("0") && isBtnPlusNeedsAdded) {
					downKeyPanel.add(useButton(btnStrings[i][j]),
							new GBC(j, i, 2, 1).setFill(GridBagConstraints.BOTH).setInsets(3).setWeight(100, 100));
					isBtnPlusNeedsAdded = false;
				} else if (!btnStrings[i][j].equals("←") && !btnStrings[i][j].equals(I18n.t("确定"))
						&& !btnStrings[i][j].equals("0")) {
					downKeyPanel.add(useButton(btnStrings[i][j]),
							new GBC(j, i, 1, 1).setFill(GridBagConstraints.BOTH).setInsets(3).setWeight(100, 100));
				}

			}
		}
	}

	private void addnorth() {
		JButton jButton = new MyButton("-");
		jButton.setPreferredSize(new Dimension(90, 75));
		jButton.setBorder(new MatteBorder(10, 13, 14, 20, Color.white));
		jButton.setForeground(Color.white);
		jButton.setBackground(new Color(123, 141, 155));
		jButton.setFont(FontConfig.yaheiBoldFont_30);
		jButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				subOneText();
			}
		});
		jTextField = new JTextField();
		jTextField.setHorizontalAlignment(JTextField.CENTER);
		jTextField.setBorder(new MatteBorder(15, 0, 17, 0, Color.white));
		jTextField.setFont(FontConfig.yaheiBoldFont_24);
		jTextField.setBackground(new Color(222, 184, 135));

		JButton jButton2 = new MyButton("+");
		jButton2.setFont(FontConfig.yaheiBoldFont_30);
		jButton2.setForeground(Color.white);
		jButton2.setBorder(new MatteBorder(10, 20, 14, 13, Color.white));
		jButton2.setBackground(new Color(0, 187, 110));
		jButton2.setPreferredSize(new Dimension(90, 75));
		jButton2.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				addOneText();
			}
		});
		northJPanel.add(jButton, BorderLayout.WEST);
		northJPanel.add(jTextField, BorderLayout.CENTER);
		northJPanel.add(jButton2, BorderLayout.EAST);
	}

	/***
	  *  打开录入信息框
	 */
	public static void showEditFoodDialog() {
		if (editFoodDialog == null) {
			editFoodDialog = new EditFoodDialog();
		}
		editFoodDialog.setVisible(true);
	}

	/**
	  *  根据字符串创建按钮
	  */
	public JButton useButton(String key) {
		JButton button = new MyButton(key);
		button.setBorder(new MatteBorder(0, 0, 0, 0, Color.white));
		button.setBackground(Color.white);
		button.setFont(FontConfig.yaheiBoldFont_24);
		button.setPreferredSize(new Dimension(60, 55));
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				// Keys are told apart by their label, so a new label not matched here goes to
				// addtext, where the number pattern rejects text that does not form a number.
				JButton btn = (JButton) event.getSource();
				String val = btn.getText();
				if (I18n.t("确定").equals(val)) {
					dispose();
				} else if ("←".equals(val)) {
					deleteText();
				} else {
					addtext(val);
				}
			}

		});
		return button;
	}

	/***
	  * 删除
	  */
	private void deleteText() {

		// Removes the last character, e.g. '12.5' becomes '12.'; a count of one character or none
		// becomes empty.
		if (foodcount.length() <= 1) {
			foodcount = "";
		} else {
			foodcount = foodcount.substring(0, foodcount.length() - 1);
		}
		jTextField.setText(foodcount);
	}

	/***
	  * 加一
	  */
	public void addOneText() {
		// An empty count stays empty rather than becoming 1. With a point the value goes through
		// DoubleUtils, e.g. '2.5' to '3.5'; otherwise it goes through Integer, e.g. '2' to '3'.
		if (foodcount != "" && foodcount != null) {
			if (foodcount.contains(".")) {
				Double add = DoubleUtils.add(Double.valueOf(foodcount), 1.0);
				foodcount = add.toString();
			} else {
				foodcount = String.valueOf((Integer.valueOf(foodcount) + 1));
			}
		}
		jTextField.setText(foodcount);
	}

	/***
	  * 减一
	  */
	public void subOneText() {

		// Only values of 1 or more step down, so the minus button never takes the count below
		// zero: '0.5' stays, '1' gives '0', '2.5' gives '1.5'.
		if (foodcount != null && !"".equals(foodcount) && Double.valueOf(foodcount) >= 1) {
			if (foodcount.contains(".")) {
				Double add = DoubleUtils.sub(Double.valueOf(foodcount), 1.0);
				foodcount = add.toString();
			} else {
				foodcount = String.valueOf((Integer.valueOf(foodcount) - 1));
			}
		}
		jTextField.setText(foodcount);
	}

	/**
	 * Whole values lose their fraction: 3.0 gives 300 - 300 = 0, so '3'; 2.5 gives 200 - 250 =
	 * -50, so '2.5'. Selecting all the text makes the next keypad digit replace the value rather
	 * than extend it.
	 */
	public static void setfoodcount(Double foodc) {
		foodcount = (100 * ((int) foodc.doubleValue()) - (100 * foodc.doubleValue())) >= 0
				? String.valueOf((int) foodc.doubleValue())
				: foodc.toString();
		jTextField.setText(foodcount);

		jTextField.requestFocus();
		jTextField.selectAll();

	}

	private void addtext(String val) {
		// A selection, such as the one setfoodcount leaves, means the next key starts a fresh
		// number.
		if (jTextField.getSelectedText() != null) {
			jTextField.setText("");
			foodcount = "";
		}
		// Optional sign, at least one digit, an optional point and at most two decimals; a key
		// that would break this is ignored, e.g. '12.34' plus '5', or '.' on an empty count.
		Pattern pattern = Pattern.compile("^[\\+\\-]?\\d+\\.?\\d{0,2}");
		if (pattern.matcher(foodcount + val).matches()) {
			foodcount = foodcount + val;
			jTextField.setText(foodcount);
		}
	}

}
