/*
 * An undecorated popup keypad for entering a number, which hands the confirmed value to an
 * INumberCallback as a double. The static loadDialong overloads fill in defaults and build the
 * dialog, which places itself centred or next to a follow component and shows itself at once.
 * State is shared through static fields: modalityType applies to the next dialog only, and
 * minValue/maxValue bound the confirm step. The constructor resets those bounds to 0 and 99999, so
 * limits take effect only if set after construction. Losing focus disposes the window without
 * calling back.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.INumberCallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.MoneyDocumentFilter;
import com.nortania.swing.NumberDocumentFilter;
import com.nortania.swing.NumberPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class NumberDialog extends JDialog {

	private INumberCallback callBack;
	/**
	 * Read once per constructor and set back to false after setVisible. A caller sets it to true
	 * right before loading to make just that one dialog modal.
	 */
	public static boolean modalityType = false;

	/**
	 * Static, so every open NumberDialog shares the same bounds; they are checked only when
	 * confirm is pressed.
	 */
	static BigDecimal minValue;
	static BigDecimal maxValue;

	private JButton btnConfirm;
	private JTextField contentText;

	protected NumberDialog(INumberCallback callBack, Component follow, Integer position, BigDecimal value,
			boolean isDecimal) {
		setSize(300, 400);
		setModal(modalityType);
        setUndecorated(true);

		// getHeight() below already returns 400 because of setSize above. Without a follow
		// component, the dialog is centred on the point MainFrame computes.
		Integer interval = 10;
		if (follow == null) {
			setLocation(MainFrame.getCenterPoint(this));
		} else {
			int diffenerceY = 0;
			MainFrame mainFrame = MainFrame.instance();
			Point location = follow.getLocationOnScreen();
			// When follow is non-null, position must also be non-null, because a null Integer
			// cannot be unboxed for the switch. Any value outside 1–4 leaves the dialog at
			// follow's top-left corner.
			switch (position) {
			case 1:// 左对齐，下方
				location.y += follow.getHeight() + interval;
				break;
			case 2:// 左对齐，上方
				// For example, with follow at y=500, the dialog goes to y = 500 - (400 + 10) = 90.
				// It is then pulled up if its bottom would pass the main frame's bottom.
				location.y -= getHeight() + interval;
				diffenerceY = location.y + getHeight()
						- (mainFrame.getLocationOnScreen().y + mainFrame.getHeight());
				if (diffenerceY > 0) {
					location.y -= diffenerceY;
				}
				break;
			case 3:// 下方
				location.y += follow.getHeight() + interval;
				break;
			case 4:// 右方
				location.x += follow.getWidth() + interval;
				// Keeps the popup's bottom within the main frame. For example, with a frame at y=0
				// and height 900, and follow at y=700, the bottom would be 1100, so
				// diffenerceY=200 and y becomes 500.
				diffenerceY = location.y + getHeight()
						- (mainFrame.getLocationOnScreen().y + mainFrame.getHeight());
				if (diffenerceY > 0) {
					location.y -= diffenerceY;
				}
				break;
			default:
				break;
			}
			setLocation(location);
		}
		// The check runs after positioning but before anything is shown, so a null callback throws
		// before the window appears.
		if (callBack == null) {
			throw new NullPointerException("fun is null");
		}
		this.callBack = callBack;

		// Restores the defaults of 0 and 99999 for every new dialog, overwriting any limits set
		// before loadDialong.
		setLimitValue(null, null);

		addWindowFocusListener(new WindowFocusListener() {
			@Override
			public void windowLostFocus(WindowEvent e) {
				// Clicking outside closes the keypad without invoking the callback.
				dispose();
			}

			@Override
			public void windowGainedFocus(WindowEvent e) {

			}
		});

		initComponents(value, isDecimal);

		setVisible(true);
		// With a modal dialog, setVisible blocks until dispose, so the reset only happens once the
		// dialog has closed.
		modalityType = false;
	}

	private void initComponents(BigDecimal value, boolean isDecimal) {
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(App.Swing.BUTTON_BORDER);
		contentPanel.setPreferredSize(new Dimension(300, 400));
		
		// A 1×3 row with 2px gaps: minus button, value field, plus button.
		JPanel valuePanel = new JPanel(new GridLayout(1, 3, 2, 0));
		JButton btnSub = new JButton();
		btnSub.setIcon(Utils.getImageIcon("/images/".concat("number_subtract.png")));
		btnSub.setBackground(Color.WHITE);
        btnSub.addActionListener(e->{
        	// The plus and minus steps change the text by exactly 1 and do not apply
        	// minValue/maxValue; clamping happens only on confirm.
        	BigDecimal val = Utils.parseBigDecimal(contentText.getText());
			contentText.setText(val.subtract(BigDecimal.ONE).toString());
        });
		valuePanel.add(btnSub);
		contentText = new JTextField();
		contentText.setBackground(Color.WHITE);
		contentText.setBorder(null);
		contentText.setFont(NumberPanel.DEFAULT_FONT);
		contentText.setForeground(Color.ORANGE);
		contentText.setHorizontalAlignment(JTextField.CENTER);
		// isDecimal chooses which document filter restricts what may be typed into the field.
		if (isDecimal) {
			MoneyDocumentFilter.setDocumentFilter(contentText);
		} else {
			NumberDocumentFilter.setDocumentFilter(contentText);
		}
		// The field is pre-filled and selected only when Utils.greaterZero accepts the value;
		// otherwise it starts empty.
		if (Utils.greaterZero(value)) {
			contentText.setText(value.toString());
			contentText.requestFocus();
			contentText.selectAll();
		}
		valuePanel.add(contentText);
		JButton btnAdd = new JButton();
		btnAdd.setIcon(Utils.getImageIcon("/images/".concat("number_add.png")));
		btnAdd.setBackground(Color.WHITE);
		btnAdd.addActionListener(e->{
			BigDecimal val = Utils.parseBigDecimal(contentText.getText());
			contentText.setText(val.add(BigDecimal.ONE).toString());
        });
		valuePanel.add(btnAdd);

		JPanel numberPanel = new NumberPanel();
		btnConfirm = new JButton();
		btnConfirm.setBackground(new Color(106, 176, 6));
		btnConfirm.setFont(FontConfig.italicsBoldFont_20);
		btnConfirm.setForeground(Color.WHITE);
		btnConfirm.addActionListener(e -> {
			// With empty text, the dialog just closes and no callback fires.
			if (Utils.isNotEmpty(contentText.getText())) {
				BigDecimal val = Utils.parseBigDecimal(contentText.getText());
				// Out-of-range input is clamped into the field and the press is consumed, so a
				// second press is needed to confirm. For example, with max 99999, typing 120000
				// shows 99999, and the next press sends 99999.0.
				if (val.compareTo(maxValue) == 1) {
					contentText.setText(maxValue.toString());
					return;
				}
				if (val.compareTo(minValue) == -1) {
					contentText.setText(minValue.toString());
					contentText.selectAll();
					return;
				}
				// The BigDecimal is narrowed to a double for the callback, which can lose
				// precision for long decimals.
				callBack.confirm(val.doubleValue());
			}
			dispose();
		});
		btnConfirm.setText(I18n.t("确 认"));
		// Gives the confirm button the shared COMMON-CONFIRM hotkey.
		Common.bindHotKey(btnConfirm, "COMMON-CONFIRM", false);

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(
								contentPanelLayout
										.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(numberPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(valuePanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE))
						.addContainerGap()));
		// Stacked top to bottom: a 60px value row, the keypad (246px preferred, and it absorbs
		// extra height), then a 60px confirm button.
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(valuePanel, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(numberPanel, GroupLayout.DEFAULT_SIZE, 246, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));
		setContentPane(contentPanel);

		// The COMMON-DISPOSE hotkey closes the keypad without a callback, just like losing focus.
		Common.bindHotKey(contentPanel, "COMMON-DISPOSE", Session.getHotKey("COMMON-DISPOSE"), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
            	dispose();
			}
        });
	}

	/**
	 * Defaults across the overloads: decimal input, no follow component (so the dialog is
	 * centred), and no initial value.
	 */
	public static void loadDialong(INumberCallback callBack) {
		loadDialong(callBack, true);
	}

	public static void loadDialong(INumberCallback callBack, boolean isDecimal) {
		loadDialong(callBack, null, null, isDecimal);
	}

	/**
	 * Given only a follow component, the popup opens to its right (position 4).
	 */
	public static void loadDialong(INumberCallback callBack, Component follow) {
		loadDialong(callBack, follow, 4);
	}
	
	public static void loadDialong(INumberCallback callBack, Component follow, Integer position) {
		loadDialong(callBack, follow, position, null, true);
	}

	public static void loadDialong(INumberCallback callBack, Component follow, Integer position, BigDecimal value) {
		loadDialong(callBack, follow, position, value, true);
	}
	
	public static void loadDialong(INumberCallback callBack, Component follow, Integer position, boolean isDecimal) {
		loadDialong(callBack, follow, position, null, isDecimal);
	}

	public static void loadDialong(INumberCallback callBack, Component follow, Integer position, BigDecimal value,
			boolean isDecimal) {
		new NumberDialog(callBack, follow, position, value, isDecimal);
	}

	/**
	 * Nulls fall back to 0 for the minimum and 99999 for the maximum. Because the constructor
	 * resets both, call this after the dialog is built.
	 */
	public static void setLimitValue(BigDecimal minValue, BigDecimal maxValue) {
		setMinValue(minValue);
		setMaxValue(maxValue);
	}

	/**
	 * Converts the int bounds exactly through BigDecimal.valueOf.
	 */
	public static void setLimitValue(int minValue, int maxValue) {
		setLimitValue(BigDecimal.valueOf(minValue), BigDecimal.valueOf(maxValue));
	}

	/**
	 * BigDecimal.valueOf uses the double's shortest string form, so 0.1 becomes 0.1 and not its
	 * full binary expansion.
	 */
	public static void setLimitValue(double minValue, double maxValue) {
		setLimitValue(BigDecimal.valueOf(minValue), BigDecimal.valueOf(maxValue));
	}

	public static void setMinValue(BigDecimal minValue) {
		NumberDialog.minValue = (minValue == null ? BigDecimal.ZERO : minValue);
	}

	public static void setMaxValue(BigDecimal maxValue) {
		NumberDialog.maxValue = (maxValue == null ? BigDecimal.valueOf(99999) : maxValue);
	}

}
