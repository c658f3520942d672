/*
 * On-screen keypad that lays twelve buttons out in a four-by-three grid. When a button is clicked,
 * the panel focuses the bound text field and uses java.awt.Robot to press and release that
 * button's key code, so the keystroke reaches whichever component holds focus. Each button stores
 * its key code as its value id at construction, and the shared listener reads it back. With type 1
 * the period key becomes an X key, which is sent with Shift held.
 */
package com.nortania.swing;

import com.nortania.acumen.conifg.FontConfig;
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

public class NumberPanel extends JPanel {

    static Icon DELETED_ICON = Utils.getImageIcon("/images/".concat("number_delete.png"));

	public final static Font DEFAULT_FONT = FontConfig.italicsFont_20;

	/**
	 * Indexes line up across KEY_TEXT, KEY_CODE, KEY_TEXT2 and KEY_CODE2: index 9 is the period or
	 * X key, and index 11 is the delete key, recognised by its .png suffix.
	 */
	private static final String KEY_TEXT[] = { "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0",
			"number_delete.png" };

	private static final String KEY_TEXT2[] = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "X", "0",
	    "number_delete.png" };

	private final static int[] KEY_CODE = new int[] { KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3, KeyEvent.VK_4,
			KeyEvent.VK_5, KeyEvent.VK_6, KeyEvent.VK_7, KeyEvent.VK_8, KeyEvent.VK_9, KeyEvent.VK_PERIOD,
			KeyEvent.VK_0, KeyEvent.VK_BACK_SPACE };

	public final static int[] KEY_CODE2 = new int[] { KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3, KeyEvent.VK_4,
	        KeyEvent.VK_5, KeyEvent.VK_6, KeyEvent.VK_7, KeyEvent.VK_8, KeyEvent.VK_9, KeyEvent.VK_X,
	        KeyEvent.VK_0, KeyEvent.VK_BACK_SPACE };

	/**
	 * Twelve entries fill the 4x3 grid exactly, so all four key arrays must keep this length.
	 */
	private final static int KEY_NUMBER = KEY_TEXT.length;

	Robot robot;

	JTextField textField;

	private Integer type;

	public NumberPanel() {
        this(DEFAULT_FONT, 0);
    }

    public NumberPanel(Font font) {
        this(font, 0);
    }

	/**
	 * type is unboxed in each comparison, so it must not be null; any value other than 1 gives the
	 * standard period keypad.
	 */
	public NumberPanel(Font font, Integer type) {
		// Goes through super because the overridden setLayout ignores its argument.
		super.setLayout(new GridLayout(4, 3, 2, 2));
		this.type = type;
		setFont(font);
		initComponents();
	}

	/**
	 * 初始化组件
	 */
	private void initComponents() {
		try {
			robot = new Robot();
		} catch (AWTException e1) {
			e1.printStackTrace();
		}
		for (int i = 0; i < KEY_NUMBER; i++) {

			JButton btn = new JButton();
			btn.setBackground(Color.WHITE);
			btn.addActionListener(numberAction);
			// The delete button shows only the icon with no text, and its code is backspace in
			// both key sets.
			if (KEY_TEXT[i].endsWith(".png")) {
				btn.setIcon(DELETED_ICON);
					if (1 == type) {
					    btn.setValueId(KEY_CODE2[i]);
                    } else {
                        btn.setValueId(KEY_CODE[i]);
                    }
			} else {
				btn.setFont(getFont());
					if (1 == type) {
					    btn.setText(KEY_TEXT2[i]);
					    btn.setValueId(KEY_CODE2[i]);
                    } else {
                        btn.setText(KEY_TEXT[i]);
                        btn.setValueId(KEY_CODE[i]);
                    }
			}
			
			add(btn);
		}
	}

	/**
	 * Ignores any layout so callers cannot replace the fixed grid.
	 */
	@Deprecated
	@Override
	public void setLayout(LayoutManager mgr) {
	}

	/**
	 * 绑定文本输入框
	 * 
	 * @param textField
	 *            需要绑定的文本输入框
	 */
	public void bindTextField(JTextField textField) {
		this.textField = textField;
	}

	ActionListener numberAction = new NumberActionListener();

	class NumberActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			// Focus moves first so the synthesized keys land in the field rather than on the
			// button just clicked.
			if (null != textField && !textField.isFocusOwner()) {
				textField.requestFocus();
			}
			JButton curBtn = (JButton) e.getSource();
			int intValue = curBtn.getValueId();
			//当type为1的时候 在.的键面设置为X键

			if (1 == type && KEY_CODE2[9] == intValue) {

			    // VK_X pressed alone types a lowercase x; holding Shift around it yields an
			    // uppercase X.
			    robot.keyPress(KeyEvent.VK_SHIFT);
			    robot.keyPress(intValue);
			    robot.keyRelease(intValue);
			    robot.keyRelease(KeyEvent.VK_SHIFT);
            } else {
                robot.keyPress(intValue);
                robot.keyRelease(intValue);
            }
		}

	}

}
