/*
 * An undecorated keypad popup for editing a returned quantity that may have up to two decimals,
 * capped at a source amount and reported through an INumberCallback. showEditFoodDialog stores the
 * cap and callback in static fields, builds one shared instance on first use, shows it, and loads
 * the starting amount with setfoodcount. The − and + buttons step the value by one, the keypad
 * appends or replaces digits through addtext, ← trims it, and 确定 passes the parsed value to the
 * callback. The current text lives in the static foodcount string and is mirrored to jTextField.
 * The popup disposes itself when it loses focus.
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
import javax.swing.border.MatteBorder;

public class ReturnFoodDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Reused across calls; it is built only once.
	 */
	private static ReturnFoodDialog editFoodDialog;
	private static JPanel northJPanel;
	private static JPanel downKeyPanel;
	/**
	 * Working text of the quantity. When it is empty, confirming closes the popup without a
	 * callback.
	 */
	private static String foodcount="";
	private static JTextField jTextField;
	/**
	 * Upper bound; addtext and addOneText compare every grown value against it.
	 */
	private static Double sourceCount;
	private static INumberCallback callBack;//确定时接收数量

	public ReturnFoodDialog() {
		this.setLayout(new BorderLayout());
		this.setSize(263, 307);
		this.setUndecorated(true);
		this.setLocationRelativeTo(null);//把它放到屏幕中央
// ------------------------northJPanel---------------------------------------------------------		
		northJPanel=new JPanel();
		northJPanel.setLayout(new BorderLayout());
		addnorth();
		this.add(northJPanel,BorderLayout.NORTH);
// ------------------------downKeyPanel----------------------------------------------------------		
		downKeyPanel=new JPanel(new GridBagLayout());
		addCenter();
		this.add(downKeyPanel,BorderLayout.CENTER);
		// Closing on focus loss makes a click outside act as cancel; the callback is not called on
		// that path.
		this.addWindowFocusListener(new WindowFocusListener() {
			
			@Override
			public void windowLostFocus(WindowEvent e) {
				dispose();
			}
			
			@Override
			public void windowGainedFocus(WindowEvent e) {}
		});
		
		
	}
	private void addCenter() {
		String[][] btnStrings=new String[][] {{"7","8","9","←"},{"4","5","6","←"},{"1","2","3",I18n.t("确定")},{"0","0",".",I18n.t("确定")}};
		boolean isBtnEqualsNeedsAdded=true;
		boolean isBtnPlusNeedsAdded=true;
		boolean isdelete=true;
		for(int i=0;i<btnStrings.length;i++) {
			// Only the first ←, 确定 and 0 take span arguments other than 1,1; later repeats of
			// these labels fall to the last branch.
			for(int j=0;j<btnStrings[0].length;j++) {
				if(btnStrings[i][j].equals("←")&&isdelete) {
					downKeyPanel.add(useButton(btnStrings[i][j]), new GBC(j,i,1,2).setFill(GBC.BOTH).setInsets(3).setWeight(100, 100));
					isdelete=false;
				}else if(btnStrings[i][j].equals("确定")&&isBtnEqualsNeedsAdded) {
					downKeyPanel.add(useButton(btnStrings[i][j]), new GBC(j,i,1,2).setFill(GBC.BOTH).setInsets(3).setWeight(100, 100));
					isBtnEqualsNeedsAdded=false;
				}else if(btnStrings[i][j].equals("0")&&isBtnPlusNeedsAdded) {
					downKeyPanel.add(useButton(btnStrings[i][j]), new GBC(j,i,2,1).setFill(GBC.BOTH).setInsets(3).setWeight(100, 100));
					isBtnPlusNeedsAdded=false;
				}else {
					downKeyPanel.add(useButton(btnStrings[i][j]), new GBC(j,i,1,1).setFill(GBC.BOTH).setInsets(3).setWeight(100, 100));
				}
			}
		}
		
	}
	private void addnorth() {
		JButton jButton= new MyButton("-");//"-"按钮
		jButton.setPreferredSize(new Dimension(90,75));
		jButton.setBorder(new MatteBorder(10, 13, 14, 20, Color.white));
		jButton.setForeground(Color.white);
		jButton.setBackground(new Color(123,141,155));
		jButton.setFont(FontConfig.yaheiBoldFont_30);
		jButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				subOneText();
			}
		});
		JButton jButton2= new MyButton("+");//"+"按钮
		jButton2.setFont(FontConfig.yaheiBoldFont_30);
		jButton2.setForeground(Color.white);
		jButton2.setBorder(new MatteBorder(10, 20, 14, 13, Color.white));
		jButton2.setBackground(new Color(0,187,110));
		jButton2.setPreferredSize(new Dimension(90,75));
		jButton2.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				addOneText();
			}
		});
		jTextField =new JTextField();//文本框
		jTextField.setHorizontalAlignment(JTextField.CENTER);
		jTextField.setBorder(new MatteBorder(15, 0, 17, 0, Color.white));
		jTextField.setFont(FontConfig.yaheiBoldFont_24);
		jTextField.setBackground(new Color(222,184,135));
		northJPanel.add(jButton,BorderLayout.WEST);
		northJPanel.add(jButton2,BorderLayout.EAST);
		northJPanel.add(jTextField,BorderLayout.CENTER);
		
	}
	
	public static void showEditFoodDialog(Double f, INumberCallback callBack) {
		sourceCount=f;
		ReturnFoodDialog.callBack=callBack;
		if(editFoodDialog==null) {
			editFoodDialog=new ReturnFoodDialog();
		}
		editFoodDialog.setVisible(true);
		
		// Runs after setVisible, so the text is loaded and focus is requested once the window is
		// showing.
		setfoodcount(f);
	}
	/**
	 * 描述 使用Button
	 */
	public JButton useButton(String key) {
		JButton button = new MyButton(key);
		button.setBorder(new MatteBorder(0, 0, 0, 0, Color.white));
		button.setBackground(Color.white);
		button.setFont(FontConfig.yaheiBoldFont_24);
		button.setPreferredSize(new Dimension(60,55));
		button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
				JButton btn = (JButton) event.getSource();
				final String val = btn.getText();
				if(I18n.t("确定").equals(val)) {
					// 数量为空时只关闭
					if(!foodcount.isEmpty()) {
						// Double.valueOf accepts a trailing dot, so text such as "3." confirms as
						// 3.0.
						callBack.confirm(Double.valueOf(foodcount));
					}
					dispose();
				}else if("←".equals(val)) {
					deleteText();
				}else {
					addtext(val);
				}
            }
        });
		return button;
	}
	/**
	 * 数量小数键盘后退按键
	 */
	private void deleteText() {
		// Trims one character only when more than one remains and nothing is selected. A single
		// character, or any selected text, clears the whole value.
		if(foodcount.length()>1&&jTextField.getSelectedText()==null) {
			foodcount=foodcount.substring(0, foodcount.length()-1);
		}else {
			foodcount="";
		}
		jTextField.setText(foodcount);
	}
	/**
	 * 数量小数键盘'+'按键
	 */
	public void addOneText() {
		// Text containing a dot is incremented as a double through DoubleUtils.add; whole numbers
		// are incremented as an int. Both results are capped at sourceCount. Example: with a cap
		// of 4.0, the text "3.5" gives 4.5, which is capped to "4.0" and then shown as "4".
		if(foodcount!=""&&foodcount!=null) {
			if(foodcount.contains(".")) {
				Double add=DoubleUtils.add(Double.valueOf(foodcount),1.00);
				if(Double.valueOf(add)>=sourceCount) {
					foodcount=sourceCount.toString();
				}else {
					foodcount=add.toString();
				}
			}else {
				if(Double.valueOf(Integer.valueOf(foodcount)+1)>=sourceCount) {
					foodcount=sourceCount.toString();
				}else {
					foodcount=String.valueOf(Integer.valueOf(foodcount)+1);
				}
			}
			
		}
		// setTextField normalizes the display and writes it back into foodcount.
		if(!foodcount.isEmpty()) setTextField(Double.valueOf(foodcount));
		
	}
	/**
	 * 数量小数键盘'-'按键
	 */
	public void subOneText() {
		// Only values of at least 1 are decremented, so a step from them cannot go below zero.
		if(!foodcount.isEmpty()&&Double.valueOf(foodcount)>=1) {
			if(foodcount.contains(".")) {
				Double add=DoubleUtils.sub(Double.valueOf(foodcount), 1.00);
				foodcount=add.toString();
			}else {
				foodcount=String.valueOf(Integer.valueOf(foodcount)-1);
			}
		}
		if(!foodcount.isEmpty()) setTextField(Double.valueOf(foodcount));
		
	}
	/**
	 * 数量小数键盘显示
	 */
	public static void setfoodcount(Double foodc) {
		// The expression is zero only when the value has no fractional part, so whole amounts show
		// without a decimal point. Example: 3.0 gives 300−300=0 and shows "3"; 2.5 gives
		// 200−250=−50 and shows "2.5".
		foodcount=(100*(int)foodc.doubleValue()-100*foodc.doubleValue())>=0?String.valueOf((int)foodc.doubleValue()):foodc.toString();
		jTextField.setText(foodcount);
		// Focus and selection let the first keypad digit replace the loaded amount.
		jTextField.requestFocus();
		jTextField.selectAll();
	}
	/**
	 * 数量小数键盘按键
	 */
	private void addtext(String val) {
		// Input is kept only while the whole string matches this pattern. A third decimal digit, a
		// second dot or a lone "." therefore leaves foodcount unchanged.
		Pattern pattern=Pattern.compile("^[\\+\\-]?\\d+\\.?\\d{0,2}");//可选正负号+数字+最多两位小数
		// With a selection the key replaces the value; otherwise it is appended.
		if(jTextField.getSelectedText()!=null) {
			if(pattern.matcher(val).matches()) {
				if(Double.valueOf(val)>=sourceCount) {
					foodcount=sourceCount.toString();
				}else {
					foodcount=val;	
				}
			}
		}else {
			if(pattern.matcher(foodcount+val).matches()) {
				if(Double.valueOf(foodcount+val)>=sourceCount) {
					foodcount=sourceCount.toString();
				}else {
					foodcount=foodcount+val;
				}
			}
		}
		// Text with a dot that is below the cap is shown as typed, so a trailing dot such as "3."
		// survives; everything else is normalized. Example: with a cap of 4.0, the text "3" plus
		// key 7 gives "37", which is capped to "4.0" and shown as "4".
		if(foodcount.isEmpty()||(foodcount.contains(".")&&!foodcount.equals(sourceCount.toString()))) {
			jTextField.setText(foodcount);
		}else {
			setTextField(Double.valueOf(foodcount));
		}
		
	}
	/**
	 * 根据传入的数量来设置文本内容
	 */
	private void setTextField(Double f) {
		jTextField.setText((100*(int)f.doubleValue()-100*f.doubleValue())>=0?String.valueOf((int)f.doubleValue()):f.toString());
		// Reading the text back keeps foodcount equal to what is displayed.
		foodcount=jTextField.getText();
	}
	 
}
