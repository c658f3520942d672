/*
 * Shows a borderless on-screen keyboard pinned to the bottom centre of MainFrame. The keyboard has
 * its own text field, which can mirror into an optional target field, and an optional callback
 * that fires on confirm. A loadDialog overload stores the target and callback in static fields,
 * then builds a dialog that lays out its keys and shows itself. Every key shares one listener that
 * edits the dialog's field at the caret or selection, and the document listener copies each change
 * to the target field. Losing window focus or pressing the confirm key disposes the dialog.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.event.DocumentListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;

/**
 * @Title: KeyboardDialog.java
 * @Description: 键盘窗口
 **/
//键盘
public class KeyboardDialog extends JDialog {
	
	/**
	 * Set by loadDialog before each construction and shared across instances because it is static;
	 * null means confirm only closes the dialog.
	 */
	static ICallback<String> callback;
	/**
	 * Target whose text seeds the search field and receives every later edit; null leaves the
	 * dialog standalone.
	 */
	static JTextField operateText;//操作文本框
	private JLabel lblSerachLogo;//搜索图标
	private JTextField searchText;//搜索内容
	/**
	 * Holds the 40 character and icon keys; the case toggle walks these buttons to change their
	 * text.
	 */
	private JPanel keyboardPanel;//键盘面板
	
	private KeyboardDialog() {
		super();
		// The size must be set before the position is computed, because getSize below reads it.
		setSize(1020, 400);
		setUndecorated(true);
		setAlwaysOnTop(true);
		// Any loss of window focus disposes the dialog, so it closes as soon as another window
		// takes focus.
		addWindowFocusListener(new WindowFocusListener() {
			public void windowLostFocus(WindowEvent e) {
				dispose();
			}
			public void windowGainedFocus(WindowEvent e) {
			}
		});
		MainFrame mianFrame = MainFrame.instance();
		Point mainPoint = mianFrame.getLocation();

		Dimension mainFrameSize = mianFrame.getSize();
		Dimension secondFrameSize = this.getSize();

		// Centres horizontally and aligns bottom edges with MainFrame: for a 1280x800 frame at
		// (0,0), x = (1280 - 1020) / 2 = 130 and y = 800 - 400 = 400.
		mainPoint.x += (int) ((mainFrameSize.getWidth() - secondFrameSize.getWidth()) / 2);
		mainPoint.y += mainFrameSize.getHeight() - secondFrameSize.getHeight();

		this.setLocation(mainPoint);
		initComponents();
		setVisible(true);
	}
	
