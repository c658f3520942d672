/*
 * Runs a Leshua scan-code payment for a given amount and reports the outcome to the caller as a
 * BaseDto. loadDialog stores the amount in cents and the optional auth code in static fields, then
 * opens the dialog. The pay button, or an automatic click when a code was supplied, starts a
 * PaymentTask that submits the payment once and then polls for its status. Network calls run on
 * the timer thread while each response is handled on the Swing event thread, and handle sets the
 * shared result only on success, so any other outcome leaves the default set in loadDialog.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.LeshuaPayEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * 乐刷支付
 */
public class LeshuaScanPayDialog extends ScanPaymentDialog {

	/**
	 * Amount in cents as a decimal string, e.g. 12.34 becomes "1234"; it is static, so it is
	 * shared by every instance and reset on each loadDialog.
	 */
	static String payAmount;
	static BaseDto result;
	static String authCode;
	static LeshuaPayEntity leshuaPayEntity;

	private LeshuaScanPayDialog() {
		super(I18n.t("扫码支付-乐刷支付"));
		initComponents();
		setVisible(true);
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		// Converts cents back for display: "1234" times 0.01, which has scale 2, gives 12.34.
		lblPayAmount.setText(String.format(I18n.t("在线支付：%s"),new BigDecimal(payAmount).multiply(BigDecimal.valueOf(0.01)).toString()));

		leshuaPayEntity = new LeshuaPayEntity();
		if(Utils.isNotEmpty(authCode)) {
			txtPayCode.setText(authCode);
			leshuaPayEntity.setAuthCode(authCode);
			leshuaPayEntity.setAmount(payAmount);
			// Queued with invokeLater so the click runs after construction finishes, starting
			// payment without user input when the caller passed a code.
			SwingUtilities.invokeLater(() -> btnPayment.doClick());
		}
	}

	@Override
	protected void bindListener() {

		btnPayment.addActionListener(e -> {
			authCode = Utils.toDBC(txtPayCode.getText(),null);
			if(Utils.isNotEmpty(authCode)) {
				leshuaPayEntity.setAmount(payAmount);
				leshuaPayEntity.setAuthCode(authCode);
				((JButton) e.getSource()).setEnabled(false);
				new PaymentTask().start();
			}
		});

	}

