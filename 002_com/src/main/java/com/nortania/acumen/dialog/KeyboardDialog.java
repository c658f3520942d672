/*
 * An on-screen keyboard dialog that edits its own text field, mirrors every edit into an optional
 * target text field and can hand the final text to a callback. A static loadDialog stores the
 * target field and callback in static fields, then constructs and shows the dialog. initComponents
 * builds the buttons and fills keyMap, which maps a button's text or name to a key code.
 * KeyboardActionListener looks each press up in keyMap: a non-zero code is sent through the shared
 * Robot, and otherwise the press edits searchText directly. robot, keyMap, searchText, callback
 * and operateText are static, so each new dialog replaces what the previous one set.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.event.DocumentListener;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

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
 * 软键盘
 */
public class KeyboardDialog extends JDialog {

	/**
	 * Shared by every instance and recreated in each constructor. It stays null if creating it
	 * throws, and then every press falls back to direct text editing.
	 */
	private static Robot robot;
	/**
	 * Maps a button's visible text, or its name when it shows only an icon, to the key code it
	 * sends; 0 means no synthetic key. Each construction replaces the map.
	 */
	private static Map<String, Integer> keyMap;
	
	/**
	 * Receives the field's text when 确 定 is pressed; may be null.
	 */
	static ICallback<String> callback;
	/**
	 * Target field kept in step with searchText; may be null, and then only the callback sees the
	 * result.
	 */
	static JTextField operateText;

	private JLabel lblSerachLogo;
	/**
	 * Static so clearTxt can reach the field of the most recently built dialog.
	 */
	private static JTextField searchText;
	private JPanel keyboardPanel;
	private JToggleButton toggleBtnOpen;

	/**
	 * Private, so it is built only through loadDialog, which sets operateText and callback first
	 * because initComponents reads operateText.
	 */
	private KeyboardDialog() {
		super();
		setSize(1020, 400);
		setUndecorated(true);
		setAlwaysOnTop(true);
		// When the window loses focus it closes itself unless the 手动关闭 setting is on, so by
		// default a click elsewhere dismisses it.
		addWindowFocusListener(new WindowFocusListener() {
			public void windowLostFocus(WindowEvent e) {
				Boolean keyBoardClose = ConfigProperties.getKeyBoardClose();
				if(!keyBoardClose) dispose();
			}
			public void windowGainedFocus(WindowEvent e) {}
		});
		keyMap = new HashMap<>();
		try {
			robot = new Robot();
		} catch (AWTException e) {
			e.printStackTrace();
		}
		
		// Centres the dialog horizontally and sets it flush with the main frame's bottom edge;
		// setSize above must run first. For a frame at (100, 50) sized 1400x900, x = 100 + (1400 -
		// 1020) / 2 = 290 and y = 50 + (900 - 400) = 550.
		MainFrame mianFrame = MainFrame.instance();
		Point mainPoint = mianFrame.getLocation();
		Dimension mainFrameSize = mianFrame.getSize();
		Dimension secondFrameSize = this.getSize();
		mainPoint.x += (int)((mainFrameSize.getWidth() - secondFrameSize.getWidth()) / 2);
		mainPoint.y += (int)(mainFrameSize.getHeight() - secondFrameSize.getHeight());
		this.setLocation(mainPoint);
		
		initComponents();
		// Shown at the end of construction, so callers of loadDialog get a visible window.
		this.setVisible(true);
	}

