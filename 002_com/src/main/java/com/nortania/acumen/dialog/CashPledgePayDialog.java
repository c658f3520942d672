/*
 * Takes a deposit payment for an order through a PaymentMethodPanel, saves it as a payment record
 * and prints a receipt. loadDialog copies its arguments into static fields, resets recordId to 0,
 * constructs the dialog and returns recordId. contentPanel shows the amount and the payment panel
 * and wires the buttons. Confirm charges the amount, fills in source and remarks, inserts the
 * record, queues the receipt print and disposes; cancel only disposes.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.base.panel.PaymentMethodPanel;
import com.nortania.swing.JBaseDialog2;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * 押金支付
 */
public class CashPledgePayDialog extends JBaseDialog2 {

	private PaymentMethodPanel payPanel;
	private static boolean isSuccess;
	/**
	 * Static state shared with the confirm handler; the values set by the most recent loadDialog
	 * call are the ones used.
	 */
	private static int recordId;
	private static int sourceId;
	private static String remarks;
	private static BigDecimal amount;
	private static Integer tableId;
	private static Integer sourceType;
	private static String orderCode;


	public static int loadDialog(Integer sourceType, String orderCode, Integer tableId, BigDecimal cashPledge,
			String remarks, int sourceId) {
		// Reset first so that a cancelled payment, whose handler only disposes, reports 0 instead
		// of an id left over from an earlier call.
		recordId = 0;
		CashPledgePayDialog.sourceType = sourceType;
		CashPledgePayDialog.orderCode = orderCode;
		CashPledgePayDialog.remarks = remarks;
		CashPledgePayDialog.amount = cashPledge;
		CashPledgePayDialog.tableId = tableId;
		CashPledgePayDialog.sourceId = sourceId;
		new CashPledgePayDialog();
		// Returns recordId as it stands once the constructor returns: 0 from the reset, or the id
		// the confirm handler stored.
		return recordId;
	}

	protected CashPledgePayDialog() {
		super(I18n.t("押金支付"));
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		JLabel lblCashPledge = new JLabel();
		JLabel lblAmount = new JLabel();
		JLabel lblPayment = new JLabel();
		payPanel = new PaymentMethodPanel();
		payPanel.setForeground(new Color(204, 255, 204));
		// 订单押金
		lblCashPledge.setFont(FontConfig.baseFont);
		lblCashPledge.setText(I18n.t("订单押金："));
		// 金额
		lblAmount.setFont(FontConfig.yaheiBoldFont_30);
		// stripTrailingZeros plus toPlainString drops redundant decimals without scientific
		// notation: 50.00 shows as 50 and 12.50 as 12.5.
		lblAmount.setText(amount.stripTrailingZeros().toPlainString());
		lblAmount.setForeground(Color.RED);
		// 支付方式
		lblPayment.setFont(FontConfig.baseFont);
		lblPayment.setText(I18n.t("支付方式："));
		// 确认
		btnConfirm.addActionListener(e -> {
			// Charges the full deposit amount with the method chosen in the payment panel.
			BaseDto payResult = payPanel.callPayment(amount);
			// A no-action result returns silently and an error shows its message; in both cases no
			// record is saved and the dialog stays open.
			if (Common.isNoAction(payResult)) {
				return;
			}
			if (payResult.isError()) {
				MessageDialog.show(payResult.getMsgString());
				return;
			}
			PaymentRecordEntity paymentRecord = payResult.getObject(PaymentRecordEntity.class);
			paymentRecord.setSourceType(sourceType);
			// sourceId is set only when positive, so 0 or less leaves the record's source id as
			// the payment result gave it.
			if (sourceId > 0) {
				paymentRecord.setSourceId(sourceId);
			}
			// Every deposit record from this dialog is saved with status 10.
			paymentRecord.setStatus(10);
			paymentRecord.setRemarks(remarks);
			GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
			// The id read back after insertSelective is the value loadDialog returns.
			recordId = paymentRecord.getRecordId();
			// invokeLater runs the table lookup and receipt printing after the current event, so
			// dispose happens first; the receipt uses the amount and method from the saved record.
			SwingUtilities.invokeLater(() -> {
				ShopTableEntity tableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(tableId);
				Printer.cashPledgePayPrint(orderCode, tableEntity.getTitle(), paymentRecord.getPaymentAmount(),
						paymentRecord.getPaymentMethod(), paymentRecord.getRemarks(),null);
			});
			dispose();
		});
		// 取消
		btnCancel.addActionListener(e -> dispose());

		// GroupLayout
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// The payment panel is fixed at 400px wide, and 115px high in the vertical group, while
		// the labels take their preferred sizes.
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						contentPanelLayout.createSequentialGroup().addGap(40, 40, 40)
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGap(20, 20, 20)
												.addGroup(contentPanelLayout.createSequentialGroup()
														.addComponent(lblCashPledge, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(lblAmount, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addGroup(contentPanelLayout.createSequentialGroup()
														.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
																.addComponent(lblPayment, GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE))
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
																.addComponent(payPanel, GroupLayout.PREFERRED_SIZE, 400,
																		400))))
										.addGap(11, 11, 11))
								.addContainerGap(30, Short.MAX_VALUE)));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap(20, Short.MAX_VALUE)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(lblCashPledge, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblAmount, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(lblPayment, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(payPanel, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)));

		return contentPanel;
	}

}