	/**
	 * A java.util.Timer that ticks once a second with count running down from 49: the first tick
	 * submits the payment, every third tick after that queries it, and reaching zero reports a
	 * timeout, so polling lasts about 49 seconds.
	 */
	class PaymentTask extends Timer {
		int count;
		int state;
		JSONObject jsonObject;
		public void start() {
			count = 49;
			schedule(new TimerTask() {
				public void run() {
					final String tickText = String.format(I18n.t("支付中...(%02d)"), count);
					SwingUtilities.invokeLater(() -> lblPayInfo.setText(tickText));
					if (count == 49) {
						// Submit and query run here on the timer thread so the event thread is not
						// blocked by the network; the reply is kept in jsonObject for handle.
						jsonObject = GetSqlite.getLeshuaPayService().authcodePay(leshuaPayEntity);
					} else if (count > 0 && state != 8 && count % 3 == 0) {
						jsonObject = GetSqlite.getLeshuaPayService().queryPay(leshuaPayEntity);
					}
					try {
						// invokeAndWait holds the timer thread until the response is handled, so
						// count and state are changed on the event thread before the next tick
						// reads them.
						SwingUtilities.invokeAndWait(() -> {
							if (count == 49) {
								handle();
							} else if (count <= 0 || state == 8) {
								MessageDialog.show(I18n.t("支付超时！以客户支付结果为准"));
								lblPayInfo.setText(I18n.t("支付超时！以客户支付结果为准"));
								cancel();
								// Returns before count-- so the counter stays at zero once the
								// task is cancelled.
								return; 
							} else if (count % 3 == 0) {
								handle();
							}
							count--;
						});
					} catch (InterruptedException | InvocationTargetException ex) {
						// An unchecked exception thrown here ends the Timer's thread, so no
						// further ticks run.
						throw new RuntimeException(ex);
					}
				}
			}, 0, 1000);

		}
		private void handle() {
			String respCode = jsonObject.getString("resp_code");
			String resultCode = jsonObject.getString("result_code");
			String status = jsonObject.getString("status");
			String leshuaOrderId = jsonObject.getString("leshua_order_id");
			// Kept on the entity so later queryPay calls refer to the order Leshua created.
			leshuaPayEntity.setLeshuaOrderId(leshuaOrderId);
			// resp_code and result_code must both be "0" before status is read; status "0" leaves
			// state 0 and polling continues, "2" sets the success result, and every other value
			// ends the task as a failure.
			if("0".equals(respCode)) {
				if("0".equals(resultCode)) {
					if("0".equals(status)) {
						state = 0;
					}else if("2".equals(status)) {
						state = 2;		
						lblPayInfo.setText(I18n.t("支付成功！"));
						MessageDialog.show(I18n.t("支付成功！"));
						cancel();
						result = new BaseDto(BaseDto.SUCCESS_CODE,jsonObject);
						dispose();
					}else if("6".equals(status)) {
						state = 6;
						lblPayInfo.setText(Utils.isNotEmpty(jsonObject.getString("error_msg")) ? jsonObject.getString("error_msg") : I18n.t("支付失败...(支付已关闭)"));
						MessageDialog.show(I18n.t("支付失败！"));
						cancel();
					}else if("8".equals(status)) {
						state = 8;
						lblPayInfo.setText(Utils.isNotEmpty(jsonObject.getString("error_msg")) ? jsonObject.getString("error_msg") : I18n.t("支付失败..."));
						cancel();
					}else {
						state = 8;
						lblPayInfo.setText(Utils.isNotEmpty(jsonObject.getString("error_msg")) ? jsonObject.getString("error_msg") : I18n.t("支付失败..."));
						cancel();
					}
				}else {
					String errorCode = jsonObject.getString("error_code");
					// This error code is handled like status "2": the success result is set with
					// this response and the dialog closes.
					if("-20027".equals(errorCode)) {
						MessageDialog.show(I18n.t("支付成功！"));
						cancel();
						result = new BaseDto(BaseDto.SUCCESS_CODE,jsonObject);
						dispose();
					}else {
						state = 8;
						lblPayInfo.setText(jsonObject.getString("error_msg"));
						cancel();
					}
				}
			}else {
				state = 8;
				lblPayInfo.setText(jsonObject.getString("resp_msg"));
				cancel();
			}
		}

		@SuppressWarnings("unused")
		private void handleReverse(JSONObject jsonObject) {
			String respCode = jsonObject.getString("resp_code");
			String resultCode = jsonObject.getString("result_code");
			if("0".equals(respCode)) {
				if("0".equals(resultCode)) {
					state = 6;
					lblPayInfo.setText(I18n.t("订单关闭成功！"));
					cancel();
				}else {
					state = 8;
					lblPayInfo.setText(jsonObject.getString("error_msg"));
					MessageDialog.show(jsonObject.getString("resp_msg"));
					cancel();
				}
			}else {
				state = 8;
				lblPayInfo.setText(jsonObject.getString("resp_msg"));
				MessageDialog.show(jsonObject.getString("resp_msg"));
				cancel();
			}
		}

		@Override
		public void cancel() {
			// Re-enables the pay button whenever polling stops, whether by success, failure or
			// timeout, so another code can be entered.
			super.cancel();
			btnPayment.setEnabled(true);
		}
	}


	public static BaseDto loadDialog(BigDecimal payAmount) {
		return loadDialog(payAmount,"");
	}

	/**
	 * Resets authCode and result on every call; result stays at code -99 unless handle records a
	 * success, and an amount not greater than zero returns it without showing a dialog.
	 */
	public static BaseDto loadDialog(BigDecimal payAmount, String payCode) {
		authCode = payCode;
		result = new BaseDto(-99,"No action");
		if(Utils.greaterZero(payAmount)) {
			// intValue drops fractional cents, e.g. 12.345 times 100 is 1234.5 and becomes 1234.
			LeshuaScanPayDialog.payAmount = Utils.toString(payAmount.multiply(BigDecimal.valueOf(100)).intValue());
			new LeshuaScanPayDialog();
		}
		return result;
	}
}
