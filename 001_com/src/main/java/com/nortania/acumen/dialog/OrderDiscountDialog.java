/*
 * Shows a modal, undecorated dialog with an order's payable amount and a field for the waived
 * amount, then hands one chosen number to the INumberCallback and closes. The constructor stores
 * the three arguments before initComponents, because contentPanel reads both amounts: one fills
 * the payable label, and the other prefills the field when it is above zero. All three buttons
 * share one ButtonActionListener, which picks the action by the button's name. Because the dialog
 * is modal and setVisible(true) is the constructor's last call, creating it, directly or through
 * loadDialog, blocks the caller until dispose runs.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.INumberCallback;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.TitlePanel;
import com.nortania.swing.JConfirmButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Each instance is used once: the constructor builds and shows it, and a press that passes the
 * input check calls the callback and then closes it.
 */
public class OrderDiscountDialog extends JDialog {

	/**
	 * Payable amount: shown in the dialog, used as the upper limit for a typed value, and sent
	 * as-is by the full-waive button.
	 */
	Double orderShouldAmount;
	/**
	 * Waived amount already on the order, used only to prefill the text field, and only when it is
	 * greater than zero.
	 */
	Double arrearsAmount;
	/**
	 * Called with the chosen amount from the button handler, just before the dialog is disposed.
	 */
	INumberCallback callback;
	/**
	 * Single listener shared by all three buttons, created in contentPanel before any button
	 * registers it.
	 */
	ActionListener btnAction;
	private JButton btnAllArrears;
	private JButton btnCleanArrears;
	private JButton btnConfirm;
	private JLabel lblShouldAmount;
	private JTextField txtArrearsAmount;
	
	public OrderDiscountDialog(Double orderShouldAmount, Double arrearsAmount, INumberCallback callback) {
		this.orderShouldAmount = orderShouldAmount;
		this.arrearsAmount = arrearsAmount;
		this.callback = callback;
		this.setUndecorated(true);
		this.setModal(true);
		this.setLayout(new BorderLayout());
		this.setSize(260, 325);
		this.setLocation(MainFrame.getCenterPoint(this));
		((JPanel)this.getContentPane()).setBorder(App.Swing.BUTTON_BORDER);
		// Components must exist before setVisible below, since that modal call does not return
		// until the dialog closes.
		this.initComponents();
		// Modal show: the constructor returns only after dispose runs in ButtonActionListener.
		this.setVisible(true);
	}

	private void initComponents() {
		this.add(TitlePanel.load("订单免单", this), BorderLayout.NORTH);
		this.add(this.contentPanel(), BorderLayout.CENTER);
	}
	
