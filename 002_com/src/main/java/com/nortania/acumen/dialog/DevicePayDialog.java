/*
 * Takes a scanned payment code, sends one pay request to the device pay service and, if the
 * payment is pending, polls it on a one-second timer until it succeeds, fails or times out. The
 * outcome is kept in the static result, which loadDialog returns. The timer's status field
 * controls closing: while a payment is pending or being queried, neither cancel nor dispose closes
 * the dialog. Paths that end the payment call the superclass dispose directly to get past that
 * check.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.type.BarcodePayType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.service.impl.DevicePayConfigServiceImpl;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.PayBarcodeUtil;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;

import java.math.BigDecimal;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import main.ThreadPool;

/**
 * 设备扫码支付窗口
 */
public class DevicePayDialog extends ScanPaymentDialog {

	/**
	 * Shared by all instances. It holds -99 until a payment succeeds, then SUCCESS_CODE with the
	 * device response as JSON.
	 */
	private static BaseDto result = new BaseDto(-99, "NO_ACTION");

	private String payAmount;
	private String payCode;
	private PaymentingTimer payTimer;

	// 构造函数
	protected DevicePayDialog(String payAmount, String payCode) {
		super(I18n.t("扫码支付"));
		// Reset for each dialog so that an earlier success is not returned for this one.
		result = new BaseDto(-99, "No action");
		this.payAmount = payAmount;
		this.payCode = payCode;
		initComponents();
		this.setVisible(true);
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		lblPayAmount.setText(String.format(I18n.t("在线支付：%s"), payAmount));
		if (Utils.isNotEmpty(payCode)) {
			txtPayCode.setText(payCode);
			// Queued on the event thread rather than clicked inline, so a prefilled code is paid
			// automatically once construction finishes.
			SwingUtilities.invokeLater(() -> btnPayment.doClick());
		}
	}

	@Override
	protected void bindListener() {
		this.btnPayment.addActionListener(e -> {
			String payCode = Utils.toDBC(txtPayCode.getText(), null);
			if (Utils.isNotEmpty(payCode)) {
				JSONObject jsonObject = new JSONObject();
				BarcodePayType barcodePayType = PayBarcodeUtil.barcodeCheck(payCode);
				Integer type = barcodePayType.getType();
				// Type zero from the barcode check means the code is not a recognised payment
				// code, so no request is sent.
				if (Utils.ZERO.equals(type)) {
					MessageDialog.show(I18n.t("支付失败,无效的付款码!"));
					return;
				}
				// One payment request per dialog unless the previous one was refused (status 9);
				// otherwise, once a timer exists, further clicks send nothing.
				if (payTimer == null || payTimer.status == 9) {
					jsonObject = GetSqlite.getDevicePayConfigService().orderPay(0,
							DevicePayConfigServiceImpl.REQUEST_URL[0], payCode, payAmount, null, null, null);

					payTimer = new PaymentingTimer(jsonObject);
				}
			}
		});

		btnCancel.addActionListener(e -> {
			// Closes only before any request, after a timeout (2) or after an error (9); while
			// paying, cancel is ignored.
			if (payTimer == null || payTimer.status == 2 || payTimer.status == 9) {
				dispose();
			}
		});

	}

	@Override
	public void dispose() {
		// Refuses to close, with a warning, while status is 1 (first response pending) or 3
		// (querying).
		if (payTimer != null
				&& (!(payTimer.status == 2 || payTimer.status == 9))) {
			MessageDialog.show(I18n.t("支付中...请勿关闭此窗口! "));
			return;
		}
		super.dispose();
	}

	class PaymentingTimer {
		JSONObject deviceObject;
		String outTradeNo;
		/**
		 * Ticks remaining. The first tick brings it to 20, and the last query runs at 0.
		 */
		int count = 21;
		ScheduledExecutorService scheduledExecutorService;
		int status = 1; // 支付状态:1为支付中 3为支付查询中 9为报错关闭 2为超时关闭

