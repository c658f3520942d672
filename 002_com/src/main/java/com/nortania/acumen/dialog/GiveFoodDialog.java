/*
 * Shows an undecorated number pad, centred on the screen, for entering a quantity with at most two
 * decimals: − and + buttons around a text field on top, and a 4×4 key grid below. All state sits
 * in static fields. foodcount is the text being edited, and jTextField is rewritten from it after
 * every change. The key handlers, the step buttons and the static setfoodcount therefore all act
 * on one shared value. showEditFoodDialog builds one instance on first call and reuses it, and no
 * method here hands the entered value back to a caller.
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
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

public class GiveFoodDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private static GiveFoodDialog editFoodDialog;
	private static JPanel northJPanel; // 对话框北部面板
	private static JPanel downKeyPanel;// 数字面板
	/**
	 * Quantity text being edited; empty means no value, and deleteText can bring it back to empty.
	 */
	private static String foodcount="";
	private static JTextField jTextField;
	public  GiveFoodDialog() {
		setLayout(new BorderLayout());
		setSize(263, 307);
		int x = (Toolkit.getDefaultToolkit().getScreenSize().width - this.getSize().width) / 2;
		int y = (Toolkit.getDefaultToolkit().getScreenSize().height - this.getSize().height) / 2;
		this.setLocation(x, y);
		setUndecorated(true);
		northJPanel = new JPanel();
		northJPanel.setLayout(new BorderLayout());
		addnorth();
		add(northJPanel, BorderLayout.NORTH);

		downKeyPanel = new JPanel(new GridBagLayout());
		addCenter();
		add(downKeyPanel, BorderLayout.CENTER);
		// Losing focus disposes the dialog, so a click elsewhere dismisses it. The cached instance
		// survives, so showEditFoodDialog can show it again.
		this.addWindowFocusListener(new WindowFocusListener() {
			@Override
			public void windowLostFocus(WindowEvent e) {
				GiveFoodDialog.this.dispose();
			}

			@Override
			public void windowGainedFocus(WindowEvent e) {
			}
		});
	}

	/**
	 * Adds keys row by row at column j, row i. The three flags give only the first "←", the first
	 * confirm label and the first "0" the (1,2) or (2,1) size arguments. Each later duplicate
	 * falls to the last branch and gets its own (1,1) cell.
	 */
	private void addCenter() {
		/** 输入窗按键名称 */
		String[][] btnStrings = { { "7", "8", "9", "←" }, { "4", "5", "6", "←" }, { "1", "2", "3", I18n.t("确定") },
				{ "0", "0", ".", I18n.t("确定") } };

		boolean isBtnEqualsNeedsAdded = true;
		boolean isBtnPlusNeedsAdded = true;
		boolean isdelete = true;
		for (int i = 0; i < btnStrings.length; i++) {
			for (int j = 0; j < (btnStrings[0].length); j++) {
				if (btnStrings[i][j].equals("←") && isdelete) {
					downKeyPanel.add(useButton(btnStrings[i][j]), new GBC(j, i, 1, 2).setFill(GridBagConstraints.BOTH)
							.setInsets(3).setWeight(100, 100));
					isdelete = false;
				} else if (btnStrings[i][j].equals(I18n.t("确定")) && isBtnEqualsNeedsAdded) {
					downKeyPanel.add(useButton(btnStrings[i][j]), new GBC(j, i, 1, 2).setFill(GridBagConstraints.BOTH)
							.setInsets(3).setWeight(100, 100));
					isBtnEqualsNeedsAdded = false;
				} else if (btnStrings[i][j].equals("0") && isBtnPlusNeedsAdded) {
					downKeyPanel.add(useButton(btnStrings[i][j]), new GBC(j, i, 2, 1).setFill(GridBagConstraints.BOTH)
							.setInsets(3).setWeight(100, 100));
					isBtnPlusNeedsAdded = false;
				} else {
					downKeyPanel.add(useButton(btnStrings[i][j]), new GBC(j, i, 1, 1).setFill(GridBagConstraints.BOTH)
							.setInsets(3).setWeight(100, 100));
				}
			}
		}

	}

	private void addnorth() {
		JButton jButton=new MyButton("-");
		jButton.setPreferredSize(new Dimension(90, 75));
		jButton.setBorder(new MatteBorder(10,13,14, 20, Color.white));
		jButton.setForeground(Color.white);
		jButton.setBackground(new Color(123,141,155));
		jButton.setFont(FontConfig.yaheiBoldFont_30);
		jButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				subOneText();
			}
		});
		jTextField=new JTextField();
		jTextField.setHorizontalAlignment(SwingConstants.CENTER);
		jTextField.setBorder(new MatteBorder(15,0, 17, 0, Color.white));
		jTextField.setFont(FontConfig.yaheiBoldFont_24);
		jTextField.setBackground(new Color(222,184,135));
		JButton jButton2=new MyButton("+");
		jButton2.setFont(FontConfig.yaheiBoldFont_30);
		jButton2.setForeground(Color.white);
		jButton2.setBorder(new MatteBorder(10, 20,14, 13, Color.white));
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

	public static void showEditFoodDialog() {
		if (editFoodDialog == null) {
			editFoodDialog = new GiveFoodDialog();
		}
		editFoodDialog.setVisible(true);
	}


 
	/**
	 * The listener dispatches on the clicked button's own text, so each label is also its command.
	 * Confirm closes the dialog, "←" deletes, and digits and "." go to addtext.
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
				JButton btn = (JButton) event.getSource();
				String val = btn.getText();
				if (I18n.t("确定").equals(val)) {
					GiveFoodDialog.this.dispose();
				}else if ("←".equals(val)) {
					deleteText();
				} else {
					addtext(val);
				}
			}
		});
		return button;
	}
	/**
	 * Drops the last character, or clears when one or none is left: "12.5" becomes "12." and "7"
	 * becomes "".
	 */
	private void deleteText() {
		if (foodcount.length() <= 1) {
			foodcount = "";
		} else {
			foodcount = foodcount.substring(0,foodcount.length()-1);
		}
		jTextField.setText(foodcount);
	}

	/**
	 * Empty text is left unchanged. Text with a dot goes through DoubleUtils.add and
	 * Double.toString, while whole numbers stay integers: "5" becomes "6".
	 */
	public void addOneText(){
			if (foodcount != ""&&foodcount != null) {
				if (foodcount.contains(".")) {
					Double add = DoubleUtils.add(Double.valueOf(foodcount), 1d);
					foodcount = add.toString();
				} else {
					foodcount = String.valueOf(Integer.valueOf(foodcount) + 1);
				}
			}
			jTextField.setText(foodcount);
	}
	
	/**
	 * Runs only when the value is at least 1, so a non-negative value never goes below zero: "3"
	 * becomes "2", while "0.5" is left as it is.
	 */
	public void subOneText(){
		if (foodcount != null && !foodcount.isEmpty() && Double.valueOf(foodcount)>=1) {
			if (foodcount.contains(".")) {
				Double add = DoubleUtils.sub(Double.valueOf(foodcount), 1d);
				foodcount = add.toString();
			} else {
				foodcount = String.valueOf(Integer.valueOf(foodcount) - 1);
			}
		}
		jTextField.setText(foodcount);
	}
	/**
	 * Shows a whole number without its decimal part. For non-negative x, 100·(int)x − 100·x ≥ 0
	 * only when x has no fraction. For 3.0 it gives 300 − 300.0 = 0, shown as "3"; for 2.5 it
	 * gives 200 − 250.0 = −50, shown as "2.5". It writes to the static jTextField, so a dialog
	 * must already have been built.
	 */
	public static void setfoodcount(Double foodc) {	
		foodcount = (100 * (int) foodc.doubleValue() - 100.0 * foodc.doubleValue() >= 0.0) ? String.valueOf((int) foodc.doubleValue()) : foodc.toString();
		jTextField.setText(foodcount);
	}
	/**
	 * Accepts a key only if the whole result still matches an optional sign, one or more digits,
	 * an optional dot and at most two decimals. "12" + "." gives "12." and is kept, and "1.25" +
	 * "6" is refused. "." on empty text is refused because a digit must come first.
	 */
	private void addtext(String val) {
		Pattern pattern= Pattern.compile("^[\\+\\-]?\\d+\\.?\\d{0,2}");
		if(pattern.matcher(foodcount + val).matches()) {
			foodcount = foodcount + val;
			jTextField.setText(foodcount);
		}
	 }
}
