/*
 * Abstract base for dialogs where a payment code is scanned or typed into a text field and then
 * paid with a button. contentPanel builds the amount label, the code field, an info label and the
 * pay and cancel buttons, and lays them out. It then calls bindListener so a subclass can attach
 * its own actions to these protected fields. Pressing Enter in the code field clicks the pay
 * button, so a scan that ends with Enter starts payment without a mouse click.
 */
package com.nortania.acumen.dialog;

import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JConfirmButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

public abstract class ScanPaymentDialog extends JBaseDialog {

	public static final int NO_ACTION_CODE = -99;
	
	protected JButton btnCancel;
	protected JButton btnPayment;
	/**
	 * Red status line under the code field; its overridden setText wraps the text in html, so
	 * callers pass plain text.
	 */
	protected JLabel lblPayInfo;
	protected JLabel lblPayAmount;
	protected JTextField txtPayCode;

	protected ScanPaymentDialog(String title) {
		super(title ,415,210);
	}
	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		JLabel jLabel1 = new JLabel();
		lblPayAmount = new JLabel();
		lblPayAmount.setFont(new Font("楷体", 0, 16));
		lblPayAmount.setForeground(Color.RED);
		txtPayCode = new JTextField();
		txtPayCode.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				//判断回车键
				if(e.getKeyCode() == KeyEvent.VK_ENTER) {
					btnPayment.doClick();
				}
			}
		});
		txtPayCode = new JTextField();
		// Wrapping in html lets a long message wrap inside the 290-pixel slot instead of being cut
		// off. The tooltip keeps the unwrapped text for hovering.
		lblPayInfo = new JLabel(){
			@Override
			public void setText(String text) {
				super.setText("<html>" + text + "</html>");
				super.setToolTipText(text);
			}	
		};
		btnPayment = new JConfirmButton("支 付");
		btnCancel = new JCancelButton();

		jLabel1.setFont(new Font("楷体", 0, 16));
		jLabel1.setText("付 款 码:");

		lblPayInfo.setFont(new Font("楷体", 0, 14));
		lblPayInfo.setForeground(Color.RED);
		lblPayInfo.setText("请扫描付款码...");

		// doClick runs the payment button's action listeners just as a mouse click would, so the
		// subclass's payment handler serves both the Enter key and the button.
		txtPayCode.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				//判断回车键
				if(e.getKeyCode() == KeyEvent.VK_ENTER) {
					btnPayment.doClick();
				}
			}
		});
		
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING)
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addContainerGap(237, Short.MAX_VALUE)
						.addComponent(btnPayment, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
					.addGroup(Alignment.LEADING, contentPanelLayout.createSequentialGroup()
						.addGap(19, 19, 19)
						.addComponent(jLabel1)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
							.addComponent(lblPayInfo, GroupLayout.DEFAULT_SIZE, 290, 290)
							.addComponent(txtPayCode, GroupLayout.DEFAULT_SIZE, 290, 290)
							.addComponent(lblPayAmount, GroupLayout.DEFAULT_SIZE, 290, 290))))
				.addContainerGap(25, Short.MAX_VALUE))
		);
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addGap(34, 34, 34)
				.addComponent(lblPayAmount, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
				.addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
					.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(txtPayCode, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(lblPayInfo, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
					.addComponent(btnPayment, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
					.addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE))
				.addContainerGap())
		);
		// Must stay after every component is created: subclasses wire listeners to btnPayment,
		// btnCancel and txtPayCode, which would still be null if this ran earlier.
		bindListener();
		
		return contentPanel;
	}

	/**
	 * Left empty, so whatever the base class does to show or hide a mask layer does not happen for
	 * these dialogs.
	 */
	@Override
	protected void setMaskLayerVisible(boolean v) {
	}
	
	/**
	 * 绑定事件
	 */
	protected abstract void bindListener();
}
