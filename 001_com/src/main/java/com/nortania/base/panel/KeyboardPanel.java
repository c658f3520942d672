/*
 * On-screen keyboard bound to one text field, laid out as 44 buttons filling a 4-by-11 grid. Each
 * button carries the key code at the same index in KEY_CODE, and one shared listener acts on that
 * code. The clear, confirm and caps keys are handled in Java. Every other key is replayed as a
 * real key press and release through a Robot.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICall;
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
	 * The switch handles this code itself, so it never reaches the Robot.
	 */
	public static final int VK_EMPTYING = -99;// 清空键
	private static final String[] KEY_TEXT = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "number_delete.png", "q", "w", "e", "r",
			"t", "y", "u", "i", "o", "p", "空格", "a", "s", "d", "f", "g", "h", "j", "k", "l", ".", "清空", "小写.png", "z",
			"x", "c", "v", "b", "n", "m", "上一个.png", "下一个.png", "确定" };
	/**
	 * This array must stay parallel to KEY_TEXT, where entry i is the code for label i. For
	 * example, index 10 pairs the delete icon with VK_BACK_SPACE, and the last entry pairs 确定 with
	 * VK_ENTER.
	 */
	private static final int[] KEY_CODE = { KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3, KeyEvent.VK_4, KeyEvent.VK_5, KeyEvent.VK_6, KeyEvent.VK_7, KeyEvent.VK_8, KeyEvent.VK_9, KeyEvent.VK_0, KeyEvent.VK_BACK_SPACE, KeyEvent.VK_Q, KeyEvent.VK_W, KeyEvent.VK_E, KeyEvent.VK_R, KeyEvent.VK_T, KeyEvent.VK_Y, KeyEvent.VK_U, KeyEvent.VK_I, KeyEvent.VK_O, KeyEvent.VK_P, KeyEvent.VK_SPACE, KeyEvent.VK_A, KeyEvent.VK_S, KeyEvent.VK_D, KeyEvent.VK_F, KeyEvent.VK_G, KeyEvent.VK_H, KeyEvent.VK_J, KeyEvent.VK_K, KeyEvent.VK_L, KeyEvent.VK_PERIOD, VK_EMPTYING, KeyEvent.VK_CAPS_LOCK, KeyEvent.VK_Z, KeyEvent.VK_X, KeyEvent.VK_C, KeyEvent.VK_V, KeyEvent.VK_B, KeyEvent.VK_N, KeyEvent.VK_M, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_ENTER };
	/**
	 * 44 labels, exactly filling the 4-by-11 grid set in the constructor.
	 */
	private static final int KEY_NUMBER = KEY_TEXT.length;// 按键数量
	protected JTextField textField;
	protected Font keyTextFont;// 按键文字字体
	protected ActionListener keyAction;
	protected Robot robot;
	protected ICall fun;

	/**
	 * 初始化键盘面板
	 * 
	 * @param textField   绑定的文本框对象
	 * @param keyTextFont 按键字体
	 */
	public KeyboardPanel(JTextField textField, Font keyTextFont) {
		// A failure here, such as Robot creation throwing, is printed, and construction carries on
		// to build the grid.
		try {
			this.textField = textField;
			this.keyTextFont = keyTextFont;
			this.keyAction = new KeyActionListener();
			this.robot = new Robot();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 面板使用11*4的栅格布局（4行，11列）
		this.setLayout(new GridLayout(4, 11, 2, 2));
		this.initComponents();
	}

	private void initComponents() {
		String val = null;
	
		// Buttons are added in array order, so the grid fills row by row in KEY_TEXT order.
		for (int i = 0; i < KEY_NUMBER; i++) {
			val = KEY_TEXT[i];// 获取当前显示值
			
			JButton btn = new JButton();
			btn.setBackground(Color.WHITE);
			btn.setValueId(KEY_CODE[i]);
			btn.addActionListener(keyAction);// 添加点击事件
			// 处理特殊图片和其它符号
			if (val.endsWith(".png")) {
				btn.setIcon(Utils.getImageIcon("/images/" + val));
			} else {
				// 处理单双字符按钮
				if (val.length() > 1) {
					btn.setMargin(new Insets(10, 2, 10, 2));// 调整按钮大小
					// 处理确定按钮
					if (KEY_TEXT[KEY_NUMBER - 1].equals(val)) {
						btn.setForeground(Color.WHITE);
						btn.setBackground(App.Swing.COMMON_ORANGE);
					}
				}
				// 设置按钮字体
				btn.setFont(keyTextFont);
				// 设置显示值
				btn.setText(val);
			}
			// 添加到面板上
			this.add(btn);
		}
	}

	/**
	 * 添加确定键监听事件
	 * 
	 * @param callback 回调函数
	 */
	public void setConfirmListener(final ICall callback) {
		// Only one callback is kept, and a later call replaces it. With none set, 确定 does nothing.
		this.fun = callback;
	}

	class KeyActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Focus is requested first so that keys sent by the Robot below are aimed at this
			// field.
			if (!textField.isFocusOwner()) {
				textField.requestFocus();
			}
			// 根据命令码、清空当前文本域或者模拟键盘输入
			JButton btn = (JButton) e.getSource();
			int keyCode = btn.getValueId();
			switch (keyCode) {
			case VK_EMPTYING:// 处理清空健
				textField.setText("");
				break;
			case KeyEvent.VK_ENTER: {
				if (fun != null) {
					fun.call();
				}
				break;
			}
			case KeyEvent.VK_CAPS_LOCK: {
				// isOn holds the state before the toggle. So true means letters switch to lower
				// case and the key shows the lowercase icon.
				boolean isOn = Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
				Toolkit.getDefaultToolkit().setLockingKeyState(KeyEvent.VK_CAPS_LOCK, !isOn);

				Stream.of(getComponents()).forEach(c -> {
					if (c instanceof JButton) {
						JButton b = (JButton) c;
						// Only one-character labels change. Letters switch case, digits and "."
						// look the same, and multi-character keys are left alone.
						if (b.getText().length() == 1) {
							b.setText(isOn ? b.getText().toLowerCase() : b.getText().toUpperCase());
						}
					}
				});

				btn.setIcon(Utils.getImageIcon(String.format("%s%s.png", "/images/", isOn ? "小写" : "大写")));
				break;
			}
			default:
				// Backspace, space, the arrows, letters and digits all arrive here as a real press
				// and release, acting on whichever component holds focus.
				robot.keyPress(keyCode);// 模拟键盘按下
				robot.keyRelease(keyCode);
				break;
			}
		}
	}
}
