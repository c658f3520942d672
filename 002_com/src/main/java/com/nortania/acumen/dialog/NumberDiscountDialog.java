/*
 * Shows an undecorated discount-entry popup. It has a percentage text field and a whole-order
 * checkbox above a NumberPanel keypad, plus a confirm button. The loadDialong overloads fill in
 * defaults and call the constructor, which positions the dialog, resets the min/max limits, builds
 * the components and shows it. On confirm, input outside the limits is clamped and the dialog
 * stays open; otherwise the value and the checkbox state go to the callback and the dialog closes.
 * Modality, limits, the checkbox flags and the text field are static, so every instance shares
 * them and each new dialog overwrites them.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.INumberCallbackSelect;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JCheckBox;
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
import javax.swing.GroupLayout.Alignment;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * 折数 弹框
 */
public class NumberDiscountDialog extends JDialog {

	/**
	 * Receives the confirmed value and the whole-order flag; the constructor throws
	 * NullPointerException when it is null.
	 */
	private INumberCallbackSelect callBack;

	// 是否模态，显示后重置
	public static boolean modalityType;
	/**
	 * Bounds checked on confirm; every construction resets them to 0 and 99999 through
	 * setLimitValue(null, null).
	 */
	static BigDecimal minValue; // 最小的值
	static BigDecimal maxValue; // 最大的值
	
	/**
	 * Copied from the latest constructor call and read in initComponents: a true selectAll
	 * pre-ticks the checkbox, and a true selectAllEnabled disables it.
	 */
	private static Boolean selectAll;
	private static Boolean selectAllEnabled;
	
	private JButton btnConfirm;
	
	/**
	 * 内容框
	 */
	private static JTextField contentText;
	private JCheckBox ckbAllDiscount;
	
	/**
	 * With no follow component the dialog is centred on the main frame; otherwise position picks
	 * the placement relative to follow: 1 and 3 below it, 2 above it, 4 to its right, and any
	 * other value at follow's own top-left corner.
	 */
	protected NumberDiscountDialog(INumberCallbackSelect callBack, Component follow, Integer position, BigDecimal value, boolean isDecimal, Boolean selectAll, Boolean selectAllEnabled) {
		// The size is set before positioning because cases 2 and 4 use getHeight(), 400, to place
		// the dialog and pull it back up.
		setSize(300, 400);
		setModal(modalityType);
		setUndecorated(true);

		Integer interval = 10;
		if (follow == null) {
			setLocation(MainFrame.getCenterPoint(this));
		} else {
			int diffenerceY = 0;
			MainFrame mainFrame = MainFrame.instance();
			Point location = follow.getLocationOnScreen();
			switch (position) {
			case 1:
				location.y += follow.getHeight() + interval;
				break;
				
			case 2:
				location.y -= getHeight() + interval;
				// Moves the dialog up by however far its bottom edge would pass the bottom of the
				// main frame.
				diffenerceY = (location.y + getHeight()) - (mainFrame.getLocationOnScreen().y + mainFrame.getHeight());
				if(diffenerceY > 0){
					location.y -= diffenerceY;
				}
				break;

			case 3://正下
				location.y += follow.getHeight() + interval;
				break;

			case 4://正右
				location.x += follow.getWidth() + interval;
				// Example: follow at y=700 with the main frame at y=0 and height 768 gives
				// 700+400-768 = 332, so the dialog's top moves up to y=368.
				diffenerceY = (location.y + getHeight()) - (mainFrame.getLocationOnScreen().y + mainFrame.getHeight());
				if(diffenerceY > 0){
					location.y -= diffenerceY;
				}
				break;

			default:
				break;
			}
			setLocation(location);
		}
		
		if (callBack == null) {
			throw new NullPointerException("fun is null");
		}
		
		this.callBack = callBack;
		
		NumberDiscountDialog.selectAll = selectAll;
		NumberDiscountDialog.selectAllEnabled = selectAllEnabled;
		
		// Restores the default range of 0 to 99999 on every open, so limits set before loadDialong
		// do not carry into this dialog.
		setLimitValue(null, null);

		// Clicking anywhere outside the dialog closes it without calling the callback.
		addWindowFocusListener(new WindowFocusListener() {
			@Override
			public void windowLostFocus(WindowEvent e) {
				dispose();
			}

			@Override
			public void windowGainedFocus(WindowEvent e) {
			}
		});

		initComponents(value,isDecimal);
		
		// When modal, setVisible blocks until the dialog is disposed, so the reset below runs only
		// after it closes; either way a true modal flag applies to a single dialog.
		setVisible(true);
		modalityType = false;
	}

	@Override
	public void pack() {
		super.pack();
		contentText.requestFocusInWindow();
	}
	
