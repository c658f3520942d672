/*
 * Pops up a small always-on-top keypad next to a given text field and edits that field's text
 * directly. Digit and point buttons append or replace text, a delete button trims the last
 * character, and confirm runs an optional ActionListener and closes. The constructor stores the
 * field, positions the dialog, builds the keypad and shows it. The static loadDialong overloads
 * default the position to 3 (below) and turn decimals off. The bind helpers open a keypad each
 * time the field is pressed with the mouse.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.math.RoundingMode;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * 小的数字键盘弹窗
 */
public class NumberSmallDialog extends JDialog{
	/**
	 * Holds the dialog created by the most recent loadDialong call.
	 */
	static NumberSmallDialog numberSmallDialog;
    /**
     * The text field is edited in place and its screen location anchors the dialog, so it must be
     * showing, as getLocationOnScreen requires.
     */
    public NumberSmallDialog(JTextField textField, ActionListener callBack, Integer position, boolean isDecimal) {
    	//组件
    	contentText = textField;
    	//窗口大小
    	setSize(300, 400);
		setUndecorated(true);
		setAlwaysOnTop(true);
		/////////////////////设置窗口坐标/////////////////////
		if(position == null) {
			position = 3;
		}
		int diffenerceY = 0;
		Integer interval = 10;
		MainFrame mainFrame = MainFrame.instance();
		Point location = textField.getLocationOnScreen();
		// 1 and 3 place the dialog below the field, 2 above it, 4 to its right, and other values
		// at the field's own top-left; cases 2 and 4 move it up when the 400-pixel-high dialog
		// would pass the main frame's bottom.
		switch (position) {
        case 1:
            location.y += textField.getHeight() + interval;
            break;
        case 2:
            location.y -= getHeight() + interval;
            diffenerceY = (location.y + getHeight()) - (mainFrame.getLocationOnScreen().y + mainFrame.getHeight());
			if(diffenerceY > 0){
				location.y -= diffenerceY;
			}
            break;
        case 3: //正下
            location.y += textField.getHeight() + interval;
            break;
        case 4: //正右
            location.x += textField.getWidth() + interval;
            diffenerceY = (location.y + getHeight()) - (mainFrame.getLocationOnScreen().y + mainFrame.getHeight());
			if(diffenerceY > 0){
				location.y -= diffenerceY;
			}
            break;
        default:
            break;
		}
		setLocation(location);
		/////////////////////设置窗口坐标结束/////////////////////
		//回调
		this.callBack = callBack;
		//是否含有小数点
		this.isDecimal = isDecimal;
		//设置窗口失去焦点事件 释放窗口
		addWindowFocusListener(new WindowFocusListener() {
			@Override
			public void windowLostFocus(WindowEvent e) {
				dispose();
			}
			@Override
			public void windowGainedFocus(WindowEvent e) {
			}
		});
		//初始化组件
		initComponents();
		setVisible(true);
	} 
    /**
     * Optional; confirm calls it only when it is non-null.
     */
    private ActionListener callBack;
	//是否含有小数点
	private boolean isDecimal;
	//数字按钮组 监听事件
	ActionListener numberAction = new NumberActionListener();
	//数字功能键 监听事件
	ActionListener numberOperateAction = new NumberOperateActionListener();
	 
	private JButton btnConfirm;
	/**
	 * 内容框
	 */
	private JTextField contentText;
	 