		/**
		 * 构造器
		 */
		PaymentingTimer(JSONObject jsonObject) {
			this.deviceObject = jsonObject;
			String returnCode = deviceObject.getString("return_code");
			String resultCode = deviceObject.getString("result_code");
			String returnMsg = deviceObject.getString("return_msg");
			String resultMsg = deviceObject.getString("result_msg");
			String msg = deviceObject.getString("msg");
			// 当返回状态与业务结果都为0时表示支付成功
			if (DevicePayConfigServiceImpl.RETURN_CODE[0].equals(returnCode)
					&& DevicePayConfigServiceImpl.RETURN_CODE[0].equals(resultCode)) {
				// Immediate success records the response and closes through super.dispose, because
				// status is still 1 and the override would refuse.
				result = new BaseDto(BaseDto.SUCCESS_CODE, deviceObject.toJSONString());
				DevicePayDialog.super.dispose();
				VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), payAmount));
				return;
			}
			// 当返回状态为0但业务结果为1为支付中
			else if (DevicePayConfigServiceImpl.RETURN_CODE[0].equals(returnCode)
					&& DevicePayConfigServiceImpl.RETURN_CODE[1].equals(resultCode)) {
				this.outTradeNo = deviceObject.getString("out_trade_no");
				lblPayInfo.setText(resultMsg);
				// Only the pending case starts polling, using the returned out_trade_no.
				init();
				return;
			}
			// 当返回状态为二或返回状态为0但业务结果为2 为程序错误
			else if (DevicePayConfigServiceImpl.RETURN_CODE[2].equals(returnCode)
					|| (DevicePayConfigServiceImpl.RETURN_CODE[0].equals(returnCode)
							&& DevicePayConfigServiceImpl.RETURN_CODE[2].equals(resultCode))) {
				MessageDialog.show(returnMsg);
				txtPayCode.requestFocus();
				txtPayCode.selectAll();
				lblPayInfo.setText(returnMsg);
				// Status 9 lets the user rescan: the payment button sends a new request and cancel
				// works again.
				status = 9;
				return;
			}
			// 其它
			else {
				MessageDialog.show(msg);
				txtPayCode.requestFocus();
				txtPayCode.selectAll();
				lblPayInfo.setText(msg);
				status = 9;
				return;
			}
		}

		/**
		 * 初始化timer
		 */
		private void init() {
			if (scheduledExecutorService == null) {
				scheduledExecutorService = Executors.newScheduledThreadPool(1);
			}
			// 每一秒点一次
			scheduledExecutorService.scheduleWithFixedDelay(() -> {
				count--;
				lblPayInfo.setText(I18n.t("支付中...(") + (count < 10 ? "0" : "") + count + ")");
				// Set on every tick, so after the first tick the dialog stays open until success,
				// error or timeout.
				status = 3;
				if (count == 20) {
					ThreadPool.execute(() -> paymentHandel());
				} else if (count % 3 == 0) {
					deviceObject = GetSqlite.getDevicePayConfigService().orderPay(1,
							DevicePayConfigServiceImpl.REQUEST_URL[1], null, null, outTradeNo, null, null);
					ThreadPool.execute(() -> paymentHandel());
				} else if (count < 0) {
					status = 2;
					txtPayCode.requestFocus();
					txtPayCode.selectAll();
					MessageDialog.show(I18n.t("支付超时！以客户支付结果为准"));
					lblPayInfo.setText(I18n.t("支付超时！以客户支付结果为准"));
					shutdown();
				}
			}, 0, 1, TimeUnit.SECONDS);
		}

		private void shutdown() {
			scheduledExecutorService.shutdownNow();
		}

		/**
		 * Runs on the thread pool against the latest deviceObject. On success it stores the result
		 * and closes; pending only updates the label. Any failure shows the message and closes the
		 * dialog, leaving result at -99.
		 */
		private void paymentHandel() {
			String returnCode = deviceObject.getString("return_code");
			String resultCode = deviceObject.getString("result_code");
			String returnMsg = deviceObject.getString("return_msg");
			String resultMsg = deviceObject.getString("result_msg");
			String msg = deviceObject.getString("msg");
			// 当返回状态与业务结果都为0时表示支付成功
			if (DevicePayConfigServiceImpl.RETURN_CODE[0].equals(returnCode)
					&& DevicePayConfigServiceImpl.RETURN_CODE[0].equals(resultCode)) {
				result = new BaseDto(BaseDto.SUCCESS_CODE, deviceObject.toJSONString());
				shutdown();
				DevicePayDialog.super.dispose();
				return;
			}
			// 当返回状态为0但业务结果为1为支付中
			else if (DevicePayConfigServiceImpl.RETURN_CODE[0].equals(returnCode)
					&& DevicePayConfigServiceImpl.RETURN_CODE[1].equals(resultCode)) {
				lblPayInfo.setText(resultMsg);
				return;
			}
			// 当返回状态为二或返回状态为0但业务结果为2 为程序错误
			else if (DevicePayConfigServiceImpl.RETURN_CODE[2].equals(returnCode)
					|| (DevicePayConfigServiceImpl.RETURN_CODE[0].equals(returnCode)
							&& DevicePayConfigServiceImpl.RETURN_CODE[2].equals(resultCode))) {
				MessageDialog.show(returnMsg);
				txtPayCode.requestFocus();
				txtPayCode.selectAll();
				lblPayInfo.setText(returnMsg);
				shutdown();
				DevicePayDialog.super.dispose();
				return;
			}
			// 其它
			else {
				MessageDialog.show(msg);
				txtPayCode.requestFocus();
				txtPayCode.selectAll();
				lblPayInfo.setText(msg);
				shutdown();
				DevicePayDialog.super.dispose();
				return;
			}
		}
	}

	public static BaseDto loadDialog(BigDecimal payAmount) {
		return loadDialog(payAmount, "");
	}

	/**
	 * setScale(2) without a rounding mode throws ArithmeticException if the amount has more than
	 * two decimals. A non-null amount that is not above zero returns NO_ACTION without a dialog;
	 * otherwise result is read when the constructor returns.
	 */
	public static BaseDto loadDialog(BigDecimal payAmount, String payCode) {
		if (Utils.greaterZero(payAmount)) {
			new DevicePayDialog(payAmount.setScale(2).toString(), payCode);
		} else if (payAmount != null) {
			result = new BaseDto(-99, "NO_ACTION");
		}
		return result;
	}
}
