/*
 * Provides a borderless numeric keypad for editing a quantity: minus and plus buttons around a
 * text field at the top and a digit pad below. The quantity is held as a string in the static
 * foodcount and copied into the static jTextField after each change; setfoodcount seeds it and
 * selects the text so that the next key replaces it. showEditFoodDialog creates one instance on
 * first use and shows it again later. jTextField is assigned only while that instance is built, so
 * setfoodcount needs the dialog to exist first. The dialog disposes itself on focus loss or on the
 * closing key but keeps foodcount, so it reappears with the last value.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.diy.MyButton;
import com.nortania.acumen.utils.DoubleUtils;
import com.nortania.acumen.utils.GBC;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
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

public class EditFoodDialog extends JDialog {

	public EditFoodDialog() {
		this.setLayout(new BorderLayout());
		this.setSize(263, 307);
		// Centres the 263x307 window by putting half of the spare screen width and height on each
		// side.
		int x=(Toolkit.getDefaultToolkit().getScreenSize().width-this.getSize().width)/2;
		int y=(Toolkit.getDefaultToolkit().getScreenSize().height-this.getSize().height)/2;
		this.setLocation(x,y);
		this.setUndecorated(true);
		northJPanel = new JPanel();
		northJPanel.setLayout(new BorderLayout());
		addnorth();
		add(northJPanel,BorderLayout.NORTH);
		downKeyPanel = new JPanel(new GridBagLayout());
		addCenter();
		add(downKeyPanel,BorderLayout.CENTER);
		// Clicking outside disposes the dialog; showEditFoodDialog later shows the same instance
		// again.
		this.addWindowFocusListener(new WindowFocusListener() {
			@Override
			public void windowLostFocus(WindowEvent e) {
				EditFoodDialog.this.dispose();
			}
			@Override
			public void windowGainedFocus(WindowEvent e) {

			}
		});
	}

	private void addCenter() {
		// The labels form a 4x4 grid, and a repeated label marks cells that one wider or taller
		// button covers, so each repeated label must be added only once.
		String[][] btnStrings = { { "7", "8", "9", "\u2190" }, { "4", "5", "6", "\u2190" }, { "1", "2", "3", "\u786e\u5b9a" },
				{ "0", "0", ".", "\u786e\u5b9a" } }; // Btn上要显示的字符
		boolean isBtnEqualsNeedsAdded = true; // 辅助条件
		boolean isBtnPlusNeedsAdded = true; // 辅助条件
		boolean isdelete = true; // 辅助条件

		for (int i = 0; i < btnStrings.length; i++) {
			for (int j = 0; j < btnStrings[0].length; j++) {
				// The first cell of a repeated label adds a button with a two-cell span passed to
				// GBC and clears its flag, so the later copy of that label matches no branch and
				// adds nothing; labels that never repeat take the last branch with a single-cell
				// span.
				if (btnStrings[i][j].equals("\u2190") && isdelete) {
					// ←跨了两行
					downKeyPanel.add(useButton(btnStrings[i][j]),
							new GBC(j, i, 1, 2).setFill(GridBagConstraints.BOTH).setInsets(3).setWeight(100, 100));
					isdelete = false;

				} else if (btnStrings[i][j].equals("\u786e\u5b9a") && isBtnEqualsNeedsAdded) {
					downKeyPanel.add(useButton(btnStrings[i][j]),
							new GBC(j, i, 1, 2).setFill(GridBagConstraints.BOTH).setInsets(3).setWeight(100, 100));
					isBtnEqualsNeedsAdded = false;
				} else if (btnStrings[i][j].equals("0") && isBtnPlusNeedsAdded) {
					downKeyPanel.add(useButton(btnStrings[i][j]),
							new GBC(j, i, 2, 1).setFill(GridBagConstraints.BOTH).setInsets(3).setWeight(100, 100));
					isBtnPlusNeedsAdded = false;
				} else if (!btnStrings[i][j].equals("\u2190") && !btnStrings[i][j].equals("\u786e\u5b9a")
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
		jButton.setFont(new Font("Microsoft YaHei", Font.BOLD, 30));
		jButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				subOneText();
			}
		});
		jTextField = new JTextField();
		jTextField.setHorizontalAlignment(JTextField.CENTER);
		jTextField.setBorder(new MatteBorder(15, 0, 17, 0, Color.white));
		jTextField.setFont(new Font("Microsoft YaHei", Font.BOLD, 25));
		jTextField.setBackground(new Color(222, 184, 135));
		JButton jButton2 = new MyButton("+");
		jButton2.setFont(new Font("Microsoft YaHei", Font.BOLD, 30));
		jButton2.setForeground(Color.white);
		jButton2.setBorder(new MatteBorder(10, 20, 14, 13, Color.white));
		jButton2.setBackground(new Color(0, 187, 110));
		jButton2.setPreferredSize(new Dimension(90, 75));
		jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addOneText();
			}
		});
		northJPanel.add(jButton, BorderLayout.WEST);
		northJPanel.add(jTextField, BorderLayout.CENTER);
		northJPanel.add(jButton2,BorderLayout.EAST);
	}
	
	/**
	 * dispose does not clear editFoodDialog, so later calls show the same window, with its current
	 * text.
	 */
	public static void showEditFoodDialog() {
		if(editFoodDialog==null) {
			editFoodDialog=new EditFoodDialog();
		}
		editFoodDialog.setVisible(true);
	}
	
	private static final long serialVersionUID = 1L;
	private static EditFoodDialog editFoodDialog;
	private static JPanel northJPanel; // 菜品数量
	private static JPanel downKeyPanel; // 下方控制键盘
	
	public JButton useButton(String key) {
		JButton button = new MyButton(key);
		button.setBorder(new MatteBorder(0, 0, 0, 0, Color.white));
		button.setBackground(Color.white);
		button.setFont(new Font("Microsoft YaHei", Font.BOLD, 25));
		button.setPreferredSize(new Dimension(60, 55));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Every key shares this handler and branches on its label: the closing label
				// disposes the dialog, the arrow label deletes, and any other label is appended.
				JButton btn = (JButton)event.getSource();
				String val = btn.getText();
				if ("\u786e\u5b9a".equals(val)) {
					EditFoodDialog.this.dispose();
				} else if ("\u2190".equals(val)) {
					deleteText();
				} else {
					addtext(val);
				}
			}
		});
		return button;
	}

	/**
	 * Drops the last character; a value of one character or none becomes empty.
	 */
	private void deleteText() {
		if (foodcount.length() <= 1) {
			foodcount = "";
		} else {
			foodcount = foodcount.substring(0, foodcount.length() - 1);
		}
		jTextField.setText(foodcount);
	}

	/**
	 * Adds 1: text containing a dot goes through DoubleUtils.add with 1.0, and other text goes
	 * through Integer.valueOf, so "2" becomes "3".
	 */
	public void addOneText() {
		if(foodcount!="" && foodcount !=null) {
			if(foodcount.contains(".")) {
				Double add = DoubleUtils.add(Double.valueOf(foodcount), 1.0);
				foodcount = add.toString();
			}else {
				foodcount = String.valueOf((Integer.valueOf(foodcount))+1);
			}
		}
		jTextField.setText(foodcount);
	}

	public void subOneText() {
		// Lowers only values of at least 1, so this button never takes the count below 0; for
		// example "0.5" is left as it is and "1" becomes "0".
		if (foodcount != null && !"".equals(foodcount) && Double.valueOf(foodcount) >= 1) {
			if(foodcount.contains(".")) {
				Double add = DoubleUtils.sub(Double.valueOf(foodcount),1.0);
				foodcount = add.toString();
			}else {
				foodcount = String.valueOf(Integer.valueOf(foodcount)-1);
			}
		}
		jTextField.setText(foodcount);
	}

	private static String foodcount = ""; // 点餐购物车点击时的菜品数量
	public static JTextField jTextField;

	public static void  setfoodcount(Double foodc) {
		// Shows whole numbers without a fraction: for 3.0, 300 - 300 = 0 passes the test and gives
		// "3", while for 2.5, 200 - 250 = -50 fails and Double.toString gives "2.5".
		foodcount = (100* ((int)foodc.doubleValue()) - (100 * foodc.doubleValue())>= 0)? String.valueOf((int)foodc.doubleValue()):foodc.toString();
		jTextField.setText(foodcount);
		// Focusing and selecting all makes the next keypad key replace the value, because addtext
		// clears the field whenever text is selected.
		jTextField.requestFocus();
		jTextField.selectAll();
	}

	private void addtext(String val) {
		// Any selection, not only the full text, makes the key start a new value.
		if (jTextField.getSelectedText() != null) { // 键盘逻辑 判断
			jTextField.setText("");
			foodcount = "";
		}
		// Allows an optional sign, at least one digit, an optional dot and at most two decimals,
		// and matches must cover the whole candidate: "1.2" plus "5" gives "1.25", "1.25" plus "3"
		// is rejected, and a leading "." is rejected because a digit must come first.
		Pattern pattern = Pattern.compile("^[\\+\\-]?\\d+\\.?\\d{0,2}");
		if (pattern.matcher(foodcount + val).matches()) {
			foodcount = foodcount + val;
			jTextField.setText(foodcount);
		}
	}
}