	private void initComponents() {
		JPanel contentPanel = new JPanel();
		JPanel searchPanel = new JPanel();
		JLabel lblOpen = new JLabel();
		searchText = new JTextField();
		lblSerachLogo = new JLabel();
		JPanel keyboardContentPanel = new JPanel();
		JPanel operatePanel = new JPanel();
		keyboardPanel = new JPanel();
		
		contentPanel.setLayout(new BorderLayout());
		contentPanel.setBorder(App.Swing.BUTTON_BORDER);
		
		searchPanel.setBackground(Color.WHITE);
		searchText.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, App.Swing.COMMON_ORANGE), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
		// Starts from the target field's current text. The listener then copies every edit back,
		// and its equality check skips the set when both fields already match.
		if(operateText!=null)searchText.setText(operateText.getText());
		searchText.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changeValue(DocumentEvent event) {
				if(operateText!=null && !searchText.getText().equals(operateText.getText()))operateText.setText(searchText.getText());
			}
		});

		lblOpen.setText(I18n.t("手动关闭"));
		lblOpen.setFont(FontConfig.baseFont);
		lblOpen.setVerticalAlignment(SwingConstants.TOP);
		
		// The toggle starts from the stored 手动关闭 setting and writes each change straight back to
		// it, where the focus listener reads it on the next focus loss.
		Boolean keyBoardClose = ConfigProperties.getKeyBoardClose();
		toggleBtnOpen = new JToggleButton();
		toggleBtnOpen.setFont(FontConfig.baseFont_13);
		toggleBtnOpen.setFocusable(false);
		toggleBtnOpen.setOpaque(false);
		toggleBtnOpen.setStatus(keyBoardClose);
		toggleBtnOpen.addChangeListener(e -> ConfigProperties.addProperty(ConfigProperties.KEY_BOARD_CLOSE, toggleBtnOpen.isON()));
		
		lblSerachLogo.setHorizontalAlignment(SwingConstants.CENTER);
		lblSerachLogo.setIcon(Utils.getImageIcon("/images/".concat("搜索.png")));
		lblSerachLogo.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, App.Swing.COMMON_ORANGE));
		
		JButton btnClose = new com.nortania.swing.JButton();
		btnClose.setToolTipText(I18n.t("关闭"));
		btnClose.setIcon(Utils.getImageIcon("/images/".concat("close.png")));
		btnClose.setBackground(Color.WHITE);
		btnClose.setPreferredSize(new Dimension(30, 30));
		btnClose.addActionListener(e -> dispose());
		btnClose.addMouseListener(new HoverMouseListener() {
			public void mouseEntered(MouseEvent e) {
				e.getComponent().setBackground(Utils.RGB(234));
			}
			
			public void mouseExited(MouseEvent e) {
				e.getComponent().setBackground(Color.WHITE);
			}
		});
		btnClose.addActionListener(e -> dispose());
		
		GroupLayout searchPanelLayout = new GroupLayout(searchPanel);
		searchPanel.setLayout(searchPanelLayout);
		searchPanelLayout.setHorizontalGroup(
			searchPanelLayout.createParallelGroup()
				.addGroup(searchPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(searchText, GroupLayout.DEFAULT_SIZE, 720, Short.MAX_VALUE)
					.addGap(0, 0, 0)
					.addComponent(lblSerachLogo, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					.addGap(18)
					.addComponent(lblOpen)
					.addComponent(toggleBtnOpen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(btnClose, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap()
				)
		);
		searchPanelLayout.setVerticalGroup(
			searchPanelLayout.createParallelGroup()
				.addGroup(searchPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(searchPanelLayout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(searchText, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
						.addComponent(lblSerachLogo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(lblOpen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(toggleBtnOpen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(btnClose, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					)
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				)
		);
		contentPanel.add(searchPanel, BorderLayout.PAGE_START);
		
		keyboardContentPanel.setLayout(new BorderLayout(0, 0));
		
		operatePanel.setLayout(new GridLayout(4, 1, 0, 2));
		operatePanel.setPreferredSize(new Dimension(150, 300));
		operatePanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
		// The right-hand column, top to bottom: delete (icon only), space, clear and confirm.
		String[] operateValue = new String[]{"number_delete.png", I18n.t("空 格"), I18n.t("清 空"), I18n.t("确 定")};
		// Matches operateValue by index. The 0 for 清空 and 确定 means no synthetic key is sent, so
		// those presses reach the text-editing branch in actionPerformed.
		int[] operateKeys = new int[]{KeyEvent.VK_BACK_SPACE, KeyEvent.VK_SPACE, 0, 0};
		ActionListener kayboardAction = new KeyboardActionListener();
		Font txtFont = FontConfig.italicsFont_22;
		for(int i = 0;i<operateValue.length;i++) {
			String val = operateValue[i];
			JButton btn = new JButton();
			btn.setBackground(Color.WHITE);
			btn.setFocusable(false);
			btn.setFont(txtFont);
			btn.setBorderPainted(false);
			btn.addActionListener(kayboardAction);
			// The delete button has no text, so its translated name is its keyMap key;
			// actionPerformed falls back to the name when the text is empty.
			if(val.contains(".png")) {
				btn.setIcon(Utils.getImageIcon("/images/".concat(val)));
				btn.setName(I18n.t("删除"));
				keyMap.put(btn.getName(), operateKeys[i]);
			}else {
				btn.setText(val);
				keyMap.put(val, operateKeys[i]);
			}
			// The confirm button, at index 3, is drawn in the accent colour.
			if(val.equals(operateValue[3])) {
				btn.setForeground(Color.WHITE);
				btn.setBackground(App.Swing.COMMON_ORANGE);
			}
			operatePanel.add(btn);
		}
		keyboardContentPanel.add(operatePanel,BorderLayout.LINE_END);
		
		// Forty keys fill the 4x10 grid row by row, so the third row ends with the dot and the
		// case key starts the fourth row.
		keyboardPanel.setLayout(new GridLayout(4, 10, 2, 2));
		String[] kayboardValues = new String[] {
			"1","2","3","4","5","6","7","8","9","0",
			"q","w","e","r","t","y","u","i","o","p",
			"a","s","d","f","g","h","j","k","l",".","小写.png",
			"z","x","c","v","b","n","m","上一个.png", "下一个.png",
		};
		// Matches kayboardValues by index: digits send numpad keys, the dot sends the numpad
		// decimal, the case key sends caps lock and the two arrows send left and right.
		int[] kayboardBindKeys = new int[] {
				KeyEvent.VK_NUMPAD1,KeyEvent.VK_NUMPAD2,KeyEvent.VK_NUMPAD3,KeyEvent.VK_NUMPAD4,KeyEvent.VK_NUMPAD5,KeyEvent.VK_NUMPAD6,KeyEvent.VK_NUMPAD7,KeyEvent.VK_NUMPAD8,KeyEvent.VK_NUMPAD9,KeyEvent.VK_NUMPAD0,
				KeyEvent.VK_Q,KeyEvent.VK_W,KeyEvent.VK_E,KeyEvent.VK_R,KeyEvent.VK_T,KeyEvent.VK_Y,KeyEvent.VK_U,KeyEvent.VK_I,KeyEvent.VK_O,KeyEvent.VK_P,
				KeyEvent.VK_A,KeyEvent.VK_S,KeyEvent.VK_D,KeyEvent.VK_F,KeyEvent.VK_G,KeyEvent.VK_H,KeyEvent.VK_J,KeyEvent.VK_K,KeyEvent.VK_L,KeyEvent.VK_DECIMAL,KeyEvent.VK_CAPS_LOCK,
				KeyEvent.VK_Z,KeyEvent.VK_X,KeyEvent.VK_C,KeyEvent.VK_V,KeyEvent.VK_B,KeyEvent.VK_N,KeyEvent.VK_M,KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT,
		};
		for(int i = 0;i<kayboardValues.length;i++) {
			String val = kayboardValues[i];
			JButton btn = new JButton();
			btn.setBackground(Color.WHITE);
			btn.setFocusable(false);
			btn.setBorderPainted(false);
			btn.setFont(txtFont);
			btn.addActionListener(kayboardAction);
			if(val.endsWith(".png")) {
				btn.setIcon(Utils.getImageIcon("/images/".concat(val)));
				// Icon keys are named by their file name without the extension, so 上一个.png becomes
				// 上一个, the name actionPerformed compares against.
				btn.setName(val.replaceFirst(".png", ""));
				keyMap.put(btn.getName(), kayboardBindKeys[i]);
			}else {
				btn.setText(val);
				keyMap.put(val, kayboardBindKeys[i]);
			}
			keyboardPanel.add(btn);
		}
		// The case key is renamed 大写 after its first press, so that name sends caps lock as well.
		keyMap.put("大写", KeyEvent.VK_CAPS_LOCK);
		keyboardContentPanel.add(keyboardPanel, BorderLayout.CENTER);
		contentPanel.add(keyboardContentPanel, BorderLayout.CENTER);
		
		GroupLayout layout = new GroupLayout(this.getContentPane());
		this.getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup()
				.addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup()
				.addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		this.setContentPane(contentPanel);
	}
	
	/**
	 * 响应键盘点击事件
	 */
	class KeyboardActionListener implements ActionListener{
		/**
		 * One listener serves every key. It looks up the button text, or the name when the text is
		 * empty. With a known non-zero code and a Robot, it sends a key press and release;
		 * otherwise it applies the press to searchText itself.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			JButton curBtn = (JButton)e.getSource();
			
			// Read before any change, so the arrow and delete branches work from the caret
			// position at the moment of the press.
			int caretPosition = searchText.getCaretPosition();
			String name = curBtn.getName();
			String val = curBtn.getText();
			
			Integer keyCode = keyMap.get(Utils.isEmpty(val)?name:val);
			if(keyCode != null && keyCode != 0 && robot != null) {
				robot.keyPress(keyCode);
				robot.keyRelease(keyCode);
				
				// The key's name tracks the case now shown. Pressing while it is named 小写
				// uppercases every label in keyboardPanel and renames it 大写, and the reverse.
				// Digits and the dot don't change, and buttons in the operate column are not
				// touched.
				if("大写".equals(name)) {
					curBtn.setIcon(Utils.getImageIcon("/images/".concat("小写.png")));
					curBtn.setName("小写");
	
					Arrays.asList(keyboardPanel.getComponents()).stream().filter(c -> {
						return c instanceof JButton;
					}).map(c -> (JButton)c).forEach(c -> c.setText(c.getText().toLowerCase()));
				}else if("小写".equals(name)) {
					curBtn.setIcon(Utils.getImageIcon("/images/".concat("大写.png")));
					curBtn.setName("大写");
	
					Arrays.asList(keyboardPanel.getComponents()).stream().filter(c -> {
						return c instanceof JButton;
					}).map(c -> (JButton)c).forEach(c -> c.setText(c.getText().toUpperCase()));
				}
				return;
			}
			
			// Reached when no key was sent: always for 清 空 and 确 定, and for every key when robot
			// is null.
			String text = searchText.getText();
			// The space label has more than one character, so it becomes a single space to take
			// the insertion branch below.
			if(I18n.t("空 格").equals(val)) val = " "; 
			
			// Single-character values are typed. With an empty field, or with all the text
			// selected, the value replaces everything.
			if(val.length()==1) {
				if(text.length()==0 || text.equals(searchText.getSelectedText())) {
					searchText.setText(val);
				}else {
					// The character replaces the selection, or is inserted at the caret, and the
					// caret moves to just after it.
					int selectionStart = searchText.getSelectionStart();
					if(selectionStart>=0) {
						// With text "abc", the caret at 1 and nothing selected, start and end are
						// both 1, so the text becomes "a" + "x" + "bc" = "axbc" with the caret at
						// 2.
						String startText = text.substring(0, selectionStart) + val;
						if(searchText.getSelectionEnd() < text.length())startText = startText.concat(text.substring(searchText.getSelectionEnd()));
						searchText.setText(startText);
						searchText.setCaretPosition(selectionStart + 1);
					}else searchText.setText(text + val);
				}
			}else {
				// Longer values and icon keys are commands, matched by name for icon keys and by
				// translated label for clear and confirm. The case toggle here is the same as the
				// one above and runs when no Robot exists.
				if("大写".equals(name)) {
					curBtn.setIcon(Utils.getImageIcon("/images/".concat("小写.png")));
					curBtn.setName("小写");

					Arrays.asList(keyboardPanel.getComponents()).stream().filter(c -> {
						return c instanceof JButton;
					}).map(c -> (JButton)c).forEach(c -> c.setText(c.getText().toLowerCase()));
				}else if("小写".equals(name)) {
					curBtn.setIcon(Utils.getImageIcon("/images/".concat("大写.png")));
					curBtn.setName("大写");

					Arrays.asList(keyboardPanel.getComponents()).stream().filter(c -> {
						return c instanceof JButton;
					}).map(c -> (JButton)c).forEach(c -> c.setText(c.getText().toUpperCase()));
				}else if("上一个".equals(name)) {
					// The arrows move the caret one place and stay within the text bounds.
					if(caretPosition > 0) searchText.setCaretPosition(caretPosition - 1);
				}else if("下一个".equals(name)) {
					if(caretPosition < text.length())searchText.setCaretPosition(caretPosition + 1);
				}else if(I18n.t("删除").equals(name)) {
					// Delete does nothing with the caret at 0 and no selection. Otherwise a full
					// selection clears the field, a partial one is cut out, and with no selection
					// the character before the caret is removed.
					if(caretPosition > 0 || Utils.isNotEmpty(searchText.getSelectedText())) {
						if(text.equals(searchText.getSelectedText())) {
							searchText.setText("");
						}else if(searchText.getSelectionEnd() > searchText.getSelectionStart()){
							String startText = text.substring(0, searchText.getSelectionStart());
							if(searchText.getSelectionEnd() < text.length()) startText = startText.concat(text.substring(searchText.getSelectionEnd()));
							searchText.setText(startText);
						}else if(caretPosition == text.length()) {
							char[] charArray = text.toCharArray();
							char[] newCharArray = Arrays.copyOf(charArray, charArray.length - 1);
							searchText.setText(String.valueOf(newCharArray));
						}else if(caretPosition < text.length()) {
							String newVal = text.substring(caretPosition);
							if(caretPosition > 1) newVal = text.substring(0, caretPosition - 1).concat(newVal);
							searchText.setText(newVal);
						}
					}
				}else if(I18n.t("清 空").equals(val)) {
					searchText.setText("");
				}else if(I18n.t("确 定").equals(val)) {
					// Confirm passes the text read at the start of this press to the callback, if
					// there is one, then closes the dialog.
					if(callback!=null) {
						callback.confirm(text);
					}
					dispose();
				}
			}
		}
	}
	
	/**
	 * Only delegates to JDialog.dispose; the focus listener, the close button and confirm all end
	 * here.
	 */
	public void dispose() {
		super.dispose();
	}
	
	public static void loadDialog(ICallback<String> callback) {
		loadDialog(null, callback);
	}
	
	public static void loadDialog(JTextField textField) {
		loadDialog(textField, null);
	}
	
	/**
	 * Sets the static target and callback before construction, because initComponents and the
	 * listeners read them. The one-argument forms pass null for the other.
	 */
	public static KeyboardDialog loadDialog(JTextField textField, ICallback<String> callback) {
		operateText = textField;
		KeyboardDialog.callback = callback;
		
		return new KeyboardDialog();
	}
	
	/**
	 * Replaces the text in the field of the most recently built dialog, if one exists; through the
	 * document listener the change also reaches the target field.
	 */
	public static void clearTxt(String txt) {
		if(searchText != null)searchText.setText(txt);
	}
}
