/*
 * Lets an operator pay off part or all of a company's unpaid credit balance. loadDialog puts the
 * company in the static companyInfo field and opens the dialog only when the unpaid amount is
 * above zero. contentPanel builds the form from that field and wires the confirm button. On
 * confirm the amount is checked against the unpaid total and charged through PaymentMethodPanel.
 * The repayment is then sent to CompanyInfoSychronized and saved as a local payment record. If the
 * print toggle is on a receipt is printed, and finally the company panel is reloaded.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.CompanyInfoSychronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.CompanyInfoEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.CompanyInfoPanel;
import com.nortania.base.panel.PaymentMethodPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.MoneyDocumentFilter;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

public class ArrearsPaymentDialog extends JBaseDialog2 {

	/**
	 * Set by loadDialog before the dialog is constructed. It is read both while the form is built
	 * and again inside the confirm handler at click time, so each click acts on whichever company
	 * was loaded last.
	 */
	static CompanyInfoEntity companyInfo;

	private JLabel lblArrearsTotalAmount;
	private JLabel lblCompanyName;
	private JTextField txtPaymentAmount;
	private JLabel lblSurplusArrearsAmount;
	private PaymentMethodPanel payPanel;
	private JToggleButton toggleBtnPrint;

	/**
	 * Private, so dialogs are only created through loadDialog, after companyInfo has been set and
	 * the unpaid amount checked.
	 */
	private ArrearsPaymentDialog() {
		super(I18n.t("挂账还款"));
		initComponents();
	}

	@Override
	protected Component contentPanel() {

		JPanel contentPanel = new JPanel();
		JLabel lblCompanyNameLabel = new JLabel();
		lblCompanyName = new JLabel();
		JLabel lblArrearsTotalLabel = new JLabel();
		lblArrearsTotalAmount = new JLabel();
		JLabel lblSurplusLabel = new JLabel();
		lblSurplusArrearsAmount = new JLabel();
		JLabel lblPaymentAmountLabel = new JLabel();
		txtPaymentAmount = new JTextField();
		JLabel lblPayMethodLabel = new JLabel();

		JLabel lblPrint = new JLabel();
		toggleBtnPrint = new JToggleButton();

		lblCompanyNameLabel.setFont(FontConfig.baseFont_14);
		lblCompanyNameLabel.setText(I18n.t("单位名称:"));

		lblPrint.setFont(FontConfig.baseFont_14);
		lblPrint.setText(I18n.t("打印:"));

		// The print toggle starts switched on, so a receipt is printed unless the operator turns
		// it off.
		toggleBtnPrint.setStatus(true);

		lblCompanyName.setFont(FontConfig.baseFont_14);
		// Reads companyInfo directly, so building this panel with the field still null would throw
		// here.
		lblCompanyName.setText(companyInfo.getCompanyName());

		lblArrearsTotalLabel.setFont(FontConfig.baseFont_14);
		lblArrearsTotalLabel.setText(I18n.t("挂单总额:"));

		lblArrearsTotalAmount.setFont(FontConfig.baseFont_14);
		lblArrearsTotalAmount.setText(Utils.toString(companyInfo.getArrearsTotalAmount()));

		lblSurplusLabel.setFont(FontConfig.baseFont_14);
		lblSurplusLabel.setText(I18n.t("未付款总额:"));

		lblSurplusArrearsAmount.setFont(FontConfig.baseFont_14);
		lblSurplusArrearsAmount.setText(Utils.toString(companyInfo.getSurplusPaymentAmount()));

		lblPaymentAmountLabel.setFont(FontConfig.baseFont_14);
		lblPaymentAmountLabel.setText(I18n.t("付款金额:"));

		lblPayMethodLabel.setFont(FontConfig.baseFont_14);
		lblPayMethodLabel.setText(I18n.t("支付方式:"));

		// txt输入金额过滤
		MoneyDocumentFilter.setDocumentFilter(txtPaymentAmount);

		payPanel = new PaymentMethodPanel();

		btnConfirm.addActionListener(e -> {
			// Steps run in a fixed order: validate, charge, report the repayment, store the
			// record, print, close, then refresh. Each failure returns early and leaves the dialog
			// open for another try.
			BigDecimal paymentAmount = Utils.parseBigDecimal(txtPaymentAmount.getText());
			// Rejects zero, negative and unparsable input before any payment method is called.
			if (!Utils.greaterZero(paymentAmount)) {
				MessageDialog.show(I18n.t("付款金额必须大于零!"));
				return;
			}
			// compareTo returning 1 means strictly greater. For example, with 100 owed, entering
			// 150 shows the message and resets the field to "100". Entering exactly 100 passes and
			// clears the whole debt.
			if (paymentAmount.compareTo(companyInfo.getSurplusPaymentAmount()) == 1) {
				MessageDialog.show(I18n.t("付款金额不能大于 欠款金额!"));
				txtPaymentAmount.setText(companyInfo.getSurplusPaymentAmount().toString());
				return;
			}
			// The payment panel performs the actual charge with the selected method and returns
			// the paid record inside the result.
			BaseDto result = payPanel.callPayment(paymentAmount);
			// Common.isNoAction decides whether the result means nothing happened; in that case
			// the handler returns with no message.
			if(Common.isNoAction(result)) {
				return;
			}
			if(result.isError()) {
				MessageDialog.show(result.getMsgString());
				return;
			}
			// Runs only after the payment succeeded. On error the dialog stays open; a scan
			// payment, already collected, is still stored with a remark holding the company and
			// the error, as the member recharge does, so the money can be traced.
			BaseDto resDto = CompanyInfoSychronized.companyRepayment(companyInfo.getCompanyId(), paymentAmount, false);
			if (resDto.isError()) {
				// On this failure path the record is stored only for a scan payment. For other
				// methods the error is shown and no record is written.
				PaymentRecordEntity paidRecord = result.getObject(PaymentRecordEntity.class);
				if (Utils.ONE.equals(paidRecord.getIsScanPay())) {
					String remark = String.format(I18n.t("【挂账还款】单位名称:%s, [顾客支付成功!, 服务出现异常]异常信息如下:%s"), companyInfo.getCompanyName(), resDto.getMsgString());
					paidRecord.setPartyId(companyInfo.getCompanyId());
					// Uses the same source type 2 as the success path, but sets no sourceId and no
					// previous-arrears remark.
					paidRecord.setSourceType(2);
					paidRecord.setRemarks(remark);
					GetSqlite.getPaymentRecordService().insertSelective(paidRecord);
					ConfirmDialog.cancelPrompt(remark);
				} else {
					MessageDialog.show(resDto.getMsgString());
				}
				return;
			}
			// Reached only when both the charge and the repayment call succeeded. The record
			// returned by the payment panel is tagged with the company before it is stored.
			PaymentRecordEntity paymentRecord = result.getObject(PaymentRecordEntity.class);
			paymentRecord.setPartyId(companyInfo.getCompanyId());
			paymentRecord.setSourceId(companyInfo.getCompanyId());
			paymentRecord.setSourceType(2);
			// Records the unpaid amount as it was before this payment, taken from companyInfo as
			// it was loaded.
			paymentRecord.setRemarks("之前欠款金额【" + companyInfo.getSurplusPaymentAmount() + "】");
			// sqlite 保存付款记录
			GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
			if (toggleBtnPrint.isON()) {
				// 组装打印数据
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("shopName", Session.getShopInfo().getShopName());
				jsonObject.put("employee", Session.getUserInfo().getCode());
				jsonObject.put("dateTime", DateUtils.nowDate("yyyy-MM-dd HH:mm"));
				jsonObject.put("companyName", companyInfo.getCompanyName());
				jsonObject.put("companyTel", companyInfo.getTel());
				
				// Looks up display text for the record's payment method in Common.PAY_MOTHOD_TEXT.
				jsonObject.put("payMethod", Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod()));
				jsonObject.put("payAmount", paymentAmount);
				// The remaining balance is computed rather than reloaded. For example, 100 owed
				// minus 30 paid prints 70.
				jsonObject.put("balance", companyInfo.getSurplusPaymentAmount().subtract(paymentAmount));

				// 打印付款凭据
				SwingUtilities.invokeLater(() -> Printer.companyCheckout(jsonObject, null));
				
			}
			// The dialog is closed before the success message and the refresh, so the company
			// panel reloads after the operator has seen the message.
			dispose();
			MessageDialog.show(I18n.t("还款成功!"));
			// 刷新单位面板
			CompanyInfoPanel.instance().load();
		});

		GroupLayout layout = new GroupLayout(contentPanel);
		contentPanel.setLayout(layout);
		// Labels sit in a left column and values in a right one. The payment method panel is fixed
		// at 420 pixels wide.
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(18, 18, 18)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(lblPayMethodLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblPaymentAmountLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblSurplusLabel, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
								.addComponent(lblArrearsTotalLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblCompanyNameLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblPrint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(lblCompanyName, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
										.addComponent(lblArrearsTotalAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(lblSurplusArrearsAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(txtPaymentAmount).addComponent(toggleBtnPrint))
								.addComponent(payPanel, GroupLayout.PREFERRED_SIZE, 420, 420))
						.addContainerGap(18, Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(18, 18, 18)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(lblCompanyNameLabel, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
						.addComponent(lblCompanyName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addGap(18, 18, 18)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(lblArrearsTotalLabel, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
						.addComponent(lblArrearsTotalAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addGap(18, 18, 18)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(lblSurplusLabel, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
						.addComponent(lblSurplusArrearsAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addGap(18, 18, 18)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(lblPaymentAmountLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(txtPaymentAmount, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
				.addGap(18, 18, 18)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblPayMethodLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(payPanel, GroupLayout.PREFERRED_SIZE, 110, 170))
				.addGap(18, 18, Short.MAX_VALUE)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblPrint, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(toggleBtnPrint, GroupLayout.PREFERRED_SIZE, 30, 170))
				.addGap(18, 18, Short.MAX_VALUE)));

		return contentPanel;
	}

	/**
	 * Stores the company first, so the field is set even when the check below stops the dialog
	 * from opening.
	 */
	public static void loadDialog(CompanyInfoEntity companyInfo) {
		ArrearsPaymentDialog.companyInfo = companyInfo;
		// Shows a "no arrears" message and builds no dialog when the unpaid amount is not above
		// zero.
		if (!Utils.greaterZero(companyInfo.getSurplusPaymentAmount())) {
			MessageDialog.show(I18n.t("该单位无欠款!"));
			return;
		}
		new ArrearsPaymentDialog();
	}
}
