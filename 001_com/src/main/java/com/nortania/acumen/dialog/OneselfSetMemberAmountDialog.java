/*
 * Lets the cashier split a member's amount due between the member's recharge balance and gift
 * balance. loadDialog stores the callback, member name, both balances and the amount due in static
 * fields, then constructs the dialog. contentPanel and the listener read those static fields. Each
 * edit of the recharge field computes the gift part as the remainder, capped at the gift balance,
 * and shows it in a label. Confirm accepts only when the two parts add up exactly to the amount
 * due, passes both strings to the callback and closes the dialog.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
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

/**
 * 会员充值抵扣设置
 *
 */
public class OneselfSetMemberAmountDialog extends JBaseDialog2 {

	private static final long serialVersionUID = 1L;

	private javax.swing.JPanel jPanel1;
	/**
	 * This is a label, not a text field, so the user cannot type the gift deduction; only the
	 * recharge listener writes it.
	 */
	private javax.swing.JLabel jtfGiveBalance;
	private javax.swing.JTextField jtfRechargeBalance;

	
	/**
	 * These are static, so all instances share them and each loadDialog call overwrites the values
	 * from any earlier call. contentPanel and the listeners read them, so they must be assigned
	 * before the dialog is built.
	 */
	private static ICallback<JSONObject> callback;
	private static String memberName;
	private static BigDecimal rechargeBalance;
	private static BigDecimal  giveBalance;
	private static BigDecimal shouldMoney;

	/**
	 * Assigns every static before constructing the dialog. The instance is not kept, so the
	 * entered amounts reach the caller only through callback.confirm.
	 */
	public static void loadDialog(ICallback<JSONObject>callback,String memberName,BigDecimal rechargeBalance,BigDecimal  giveBalance,BigDecimal shouldMoney) {
		OneselfSetMemberAmountDialog.callback = callback;
		OneselfSetMemberAmountDialog.memberName = memberName;
		OneselfSetMemberAmountDialog.rechargeBalance = rechargeBalance;
		OneselfSetMemberAmountDialog.giveBalance = giveBalance;
		OneselfSetMemberAmountDialog.shouldMoney = shouldMoney;
		new OneselfSetMemberAmountDialog();
	}
	
	protected OneselfSetMemberAmountDialog() {
		super("设置会员扣款金额");
		initComponents();
	}