	private void initComponents(BigDecimal value, boolean isDecimal) {
		
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(App.Swing.BUTTON_BORDER);
		contentPanel.setPreferredSize(new Dimension(300, 400));

		JPanel valuePanel = new JPanel(new GridLayout(1, 3, 2, 0));
		// 整单折扣
		ckbAllDiscount = new JCheckBox();
		ckbAllDiscount.setText(I18n.t("整单折扣"));
		valuePanel.add(ckbAllDiscount);
		if (selectAll) {
			ckbAllDiscount.setSelected(true);
		}
		ckbAllDiscount.setEnabled(!selectAllEnabled);
		
		contentText = new JTextField();
		contentText.setBackground(Color.WHITE);
		contentText.setBorder(null);
		contentText.setFont(FontConfig.yaheiBoldFont_30);
		contentText.setForeground(Color.ORANGE);
		contentText.setHorizontalAlignment(SwingConstants.CENTER);
		// isDecimal decides which document filter guards typed input.
		if (isDecimal) {
			MoneyDocumentFilter.setDocumentFilter(contentText);
		} else {
			NumberDocumentFilter.setDocumentFilter(contentText);
		}
		// A prefilled value is selected so new typing replaces it instead of appending to it.
		if (Utils.greaterZero(value)) {
			contentText.setText(value.toString());
			contentText.selectAll();
		}
		
		valuePanel.add(contentText);

		JLabel lblPercentage = new JLabel();
		lblPercentage.setText("%");
		lblPercentage.setFont(FontConfig.yaheiBoldFont_32);
		lblPercentage.setForeground(App.Swing.COMMON_ORANGE);
		lblPercentage.setVerticalAlignment(SwingConstants.CENTER);
		lblPercentage.setHorizontalAlignment(SwingConstants.CENTER);
		valuePanel.add(lblPercentage);

		JPanel numberPanel = new NumberPanel();

		btnConfirm = new JButton();
		btnConfirm.setBackground(new Color(106, 176, 6));
		btnConfirm.setFont(FontConfig.italicsBoldFont_20);
		btnConfirm.setForeground(Color.WHITE);
		btnConfirm.addActionListener((e) -> {
			// Empty input closes the dialog with no callback.
			if (Utils.isNotEmpty(contentText.getText())) {
				BigDecimal val = new BigDecimal(contentText.getText());
				// Out-of-range input is replaced by the nearest bound and the dialog stays open so
				// the user can confirm again; with the default limits, 120000 becomes 99999.
				if(val.compareTo(maxValue) == 1){
					contentText.setText(maxValue.toString());
					return;
				} else if(val.compareTo(minValue) == -1){
					contentText.setText(minValue.toString());
					contentText.selectAll();
					return;
				}
				callBack.confirm(val, ckbAllDiscount.isSelected());
			}
			dispose();
		});
		btnConfirm.setText(I18n.t("确 认"));
		// Lets the shared confirm hotkey fire this same handler.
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

		// The dispose hotkey closes the dialog without invoking the callback.
		Common.bindHotKey(contentPanel,"COMMON-DISPOSE",Session.getHotKey("COMMON-DISPOSE"), new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				NumberDiscountDialog.this.dispose();
			}
		});
	}

	/**
	 * Overload defaults: no follow component centres the dialog, isDecimal is true, a follow
	 * without a position uses 4 (to the right), and selectAll and selectAllEnabled are true,
	 * giving a ticked, disabled checkbox.
	 */
	public static void loadDialong(INumberCallbackSelect callBack) {
		loadDialong(callBack, true);
	}
	
	public static void loadDialong(INumberCallbackSelect callBack, boolean isDecimal) {
		loadDialong(callBack, null, null, isDecimal, true, true);
	}
	
	public static void loadDialong(INumberCallbackSelect callBack, Component follow) {
		loadDialong(callBack, follow, 4);
	}
	
	public static void loadDialong(INumberCallbackSelect callBack, Component follow, Integer position) {
		loadDialong(callBack, follow, position, true, true, true);
	}
	
	public static void loadDialong(INumberCallbackSelect callBack, Component follow, Integer position, BigDecimal value, boolean selectAll, boolean selectAllEnabled) {
		loadDialong(callBack, follow, position, value, true, selectAll, selectAllEnabled);
	}
	
	public static void loadDialong(INumberCallbackSelect callBack, Component follow, Integer position, boolean isDecimal, boolean selectAll, boolean selectAllEnabled) {
		loadDialong(callBack, follow, position, null, isDecimal, selectAll, selectAllEnabled);
	}
	
	public static void loadDialong(INumberCallbackSelect callBack, Component follow, Integer position, BigDecimal value, boolean isDecimal, boolean selectAll, boolean selectAllEnabled) {
		// The constructor shows the dialog itself, so the new instance is not stored.
		new NumberDiscountDialog(callBack, follow, position, value, isDecimal, selectAll, selectAllEnabled);
	}
	
		
	/**
	 * 设置限制的值
	 * 
	 * @param minValue
	 * @param maxValue
	 */
	public static void setLimitValue(BigDecimal minValue, BigDecimal maxValue) {
		// Null bounds fall back to 0 for the minimum and 99999 for the maximum.
		setMinValue(minValue);
		setMaxValue(maxValue);
	}

	public static void setLimitValue(int minValue, int maxValue) {
		setLimitValue(BigDecimal.valueOf(minValue), BigDecimal.valueOf(maxValue));
	}

	/**
	 * BigDecimal.valueOf uses the double's shortest decimal form, so 0.1 stays 0.1 rather than a
	 * long binary expansion.
	 */
	public static void setLimitValue(double minValue, double maxValue) {
		setLimitValue(BigDecimal.valueOf(minValue), BigDecimal.valueOf(maxValue));
	}

	public static void setMinValue(BigDecimal minValue) {
		NumberDiscountDialog.minValue = (minValue == null ? BigDecimal.ZERO : minValue);
	}

	public static void setMaxValue(BigDecimal maxValue) {
		NumberDiscountDialog.maxValue = (maxValue == null ? BigDecimal.valueOf(99999) : maxValue);
	}

	/**
	 * Acts on the field of the most recently built dialog; before any dialog has been built
	 * contentText is null and this throws NullPointerException.
	 */
	public static void setRequestFocus() {
		contentText.requestFocusInWindow();
	}

}
