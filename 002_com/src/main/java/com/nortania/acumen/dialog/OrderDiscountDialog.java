/*
 * Asks for a waiver amount on an order and reports it through INumberCallback. The dialog shows
 * the payable amount and an amount field, which is pre-filled with arrearsAmount when that is
 * positive. Three buttons share one ButtonActionListener that switches on the component name.
 * Confirm sends the typed value capped at the payable amount, full waiver sends the payable
 * amount, and clear sends 0. Every path except an unparsable entry disposes the dialog. The
 * constructor shows the modal dialog itself, so loadDialog returns only after it closes.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.INumberCallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.TitlePanel;
import com.nortania.swing.JConfirmButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

@SuppressWarnings("serial")
public class OrderDiscountDialog extends JDialog{
	/**
	 * The payable amount: it is shown in lblShouldAmount, sent whole by the full-waiver button and
	 * used as the upper bound for a typed amount.
	 */
	Double orderShouldAmount;
	/**
	 * The previous waiver amount; it pre-fills the field only when it is greater than 0.
	 */
	Double arrearsAmount;
	INumberCallback callback;
	/**
	 * One listener instance for all three buttons; it tells them apart by component name.
	 */
	ActionListener btnAction;
	/** 欠款金额 */
	private JTextField txtArrearsAmount;
	/** 全额免单 */
	private JButton btnAllArrears;
	/**清除免单 */
	private JButton btnCleanArrears;
	/** 确定按钮 */
	private JButton btnConfirm;
	/** 订单应付金额 */
	private JLabel lblShouldAmount;
	
	public OrderDiscountDialog(Double orderShoudAmount,Double arrearsAmount,INumberCallback callback) {
		this.orderShouldAmount = orderShoudAmount;
		this.arrearsAmount = arrearsAmount;
		this.callback = callback;
		this.setUndecorated(true);
		this.setModal(true);
		this.setLayout(new BorderLayout());
		this.setSize(260,325);
		// This runs after setSize, so centring uses the 260x325 size.
		this.setLocation(MainFrame.getCenterPoint(this));
		((JPanel)getContentPane()).setBorder(App.Swing.BUTTON_BORDER);
		// Components must exist before setVisible(true), because that call blocks on a modal
		// dialog until dispose.
		initComponents();
		setVisible(true);
	}

	private void initComponents() {
		this.add(TitlePanel.load("订单免单", this),BorderLayout.NORTH);
		this.add(contentPanel(),BorderLayout.CENTER);
	}
	
	/** 内容面板 */
	private Component contentPanel() {
		// Created before the buttons below register it.
		btnAction = new ButtonActionListener();
		JPanel contentPanel = new JPanel();
		contentPanel.setBackground(new Color(245,245,245));
		
        JLabel jLabel1 = new JLabel();
        lblShouldAmount = new JLabel();
        JLabel jLabel3 = new JLabel();
        txtArrearsAmount = new JTextField();
        btnConfirm = new JConfirmButton();
        btnAllArrears = new JButton();
        btnCleanArrears = new JButton();

        jLabel1.setText(I18n.t("订单应付金额："));

        lblShouldAmount.setFont(FontConfig.baseFont);
        lblShouldAmount.setText(Utils.toString(orderShouldAmount));

        jLabel3.setText(I18n.t("免单金额："));

        // The names "confirm", "allArrears" and "cleanArrears" must match the cases in
        // ButtonActionListener, or a click skips straight to dispose.
        btnConfirm.setName("confirm");
        btnConfirm.addActionListener(btnAction);
        
        btnAllArrears.setFont(FontConfig.yaheiFont_14);
        btnAllArrears.setText(I18n.t("全 额 免 单"));
        btnAllArrears.setName("allArrears");
        btnAllArrears.setBorderPainted(false);
        btnAllArrears.setFocusPainted(false);
        btnAllArrears.setFocusable(false);
        btnAllArrears.addActionListener(btnAction);

        
        btnCleanArrears.setFont(FontConfig.yaheiFont_14);
        btnCleanArrears.setText(I18n.t("清 除 免 单"));
        btnCleanArrears.setName("cleanArrears");
        btnCleanArrears.setBorderPainted(false);
        btnCleanArrears.setFocusPainted(false);
        btnCleanArrears.setFocusable(false);
        btnCleanArrears.addActionListener(btnAction);

        // An amount of 0 or less leaves the field empty, and an empty field confirms 0.
        if(arrearsAmount  > 0) {
        	txtArrearsAmount.setText(Utils.toString(arrearsAmount));
        }
        
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// Horizontally the two label rows start after an 18px gap, and the three buttons start
		// after a 36px gap. The buttons share one column stretched to the same width, and a
		// trailing gap of at least 36px absorbs extra width.
		contentPanelLayout.setHorizontalGroup(
				contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addGap(18, 18, 18)
										.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING,false)
												.addGroup(contentPanelLayout.createSequentialGroup()
														.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(txtArrearsAmount))
												.addGroup(contentPanelLayout.createSequentialGroup()
														.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(lblShouldAmount, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))))
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addGap(36, 36, 36)
										.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
												.addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(btnAllArrears, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(btnCleanArrears, GroupLayout.DEFAULT_SIZE, 190,Short.MAX_VALUE))))
						.addContainerGap(36, Short.MAX_VALUE)));
		// Vertically the layout stacks the payable row and the amount row at 25px each, then
		// confirm at 40px and the other two buttons at 35px, with fixed gaps between them.
		contentPanelLayout.setVerticalGroup(
				contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
						.addGap(22, 22, 22)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(lblShouldAmount, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtArrearsAmount, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
						.addGap(29, 29, 29)
						.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(btnAllArrears, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(btnCleanArrears, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(30, Short.MAX_VALUE)));
        return contentPanel;
	}
	
	/**
	 * 加载订单整单优惠对话框
	 * @param orderShuoldAmount 订单应付金额
	 * @param arrearsAmount 欠款金额
	 * @param callback
	 */
	public static void loadDialog(Double orderShuoldAmount,Double arrearsAmount,INumberCallback callback) {
		new OrderDiscountDialog(orderShuoldAmount,arrearsAmount,callback);
	}
	
	class ButtonActionListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e) {
			JButton curBtn = (JButton)e.getSource();
			// The switch keys on the button name set in contentPanel; a name matching no case just
			// reaches dispose.
			switch(curBtn.getName()) {
				case "confirm":
					// An empty field confirms 0. Text that is not a number shows a message, neither
					// the callback nor dispose runs and the dialog stays open.
					double value = 0d;
					if(Utils.isNotEmpty(txtArrearsAmount.getText())) {
						try {
							value = Double.valueOf(txtArrearsAmount.getText());
						} catch (NumberFormatException ex) {
							MessageDialog.show(I18n.t("请输入有效的金额"));
							return;
						}
						// The typed amount is capped at the payable amount. With 80 payable,
						// typing 100 confirms 80, while typing 30 confirms 30.
						if(value > orderShouldAmount) value = orderShouldAmount;
					}
					callback.confirm(value);
					break;
                case "allArrears":
                	// A full waiver sends the whole payable amount, whatever is in the field.
                	callback.confirm(orderShouldAmount);
                	break;
				case "cleanArrears":
					callback.confirm(0d);
					break;
			}
			// Runs after every case; only the early return for unparsable text keeps the dialog
			// open.
			dispose();
		}
		
	}
}