    /**
     * 初始化组件
     */
    private void initComponents() {
        JPanel contentPanel = new JPanel();//内容面板
        JPanel searchPanel = new JPanel();//搜索面板
        searchText = new JTextField();
        lblSerachLogo = new JLabel();
        JPanel keyboardContentPanel = new JPanel();//键盘内容面板
        JPanel operatePanel = new JPanel();//操作面板
        keyboardPanel = new JPanel();//键盘面板

        contentPanel.setLayout(new BorderLayout());
        contentPanel.setBorder(App.Swing.BUTTON_BORDER);

        searchPanel.setBackground(Color.WHITE);

        searchText.setBorder(BorderFactory.createCompoundBorder(
        		BorderFactory.createMatteBorder(1, 1, 1, 0, App.Swing.COMMON_ORANGE),
        		BorderFactory.createEmptyBorder(0,5,0,0)));
        // Starts from the target field's current text, so the user edits that text rather than
        // retyping it.
        if (operateText != null) {
        	searchText.setText(operateText.getText());//赋值
		}
        // Pushes each change to the target field; the equality check skips setText when both
        // fields already match.
        searchText.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changeValue(DocumentEvent e) {
				if (operateText != null && !searchText.getText().equals(operateText.getText())) {
					operateText.setText(searchText.getText());//赋值
				}
			}});

        lblSerachLogo.setHorizontalAlignment(SwingConstants.CENTER);
        lblSerachLogo.setIcon(Utils.getImageIcon("/images/".concat("搜索.png")));
        lblSerachLogo.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, App.Swing.COMMON_ORANGE));

        GroupLayout searchPanelLayout = new GroupLayout(searchPanel);
        searchPanel.setLayout(searchPanelLayout);
        searchPanelLayout.setHorizontalGroup(
        		searchPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(searchPanelLayout.createSequentialGroup().addContainerGap()
                                .addComponent(searchText, GroupLayout.DEFAULT_SIZE, 968, Short.MAX_VALUE)
                                .addGap(0, 0, 0)
                                .addComponent(lblSerachLogo, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                .addContainerGap()));
        searchPanelLayout.setVerticalGroup(
        		searchPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(searchPanelLayout.createSequentialGroup().addContainerGap()
                                .addGroup(searchPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(searchText, 
                                        		GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                        .addComponent(lblSerachLogo, GroupLayout.DEFAULT_SIZE, 
                                        		GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        
        contentPanel.add(searchPanel, BorderLayout.PAGE_START);

        keyboardContentPanel.setLayout(new BorderLayout(0, 0));

        operatePanel.setLayout(new GridLayout(4, 1, 0, 2));
        operatePanel.setPreferredSize(new Dimension(150, 300));
        operatePanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
        // Side column, top to bottom: delete icon, space, clear, confirm. The listener matches the
        // last three by their text and the icon by the name set below.
        String[] operateValue = { "number_delete.png", "空 格", "清 空", "确 定" };
        ActionListener kayboardAction = new KeyboardActionListener();
        Font txtFont = new Font("楷体", Font.PLAIN, 23);
        for (String val : operateValue) {
            JButton btn = new JButton();
            btn.setBackground(Color.WHITE);
            // Non-focusable keys leave focus, caret and selection on the search field when
            // clicked, and the listener reads all three.
            btn.setFocusable(false);
            btn.setFont(txtFont);
            btn.setBorderPainted(false);
            btn.addActionListener(kayboardAction);
            if (val.contains(".png")) {
            	btn.setIcon(Utils.getImageIcon("/images/".concat(val)));
            	btn.setName("删除");
			}else {
				btn.setText(val);// 按钮文本
			}
            if (val.equals(operateValue[3])) {//特殊按钮背景色
                btn.setForeground(Color.WHITE);
                btn.setBackground(App.Swing.COMMON_ORANGE);
            }

            operatePanel.add(btn);
        }

        keyboardContentPanel.add(operatePanel, BorderLayout.LINE_END);

        keyboardPanel.setLayout(new GridLayout(4, 10, 2, 2));
        // Forty entries fill the 4 x 10 grid row by row; the four .png entries become icon keys
        // whose names drive the listener.
        String[] kayboardValues = { 
        		"1", "2", "3", "4", "5", "6", "7", "8", "9", "0",
                "q", "w", "e", "r", "t", "y", "u", "i", "o", "p",
                "a", "s", "d", "f", "g", "h", "j", "k", "l", ".",
                "小写.png", "z", "x", "c", "v", "b", "n", "m", "上一个.png", "下一个.png" };
        
        for (String val : kayboardValues) {
            JButton btn = new JButton();
            btn.setBackground(Color.WHITE);
            btn.setFocusable(false);
            btn.setBorderPainted(false);
            btn.setFont(txtFont);
            btn.addActionListener(kayboardAction);
            if (val.endsWith(".png")) {
            	btn.setIcon(Utils.getImageIcon("/images/".concat(val)));
            	// The name is the file name without .png, so 上一个.png gives 上一个, which is the
            	// string the listener compares against.
            	btn.setName(val.replaceFirst(".png", ""));
			}else {
				btn.setText(val);// 按钮文本
			}
            keyboardPanel.add(btn);
        }

        keyboardContentPanel.add(keyboardPanel, BorderLayout.CENTER);

        contentPanel.add(keyboardContentPanel, BorderLayout.CENTER);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
        		layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, 
                        		GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, 
                		GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        setContentPane(contentPanel);
    }
    
	/**
	 * 事件处理器
	 */
	class KeyboardActionListener implements ActionListener {

		/**
		 * The one-character text of a key means insert. Otherwise the button name picks case
		 * toggle, caret move or delete, and last of all the text picks clear or confirm. Every
		 * setText here also reaches the target field through the document listener.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			JButton curBtn = (JButton) e.getSource();
			int caretPosition = searchText.getCaretPosition();
			String name = curBtn.getName();
			String val = curBtn.getText();
			String text = searchText.getText();
			// The space key's label becomes a single space so it takes the one-character insert
			// path; icon keys have empty text and skip that path.
			val = "空 格".equals(val) ? " " : val;
			if (val.length() == 1){
				// An empty field or fully selected text means the key replaces everything.
				if (text.length() == 0 || text.equals(searchText.getSelectedText())) {//无值或者选中
					searchText.setText(val);
				} else {//文本框存在值
					int selectionStart = searchText.getSelectionStart();
					if (selectionStart >= 0) {//选中位置不小于0
						// Splices the character over the selection, or at the caret when nothing
						// is selected. For example, text abcd with the caret at 2 and key x gives
						// abxcd, and the caret moves to 3.
						String startText = text.substring(0, selectionStart) + val;
						if (searchText.getSelectionEnd() < text.length()) {//选中结束位置小于原文本最大位置
							startText += text.substring(searchText.getSelectionEnd());
						}
						searchText.setText(startText);
						searchText.setCaretPosition(selectionStart + 1);
					}else {//选中位未发生移动
						searchText.setText(text + val);
					}
				}
			}else if ("大写".equals(name)) {
				// The icon and name swap so the next click takes the other branch; every key's
				// text is lowercased, while digits, the dot and icon keys stay as they are.
				curBtn.setIcon(Utils.getImageIcon("/images/".concat("小写.png")));
				curBtn.setName("小写");
				Arrays.asList(keyboardPanel.getComponents())
						.stream().filter(c -> c instanceof JButton).map(c -> (JButton) c)
										.forEach(c -> c.setText(c.getText().toLowerCase()));
			}else if ("小写".equals(name)) {
				// Starting state: the key named 小写 uppercases every letter key and renames itself
				// 大写.
				curBtn.setIcon(Utils.getImageIcon("/images/".concat("大写.png")));
				curBtn.setName("大写");
				Arrays.asList(keyboardPanel.getComponents())
						.stream().filter(c -> c instanceof JButton).map(c -> (JButton) c)
										.forEach(c -> c.setText(c.getText().toUpperCase()));
			}else if ("上一个".equals(name) && caretPosition > 0) {
				// Moves the caret one step left; at position 0 the guard fails and the click does
				// nothing.
				searchText.setCaretPosition(caretPosition-1);
			}else if ("下一个".equals(name) && caretPosition < text.length()) {
				// Moves the caret one step right, never past the text length.
				searchText.setCaretPosition(caretPosition+1);
			}else if ("删除".equals(name)
					&& (caretPosition > 0 
					|| Utils.isNotEmpty(searchText.getSelectedText()))) {
				// Delete runs only with the caret past 0 or with a selection; fully selected text
				// clears the field.
				if (text.equals(searchText.getSelectedText())) {
					searchText.setText("");
				}else {
					// A non-empty selection is cut out, and the text on both sides of it is kept.
					if (searchText.getSelectionEnd() > searchText.getSelectionStart()) {
						String startText = text.substring(0, searchText.getSelectionStart());
						if (searchText.getSelectionEnd() < text.length()) {
							startText += text.substring(searchText.getSelectionEnd());
						}
						searchText.setText(startText);
					}else if (caretPosition == text.length()) {
						char[] charArray = text.toCharArray();
						char[] newCharArray = Arrays.copyOf(charArray, charArray.length-1);
						searchText.setText(String.valueOf(newCharArray));
					}else if (caretPosition < text.length()) {
						// With the caret inside the text, the character before the caret is
						// removed: abcd with the caret at 2 gives a + cd = acd, and caret 1 gives
						// bcd.
						String newVal = text.substring(caretPosition);
						if (caretPosition > 1) {
							newVal = text.substring(0, caretPosition-1) + newVal;
						}
						searchText.setText(newVal);
					}
				}
			}else if ("清 空".equals(val)) {
				searchText.setText("");
			}else if ("确 定".equals(val)) {
				// The callback gets the text read at the start of this click, and the dialog then
				// closes whether or not a callback was set.
				if (callback != null) {
					callback.confirm(text);//回调
				}
				dispose();//关闭窗口
			}
		}
	}
	
	/**
	 * 加载键盘窗口
	 * @param callback 回调函数
	 */
	public static void loadDialog(ICallback<String> callback) {
		// Callback only, no target field: edits stay inside the dialog until confirm.
		loadDialog(null, callback);
	}
	
	/**
	 * 加载键盘窗口
	 * @param textField 操作文本框
	 */
	public static void loadDialog(JTextField textField) {
		// Target field only: edits are mirrored as they happen, and confirm just closes the
		// dialog.
		loadDialog(textField, null);
	}
	
	/**
	 * 加载键盘窗口
	 * @param textField 操作文本框
	 * @param callback 回调函数
	 */
	public static void loadDialog(JTextField textField, ICallback<String> callback) {
		// Both statics must be set before construction, because initComponents reads operateText
		// and the listener later reads callback; each call overwrites the previous values.
		operateText = textField;
		KeyboardDialog.callback = callback;
		new KeyboardDialog();
	}
}
