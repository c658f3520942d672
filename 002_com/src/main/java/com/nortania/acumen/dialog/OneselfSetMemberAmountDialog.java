/*
 * Shows a dialog where the user splits an amount due between a member's recharge balance and gift
 * balance. loadDialog stores the member name, both balances, the amount due and a callback in
 * static fields, then constructs the dialog, whose contentPanel reads those fields to fill its
 * labels. Typing in the recharge field recomputes the gift deduction shown beside it, capped at
 * the gift balance. Confirm accepts the split only when both deductions add up to the amount due,
 * then passes them to the callback and disposes the dialog.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.event.DocumentListener;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;

public class OneselfSetMemberAmountDialog extends JBaseDialog2 {
	private static final long serialVersionUID = 1L;
	
	private JPanel jPanel1;
	/**
	 * Despite its prefix this is a label, so the gift deduction is display-only and is written by
	 * the recharge listener, not typed by the user.
	 */
	private JLabel jtfGiveBalance;
	private JTextField jtfRechargeBalance;
	
	/**
	 * These inputs are static, so they are shared by every instance and each loadDialog call
	 * overwrites them before the new dialog reads them.
	 */
	private static ICallback<JSONObject> callback;
	private static String memberName;
	/** 充值余额 **/
	private static BigDecimal rechargeBalance;
	/** 赠送余额 **/
	private static BigDecimal giveBalance;
	/** 支付金额 **/
	private static BigDecimal shouldMoney;
	
	DocumentListener rechargeChangeListener;
	
	DocumentListener giveChangeListener;

	/**
	 * The static fields must be assigned before the constructor runs, because contentPanel reads
	 * memberName, the balances and shouldMoney while building the labels and listeners.
	 */
	public static void loadDialog(ICallback<JSONObject> callback, String memberName, BigDecimal rechargeBalance, BigDecimal giveBalance, BigDecimal shouldMoney) {
		OneselfSetMemberAmountDialog.callback = callback;
		OneselfSetMemberAmountDialog.memberName = memberName;
		OneselfSetMemberAmountDialog.rechargeBalance = rechargeBalance;
		OneselfSetMemberAmountDialog.giveBalance = giveBalance;
		OneselfSetMemberAmountDialog.shouldMoney = shouldMoney;
		new OneselfSetMemberAmountDialog();
	}
	
	protected OneselfSetMemberAmountDialog() {
		super(I18n.t("设置会员扣款金额"));
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		rechargeChangeListener = new RechargeChangeDocumentListener();
		giveChangeListener = new GiveChangeDocumentListener();
		
		jPanel1 = new JPanel();
		JLabel jlbShouldAmount = new JLabel();
		JLabel jlbGiveBalance = new JLabel();
		JLabel jlbMemberName = new JLabel();
		JLabel jlbRechargeDeduct = new JLabel();
		JLabel txtShouldAmount = new JLabel();
		JLabel txtGiveBalance = new JLabel();
		JLabel txtMemberName = new JLabel();
		JLabel jlbGiveDeduct = new JLabel();
		JLabel jlbRechargeBalance = new JLabel();
		JLabel txtRechargeBalance = new JLabel();
		jtfRechargeBalance = new JTextField();
		jtfGiveBalance = new JLabel();

		jlbShouldAmount.setFont(FontConfig.baseFont_18);
		jlbShouldAmount.setText(I18n.t("应收金额："));

		jlbGiveBalance.setFont(FontConfig.baseFont_18);
		jlbGiveBalance.setText(I18n.t("赠送余额："));

		jlbMemberName.setFont(FontConfig.baseFont_18);
		jlbMemberName.setText(I18n.t("会员名称："));

		jlbRechargeDeduct.setFont(FontConfig.baseFont_18);
		jlbRechargeDeduct.setText(I18n.t("充值扣款："));

		txtShouldAmount.setFont(FontConfig.baseFont_22);
		txtShouldAmount.setForeground(App.Swing.COMMON_ORANGE);

		txtGiveBalance.setFont(FontConfig.baseFont_18);

		txtMemberName.setFont(FontConfig.baseFont_18);

		jlbGiveDeduct.setFont(FontConfig.baseFont_18);
		jlbGiveDeduct.setText(I18n.t("赠送扣款："));

		jtfRechargeBalance.setFont(FontConfig.baseFont_18);

		jtfGiveBalance.setFont(FontConfig.baseFont_18);

		jlbRechargeBalance.setFont(FontConfig.baseFont_18);
		jlbRechargeBalance.setText(I18n.t("充值余额："));

		txtRechargeBalance.setFont(FontConfig.baseFont_18);

		txtMemberName.setText(memberName);
		txtGiveBalance.setText(Utils.toString(giveBalance));
		txtRechargeBalance.setText(Utils.toString(rechargeBalance));
		txtShouldAmount.setText(Utils.toString(shouldMoney));
		
		jtfRechargeBalance.setFont(FontConfig.baseFont_22);
		jtfGiveBalance.setFont(FontConfig.baseFont_22);
		
		jtfRechargeBalance.getDocument().addDocumentListener(rechargeChangeListener);
		jtfRechargeBalance.setForeground(App.Swing.COMMON_ORANGE);
		NumberSmallDialog.bindListenerForSelectAll(jtfRechargeBalance, true);
		
		jtfGiveBalance.setText("--");
		jtfGiveBalance.setForeground(App.Swing.COMMON_ORANGE);
		
		// Both deduction values are read as raw strings, and those same strings go into the JSON
		// passed to the callback rather than parsed numbers.
		btnConfirm.addActionListener(e -> {
			String giveBalance = jtfGiveBalance.getText();
			String rechargeBalance = jtfRechargeBalance.getText();
			if(Utils.isEmpty(rechargeBalance)) {
				MessageDialog.show(I18n.t("充值扣款不能为空！"));
				return ;
			}
			if(Utils.isEmpty(giveBalance)) {
				MessageDialog.show(I18n.t("赠送扣款不能为空！"));
				return ;
			}
			// compareTo rather than equals is used so scale is ignored: a sum of 100.0 matches an
			// amount due of 100.
			if(Utils.parseBigDecimal(rechargeBalance).add(Utils.parseBigDecimal(giveBalance)).compareTo(shouldMoney) == 0) {
				JSONObject value = new JSONObject();
				value.put("rechargeBalance", rechargeBalance);
				value.put("giveBalance", giveBalance);
				// The callback fires before dispose, so the dialog is still open while the caller
				// handles the values.
				callback.confirm(value);
				dispose();
			} else {
				MessageDialog.show(I18n.t("请重新输入充值扣款！充值扣款 + 赠送扣款 ≠ 应收"));
			}
			
		});
		
		// Three rows: member name beside amount due, recharge balance beside gift balance, then
		// the recharge field beside the gift deduction label; both inputs are fixed at 120 by 35.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout
								.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(jPanel1Layout.createSequentialGroup().addComponent(jlbRechargeDeduct)
										.addGap(18, 18, 18).addComponent(jtfRechargeBalance, GroupLayout.PREFERRED_SIZE,
												120, GroupLayout.PREFERRED_SIZE)
										.addGap(39, 39, 39).addComponent(jlbGiveDeduct).addGap(0, 0, Short.MAX_VALUE))
								.addGroup(jPanel1Layout.createSequentialGroup()
										.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(jlbMemberName).addComponent(jlbRechargeBalance))
										.addGap(18, 18, 18)
										.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(jPanel1Layout.createSequentialGroup()
														.addComponent(txtRechargeBalance)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(jlbGiveBalance))
												.addGroup(jPanel1Layout.createSequentialGroup()
														.addComponent(txtMemberName)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(jlbShouldAmount)))))
										.addGap(18, 18, 18)
										.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(txtGiveBalance)
												.addComponent(jtfGiveBalance, GroupLayout.PREFERRED_SIZE, 120,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(txtShouldAmount))
										.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jlbShouldAmount).addComponent(txtShouldAmount).addComponent(jlbMemberName)
								.addComponent(txtMemberName))
						.addGap(18, 18, 18)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jlbGiveBalance).addComponent(txtGiveBalance).addComponent(jlbRechargeBalance)
								.addComponent(txtRechargeBalance))
						.addGap(18, 18, 18)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jlbRechargeDeduct).addComponent(jlbGiveDeduct)
								.addComponent(jtfRechargeBalance, GroupLayout.PREFERRED_SIZE, 35,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(jtfGiveBalance, GroupLayout.PREFERRED_SIZE, 35,
										GroupLayout.PREFERRED_SIZE))
						.addContainerGap(30, Short.MAX_VALUE)));
		return jPanel1;
	}
	
	/**
	 * Listener attached to the recharge field's document; it derives the gift deduction from
	 * whatever recharge amount is currently typed.
	 */
	class RechargeChangeDocumentListener extends DocumentListener {

		@Override
		public void changeValue(DocumentEvent e) {
			BigDecimal rechargeAmount = Utils.parseBigDecimal(jtfRechargeBalance.getText()); 
			// The typed amount is accepted only if it is not negative and does not exceed either
			// the amount due or the member's recharge balance; otherwise a message is shown and
			// the gift label keeps its previous text.
			if(rechargeAmount.signum() >= 0 && shouldMoney.compareTo(rechargeAmount) >= 0 && rechargeBalance.compareTo(rechargeAmount) >= 0) {
				// The gift share is the remainder of the amount due. Example: due 100, gift
				// balance 30; typing 80 leaves 20, which fits, so the label shows 20; typing 60
				// leaves 40, which exceeds 30, so the label shows only 30 and Confirm will then
				// reject the split because 60 + 30 is not 100.
				BigDecimal giveAmount = shouldMoney.subtract(rechargeAmount);
				if(giveBalance.compareTo(giveAmount) < 0) {
					jtfGiveBalance.setText(giveBalance.toString());
				} else {
					jtfGiveBalance.setText(giveAmount.toString());
				}
			} else {
				MessageDialog.show(I18n.t("充值扣除金额不能大于支付金额或者充值余额！"));
			}
		}
	}
	
	/**
	 * Mirror of the recharge listener: it derives the recharge deduction from the gift deduction
	 * text.
	 */
	class GiveChangeDocumentListener extends DocumentListener {

		@Override
		public void changeValue(DocumentEvent e) {
			BigDecimal giveAmount = Utils.parseBigDecimal(jtfGiveBalance.getText());
			// When the gift amount is below the amount due, recharge covers the rest, e.g. due 100
			// and gift 30 gives recharge 70.
			if(shouldMoney.compareTo(giveAmount) > 0) {
				jtfRechargeBalance.setText(shouldMoney.subtract(giveAmount).toString());
			} else {
				// A gift amount equal to or above the amount due is clamped to the amount due, and
				// the recharge deduction becomes 0, e.g. due 100 and gift 120 shows gift 100 and
				// recharge 0.
				jtfGiveBalance.setText(shouldMoney.toString());
				jtfRechargeBalance.setText("0");
			}
		}
		
		
	}
	

}