    private void initComponents() {
    	Font txtFont = FontConfig.italicsFont_24;
    	JPanel contentPanel = new JPanel();
		contentPanel.setBorder(App.Swing.BUTTON_BORDER);
		contentPanel.setPreferredSize(new Dimension(300, 400));

		JPanel valuePanel = new JPanel(new GridLayout(1, 3, 2, 0));
		// Built but hidden, so its add and subtract buttons cannot be pressed.
		valuePanel.setVisible(false);
		//按钮内容
		String valTexts[][] = {{"number_subtract.png", "subtract"}, {"number_add.png", "add"},};
		for (String[] val : valTexts) {
			JButton btn = new JButton();
			btn.setIcon(new ImageIcon(getClass().getResource("/images/".concat(val[0]))));
			btn.setName(val[1]);
			btn.setBackground(Color.WHITE);
			btn.setFocusable(false);
			btn.setBorderPainted(false);
			btn.addActionListener(numberOperateAction);
			valuePanel.add(btn);
		}

		//数字键盘面板
		JPanel numberPanel = new JPanel(new GridLayout(4, 3, 2, 2));
		//数字 键盘value 键盘code
		String numberTexts[]    = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0"};
		// The three arrays are index-aligned: each label gets both its main-row key and its
		// numeric-keypad key, so "." answers to both VK_PERIOD and VK_DECIMAL.
		int numberTextKey[]  = {KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3, KeyEvent.VK_4, KeyEvent.VK_5, KeyEvent.VK_6, KeyEvent.VK_7, KeyEvent.VK_8, KeyEvent.VK_9, KeyEvent.VK_PERIOD, KeyEvent.VK_0};
		int numberTextKey2[] = {KeyEvent.VK_NUMPAD1, KeyEvent.VK_NUMPAD2, KeyEvent.VK_NUMPAD3, KeyEvent.VK_NUMPAD4, KeyEvent.VK_NUMPAD5, KeyEvent.VK_NUMPAD6, KeyEvent.VK_NUMPAD7, KeyEvent.VK_NUMPAD8, KeyEvent.VK_NUMPAD9, KeyEvent.VK_DECIMAL, KeyEvent.VK_NUMPAD0};
		
		// Eleven buttons plus delete fill the 4 by 3 grid exactly; non-focusable buttons keep
		// clicks from taking focus.
		for (int i = 0; i < numberTexts.length; i++) {
			String numTxt = numberTexts[i];
			JButton btn = new JButton(numTxt);
			btn.setBackground(Color.WHITE);
			btn.setFocusable(false);
			btn.setFont(txtFont);
			btn.setBorderPainted(false);
			Common.bindHotKey(btn, numberTextKey[i], 0, false);
			Common.bindHotKey(btn, numberTextKey2[i], 0, false);
			btn.addActionListener(numberAction);
			numberPanel.add(btn);
		}

		//删除
		JButton btnDelNumber = new JButton();
		btnDelNumber.setName("del");
		btnDelNumber.setIcon(new ImageIcon(getClass().getResource("/images/number_delete.png")));
		btnDelNumber.setBackground(Color.WHITE);
		btnDelNumber.setFocusable(false);
		btnDelNumber.setBorderPainted(false);
		btnDelNumber.addActionListener(numberOperateAction);
		numberPanel.add(btnDelNumber);
		//确定按钮
		btnConfirm = new JButton();
		btnConfirm.setBackground(new Color(106, 176, 6));
		btnConfirm.setBorderPainted(false);
		btnConfirm.setFocusable(false);
		btnConfirm.setFont(FontConfig.italicsFont_20);
		btnConfirm.setForeground(new Color(255, 255, 255));
		// The callback receives the confirm button's event, not a value; by then the digits are
		// already in the text field.
		btnConfirm.addActionListener((e) -> {
			if (callBack != null) {
				callBack.actionPerformed(e);
			}
			dispose();
		});
		btnConfirm.setText(I18n.t("确 认"));
		Common.bindHotKey(btnConfirm, "COMMON-CONFIRM", false);

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(numberPanel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(valuePanel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)).addContainerGap()));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
				.addComponent(valuePanel, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(numberPanel, GroupLayout.DEFAULT_SIZE, 246, Short.MAX_VALUE)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE).addContainerGap()));
		setContentPane(contentPanel);

		// The dispose hotkey closes the keypad without invoking the callback.
		Common.bindHotKey(contentPanel,"COMMON-DISPOSE",Session.getHotKey("COMMON-DISPOSE"), new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				NumberSmallDialog.this.dispose();
			}
		});
		
    }
    
	/**
	 * 数字按钮组 监听事件
	 */
    class NumberActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Builds finalText from the field's current text and selection; if finalText stays
			// empty, the press changes nothing.
			JButton curBtn = (JButton) e.getSource();
			String text = contentText.getText();
			String selectedText = contentText.getSelectedText();
			String btnText = curBtn.getText();
			String finalText = "";
			// 小数点 判断
			if (btnText.equals(".")) {
				// 是否含有小数点
				if (isDecimal && Utils.isNotEmpty(text) && !text.equals("-")
						&& !text.contains(btnText)) {
					// A point is appended only when decimals are on and the text is non-empty, not
					// "-", and has no point yet; so a leading or second "." is ignored, and fully
					// selected text gets the point appended, not replaced.
					finalText = text.concat(btnText);
				}
			} else if (Utils.isEmpty(text) || text.equals(selectedText)) {
				// Empty or fully selected text is replaced by the digit; after
				// bindListenerForSelectAll has selected "25", pressing 7 gives "7".
				finalText = btnText;
			} else if (Utils.isEmpty(selectedText)) {
				// Appends only when nothing is selected, since getSelectedText then returns null;
				// with a partial selection neither branch matches and the press is ignored.
				finalText = text.concat(btnText);
			}
			if(Utils.isNotEmpty(finalText)) {
				// 保留3位小数
				if (isDecimal && finalText.contains(".")) {
					// Example: "1.234" plus 5 gives "1.2345", whose 6-1-1 = 4 decimals exceed 3,
					// so RoundingMode.DOWN cuts it to "1.234"; extra digits are dropped, never
					// rounded up.
					int indexOf = finalText.indexOf(".");
					int decimalNumber = finalText.length() - 1 - indexOf;
					if (decimalNumber > 3) {
						finalText = String.valueOf(Utils.parseBigDecimal(finalText).setScale(3, RoundingMode.DOWN));
					}
				}
				contentText.setText(finalText);
			}
		}
    }

    /**
	 * 数字功能键 监听事件
	 */
    class NumberOperateActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {

			JButton curBtn = (JButton) e.getSource();
			if (curBtn.getName().equals("del")) {
				// 删除
				String text = contentText.getText();
				// Nothing to delete on empty text.
				if (text.length() == 0) {
					return;
				}
				// Removes only the last character, wherever the caret is, so "12.5" becomes "12.";
				// a single character or fully selected text is cleared instead.
				if (text.length() != 1 && !text.equals(contentText.getSelectedText())) {
					char[] chars = text.toCharArray();
					char[] newText = Arrays.copyOf(chars, chars.length - 1);
					text = String.valueOf(newText);
					contentText.setText(text);
				} else {
					contentText.setText("");
				}
			}
		}
    }
 
    //创建numberSmallDialog
  	public static void loadDialong(JTextField textField, ActionListener callBack, Integer position, boolean isDecimal) {
  		// Each call builds and shows a new dialog and keeps it in numberSmallDialog.
  		numberSmallDialog = new NumberSmallDialog(textField, callBack, position, isDecimal);
  	}
  	
  	//同上 不含回调
  	public static void loadDialong(JTextField textField, Integer position, boolean isDecimal) {
  		loadDialong(textField, null, position, isDecimal);
  	}
  	
  	//同上
  	public static void loadDialong(JTextField textField, Integer position) {
  		// Without an isDecimal argument the keypad never accepts a decimal point.
  		loadDialong(textField, position, false);
  	}
  	
  	//同上
  	public static void loadDialong(JTextField textField, ActionListener i) {
  		// Position 3 places the keypad directly below the field.
  		loadDialong(textField, i, 3, false);
  	}
  	
  	//同上
  	public static void loadDialong(JTextField textField) {
  		loadDialong(textField, 3, false);
  	}
  	
  	/**
  	 * 为组件 绑定监听
  	 * @param textField
  	 */
  	public static void bindListenerForCompanent(JTextField textField) {
  		bindListenerForCompanent(textField, false);
  	}
  	
  	/**
  	 * 为组件 绑定监听
  	 * @param textField
  	 * @param isDecimal
  	 */
  	public static void bindListenerForCompanent(JTextField textField, boolean isDecimal) {
		textField.addMouseListener(new PressedMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Each press opens a fresh keypad below the pressed field, with the decimal
				// setting captured at bind time.
				loadDialong((JTextField) e.getComponent(), 3, isDecimal);
			}
		});
  	}
  	
  	/**
  	 * 为组件 绑定监听
  	 * @param textField 
  	 * @param isDecimal 
  	 */
  	public static void bindListenerForSelectAll(JTextField textField, boolean isDecimal) {
  		bindListenerForSelectAll(textField, isDecimal, 3);
  	}
  	
  	/**
  	 * 为组件 绑定监听
  	 * @param textField 
  	 * @param isDecimal 
  	 * @param position
  	 */
  	public static void bindListenerForSelectAll(JTextField textField, boolean isDecimal, Integer position) {
		textField.addMouseListener(new PressedMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Selecting everything first makes the next digit replace the whole value, because
				// NumberActionListener replaces text that equals the selection.
				textField.selectAll();
				loadDialong((JTextField) e.getComponent(), position, isDecimal);
			}
		});
  	}
  
}
