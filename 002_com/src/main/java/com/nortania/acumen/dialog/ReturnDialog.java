/*
 * A modal numeric keypad for entering how many of an item to return, capped at a starting amount.
 * ShowReturnFoodDialog stores the cap and the starting text in static fields, then builds the
 * dialog. The constructor copies that text into a shared static text field and selects it. Each
 * key press goes through useButton's listener to setfield, delfield or returnAll, which edit the
 * static count string and rewrite the field. The entered value stays in count after the dialog
 * closes.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.GBC;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ReturnDialog extends JDialog{
	private static final long serialVersionUID = 1L;
	/**
	 * Static so the static key handlers can reach it; each new dialog replaces it.
	 */
	private static JTextField field;
	static String count;//记录退菜数量标签
	private JPanel bigKeyPanel;
	/**
	 * Upper limit for count, set by ShowReturnFoodDialog.
	 */
	private static int sourceCount;
	
	/**
	 * When the field has a selection the digit replaces the text; otherwise it is appended. Either
	 * way the number is capped at sourceCount. Example: with a cap of 5, count "3" and no
	 * selection, key 2 gives "32", which is 5 or more, so count becomes "5".
	 */
	public static void setfield(String c) {
		if(field.getSelectedText()!=null) {
			if(Integer.valueOf(c)>=sourceCount) {
				count=String.valueOf(sourceCount);
			}else {
				count=c;
			}
		}else {
			if(Integer.valueOf(count+c)>=sourceCount) {
				count=String.valueOf(sourceCount);
			}else {
				count=count+c;
			}
		}
		field.setText(count);
	}
	// 全退事件
	protected void returnAll() {
		count=String.valueOf(sourceCount);
		field.setText(count);
	}

	public static void delfield() {
		// A single remaining digit, or empty text, becomes an empty string instead of going
		// through substring.
		if(count.length()<=1) {
			count="";
		}else {
			count=count.substring(0,count.length()-1);
		}
		field.setText(String.valueOf(count));
	}

	public static void ShowReturnFoodDialog(int c){
		// Both statics must be set before construction, because the constructor reads count into
		// the field.
		sourceCount=c;
		count=String.valueOf(c);
		ReturnDialog returnDialog=new ReturnDialog();
		// Modal, so setVisible blocks until a 确定 press disposes the dialog.
		returnDialog.setModal(true);
		returnDialog.setVisible(true);
	}
	ReturnDialog() {
		this.setSize(Config.returnDialogSize);
		this.setLocationRelativeTo(null);
        this.setLayout(new BorderLayout());
		
        JPanel jPanel=new JPanel();
        JLabel label=useLable("退菜数量:");
        field=useJTextField();
        field.setText(String.valueOf(count));
        // Selecting the starting amount makes the first digit key replace it instead of appending
        // to it.
        field.selectAll();
        jPanel.add(label);
        jPanel.add(field);
        this.add(jPanel,BorderLayout.NORTH);
		
        //添加键盘
        bigKeyPanel=new JPanel(new GridBagLayout());
		bigKey();
		this.add(bigKeyPanel,BorderLayout.CENTER);
	}
	private void bigKey() {
		String[][] btnStrings={{"7","8","9","←"},{"4","5","6","←"},{"1","2","3",I18n.t("确定")},{"0","0",I18n.t("全退"),I18n.t("确定")}};
		// Only the first ←, 确定 and 0 met in the grid take span arguments other than 1,1. Later
		// repeats of these labels fall to the last branch and are added as ordinary keys.
		boolean isBtnEqualsNeedsAdded=true;
		boolean isBtnPlusNeedsAdded=true;
		boolean isdelete=true;
		for(int i=0;i<btnStrings.length;i++) {
			for(int j=0;j<btnStrings[0].length;j++) {
				if(btnStrings[i][j].equals("←")&&isdelete) {
					bigKeyPanel.add(useButton(btnStrings[i][j]), new GBC(j,i,1,2).setFill(GBC.BOTH).setInsets(3).setWeight(100, 100));
					isdelete=false;
				}else if(btnStrings[i][j].equals("确定")&&isBtnEqualsNeedsAdded) {
					bigKeyPanel.add(useButton(btnStrings[i][j]), new GBC(j,i,1,2).setFill(GBC.BOTH).setInsets(3).setWeight(100, 100));
					isBtnEqualsNeedsAdded=false;
				}else if(btnStrings[i][j].equals("0")&&isBtnPlusNeedsAdded) {
					bigKeyPanel.add(useButton(btnStrings[i][j]), new GBC(j,i,2,1).setFill(GBC.BOTH).setInsets(3).setWeight(100, 100));
					isBtnPlusNeedsAdded=false;
				}else {
					bigKeyPanel.add(useButton(btnStrings[i][j]), new GBC(j,i,1,1).setFill(GBC.BOTH).setInsets(3).setWeight(100, 100));
				}
			}
		}
	}
	/**
	  * 描述 使用JLabel
	 */
	public JLabel useLable(String key) {
		JLabel jLabel;
		jLabel=new JLabel(key);
		jLabel.setFont(FontConfig.yaheiBoldFont_20);
		return jLabel;
	}
	/**
	  * 描述 使用JTextField
	 */
	public JTextField useJTextField(String... key) {
		JTextField jLabel;
		jLabel=new JTextField(key.length==0?null:key[0]);
		jLabel.setFont(FontConfig.yaheiFont_24);
		jLabel.setColumns(8);
		return jLabel;
	}
	/**
	 * 描述 使用Button
	 */
	public JButton useButton(String key) {
		JButton button = new JButton(key);
		button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
				JButton btn = (JButton) event.getSource();
				final String val = btn.getText();
				// Keys are told apart only by their text, so the labels in bigKey must match these
				// comparisons.
				if(I18n.t("确定").equals(val)) {
					dispose();
				}else if("←".equals(val)) {
					delfield();
				}else if(I18n.t("全退").equals(val)) {
					returnAll();
				}else {
					setfield(val);
				}
            }
        });
		return button;
	}
	 
}
