/*
 * Takes a WeChat payment code for an amount, runs the payment through WXPayService on a one-second
 * timer and returns the outcome as a BaseDto. loadDialog converts the amount to fen, resets the
 * shared result to -99 "No action", and opens the dialog only for a positive amount; a code passed
 * in is filled in and submitted automatically. Pressing the payment button starts a PaymentTask
 * that calls microPay on its first tick, queries the order every third tick and asks for a
 * reversal when the countdown reaches zero. Only a success response replaces the result and closes
 * the dialog.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.service.WXPayService;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * 微信扫码支付弹窗
 */
@SuppressWarnings("serial")
public class WechatScanPayDialog extends ScanPaymentDialog {
	
	/**
	 * Static fields shared by loadDialog, the dialog and its timer task.
	 */
	static String payAmount;
	static BaseDto result;
	static String authCode;
	
	private WechatScanPayDialog() {
		super(I18n.t("扫码支付-微信支付"));
		initComponents();
		setVisible(true);
	}
	
	@Override
	protected void initComponents() {
		super.initComponents();
		// A preset code is submitted through invokeLater, so the click runs as a later event,
		// after construction has finished wiring the button.
		if (Utils.isNotEmpty(authCode)) {
			txtPayCode.setText(authCode);
			SwingUtilities.invokeLater(() -> btnPayment.doClick());
		}
	}
	
	@Override
	protected void bindListener() {
		btnPayment.addActionListener(e -> {
			// Blank codes are ignored. The button stays disabled until the task's cancel enables
			// it again, so only one task runs at a time.
			if (Utils.isNotEmpty(txtPayCode.getText())) {
				authCode = txtPayCode.getText();
				((JButton)e.getSource()).setEnabled(false);
				new PaymentTask().start();
			}
		});
	}
	
	/**
	 * Each start runs a fixed countdown with one tick per second from 21. Tick 21 pays, counts 18,
	 * 15, 12, 9, 6 and 3 query the order, and count 0 reverses it, about 21 seconds after the
	 * click. The state field is set to 3 after a failure, 5 once the reversal succeeds and 6 when
	 * the reversal fails.
	 */
	class PaymentTask extends Timer {
		int count;
		int state;
		Map<String , String> resMap;

		public void start() {
			count = 21;
			state = 0;
			this.schedule(new TimerTask() {
				@Override
				public void run() {
					showInfo(String.format(I18n.t("支付中...(%02d)"), count));
					if (count == 21 && state == 0) {
						state = 1;
						resMap = WXPayService.microPay(txtPayCode.getText(), payAmount);
						// The scanned code is added to each response so that a success result
						// carries it.
						resMap.put("auth_code", authCode);
						handle();
					} else if (count == 0) {
						state = 4;
						Map<String, String> reverseResMap = WXPayService.reverse(resMap.get("transaction_id"));
						handleReverse(reverseResMap);
					} else if (count % 3 == 0) {
						resMap = WXPayService.orderQuery(resMap.get("transaction_id"));
						resMap.put("auth_code", authCode);
						handleQuery();
					}
					count--;
				}
			}, 0, 1000);
		}

		private void showInfo(String text) {
			SwingUtilities.invokeLater(() -> lblPayInfo.setText(text));
		}

		private void handle() {
			String returnCode = resMap.get("return_code").toLowerCase();
			String resultCode = resMap.getOrDefault("result_code", "").toLowerCase();
			// A failed return code ends the attempt. A USERPAYING error means the payer has not
			// finished paying, so polling continues. A missing result_code reads as "" and also
			// leaves the timer running.
			if (returnCode.equals("fail")) {
				state = 3;
				showInfo(resMap.getOrDefault("return_msg", I18n.t("支付失败!")));
				this.cancel();
				return;
			}
			if (resultCode.equals("fail")) {
				if (resMap.get("err_code").equals("USERPAYING")) {
					state = 1;
					return;
				}
				state = 3;
				showInfo(resMap.getOrDefault("err_code_des", I18n.t("支付失败!")));
				this.cancel();
			}
			if (resultCode.equals("success")) {
				state = 1;
				showInfo(I18n.t("支付成功!"));
				this.cancel();
				result = new BaseDto(BaseDto.SUCCESS_CODE, resMap);
				SwingUtilities.invokeLater(WechatScanPayDialog.this::dispose);
				return;
			}
		}
		
		private void handleQuery() {
			String returnCode = resMap.get("return_code").toLowerCase();
			String resultCode = resMap.getOrDefault("result_code", "").toLowerCase();
			String tradeState = resMap.getOrDefault("trade_state", "").toLowerCase();
			// Failed query responses are ignored, and the next query three ticks later tries
			// again; only success, revoked, closed and notpay stop the timer.
			if (returnCode.equals("fail")) {
				return;
			}
			if (resultCode.equals("fail")) {
				return;
			}
			switch (tradeState) {
			case "success":
				state = 1;
				showInfo(I18n.t("支付成功!"));
				this.cancel();
				result = new BaseDto(BaseDto.SUCCESS_CODE, resMap);
				SwingUtilities.invokeLater(WechatScanPayDialog.this::dispose);
				break;
			case "userpaying":
				state = 1;
				break;
			case "revoked":
				showInfo(I18n.t("支付失败...(支付已撤销)"));
				state = 3;
				this.cancel();
				break;
			case "closed":
				showInfo(I18n.t("支付失败...(支付已关闭)"));
				state = 3;
				this.cancel();
				break;
			case "notpay":
				showInfo(I18n.t("支付失败...(用户未支付)"));
				state = 3;
				this.cancel();
				break;
			case "refund":
			case "payerror":
			default:
				break;
			}
		}
		
		private void handleReverse(Map<String , String> resMap) {
			String returnCode = resMap.get("return_code").toLowerCase();
			String resultCode = resMap.getOrDefault("result_code", "").toLowerCase();
			if (returnCode.equals("fail")) {
				state = 6;
				this.cancel();
				return;
			}
			if (resultCode.equals("fail")) {
				state = 6;
				this.cancel();
				return;
			}
			if (resultCode.equals("success")) {
				state = 5;
				showInfo(I18n.t("支付失败...(支付订单已撤销)"));
				this.cancel();
				return;
			}
		}
		
		/**
		 * Enables the button again whenever the timer stops, so the user can retry with another
		 * code.
		 */
		@Override
		public void cancel() {
			super.cancel();
			SwingUtilities.invokeLater(() -> btnPayment.setEnabled(true));
		}
	}
	
	public static BaseDto loadDialog(BigDecimal payAmount) {
		return loadDialog(payAmount, "");
	}
	
	public static BaseDto loadDialog(BigDecimal payAmount, String payCode) {
		authCode = payCode;
		result = new BaseDto(-99, "No action");
		// A zero or negative amount skips the dialog and returns the -99 result.
		if (Utils.greaterZero(payAmount)) {
			// amount in fen
			WechatScanPayDialog.payAmount = Integer.toString(payAmount.setScale(2, RoundingMode.DOWN).multiply(BigDecimal.valueOf(100)).intValue());
			new WechatScanPayDialog();
		}
		return result;
	}
}
