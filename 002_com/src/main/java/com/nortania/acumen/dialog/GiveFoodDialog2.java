/*
 * Number pad for entering a quantity that is capped at the amount passed to showEditFoodDialog and
 * handed to a callback on confirm. showEditFoodDialog stores the cap and callback in static fields
 * and shows the single cached dialog. It then loads the starting value with all text selected, so
 * the first key replaces it and the first "←" clears it. The step buttons and keys clamp foodcount
 * to sourceCount. Outside typed decimals, they reformat it through setTextField, which copies the
 * shown text back so the field and foodcount stay equal.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.callback.INumberCallback;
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

public class GiveFoodDialog2 extends JDialog {
	private static final long serialVersionUID = 1L;

	private static GiveFoodDialog2 editFoodDialog;
	private static JPanel northJPanel; // 对话框北部面板
	private static JPanel downKeyPanel;// 数字面板
	private static String foodcount = "";
	private static JTextField jTextField;
	/**
	 * Upper limit for the quantity; addOneText and addtext unbox it, so showEditFoodDialog must
	 * set it before any key is used.
	 */
	private static Double sourceCount;
	private static INumberCallback callBack;// 确定时接收数量

	public GiveFoodDialog2() {
		setLayout(new BorderLayout());
		setSize(263, 307);
		this.setUndecorated(true);
		this.setLocationRelativeTo(null);
		northJPanel = new JPanel();
		northJPanel.setLayout(new BorderLayout());
		addnorth();
		add(northJPanel, BorderLayout.NORTH);

		downKeyPanel = new JPanel(new GridBagLayout());
		addCenter();
		add(downKeyPanel, BorderLayout.CENTER);
		this.addWindowFocusListener(new WindowFocusListener() {
			@Override
			public void windowLostFocus(WindowEvent e) {
				GiveFoodDialog2.this.dispose();
			}

			@Override
			public void windowGainedFocus(WindowEvent e) {
			}
		});
	}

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
		
		jTextField = new JTextField();
		jTextField.setHorizontalAlignment(SwingConstants.CENTER);
		jTextField.setBorder(new MatteBorder(15, 0, 17, 0, Color.white));
		jTextField.setFont(FontConfig.yaheiBoldFont_24);
		jTextField.setBackground(new Color(222, 184, 135));
		northJPanel.add(jButton, BorderLayout.WEST);
		northJPanel.add(jButton2, BorderLayout.EAST);
		northJPanel.add(jTextField, BorderLayout.CENTER);
		
	}

	/**
	 * setfoodcount runs after setVisible, so its focus request and selection act on a showing
	 * field.
	 */
	public static void showEditFoodDialog(Double foodqty, INumberCallback callBack) {
		sourceCount = foodqty;
		GiveFoodDialog2.callBack = callBack;
		if (editFoodDialog == null) {
			editFoodDialog = new GiveFoodDialog2();
		}
		editFoodDialog.setVisible(true);
		setfoodcount(foodqty);
	}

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
				// An empty quantity only closes the dialog. Otherwise the text is parsed, e.g.
				// "2.5" is passed to confirm as 2.5, before the dialog disposes itself.
				if (I18n.t("确定").equals(val)) {
					// 数量为空时只关闭
					if (!foodcount.isEmpty()) {
						callBack.confirm(Double.valueOf(foodcount));
					}
					GiveFoodDialog2.this.dispose();
				} else if ("←".equals(val)) {
					deleteText();
				} else {
					addtext(val);
				}
			}
		});
		return button;
	}

	/**
	 * Clears everything when text is selected or at most one character is left; otherwise drops
	 * the last character.
	 */
	private void deleteText() {
		if (foodcount.length() > 1&&jTextField.getSelectedText()==null) {
			foodcount = foodcount.substring(0, foodcount.length() - 1);
		} else {
			foodcount = "";
		}
		jTextField.setText(foodcount);
	}

	/**
	 * Stops at the cap. With a cap of 5.0, "4" plus one gives 5, which is ≥ 5, so the text becomes
	 * "5.0" and setTextField shows it as "5". Empty text stays empty and the field is not touched.
	 */
	public void addOneText() {
		if (foodcount != "" && foodcount != null) {
			if (foodcount.contains(".")) {
				Double add = DoubleUtils.add(Double.valueOf(foodcount), 1d);
				if (Double.valueOf(add) >= sourceCount) {
					foodcount = sourceCount.toString();
				} else {
					foodcount = add.toString();
				}
			} else {
				if (Double.valueOf(Integer.valueOf(foodcount) + 1) >= sourceCount) {
					foodcount = sourceCount.toString();
				} else {
					foodcount = String.valueOf(Integer.valueOf(foodcount) + 1);
				}
			}
			setTextField(Double.valueOf(foodcount));
		}
	}

	/**
	 * Runs only for values of at least 1: "3" becomes "2", and setTextField then shows the result.
	 */
	public void subOneText() {
		if (foodcount != "" && foodcount != null && Double.valueOf(foodcount) >= 1) {
			if (foodcount.contains(".")) {
				Double add = DoubleUtils.sub(Double.valueOf(foodcount), 1d);
				foodcount = add.toString();
			} else {
				foodcount = String.valueOf(Integer.valueOf(foodcount) - 1);
			}
			setTextField(Double.valueOf(foodcount));
		}
	}

	/**
	 * After the same whole-number test as setTextField, it focuses the field and selects all text.
	 * The selection checks in addtext and deleteText then treat the next key as replacing or
	 * clearing the whole value.
	 */
	public static void setfoodcount(Double foodc) {
		foodcount = (100 * (int) foodc.doubleValue() - 100.0 * foodc.doubleValue() >= 0.0) ? String.valueOf((int) foodc.doubleValue()) : foodc.toString();
		jTextField.setText(foodcount);
		jTextField.requestFocus();
		jTextField.selectAll();
	}

	/**
	 * With text selected, the key alone becomes the new value if it matches the pattern, capped at
	 * sourceCount. Otherwise the key is appended under the same pattern and cap. With a cap of 10,
	 * "1" then "5" gives 15 ≥ 10, so the value becomes 10.
	 */
	private void addtext(String val) {
		Pattern pattern = Pattern.compile("^[\\+\\-]?\\d+\\.?\\d{0,2}");
		if(jTextField.getSelectedText()!=null) {
			if (pattern.matcher(val).matches()) {
				if (Double.valueOf(val) >= sourceCount) {
					foodcount = sourceCount.toString();
				} else {
					foodcount = val;
				}
			}
		}else {
			if (pattern.matcher(foodcount + val).matches()) {
				if (Double.valueOf(foodcount + val) >= sourceCount) {
					foodcount = sourceCount.toString();
				} else {
					foodcount = foodcount + val;
					// Text with a dot bypasses setTextField, which would parse "3." as 3.0 and
					// show "3". That would make the dot impossible to type; this way "3." and
					// "3.0" stay as typed.
					if (foodcount.contains(".")) {
						jTextField.setText(foodcount);
						return;
					}
				}
			}
		}
		setTextField(Double.valueOf(foodcount));
	}
	/**
	 * Shows 4.0 as "4" and 4.5 as "4.5", then reads the shown text back into foodcount so the two
	 * never differ.
	 */
	private void setTextField(Double foodcount2) {
		jTextField.setText((100 * (int) foodcount2.doubleValue() - 100.0 * foodcount2.doubleValue() >= 0.0) ? String.valueOf((int) foodcount2.doubleValue()) : foodcount2.toString());
		foodcount=jTextField.getText();
	}

}
