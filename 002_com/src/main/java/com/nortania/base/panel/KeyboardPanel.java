/*
 * Provides a 44-key on-screen keyboard that types into a given text field by sending key presses
 * through java.awt.Robot. KEY_TEXT and KEY_CODE are parallel arrays: button i shows KEY_TEXT[i],
 * as an image when the name ends in .png, and carries KEY_CODE[i] as its value id. One shared
 * listener first gives the text field focus, then handles Clear, Caps Lock and Enter itself and
 * sends every other code through the Robot. Enter runs the callback set with setConfirmListener.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICall;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.stream.Stream;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class KeyboardPanel extends JPanel {

	/**
	 * 清空按钮
	 */
	public static final int VK_EMPTYING = -99;

	// 键盘文本内容
	private final static String[] KEY_TEXT = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "number_delete.png",
			"q", "w", "e", "r", "t", "y", "u", "i", "o", "p", I18n.t("空格"), "a", "s", "d", "f", "g", "h", "j", "k", "l", ".",
			I18n.t("清空"), "小写.png", "z", "x", "c", "v", "b", "n", "m", "上一个.png", "下一个.png", I18n.t("确定") };

	// 键盘按钮键码
	private final static int[] KEY_CODE = { KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3, KeyEvent.VK_4, KeyEvent.VK_5,
			KeyEvent.VK_6, KeyEvent.VK_7, KeyEvent.VK_8, KeyEvent.VK_9, KeyEvent.VK_0,
			KeyEvent.VK_BACK_SPACE, KeyEvent.VK_Q, KeyEvent.VK_W, KeyEvent.VK_E, KeyEvent.VK_R, KeyEvent.VK_T,
			KeyEvent.VK_Y, KeyEvent.VK_U, KeyEvent.VK_I, KeyEvent.VK_O, KeyEvent.VK_P, KeyEvent.VK_SPACE, KeyEvent.VK_A,
			KeyEvent.VK_S, KeyEvent.VK_D, KeyEvent.VK_F, KeyEvent.VK_G, KeyEvent.VK_H, KeyEvent.VK_J, KeyEvent.VK_K,
			KeyEvent.VK_L, KeyEvent.VK_PERIOD, VK_EMPTYING, KeyEvent.VK_CAPS_LOCK, KeyEvent.VK_Z, KeyEvent.VK_X,
			KeyEvent.VK_C, KeyEvent.VK_V, KeyEvent.VK_B, KeyEvent.VK_N, KeyEvent.VK_M, KeyEvent.VK_LEFT,
			KeyEvent.VK_RIGHT, KeyEvent.VK_ENTER };

	// 键盘按钮数量
	private final static int KEY_NUMBER = KEY_TEXT.length;

	// 全局文本输入框
	protected JTextField textField;

	// 键盘文本字体
	protected Font keyTextFont;

	// 每个按钮都加个监听
	protected ActionListener keyAction;

	// 创建机器人类
	protected Robot robot;

	// 确定事件
	protected ICall fun;

	/**
	 * 构造函数
	 * 
	 * @param textField
	 * @param keyTextFont
	 */
	public KeyboardPanel(JTextField textField, Font keyTextFont) {
		// If Robot creation throws, the error is printed, robot stays null and building the panel
		// goes on.
		try {
			this.textField = textField;
			this.keyTextFont = keyTextFont;
			this.keyAction = new KeyActionListener();
			this.robot = new Robot();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 4 rows by 11 columns with 2-pixel gaps, filled row by row in array order.
		setLayout(new GridLayout(4, 11, 2, 2));
		initComponents();
	}

	private void initComponents() {
		JButton btn;
		String val = null;
		for (int i = 0; i < KEY_NUMBER; i++) {
			val = KEY_TEXT[i];
			btn = new JButton();
			btn.setBackground(Color.WHITE);
			btn.setValueId(KEY_CODE[i]);
			btn.addActionListener(keyAction);
			if (val.endsWith(".png")) {
				btn.setIcon(Utils.getImageIcon("/images/".concat(val)));
			} else {
				// Labels longer than one character get taller margins, and only the last entry,
				// the confirm key, is coloured orange.
				if (val.length() > 1) {
					btn.setMargin(new Insets(10, 2, 10, 2));
					if (KEY_TEXT[KEY_NUMBER - 1].equals(val)) {
						btn.setForeground(Color.WHITE);
						btn.setBackground(App.Swing.COMMON_ORANGE);
					}
				}
				btn.setFont(keyTextFont);
				btn.setText(val);
			}
			add(btn);
		}
	}

	/**
	 * 键盘确定回调
	 * 
	 * @param callback
	 */
	public void setConfirmListener(ICall callback) {
		// Replaces any earlier callback; with null, Enter does nothing.
		this.fun = callback;
	}

	/**
	 * 按钮事件监听
	 * 
	 */
	class KeyActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// The field takes focus first so the Robot's synthetic key events go to it.
			if (!textField.isFocusOwner()) {
				textField.requestFocus();
			}
			JButton btn = (JButton) e.getSource();
			int keyCode = btn.getValueId();
			switch (keyCode) {
			case VK_EMPTYING:
				textField.setText("");
				break;
			// Flips the system Caps Lock state, then changes the case of every one-character
			// label: lower case if Caps Lock was on, upper case otherwise, so "q" becomes "Q" when
			// it is switched on.
			case KeyEvent.VK_CAPS_LOCK:
				boolean isOn = Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
				Toolkit.getDefaultToolkit().setLockingKeyState(KeyEvent.VK_CAPS_LOCK, !isOn);
				Stream.of(getComponents()).forEach((c) -> {
					if (c instanceof JButton) {
						JButton b = (JButton) c;
						if (b.getText().length() == 1) {
							b.setText(isOn ? b.getText().toLowerCase() : b.getText().toUpperCase());
						}
					}
				});
				// isOn is the state before this press, so the 小写 image shows after switching off
				// and the 大写 image after switching on.
				btn.setIcon(Utils.getImageIcon(String.format("%s%s.png", "/images/", isOn ? "小写" : "大写")));
				break;
			case KeyEvent.VK_ENTER:
				if (fun != null) fun.call();
				break;
			default:
				// A press followed by a release acts as one tap; this branch covers letters,
				// digits, backspace, space, period and the arrow keys.
				robot.keyPress(keyCode);
				robot.keyRelease(keyCode);
				break;
			}
		}
	}

}
