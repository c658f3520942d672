/*
 * Collects a refund code by reusing the scan payment dialog's layout with refund labels.
 * loadDialog clears the static payCode, builds and shows the dialog, then returns payCode, which
 * the refund button sets to the trimmed input, or to empty for blank input, before closing. A
 * one-second timer keeps pulling focus back to the code field until dispose stops it.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class ScanPayReturnDialog extends ScanPaymentDialog {
	/** 退款码**/
	private static String payCode;
	
	private String payAmount;
	
	private Timer focusTimer;
	
	ScanPayReturnDialog(String payAmount) {
		super(I18n.t("扫码支付退款"));
		this.payAmount = payAmount;
		this.initComponents();
		this.setVisible(true);
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		
		this.lblPayCodeTitle.setText(I18n.t("退款码"));
		this.lblPayAmount.setForeground(lblPayCodeTitle.getForeground());
		this.lblPayAmount.setText(String.format(I18n.t("<html><div style='font-size:20px'>退款金额："
				+ "<span style='color:red'>%s</span></div></html>"), this.payAmount));
		this.btnPayment.setText(I18n.t("退款"));
		this.lblPayInfo.setText(I18n.t("请扫描支付记录中的商户单号进行退款..."));
		
		ActionListener taskPerformer = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				txtPayCode.requestFocusInWindow();
			}
		};
		
		// Repeats every 1000 ms, so scanner input keeps landing in the code field even after focus
		// moves elsewhere.
		focusTimer = new Timer(1000, taskPerformer);
		focusTimer.start();
	}

	@Override
	public void dispose() {
		// Stopping the timer here keeps it from firing against a closed dialog.
		if (focusTimer != null) {
			focusTimer.stop();
		}
		super.dispose();
	}

	/**
	 * 加载对话框,返回对话框中输入的退款码
	 */
	public static String loadDialog(String payAmount) {
		// Cleared first, so a dialog closed without pressing refund returns an empty string rather
		// than an earlier code.
		payCode = "";
		new ScanPayReturnDialog(payAmount);
		return payCode;
	}
	
	@Override
	protected void bindListener() {
		this.btnPayment.addActionListener(e -> {
			String input = txtPayCode.getText();
			if (Utils.isNotEmpty(input)) {
				payCode = input.trim();
			} else {
				payCode = "";
			}
			
			dispose();
		});
	}
	
}
