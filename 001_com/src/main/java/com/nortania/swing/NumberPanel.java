/*
 * An on-screen keypad of twelve buttons in a fixed 4 by 3 grid. Each press focuses the bound text
 * field if needed and replays the button's key code through java.awt.Robot, so the field receives
 * it as keyboard input.
 */
package com.nortania.swing;

import com.nortania.acumen.utils.Utils;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 
 * 金额为键盘
 */
public class NumberPanel extends JPanel {

	static Icon DELETED_ICON = Utils.getImageIcon("/images/".concat("number_delete.png"));
	
	public static final Font DEFAULT_FONT = new Font("楷体", Font.PLAIN, 20);
	/**
	 * KEY_TEXT and KEY_CODE are parallel arrays in grid order, so index i gives a button's label
	 * and the key it sends; the entry ending in .png marks the backspace key, shown as an icon.
	 */
	private static final String[] KEY_TEXT = {"1","2","3","4","5","6","7","8","9",".","0","number_delete.png"};
	private static final int[] KEY_CODE = {KeyEvent.VK_1,KeyEvent.VK_2,KeyEvent.VK_3,
										   KeyEvent.VK_4,KeyEvent.VK_5,KeyEvent.VK_6,
										   KeyEvent.VK_7,KeyEvent.VK_8,KeyEvent.VK_9,
										   KeyEvent.VK_PERIOD,KeyEvent.VK_0,KeyEvent.VK_BACK_SPACE};
	private static final int KEY_NUMBER = KEY_TEXT.length;
	
	Robot robot;
	JTextField textField; 
	
	public NumberPanel() {
		this(DEFAULT_FONT);
	}
	
	public NumberPanel(Font font){
		// super.setLayout is called directly because this class's own setLayout does nothing.
		super.setLayout(new GridLayout(4, 3, 2, 2));
		setFont(font);
		initComponents();
	}

	@Override
	@Deprecated
	public void setLayout(LayoutManager mgr) {
		//不允许修改布局
	}
	
	private void initComponents(){
		try {
			// If Robot creation fails, the exception is printed and construction continues.
			robot = new Robot();
		} catch (AWTException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < KEY_NUMBER; i++) {
			JButton btn  = new JButton();
			btn.setBackground(Color.WHITE);
			btn.addActionListener(numberAction);
			// The key code is stored on the button so the shared listener can read it back from
			// the event source.
			btn.setValueId(KEY_CODE[i]);
			if(KEY_TEXT[i].endsWith(".png")){
				btn.setIcon(DELETED_ICON);
			}else{
				btn.setFont(getFont());
				btn.setText(KEY_TEXT[i]);
			}
			add(btn);
		}
	}
	
	public void bindTextField(JTextField textField){
		this.textField = textField;
	}

	/**
	 * One listener instance serves every key.
	 */
	ActionListener numberAction = new NumberActionListener();

	class NumberActionListener implements ActionListener{
		
		/**
		 * 监听器
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Focus is requested first because Robot key events go to whichever component owns
			// focus.
			if((textField != null) && (!textField.isFocusOwner())){
				textField.requestFocus();
			}
			JButton curBtn = (JButton) e.getSource();
			// A press followed by a release gives one keystroke; for the icon key, VK_BACK_SPACE
			// deletes one character.
			robot.keyPress(curBtn.getValueId());
			robot.keyRelease(curBtn.getValueId());
		}
	}

}