	DocumentListener rechargeChangeListener;
	DocumentListener giveChangeListener;
	@Override
	protected Component contentPanel() {
		rechargeChangeListener=new RechargeChangeDocumentListener();
		giveChangeListener=new GiveChangeDocumentListener();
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

		jlbShouldAmount.setFont(new java.awt.Font("宋体", java.awt.Font.PLAIN, 18)); // NOI18N
		jlbShouldAmount.setText("应收金额：");

		jlbGiveBalance.setFont(new java.awt.Font("宋体", java.awt.Font.PLAIN, 18)); // NOI18N
		jlbGiveBalance.setText("赠送余额：");

		jlbMemberName.setFont(new java.awt.Font("宋体", java.awt.Font.PLAIN, 18)); // NOI18N
		jlbMemberName.setText("会员名称：");

		jlbRechargeDeduct.setFont(new java.awt.Font("宋体", java.awt.Font.PLAIN, 18)); // NOI18N
		jlbRechargeDeduct.setText("充值扣款：");

		txtShouldAmount.setFont(new java.awt.Font("宋体", java.awt.Font.PLAIN, 22));
		txtShouldAmount.setForeground(App.Swing.COMMON_ORANGE);

		txtGiveBalance.setFont(new java.awt.Font("宋体", java.awt.Font.PLAIN, 18));

		txtMemberName.setFont(new java.awt.Font("宋体", java.awt.Font.PLAIN, 18));

		jlbGiveDeduct.setFont(new java.awt.Font("宋体", java.awt.Font.PLAIN, 18)); // NOI18N
		jlbGiveDeduct.setText("赠送扣款：");

		jtfRechargeBalance.setFont(new java.awt.Font("宋体", java.awt.Font.PLAIN, 18)); // NOI18N

		jtfGiveBalance.setFont(new java.awt.Font("宋体", java.awt.Font.PLAIN, 18)); // NOI18N
		
		jlbRechargeBalance.setFont(new java.awt.Font("宋体", java.awt.Font.PLAIN, 18)); // NOI18N
		jlbRechargeBalance.setText("充值余额：");
		
		txtRechargeBalance.setFont(new java.awt.Font("宋体", java.awt.Font.PLAIN, 18)); // NOI18N
		
		// These labels show the values passed to loadDialog, formatted by Utils.toString. No shown
		// code changes them while the dialog is open.
		txtMemberName.setText(OneselfSetMemberAmountDialog.memberName);
		txtGiveBalance.setText(Utils.toString(OneselfSetMemberAmountDialog.giveBalance));
		txtRechargeBalance.setText(Utils.toString(OneselfSetMemberAmountDialog.rechargeBalance));
		txtShouldAmount.setText(Utils.toString(OneselfSetMemberAmountDialog.shouldMoney));
		
		jtfRechargeBalance.setFont(new java.awt.Font("宋体", java.awt.Font.PLAIN, 22));
		jtfGiveBalance.setFont(new java.awt.Font("宋体", java.awt.Font.PLAIN, 22)); 
		// Every change to the recharge text runs RechargeChangeDocumentListener, which rewrites
		// the gift label.
		jtfRechargeBalance.getDocument().addDocumentListener(rechargeChangeListener);
	
		jtfRechargeBalance.setForeground(App.Swing.COMMON_ORANGE);
		NumberSmallDialog.bindListenerForSelectAll(jtfRechargeBalance, true);
		
		// A placeholder that stays until a valid recharge edit replaces it.
		jtfGiveBalance.setText("--");
		jtfGiveBalance.setForeground(App.Swing.COMMON_ORANGE);
		// Checks the two texts in order and stops at the first empty one, before comparing the sum
		// with the amount due.
		btnConfirm.addActionListener((e) -> {
			String giveBalance = jtfGiveBalance.getText();
			String rechargeBalance = jtfRechargeBalance.getText();
			if(Utils.isEmpty(rechargeBalance)) {
				MessageDialog.show("充值扣款不能为空！");
				return;
			}
			if(Utils.isEmpty(giveBalance)) {
				MessageDialog.show("赠送扣款不能为空！");
				return;
			}
			// compareTo ignores scale, so "30.00" plus "70" matches an amount due of 100. Example:
			// due 100, recharge 30, gift balance 50. The listener caps the gift at 50, 30 + 50 =
			// 80 ≠ 100, so the message below asks for a new recharge amount. With a gift balance
			// of 80 the label shows 70 and the sum matches.
			if (Utils.parseBigDecimal(rechargeBalance).add(Utils.parseBigDecimal(giveBalance)).compareTo(shouldMoney)==0) {
				JSONObject value=new JSONObject();
				// The raw texts are sent, not parsed BigDecimals, so the callback gets the strings
				// exactly as they are displayed.
				value.put("rechargeBalance", rechargeBalance);
				value.put("giveBalance", giveBalance);
				callback.confirm(value);
				dispose();
			}else {
				MessageDialog.show("请重新输入充值扣款！充值扣款 + 赠送扣款 ≠ 应收");
			}
		});

		// Lays out three rows: member name with amount due, recharge balance with gift balance,
		// then the recharge input with the computed gift label. The right-hand parallel group
		// lines up txtGiveBalance, the gift label and txtShouldAmount in one column.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(jPanel1Layout.createSequentialGroup()
										.addComponent(jlbRechargeDeduct)
										.addGap(18, 18, 18)
										.addComponent(jtfRechargeBalance,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
										.addGap(39, 39, 39)
										.addComponent(jlbGiveDeduct)
										.addGap(0, 0, Short.MAX_VALUE))
										.addGroup(jPanel1Layout.createSequentialGroup()
									.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(jlbMemberName)
										.addComponent(jlbRechargeBalance))									
									.addGap(18, 18, 18)	
									.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
											.addGroup(jPanel1Layout.createSequentialGroup()
													.addComponent(txtRechargeBalance)									
													.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
													.addComponent(jlbGiveBalance))
											.addGroup(jPanel1Layout.createSequentialGroup()
										.addComponent(txtMemberName)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(jlbShouldAmount))))						
								)
								.addGap(18, 18, 18)
								.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(txtGiveBalance)
									.addComponent(jtfGiveBalance, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
									.addComponent(txtShouldAmount))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						);
		// BASELINE groups keep each row's labels and values aligned on one text line, and both
		// deduction controls are fixed at 35 pixels tall.
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								jPanel1Layout
								.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jlbShouldAmount)
								.addComponent(txtShouldAmount)
								.addComponent(jlbMemberName)
								.addComponent(txtMemberName))
								.addGap(18, 18, 18)
								.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(jlbGiveBalance)
										.addComponent(txtGiveBalance)
										.addComponent(jlbRechargeBalance)
										.addComponent(txtRechargeBalance))
								.addGap(18, 18, 18)
								.addGroup(jPanel1Layout
										.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(jlbRechargeDeduct)									
										.addComponent(jlbGiveDeduct)
										.addComponent(jtfRechargeBalance,GroupLayout.PREFERRED_SIZE,35,GroupLayout.PREFERRED_SIZE)
										.addComponent(jtfGiveBalance ,GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
								.addContainerGap(30, Short.MAX_VALUE))		
						);
		return jPanel1;
	}

	/**
	 * Runs on each document change of the recharge field and recomputes the gift deduction from
	 * the current text.
	 */
	class RechargeChangeDocumentListener extends DocumentListener {
		@Override
		public void changeValue(DocumentEvent e) {
			BigDecimal rechargeAmount=Utils.parseBigDecimal(jtfRechargeBalance.getText());
			// Accepts the amount only if it is non-negative and no larger than either the amount
			// due or the recharge balance. Otherwise the gift label keeps its previous text.
			if (rechargeAmount.signum()>=0&&shouldMoney.compareTo(rechargeAmount)>=0
					&&rechargeBalance.compareTo(rechargeAmount)>=0) {
				// The gift part is whatever remains of the amount due, but never more than the
				// gift balance. Example: due 100, recharge 40, gift balance 50 gives a remainder
				// of 60, which exceeds 50, so 50 is shown.
				BigDecimal giveAmount=shouldMoney.subtract(rechargeAmount);
				if(giveBalance.compareTo(giveAmount)<0) {
					jtfGiveBalance.setText(giveBalance.toString());
				}else {
					jtfGiveBalance.setText(giveAmount.toString());
				}
			}else {
				// The message appears on every change that fails the check, including each
				// keystroke while an out-of-range value is being typed.
				MessageDialog.show("充值扣除金额不能大于支付金额或者充值余额！");
			}	
		}	
	}
	
	class GiveChangeDocumentListener extends DocumentListener {
		@Override
		public void changeValue(DocumentEvent e) {
			BigDecimal giveAmount=Utils.parseBigDecimal(jtfGiveBalance.getText());
			if (shouldMoney.compareTo(giveAmount)>0) {
				jtfRechargeBalance.setText(shouldMoney.subtract(giveAmount).toString());
			}else {
				jtfGiveBalance.setText(shouldMoney.toString());
				jtfRechargeBalance.setText("0");
			}
			
		}
	
	}
}
