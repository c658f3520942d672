/*
 * Runs a scan-to-pay charge and returns its outcome as a BaseDto. loadDialog converts the amount
 * to integer cents and stores it in static fields along with any preset auth code, then opens the
 * dialog. Pressing pay, or the automatic click when a code was given, starts a once-per-second
 * timer that calls MobilePaySynchronized to pay, poll the order and finally refund. handle reads
 * each JSON reply and updates the status label. On success it replaces the static result and
 * closes the dialog.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MobilePaySynchronized;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class MobilePayDialog extends ScanPaymentDialog {
	
	/**
	 * Amount in cents as a decimal string, for example "1234" for 12.34. It is shown by
	 * multiplying back by 0.01.
	 */
	static String payAmount;
	
	static BaseDto result;
	
	static String authCode;
	
	/**
	 * Order id taken from the latest reply and used by the order queries and the refund.
	 */
	static String snid;
	
	private MobilePayDialog() {
		super(I18n.t("扫码支付-和包支付"));
		initComponents();
		setVisible(true);
	}
	
	@Override
	protected void initComponents() {
		super.initComponents();
		lblPayAmount.setText(String.format(I18n.t("在线支付：%s"), new BigDecimal(payAmount)
				.multiply(BigDecimal.valueOf(0.01)).toString()));
		if(Utils.isNotEmpty(authCode)) {
			txtPayCode.setText(authCode);
			// Deferred with invokeLater so the click runs after initialisation finishes rather
			// than during it.
			SwingUtilities.invokeLater(()->{
				btnPayment.doClick();
			});
		}
	}
	
	@Override
	protected void bindListener() {
		btnPayment.addActionListener(e->{
			authCode = Utils.toDBC(txtPayCode.getText(), null);
			if(Utils.isNotEmpty(authCode)) {
				((JButton)e.getSource()).setEnabled(false);
				new PaymentTask().start();
			}
		});
	}
	
	class PaymentTask extends Timer {
		
		int count;
		
		int state;
		
		JSONObject jsonObject;
		
		public void start() {
			count = 60;
			// Runs immediately and then every 1000 ms. Tick 60 sends the pay call, each lower
			// multiple of 3 (57, 54, … 3) queries the order, and count 2 sends the refund. count
			// drops by one after every tick.
			schedule( new TimerTask() {

				@Override
				public void run() {
					lblPayInfo.setText(String.format(I18n.t("支付中...(%02d)"), count));
					if(count==60) {
						jsonObject = MobilePaySynchronized.cloudPay(payAmount, authCode);
						handle();
					}else if(count==2) {
						jsonObject = MobilePaySynchronized.cloudRefund(snid, payAmount);
						handle();
					} else if(count%3==0) {
						jsonObject = MobilePaySynchronized.cloudOrder(snid);
						handle();
					}
					count--;
				}
				
			}, 0, 1000);
		}
		
		private void handle() {
			String errNo = jsonObject.getString("err_no");
			String gmpayRemark = jsonObject.getString("gmpay_remark");
			snid = jsonObject.getString("snid");
			String funId = jsonObject.getString("fun_id");
			String ordsts = jsonObject.getString("ordsts");
			// E00 counts as paid except on the refund tick. This stops a successful refund reply
			// at count 2 from being reported as a payment.
			if("E00".equals(errNo) && count!=2) {
				state = 1;
				lblPayInfo.setText(I18n.t("支付成功！"));
				MessageDialog.show(I18n.t("支付成功！"));
				cancel();
				result = new BaseDto(BaseDto.SUCCESS_CODE, jsonObject);
				VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), new BigDecimal(payAmount)
						.multiply(BigDecimal.valueOf(0.01)).toString()));
				MobilePayDialog.this.dispose();
			}else if("CLOUD_PAY".equals(funId) && 
				("E99".equals(errNo) || "E05".equals(errNo) ||
				 "E14".equals(errNo) || "E15".equals(errNo))) {
				// A rejected pay call stops the timer and shows the reply's remark. The dialog
				// stays open so the user can try again.
				state = 0;
				lblPayInfo.setText(gmpayRemark);
				cancel();
			}else if("CLOUD_ORDER".equals(funId) &&
				"S".equals(ordsts)) {
				state = 1;
				lblPayInfo.setText(I18n.t("交易成功"));
				MessageDialog.show(I18n.t("支付成功！"));
				cancel();
				result = new BaseDto(BaseDto.SUCCESS_CODE, jsonObject);
				VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), new BigDecimal(payAmount)
						.multiply(BigDecimal.valueOf(0.01)).toString()));
				MobilePayDialog.this.dispose();
			}else if("CLOUD_ORDER".equals(funId) &&
				"B".equals(ordsts)) {
				// Status B means the order is still waiting, so the timer keeps running.
				state = 0;
				lblPayInfo.setText(I18n.t("等待付款"));
			}else if("CLOUD_ORDER".equals(funId) &&
					"D".equals(ordsts)) {
				state = 3;
				lblPayInfo.setText(I18n.t("交易过期"));
				cancel();
				MobilePayDialog.this.dispose();
			}else if("CLOUD_ORDER".equals(funId) &&
					"E".equals(ordsts)) {
				state = 3;
				lblPayInfo.setText(I18n.t("交易关闭"));
				cancel();
			}else if("CLOUD_ORDER".equals(funId) &&
					"退款成功".equals(ordsts)) {
				state = 3;
				lblPayInfo.setText(I18n.t("退款成功"));
				cancel();
			}else {
				// Any other reply shows its remark and stops the timer.
				state = 3;
				MessageDialog.show(gmpayRemark);
				cancel();
			}
		}
		
		@Override
		public void cancel() {
			// Besides stopping the timer, this re-enables the pay button that bindListener
			// disabled.
			super.cancel();
			btnPayment.setEnabled(true);
		}
		
	}
	
	public static BaseDto loadDialog(BigDecimal payAmount) {
		return loadDialog(payAmount, "");
	}
	
	public static BaseDto loadDialog(BigDecimal payAmount, String payCode) {
		authCode = payCode;
		// Starts as code -99, so a dialog closed without payment, or a non-positive amount,
		// returns "No action".
		result = new BaseDto(-99, "No action");
		if(Utils.greaterZero(payAmount)) {
			// For example, 12.345 becomes 1234.5, and intValue truncates it to 1234 cents.
			MobilePayDialog.payAmount = Utils.toString(payAmount.multiply(BigDecimal.valueOf(100)).intValue());
			new MobilePayDialog();
		}
		return result;
	}

}