    private Component contentPanel() {
    	btnAction = new ButtonActionListener();
        JPanel contentPanel = new JPanel();
        contentPanel.setBackground(new Color(245, 245, 245));
        JLabel lblShouldAmountTitle = new JLabel();
        lblShouldAmount = new JLabel();
        JLabel lblArrearsAmountTitle = new JLabel();
        txtArrearsAmount = new JTextField();
        btnConfirm = new JConfirmButton();
        btnAllArrears = new JButton();
        btnCleanArrears = new JButton();

        //---- lblShouldAmountTitle ----
        lblShouldAmountTitle.setText("\u8ba2\u5355\u5e94\u4ed8\u91d1\u989d\uff1a");

        //---- lblShouldAmount ----
        lblShouldAmount.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 16));
        lblShouldAmount.setText(Utils.toString(orderShouldAmount));

        //---- lblArrearsAmountTitle ----
        lblArrearsAmountTitle.setText("\u514d\u5355\u91d1\u989d\uff1a");

        //---- btnConfirm ----
        btnConfirm.setName("confirm");
        btnConfirm.addActionListener(btnAction);

        //---- btnAllArrears ----
        btnAllArrears.setFont(new Font("Microsoft YaHei", Font.PLAIN, 14));
        btnAllArrears.setText("\u5168 \u989d \u514d \u5355");
        btnAllArrears.setName("allArrears");
        btnAllArrears.setBorderPainted(false);
        btnAllArrears.setFocusPainted(false);
        // Clicking these buttons does not take keyboard focus away from the text field.
        btnAllArrears.setFocusable(false);
        btnAllArrears.addActionListener(btnAction);

        //---- btnCleanArrears ----
        btnCleanArrears.setFont(new Font("Microsoft YaHei", Font.PLAIN, 14));
        btnCleanArrears.setText("\u6e05 \u9664 \u514d \u5355");
        btnCleanArrears.setName("cleanArrears");
        btnCleanArrears.setBorderPainted(false);
        btnCleanArrears.setFocusPainted(false);
        btnCleanArrears.setFocusable(false);
        btnCleanArrears.addActionListener(btnAction);
        
        //---- set Init Value ----
        if(arrearsAmount > 0)
        	txtArrearsAmount.setText(Utils.toString(arrearsAmount));

        // Horizontally, the two label rows start 18 px from the left edge and the three buttons
        // start 36 px in, stretched to a common width. Vertically, the stack runs payable row,
        // input row, the 40 px confirm button, then the two 35 px buttons with 18 px gaps.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup()
                .addGroup(contentPanelLayout.createSequentialGroup()
                    .addGroup(contentPanelLayout.createParallelGroup()
                        .addGroup(contentPanelLayout.createSequentialGroup()
                            .addGap(18, 18, 18)
                            .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addGroup(contentPanelLayout.createSequentialGroup()
                                    .addComponent(lblArrearsAmountTitle, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(txtArrearsAmount))
                                .addGroup(contentPanelLayout.createSequentialGroup()
                                    .addComponent(lblShouldAmountTitle, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(lblShouldAmount, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))))
                        .addGroup(contentPanelLayout.createSequentialGroup()
                            .addGap(36, 36, 36)
                            .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(btnAllArrears, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(btnCleanArrears, GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE))))
                    .addContainerGap(36, Short.MAX_VALUE))
        );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup()
                .addGroup(contentPanelLayout.createSequentialGroup()
                    .addGap(22, 22, 22)
                    .addGroup(contentPanelLayout.createParallelGroup()
                        .addComponent(lblShouldAmount, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblShouldAmountTitle, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                    .addGap(18, 18, 18)
                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(lblArrearsAmountTitle, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtArrearsAmount, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                    .addGap(29, 29, 29)
                    .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(btnAllArrears, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(btnCleanArrears, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(30, Short.MAX_VALUE))
        );
        
        return contentPanel;
    }

	class ButtonActionListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e) {
			// The cast holds because only the three JButtons above register this listener.
			JButton curBtn = (JButton) e.getSource();
			// Dispatches on the component name set in contentPanel. A name matching no case skips
			// the callback but still reaches dispose.
			switch (curBtn.getName()) {
				case "confirm":
					// An empty field confirms zero.
					double value = 0;
					if(Utils.isNotEmpty(txtArrearsAmount.getText())) {
						// For non-numeric text a message is shown, neither the callback nor
						// dispose runs for that press and the dialog stays open.
						try {
							value = Double.valueOf(txtArrearsAmount.getText());
						} catch (NumberFormatException ex) {
							MessageDialog.show("请输入有效的金额");
							return;
						}
						// Only an upper bound is applied: with a payable amount of 50, typing 80
						// sends 50, while typing 30 sends 30.
						if(value > orderShouldAmount)
							value = orderShouldAmount;
					}
					callback.confirm(value);
					break;
				case "allArrears":
					// Waives the whole payable amount without reading the text field.
					callback.confirm(orderShouldAmount);
					break;
				case "cleanArrears":
					// Sends zero, also without reading the text field.
					callback.confirm((double)0);
					break;
			}
			// Reached after every case except the early return for non-numeric input. The callback
			// has already run while the dialog was still showing.
			dispose();
		}
	}
	
	/**
	 * Returns only after the modal dialog has closed, by which time the callback has been called
	 * with the chosen value.
	 */
	public static void loadDialog(Double orderShuoldAmount, Double arrearsAmount, INumberCallback callback) {
		new OrderDiscountDialog(orderShuoldAmount, arrearsAmount, callback);
	}

	
}
